/*
 * Concrete database behind MdecSettingsDatabase that creates, validates and wipes the three tables
 * and hands out their DAOs. createOpenHelper wraps a RoomOpenHelper delegate for schema version 4
 * in the configured SQLite helper. The delegate creates tables on a fresh file, checks each table
 * against the expected layout after migrations, and forwards create, open and
 * destructive-migration events to registered callbacks; that is how the open callback in
 * MdecSettingsDatabase gets to run. createInvalidationTracker names the same three tables so
 * observers learn of writes, and each DAO getter builds its implementation once per database.
 */
package com.samsung.android.cmcsettings.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.cmcsettings.db.dao.MdecUIStateDao;
import com.samsung.android.cmcsettings.db.dao.MdecUIStateDao_Impl;
import com.samsung.android.cmcsettings.db.dao.PrimaryDeviceDao;
import com.samsung.android.cmcsettings.db.dao.PrimaryDeviceDao_Impl;
import com.samsung.android.cmcsettings.db.dao.SecondaryDeviceDao;
import com.samsung.android.cmcsettings.db.dao.SecondaryDeviceDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MdecSettingsDatabase_Impl extends MdecSettingsDatabase {
  /**
   * Volatile so the unlocked first check in the getter sees a fully built DAO published by another
   * thread.
   */
  private volatile MdecUIStateDao _mdecUIStateDao;

  private volatile PrimaryDeviceDao _primaryDeviceDao;

  private volatile SecondaryDeviceDao _secondaryDeviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 must equal the end of the registered migration chain, so a file at version 2 or 3
    // is carried up through MIGRATION_2_3 and MIGRATION_3_4. The two strings after the delegate
    // are the identity and legacy hashes Room compares with room_master_table to detect schema
    // changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SecondaryDevice` (`device_id` TEXT NOT NULL, `line_id` TEXT, `device_active` INTEGER NOT NULL, `call_active` INTEGER NOT NULL, `message_active` INTEGER NOT NULL, `active_services` TEXT, `device_name` TEXT, `device_category` TEXT, PRIMARY KEY(`device_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrimaryDevice` (`primary_key` TEXT NOT NULL, `device_id` TEXT, `device_name` TEXT, `msisdn` TEXT, `active_services` TEXT, PRIMARY KEY(`primary_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mdec_Ui_States` (`_id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_mdec_Ui_States__id` ON `mdec_Ui_States` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f6daf341981c84f0acb1b21800cf540')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SecondaryDevice`");
        _db.execSQL("DROP TABLE IF EXISTS `PrimaryDevice`");
        _db.execSQL("DROP TABLE IF EXISTS `mdec_Ui_States`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker set up before callbacks run, so a
        // callback such as the one starting PopulateDbAsync can already use DAOs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSecondaryDevice = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, declared type, NOT NULL flag, position in the primary key (0
        // when not part of it), default value and where the column came from.
        _columnsSecondaryDevice.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 1, null, 1));
        _columnsSecondaryDevice.put("line_id", new TableInfo.Column("line_id", "TEXT", false, 0, null, 1));
        _columnsSecondaryDevice.put("device_active", new TableInfo.Column("device_active", "INTEGER", true, 0, null, 1));
        _columnsSecondaryDevice.put("call_active", new TableInfo.Column("call_active", "INTEGER", true, 0, null, 1));
        _columnsSecondaryDevice.put("message_active", new TableInfo.Column("message_active", "INTEGER", true, 0, null, 1));
        _columnsSecondaryDevice.put("active_services", new TableInfo.Column("active_services", "TEXT", false, 0, null, 1));
        _columnsSecondaryDevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, 1));
        _columnsSecondaryDevice.put("device_category", new TableInfo.Column("device_category", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondaryDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondaryDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecondaryDevice = new TableInfo("SecondaryDevice", _columnsSecondaryDevice, _foreignKeysSecondaryDevice, _indicesSecondaryDevice);
        final TableInfo _existingSecondaryDevice = TableInfo.read(_db, "SecondaryDevice");
        if (! _infoSecondaryDevice.equals(_existingSecondaryDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "SecondaryDevice(com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel).\n"
                  + " Expected:\n" + _infoSecondaryDevice + "\n"
                  + " Found:\n" + _existingSecondaryDevice);
        }
        final HashMap<String, TableInfo.Column> _columnsPrimaryDevice = new HashMap<String, TableInfo.Column>(5);
        _columnsPrimaryDevice.put("primary_key", new TableInfo.Column("primary_key", "TEXT", true, 1, null, 1));
        _columnsPrimaryDevice.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, 1));
        _columnsPrimaryDevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, 1));
        _columnsPrimaryDevice.put("msisdn", new TableInfo.Column("msisdn", "TEXT", false, 0, null, 1));
        _columnsPrimaryDevice.put("active_services", new TableInfo.Column("active_services", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrimaryDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrimaryDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrimaryDevice = new TableInfo("PrimaryDevice", _columnsPrimaryDevice, _foreignKeysPrimaryDevice, _indicesPrimaryDevice);
        final TableInfo _existingPrimaryDevice = TableInfo.read(_db, "PrimaryDevice");
        if (! _infoPrimaryDevice.equals(_existingPrimaryDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "PrimaryDevice(com.samsung.android.cmcsettings.db.entity.PrimaryDeviceModel).\n"
                  + " Expected:\n" + _infoPrimaryDevice + "\n"
                  + " Found:\n" + _existingPrimaryDevice);
        }
        final HashMap<String, TableInfo.Column> _columnsMdecUiStates = new HashMap<String, TableInfo.Column>(2);
        // For version 4 the value column must be a nullable TEXT with a non-unique index on _id;
        // MIGRATION_3_4 rebuilds the table to match.
        _columnsMdecUiStates.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMdecUiStates.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMdecUiStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMdecUiStates = new HashSet<TableInfo.Index>(1);
        _indicesMdecUiStates.add(new TableInfo.Index("index_mdec_Ui_States__id", false, Arrays.asList("_id")));
        final TableInfo _infoMdecUiStates = new TableInfo("mdec_Ui_States", _columnsMdecUiStates, _foreignKeysMdecUiStates, _indicesMdecUiStates);
        final TableInfo _existingMdecUiStates = TableInfo.read(_db, "mdec_Ui_States");
        if (! _infoMdecUiStates.equals(_existingMdecUiStates)) {
          return new RoomOpenHelper.ValidationResult(false, "mdec_Ui_States(com.samsung.android.cmcsettings.db.entity.MdecUIState).\n"
                  + " Expected:\n" + _infoMdecUiStates + "\n"
                  + " Found:\n" + _existingMdecUiStates);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4f6daf341981c84f0acb1b21800cf540", "5dd5a9996a097d707a114dbf9b769429");
    // Hands the file name and delegate to whichever SupportSQLiteOpenHelper factory the builder
    // configured.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty because the schema defines neither FTS tables nor
    // views. The listed names are the tables whose writes mark observers stale.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SecondaryDevice","PrimaryDevice","mdec_Ui_States");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, even though the builder allows main-thread queries for DAOs.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SecondaryDevice`");
      _db.execSQL("DELETE FROM `PrimaryDevice`");
      _db.execSQL("DELETE FROM `mdec_Ui_States`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends so freed pages are written back
      // and reclaimed. VACUUM is skipped while an outer transaction is still open because SQLite
      // cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares, so Room can
    // check that every required converter was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SecondaryDeviceDao.class, SecondaryDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrimaryDeviceDao.class, PrimaryDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MdecUIStateDao.class, MdecUIStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MdecUIStateDao mdecUIStateDao() {
    // Double-checked locking: the fast path skips the lock once the DAO is set, and the second
    // check under the lock stops two threads from each building one. The other two getters follow
    // the same pattern.
    if (_mdecUIStateDao != null) {
      return _mdecUIStateDao;
    } else {
      synchronized(this) {
        if(_mdecUIStateDao == null) {
          _mdecUIStateDao = new MdecUIStateDao_Impl(this);
        }
        return _mdecUIStateDao;
      }
    }
  }

  @Override
  public PrimaryDeviceDao primaryDeviceDao() {
    if (_primaryDeviceDao != null) {
      return _primaryDeviceDao;
    } else {
      synchronized(this) {
        if(_primaryDeviceDao == null) {
          _primaryDeviceDao = new PrimaryDeviceDao_Impl(this);
        }
        return _primaryDeviceDao;
      }
    }
  }

  @Override
  public SecondaryDeviceDao secondaryDeviceDao() {
    if (_secondaryDeviceDao != null) {
      return _secondaryDeviceDao;
    } else {
      synchronized(this) {
        if(_secondaryDeviceDao == null) {
          _secondaryDeviceDao = new SecondaryDeviceDao_Impl(this);
        }
        return _secondaryDeviceDao;
      }
    }
  }
}
