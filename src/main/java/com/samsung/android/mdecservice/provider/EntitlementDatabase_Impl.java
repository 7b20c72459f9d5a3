/*
 * Keeps a SQLite store of nine tables and hands out one DAO per table. The tables are sainfo, fcm,
 * lines, devices, defaultAcs, singleservers, multiservers, globalSettingsData and cmcActivation.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates this
 * schema at version 6, then asks the configured factory for the real SQLite helper. When the
 * database opens, the delegate stores it on this instance and starts change tracking over the same
 * nine tables before any registered callback runs. Each DAO is built on first request under a lock
 * on this instance and cached in a volatile field. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.samsung.android.mdecservice.provider;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.samsung.android.mdecservice.provider.dao.CmcActivationDao;
import com.samsung.android.mdecservice.provider.dao.CmcActivationDao_Impl;
import com.samsung.android.mdecservice.provider.dao.DefaultAcsDao;
import com.samsung.android.mdecservice.provider.dao.DefaultAcsDao_Impl;
import com.samsung.android.mdecservice.provider.dao.DeviceDao;
import com.samsung.android.mdecservice.provider.dao.DeviceDao_Impl;
import com.samsung.android.mdecservice.provider.dao.FcmDao;
import com.samsung.android.mdecservice.provider.dao.FcmDao_Impl;
import com.samsung.android.mdecservice.provider.dao.GlobalSettingsDao;
import com.samsung.android.mdecservice.provider.dao.GlobalSettingsDao_Impl;
import com.samsung.android.mdecservice.provider.dao.LineDao;
import com.samsung.android.mdecservice.provider.dao.LineDao_Impl;
import com.samsung.android.mdecservice.provider.dao.MultiServersDao;
import com.samsung.android.mdecservice.provider.dao.MultiServersDao_Impl;
import com.samsung.android.mdecservice.provider.dao.SaDao;
import com.samsung.android.mdecservice.provider.dao.SaDao_Impl;
import com.samsung.android.mdecservice.provider.dao.SingleServersDao;
import com.samsung.android.mdecservice.provider.dao.SingleServersDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind the abstract DAO accessors. The nine table names appear in four places:
 * createAllTables, dropAllTables, createInvalidationTracker and clearAllTables. Adding or renaming
 * a table means changing all four, plus onValidateSchema and the identity hash.
 */
public final class EntitlementDatabase_Impl extends EntitlementDatabase {
    /**
     * Cached DAOs, null until the matching getter first runs. They are volatile so that the
     * getter's unlocked null check sees a DAO that was fully built and published inside the
     * synchronized block.
     */
    public volatile CmcActivationDao _cmcActivationDao;
    public volatile DefaultAcsDao _defaultAcsDao;
    public volatile DeviceDao _deviceDao;
    public volatile FcmDao _fcmDao;
    public volatile GlobalSettingsDao _globalSettingsDao;
    public volatile LineDao _lineDao;
    public volatile MultiServersDao _multiServersDao;
    public volatile SaDao _saDao;
    public volatile SingleServersDao _singleServersDao;

    /**
     * Builds the open helper that applies this schema. RoomOpenHelper decides which delegate hooks
     * run on create, upgrade, downgrade and open, by comparing the stored version and identity
     * hash with the values given here.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 6 is the schema version. The first string after the delegate is the identity hash
        // that createAllTables also writes into room_master_table, and RoomOpenHelper checks the
        // stored value against it on open. Any change to a CREATE statement needs a matching
        // change to both that hash and onValidateSchema.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            // Runs only on a fresh or just-dropped database. Every statement uses IF NOT EXISTS,
            // so running it over tables that already exist doesn't throw.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // sainfo, fcm and the tables from defaultAcs to cmcActivation key on the integer
                // _id. Their other columns are nullable unless marked NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sainfo` (`_id` INTEGER NOT NULL, `USER_ID` TEXT, `ACCESS_TOKEN` TEXT, `API_SERVER_URL` TEXT, `MCC` TEXT, `REGION_MCC` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `fcm` (`_id` INTEGER NOT NULL, `FCM_PUSH_TOKEN` TEXT, PRIMARY KEY(`_id`))");
                // In lines the primary key is LINE_ID, which is NOT NULL. _id is only covered by
                // the non-unique index created next, so two rows may share an _id but not a
                // LINE_ID.
                db.execSQL("CREATE TABLE IF NOT EXISTS `lines` (`_id` INTEGER NOT NULL, `IMPU` TEXT, `LINE_ID` TEXT NOT NULL, `LINE_NAME` TEXT, `OWNER_DEVICE_ID` TEXT, `OWNER_USER_ID` TEXT, `LINE_ACTIVE` INTEGER NOT NULL, `SIM_SLOT` INTEGER NOT NULL, `MODIFIED_AT` TEXT, `MSISDN` TEXT, `MCC` TEXT, `MNC` TEXT, PRIMARY KEY(`LINE_ID`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_lines__id` ON `lines` (`_id`)");
                // devices keys on DEVICE_ID. LINE_ID and LINE_OWNER_DEVICE_ID are nullable text
                // with no foreign key, so the database lets a device name a line that isn't stored
                // in lines.
                db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`_id` INTEGER NOT NULL, `AUTH_UID` TEXT, `LINE_ID` TEXT, `LINE_OWNER_DEVICE_ID` TEXT, `DEVICE_ID` TEXT NOT NULL, `ACCOUNT_TYPE` TEXT, `MODEL_NUMBER` TEXT, `DEVICE_NAME` TEXT, `DEVICE_TYPE` TEXT, `DEVICE_ACTIVE` INTEGER NOT NULL, `DEVICE_APPLICATION_DATA` TEXT, `DEVICE_DEVICE_DATA` TEXT, `DEVICE_PUSH_TYPE` TEXT, `DEVICE_PUSH_TOKEN` TEXT, `IS_LINE_OWNER` INTEGER NOT NULL, `ACTIVE_SERVICES` TEXT, `DEVICE_PD_MSISDN` TEXT, `DEVICE_PD_MCC` TEXT, `DEVICE_PD_MNC` TEXT, `CMC_VERSION` TEXT, PRIMARY KEY(`DEVICE_ID`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_devices__id` ON `devices` (`_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `defaultAcs` (`_id` INTEGER NOT NULL, `DEFAULT_ACS` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `singleservers` (`_id` INTEGER NOT NULL, `LOCAL_ACS_URI` TEXT, `ES_URI` TEXT, PRIMARY KEY(`_id`))");
                // LINE_ID here is plain nullable text as well, not a key, so several multiservers
                // rows can carry the same LINE_ID.
                db.execSQL("CREATE TABLE IF NOT EXISTS `multiservers` (`_id` INTEGER NOT NULL, `LINE_ID` TEXT, `NMS_URI` TEXT, `PCSCF_URI` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `globalSettingsData` (`_id` INTEGER NOT NULL, `CMC_DEVICE_ID` TEXT, `CMC_VERSION` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `cmcActivation` (`_id` INTEGER NOT NULL, `CMC_CALL_ACTIVATION` INTEGER NOT NULL, `WEARABLE_CAPABILITY` TEXT, `REMOTE_CALL_ACTIVATION` INTEGER NOT NULL, `IS_REMOTELY_CONNECTED` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // This bookkeeping table is not one of the entity tables. It is never dropped,
                // cleared or tracked by the methods below, so its hash survives dropAllTables.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, and overwrites it after a destructive
                // rebuild, instead of failing on the existing id.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36fac955c185f8a2c41d170d1b97000a')");
            }

            // Drops the nine entity tables and leaves room_master_table in place. Each registered
            // callback then gets onDestructiveMigration, after the drops, so it sees the tables
            // already gone. RoomOpenHelper calls this when it rebuilds the schema instead of
            // migrating.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `sainfo`");
                db.execSQL("DROP TABLE IF EXISTS `fcm`");
                db.execSQL("DROP TABLE IF EXISTS `lines`");
                db.execSQL("DROP TABLE IF EXISTS `devices`");
                db.execSQL("DROP TABLE IF EXISTS `defaultAcs`");
                db.execSQL("DROP TABLE IF EXISTS `singleservers`");
                db.execSQL("DROP TABLE IF EXISTS `multiservers`");
                db.execSQL("DROP TABLE IF EXISTS `globalSettingsData`");
                db.execSQL("DROP TABLE IF EXISTS `cmcActivation`");
                // mCallbacks is null when no callback was registered, and then nothing is
                // notified. The size is read once and the list is walked by index in registration
                // order.
                if (EntitlementDatabase_Impl.this.mCallbacks != null) {
                    int _size = EntitlementDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EntitlementDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            // Only forwards creation to the callbacks. RoomOpenHelper runs createAllTables before
            // this, so callbacks can already write to the tables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (EntitlementDatabase_Impl.this.mCallbacks != null) {
                    int _size = EntitlementDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EntitlementDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first so that tracker setup and the callbacks that follow reach
                // the opened connection through this instance.
                EntitlementDatabase_Impl.this.mDatabase = db;
                // Prepares change tracking on this connection for the tables listed in
                // createInvalidationTracker. It runs before user callbacks so that writes they
                // make are tracked.
                EntitlementDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (EntitlementDatabase_Impl.this.mCallbacks != null) {
                    int _size = EntitlementDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EntitlementDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            // Removes any FTS sync triggers before migrations change tables. No table created here
            // is an FTS table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing is needed after migration, because validation runs separately through
            // onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Checks the nine tables one at a time. For each, it builds the expected TableInfo and
            // compares it with what TableInfo.read finds in the database. It returns on the first
            // mismatch, with a message naming the table, its entity class and both descriptions.
            // It reports success only when all nine match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each map's initial capacity equals that table's column count, 6 here.
                HashMap<String, TableInfo.Column> _columnsSainfo = new HashMap<>(6);
                // Column arguments are, in order, name, type, not-null, position in the primary
                // key (0 means not part of it) and default value. Here _id is the sole key column,
                // at position 1.
                _columnsSainfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSainfo.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", false, 0, null, 1));
                _columnsSainfo.put("ACCESS_TOKEN", new TableInfo.Column("ACCESS_TOKEN", "TEXT", false, 0, null, 1));
                _columnsSainfo.put("API_SERVER_URL", new TableInfo.Column("API_SERVER_URL", "TEXT", false, 0, null, 1));
                _columnsSainfo.put("MCC", new TableInfo.Column("MCC", "TEXT", false, 0, null, 1));
                _columnsSainfo.put("REGION_MCC", new TableInfo.Column("REGION_MCC", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, so the live table must have none
                // either.
                HashSet<TableInfo.ForeignKey> _foreignKeysSainfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSainfo = new HashSet<>(0);
                TableInfo _infoSainfo = new TableInfo("sainfo", _columnsSainfo, _foreignKeysSainfo, _indicesSainfo);
                // Reads the live table's columns, foreign keys and indices, so a missing column,
                // an extra index or a changed not-null flag all fail equals.
                TableInfo _existingSainfo = TableInfo.read(db, "sainfo");
                if (!_infoSainfo.equals(_existingSainfo)) {
                    // The message puts the expected and found descriptions on separate lines so
                    // the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "sainfo(com.samsung.android.mdecservice.provider.entity.SaEntity).\n Expected:\n" + _infoSainfo + "\n Found:\n" + _existingSainfo);
                }
                // fcm has two columns: the integer key and a nullable token text.
                HashMap<String, TableInfo.Column> _columnsFcm = new HashMap<>(2);
                _columnsFcm.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsFcm.put("FCM_PUSH_TOKEN", new TableInfo.Column("FCM_PUSH_TOKEN", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFcm = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFcm = new HashSet<>(0);
                TableInfo _infoFcm = new TableInfo("fcm", _columnsFcm, _foreignKeysFcm, _indicesFcm);
                TableInfo _existingFcm = TableInfo.read(db, "fcm");
                if (!_infoFcm.equals(_existingFcm)) {
                    return new RoomOpenHelper.ValidationResult(false, "fcm(com.samsung.android.mdecservice.provider.entity.FcmEntity).\n Expected:\n" + _infoFcm + "\n Found:\n" + _existingFcm);
                }
                HashMap<String, TableInfo.Column> _columnsLines = new HashMap<>(12);
                // The key positions mirror PRIMARY KEY(LINE_ID): _id has position 0 and LINE_ID
                // has 1. Swapping them would fail validation against a table created by
                // createAllTables.
                _columnsLines.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, null, 1));
                _columnsLines.put("IMPU", new TableInfo.Column("IMPU", "TEXT", false, 0, null, 1));
                _columnsLines.put("LINE_ID", new TableInfo.Column("LINE_ID", "TEXT", true, 1, null, 1));
                _columnsLines.put("LINE_NAME", new TableInfo.Column("LINE_NAME", "TEXT", false, 0, null, 1));
                _columnsLines.put("OWNER_DEVICE_ID", new TableInfo.Column("OWNER_DEVICE_ID", "TEXT", false, 0, null, 1));
                _columnsLines.put("OWNER_USER_ID", new TableInfo.Column("OWNER_USER_ID", "TEXT", false, 0, null, 1));
                // LINE_ACTIVE and SIM_SLOT are not-null integers both here and in the CREATE
                // statement. A difference in the not-null flag alone fails validation.
                _columnsLines.put("LINE_ACTIVE", new TableInfo.Column("LINE_ACTIVE", "INTEGER", true, 0, null, 1));
                _columnsLines.put("SIM_SLOT", new TableInfo.Column("SIM_SLOT", "INTEGER", true, 0, null, 1));
                _columnsLines.put("MODIFIED_AT", new TableInfo.Column("MODIFIED_AT", "TEXT", false, 0, null, 1));
                _columnsLines.put("MSISDN", new TableInfo.Column("MSISDN", "TEXT", false, 0, null, 1));
                _columnsLines.put("MCC", new TableInfo.Column("MCC", "TEXT", false, 0, null, 1));
                _columnsLines.put("MNC", new TableInfo.Column("MNC", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLines = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLines = new HashSet<>(1);
                // The expected index must match CREATE INDEX index_lines__id in name, in being
                // non-unique (false) and in its single column _id.
                _indicesLines.add(new TableInfo.Index("index_lines__id", false, Arrays.asList("_id")));
                TableInfo _infoLines = new TableInfo("lines", _columnsLines, _foreignKeysLines, _indicesLines);
                TableInfo _existingLines = TableInfo.read(db, "lines");
                if (!_infoLines.equals(_existingLines)) {
                    return new RoomOpenHelper.ValidationResult(false, "lines(com.samsung.android.mdecservice.provider.entity.LineEntity).\n Expected:\n" + _infoLines + "\n Found:\n" + _existingLines);
                }
                // devices has 20 columns, the most of any table here.
                HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<>(20);
                _columnsDevices.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, null, 1));
                _columnsDevices.put("AUTH_UID", new TableInfo.Column("AUTH_UID", "TEXT", false, 0, null, 1));
                _columnsDevices.put("LINE_ID", new TableInfo.Column("LINE_ID", "TEXT", false, 0, null, 1));
                _columnsDevices.put("LINE_OWNER_DEVICE_ID", new TableInfo.Column("LINE_OWNER_DEVICE_ID", "TEXT", false, 0, null, 1));
                // As in lines, DEVICE_ID is the only key column (position 1), and _id is position
                // 0.
                _columnsDevices.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 1, null, 1));
                _columnsDevices.put("ACCOUNT_TYPE", new TableInfo.Column("ACCOUNT_TYPE", "TEXT", false, 0, null, 1));
                _columnsDevices.put("MODEL_NUMBER", new TableInfo.Column("MODEL_NUMBER", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_NAME", new TableInfo.Column("DEVICE_NAME", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_TYPE", new TableInfo.Column("DEVICE_TYPE", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_ACTIVE", new TableInfo.Column("DEVICE_ACTIVE", "INTEGER", true, 0, null, 1));
                _columnsDevices.put("DEVICE_APPLICATION_DATA", new TableInfo.Column("DEVICE_APPLICATION_DATA", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_DEVICE_DATA", new TableInfo.Column("DEVICE_DEVICE_DATA", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_PUSH_TYPE", new TableInfo.Column("DEVICE_PUSH_TYPE", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_PUSH_TOKEN", new TableInfo.Column("DEVICE_PUSH_TOKEN", "TEXT", false, 0, null, 1));
                // IS_LINE_OWNER and DEVICE_ACTIVE are the only not-null columns besides the key
                // pair.
                _columnsDevices.put("IS_LINE_OWNER", new TableInfo.Column("IS_LINE_OWNER", "INTEGER", true, 0, null, 1));
                _columnsDevices.put("ACTIVE_SERVICES", new TableInfo.Column("ACTIVE_SERVICES", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_PD_MSISDN", new TableInfo.Column("DEVICE_PD_MSISDN", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_PD_MCC", new TableInfo.Column("DEVICE_PD_MCC", "TEXT", false, 0, null, 1));
                _columnsDevices.put("DEVICE_PD_MNC", new TableInfo.Column("DEVICE_PD_MNC", "TEXT", false, 0, null, 1));
                _columnsDevices.put("CMC_VERSION", new TableInfo.Column("CMC_VERSION", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDevices = new HashSet<>(1);
                // Mirrors CREATE INDEX index_devices__id: non-unique, on _id alone.
                _indicesDevices.add(new TableInfo.Index("index_devices__id", false, Arrays.asList("_id")));
                TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
                TableInfo _existingDevices = TableInfo.read(db, "devices");
                if (!_infoDevices.equals(_existingDevices)) {
                    return new RoomOpenHelper.ValidationResult(false, "devices(com.samsung.android.mdecservice.provider.entity.DeviceEntity).\n Expected:\n" + _infoDevices + "\n Found:\n" + _existingDevices);
                }
                // defaultAcs, singleservers, multiservers and globalSettingsData follow the sainfo
                // pattern: _id at key position 1 and nullable text otherwise.
                HashMap<String, TableInfo.Column> _columnsDefaultAcs = new HashMap<>(2);
                _columnsDefaultAcs.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsDefaultAcs.put("DEFAULT_ACS", new TableInfo.Column("DEFAULT_ACS", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDefaultAcs = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDefaultAcs = new HashSet<>(0);
                TableInfo _infoDefaultAcs = new TableInfo("defaultAcs", _columnsDefaultAcs, _foreignKeysDefaultAcs, _indicesDefaultAcs);
                TableInfo _existingDefaultAcs = TableInfo.read(db, "defaultAcs");
                if (!_infoDefaultAcs.equals(_existingDefaultAcs)) {
                    return new RoomOpenHelper.ValidationResult(false, "defaultAcs(com.samsung.android.mdecservice.provider.entity.DefaultAcsEntity).\n Expected:\n" + _infoDefaultAcs + "\n Found:\n" + _existingDefaultAcs);
                }
                HashMap<String, TableInfo.Column> _columnsSingleservers = new HashMap<>(3);
                _columnsSingleservers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSingleservers.put("LOCAL_ACS_URI", new TableInfo.Column("LOCAL_ACS_URI", "TEXT", false, 0, null, 1));
                _columnsSingleservers.put("ES_URI", new TableInfo.Column("ES_URI", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSingleservers = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSingleservers = new HashSet<>(0);
                TableInfo _infoSingleservers = new TableInfo("singleservers", _columnsSingleservers, _foreignKeysSingleservers, _indicesSingleservers);
                TableInfo _existingSingleservers = TableInfo.read(db, "singleservers");
                if (!_infoSingleservers.equals(_existingSingleservers)) {
                    return new RoomOpenHelper.ValidationResult(false, "singleservers(com.samsung.android.mdecservice.provider.entity.SingleServersEntity).\n Expected:\n" + _infoSingleservers + "\n Found:\n" + _existingSingleservers);
                }
                HashMap<String, TableInfo.Column> _columnsMultiservers = new HashMap<>(4);
                _columnsMultiservers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                // LINE_ID is position 0 here, not a key, which matches the multiservers CREATE
                // statement.
                _columnsMultiservers.put("LINE_ID", new TableInfo.Column("LINE_ID", "TEXT", false, 0, null, 1));
                _columnsMultiservers.put("NMS_URI", new TableInfo.Column("NMS_URI", "TEXT", false, 0, null, 1));
                _columnsMultiservers.put("PCSCF_URI", new TableInfo.Column("PCSCF_URI", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMultiservers = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMultiservers = new HashSet<>(0);
                TableInfo _infoMultiservers = new TableInfo("multiservers", _columnsMultiservers, _foreignKeysMultiservers, _indicesMultiservers);
                TableInfo _existingMultiservers = TableInfo.read(db, "multiservers");
                if (!_infoMultiservers.equals(_existingMultiservers)) {
                    return new RoomOpenHelper.ValidationResult(false, "multiservers(com.samsung.android.mdecservice.provider.entity.MultiServersEntity).\n Expected:\n" + _infoMultiservers + "\n Found:\n" + _existingMultiservers);
                }
                HashMap<String, TableInfo.Column> _columnsGlobalSettingsData = new HashMap<>(3);
                _columnsGlobalSettingsData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsGlobalSettingsData.put("CMC_DEVICE_ID", new TableInfo.Column("CMC_DEVICE_ID", "TEXT", false, 0, null, 1));
                _columnsGlobalSettingsData.put("CMC_VERSION", new TableInfo.Column("CMC_VERSION", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysGlobalSettingsData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesGlobalSettingsData = new HashSet<>(0);
                TableInfo _infoGlobalSettingsData = new TableInfo("globalSettingsData", _columnsGlobalSettingsData, _foreignKeysGlobalSettingsData, _indicesGlobalSettingsData);
                TableInfo _existingGlobalSettingsData = TableInfo.read(db, "globalSettingsData");
                if (!_infoGlobalSettingsData.equals(_existingGlobalSettingsData)) {
                    return new RoomOpenHelper.ValidationResult(false, "globalSettingsData(com.samsung.android.mdecservice.provider.entity.GlobalSettingsEntity).\n Expected:\n" + _infoGlobalSettingsData + "\n Found:\n" + _existingGlobalSettingsData);
                }
                // cmcActivation has three not-null integer columns and one nullable text column,
                // WEARABLE_CAPABILITY.
                HashMap<String, TableInfo.Column> _columnsCmcActivation = new HashMap<>(5);
                _columnsCmcActivation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsCmcActivation.put("CMC_CALL_ACTIVATION", new TableInfo.Column("CMC_CALL_ACTIVATION", "INTEGER", true, 0, null, 1));
                _columnsCmcActivation.put("WEARABLE_CAPABILITY", new TableInfo.Column("WEARABLE_CAPABILITY", "TEXT", false, 0, null, 1));
                _columnsCmcActivation.put("REMOTE_CALL_ACTIVATION", new TableInfo.Column("REMOTE_CALL_ACTIVATION", "INTEGER", true, 0, null, 1));
                _columnsCmcActivation.put("IS_REMOTELY_CONNECTED", new TableInfo.Column("IS_REMOTELY_CONNECTED", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCmcActivation = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCmcActivation = new HashSet<>(0);
                TableInfo _infoCmcActivation = new TableInfo("cmcActivation", _columnsCmcActivation, _foreignKeysCmcActivation, _indicesCmcActivation);
                TableInfo _existingCmcActivation = TableInfo.read(db, "cmcActivation");
                if (!_infoCmcActivation.equals(_existingCmcActivation)) {
                    return new RoomOpenHelper.ValidationResult(false, "cmcActivation(com.samsung.android.mdecservice.provider.entity.CmcActivationEntity).\n Expected:\n" + _infoCmcActivation + "\n Found:\n" + _existingCmcActivation);
                }
                // Reached only after all nine comparisons pass. The null message is never shown.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "36fac955c185f8a2c41d170d1b97000a", "b7afbe921a9943e9448bf00d69500145");
        // The RoomOpenHelper becomes the SQLite helper's callback, so the helper's create, upgrade
        // and open events drive the delegate above. The file name is taken from config.name.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration _helperConfig = builder.build();
        // The real helper comes from the factory held in config, so the storage backend is chosen
        // by the configuration, not here.
        return config.sqliteOpenHelperFactory.create(_helperConfig);
    }

    /**
     * Tracks the same nine tables that createAllTables makes, so observers of any of them hear
     * about writes. Both maps are empty because there are no FTS shadow tables and no views.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sainfo", "fcm", "lines", "devices", "defaultAcs", "singleservers", "multiservers", "globalSettingsData", "cmcActivation");
    }

    /**
     * No auto-migrations are declared, which matches the empty spec set from
     * getRequiredAutoMigrationSpecs.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Empties every entity table and keeps the schema and room_master_table, so the next open
     * still passes the hash check and validation.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All nine DELETEs share one transaction. If any statement throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `sainfo`");
            _db.execSQL("DELETE FROM `fcm`");
            _db.execSQL("DELETE FROM `lines`");
            _db.execSQL("DELETE FROM `devices`");
            _db.execSQL("DELETE FROM `defaultAcs`");
            _db.execSQL("DELETE FROM `singleservers`");
            _db.execSQL("DELETE FROM `multiservers`");
            _db.execSQL("DELETE FROM `globalSettingsData`");
            _db.execSQL("DELETE FROM `cmcActivation`");
            super.setTransactionSuccessful();
        } finally {
            // This cleanup runs whether the deletes succeeded or threw.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main file before
            // VACUUM. The returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite can't VACUUM inside a transaction. If the caller had an outer transaction
            // open, this step is skipped: the rows are deleted only when that outer transaction
            // commits, and the file isn't compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports, so the base
     * class can supply converter instances to each DAO.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(SaDao.class, SaDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FcmDao.class, FcmDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LineDao.class, LineDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DefaultAcsDao.class, DefaultAcsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SingleServersDao.class, SingleServersDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MultiServersDao.class, MultiServersDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlobalSettingsDao.class, GlobalSettingsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CmcActivationDao.class, CmcActivationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Empty because getAutoMigrations declares no auto-migrations that would need a spec.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Double-checked lazy creation. The unlocked read returns the cached DAO once it exists, and
     * the second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    @Override
    public SaDao saDao() {
        if (this._saDao != null) {
            return this._saDao;
        }
        synchronized (this) {
            if (this._saDao == null) {
                // The DAO receives this database, so its queries run through this instance's open
                // helper and transactions.
                this._saDao = new SaDao_Impl(this);
            }
            return this._saDao;
        }
    }

    @Override
    public FcmDao fcmDao() {
        // Same pattern as saDao. Every getter locks on this instance, so the first creation of one
        // DAO briefly blocks the first creation of any other.
        if (this._fcmDao != null) {
            return this._fcmDao;
        }
        synchronized (this) {
            if (this._fcmDao == null) {
                this._fcmDao = new FcmDao_Impl(this);
            }
            return this._fcmDao;
        }
    }

    @Override
    public LineDao lineDao() {
        // Lazily builds and caches the DAO for lines, whose rows are keyed by LINE_ID rather than
        // _id.
        if (this._lineDao != null) {
            return this._lineDao;
        }
        synchronized (this) {
            if (this._lineDao == null) {
                this._lineDao = new LineDao_Impl(this);
            }
            return this._lineDao;
        }
    }

    @Override
    public DeviceDao deviceDao() {
        // Lazily builds and caches the DAO for devices, whose rows are keyed by DEVICE_ID.
        if (this._deviceDao != null) {
            return this._deviceDao;
        }
        synchronized (this) {
            if (this._deviceDao == null) {
                this._deviceDao = new DeviceDao_Impl(this);
            }
            return this._deviceDao;
        }
    }

    @Override
    public DefaultAcsDao defaultAcsDao() {
        // Lazily builds the defaultAcs DAO. After the first call, callers always get the same
        // instance.
        if (this._defaultAcsDao != null) {
            return this._defaultAcsDao;
        }
        synchronized (this) {
            if (this._defaultAcsDao == null) {
                this._defaultAcsDao = new DefaultAcsDao_Impl(this);
            }
            return this._defaultAcsDao;
        }
    }

    @Override
    public SingleServersDao singleServersDao() {
        // Lazily builds the singleservers DAO under the shared lock on this instance.
        if (this._singleServersDao != null) {
            return this._singleServersDao;
        }
        synchronized (this) {
            if (this._singleServersDao == null) {
                this._singleServersDao = new SingleServersDao_Impl(this);
            }
            return this._singleServersDao;
        }
    }

    @Override
    public MultiServersDao multiServersDao() {
        // Lazily builds the multiservers DAO. The field is written only inside the lock, and only
        // once.
        if (this._multiServersDao != null) {
            return this._multiServersDao;
        }
        synchronized (this) {
            if (this._multiServersDao == null) {
                this._multiServersDao = new MultiServersDao_Impl(this);
            }
            return this._multiServersDao;
        }
    }

    @Override
    public GlobalSettingsDao globalSettingsDao() {
        // Lazily builds the globalSettingsData DAO using the same two-step null check.
        if (this._globalSettingsDao != null) {
            return this._globalSettingsDao;
        }
        synchronized (this) {
            if (this._globalSettingsDao == null) {
                this._globalSettingsDao = new GlobalSettingsDao_Impl(this);
            }
            return this._globalSettingsDao;
        }
    }

    @Override
    public CmcActivationDao cmcActivationDao() {
        // Lazily builds the cmcActivation DAO, the last of the nine cached accessors.
        if (this._cmcActivationDao != null) {
            return this._cmcActivationDao;
        }
        synchronized (this) {
            if (this._cmcActivationDao == null) {
                this._cmcActivationDao = new CmcActivationDao_Impl(this);
            }
            return this._cmcActivationDao;
        }
    }
}
