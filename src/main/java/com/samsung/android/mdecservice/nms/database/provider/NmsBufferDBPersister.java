/*
 * Keeps a local SQLite buffer of SMS, MMS, WAP, MMS-part, call-log, RCS message, RCS group,
 * contact and chatbot-info rows, and offers insert, update, query and delete over it by integer
 * table codes. A single process-wide instance comes from getInstance. Its constructor opens the
 * database, which makes the nested helper run either the full create or the chain of upgrade
 * steps, and then fills a map from codes to table names or UNION subqueries. Each table operation
 * looks up its code in that map, screens the URI or code, and runs its statement in its own
 * transaction on the shared writable handle, giving 0 or null when SQLException is raised. A
 * soft-reset broadcast drops and rebuilds every table, and clear() unregisters that receiver and
 * closes the helper.
 */
package com.samsung.android.mdecservice.nms.database.provider;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the buffer database for the process: one instance holds both open handles, the
 * code-to-table map and the soft-reset receiver for its whole life. Callers pass matcher codes,
 * not table names, so a code with no entry in mMapUriTableName resolves to a null table name.
 */
public class NmsBufferDBPersister {
    /**
     * Log tag for this class.
     */
    private static final String LOG_TAG = "NmsBufferDBPersister";

    /**
     * Kept so clear() can unregister the receiver on the same context it was registered on;
     * getInstance always passes the application context here.
     */
    public final Context mContext;
    /**
     * Maps URI matcher codes to table names.
     */
    private final Map<Integer, String> mMapUriTableName;
    /**
     * Derived table for code 33, merging the five sync-tracking columns of sms and mms into one
     * FROM source. UNION, not UNION ALL, so two rows equal in all five columns appear once; each
     * table numbers _bufferdbid on its own, so an sms row and an mms row can carry the same value.
     */
    private static final String MMS_SMS_TABLE =
            "( SELECT _bufferdbid, correlation_tag, correlation_id, res_url, object_id FROM sms "
                    + "UNION SELECT _bufferdbid, correlation_tag, correlation_id, res_url, object_id FROM mms" +
                    " )";

    /**
     * Same as MMS_SMS_TABLE with the wpm rows added; mapped to code 11.
     */
    private static final String MMS_SMS_WPM_TABLE =
            "( SELECT _bufferdbid, correlation_tag, correlation_id, res_url, object_id FROM sms "
                    + "UNION SELECT _bufferdbid, correlation_tag, correlation_id, res_url, object_id FROM mms"
                    + " UNION SELECT _bufferdbid, correlation_tag, correlation_id, res_url, object_id FROM wpm)";
    /** The helper that opens the buffer database */
    protected final DatabaseHelper mDatabaseHelper;
    /**
     * Both handles come from the one helper in the constructor; every table operation below uses
     * only the writable handle, while the soft-reset receiver passes the readable one to
     * resetDatabase.
     */
    protected final SQLiteDatabase mSQLiteReadableDatabase;
    protected final SQLiteDatabase mSQLiteWritableDatabase;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each increase
     * needs a matching step at the end of the onUpgrade chain; fresh installs get the CREATE
     * strings below, existing ones get only what the steps add.
     */
    private static final int DATABASE_VERSION = 38;

    private static final String DATABASE_NAME = "MDMNbuffertable.db";
    private static final String SMS_MESSAGE_TABLE = "sms";
    private static final String MMS_MESSAGE_TABLE = "mms";
    private static final String WAP_MESSAGE_TABLE = "wpm";
    /**
     * im and ft have no CREATE string here; they are only dropped on a reset, and ft is altered by
     * the first upgrade step when present.
     */
    private static final String IM_MESSAGE_TABLE = "im";
    private static final String FT_MESSAGE_TABLE = "ft";
    private static final String CALLLOG_TABLE = "calllog";
    private static final String MMSPART_MESSAGE_TABLE = "part";
    private static final String RCS_MESSAGES_TABLE = "rcs";
    private static final String RCS_CONTACT_TABLE = "contact";
    private static final String RCS_GROUPS_TABLE = "rcsgroups";
    private static final String CHATBOT_INFO_TABLE = "cif";

    /**
     * The lint suppression covers this static field; built through getInstance, the instance it
     * holds keeps only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static NmsBufferDBPersister sInstance;

    /**
     * Kept as a field so clear() can unregister exactly the object that was registered.
     */
    private final BroadcastReceiver mSoftResetReceiver;

    /**
     * _bufferdbid INTEGER PRIMARY KEY makes it the SQLite rowid alias, so insertTable returns its
     * value. CREATE TABLE IF NOT EXISTS does nothing on an existing table, so a column added here
     * also needs an upgrade step to reach older databases.
     */
    private static final String CREATE_SMS_MESSAGE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + SMS_MESSAGE_TABLE + "("
                    + "_bufferdbid INTEGER PRIMARY KEY,"
                    + "_id INTEGER,"
                    + "thread_id INTEGER,"
                    + " address" + " TEXT,"
                    + " read" + " INTEGER,"
                    + " seen" + " INTEGER,"
                    + " date" + " INTEGER,"
                    + " body" + " TEXT,"
                    + " type" + " TEXT,"
                    + " group_id" + " TEXT,"
                    + " sim_slot" + " INTEGER DEFAULT 0,"
                    + " expires" + " INTEGER,"
                    + " protocol" + " INTEGER,"
                    + " service_category" + " INTEGER,"
                    + " delivery_date" + " INTEGER,"
                    + " group_date" + " INTEGER,"
                    + " date_formated" + " TEXT,"
                    + " _from" + " TEXT,"
                    + " _to" + " TEXT,"
                    + " res_url" + " TEXT,"
                    + " object_id" + " TEXT,"
                    + " parentfolder" + " TEXT,"
                    + " correlation_tag" + " TEXT,"
                    + " correlation_id" + " TEXT,"
                    + " parentfolderpath" + " TEXT,"
                    + " sync_status" + " TEXT,"
                    + " lastmodseq INTEGER DEFAULT 0," + "creator TEXT," + "cmc_prop TEXT,"
                    + "relay_id INTEGER," + "sync_way TEXT," + " sync_data BLOB" + ");";

    /**
     * Older mms tables get ct_l, exp, cmc_prop and relay_id from the first upgrade step and
     * sync_data from the version 30 step.
     */
    private static final String CREATE_MMS_MESSAGE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + MMS_MESSAGE_TABLE + "("
                    + "_bufferdbid INTEGER PRIMARY KEY,"
                    + "_id INTEGER,"
                    + "thread_id INTEGER,"
                    + " read" + " INTEGER,"
                    + " date" + " INTEGER,"
                    + " sub" + " TEXT,"
                    + " m_id" + " TEXT,"
                    + " m_type" + " TEXT,"
                    + " m_size" + " TEXT,"
                    + " text" + " TEXT,"
                    + " sim_slot" + " INTEGER DEFAULT 0,"
                    + " cc" + " TEXT,"
                    + " bcc" + " TEXT,"
                    + " date_formated" + " TEXT,"
                    + " _from" + " TEXT,"
                    + " _to" + " TEXT,"
                    + " res_url" + " TEXT,"
                    + " object_id" + " TEXT,"
                    + " parentfolder" + " TEXT,"
                    + " correlation_tag" + " TEXT,"
                    + " correlation_id" + " TEXT,"
                    + " parentfolderpath" + " TEXT,"
                    + " sync_status" + " TEXT," + " lastmodseq INTEGER DEFAULT 0," + "ct_l TEXT,"
                    + "exp TEXT,"
                    + "cmc_prop TEXT,"
                    + "relay_id INTEGER,"
                    + "sync_way TEXT,"
                    + " sync_data BLOB" + ");";

    /**
     * calllog has no primary key or _bufferdbid, so rows are told apart by the caller-supplied
     * _id, which insertTable requires for the call URI and which the trim trigger orders by.
     */
    private static final String CREATE_CALLLOG_TABLE = "CREATE TABLE IF NOT EXISTS " + CALLLOG_TABLE + "("
            + "_id"
            + " INTEGER,"
            + " date"
            + " INTEGER,"
            + " new"
            + " INTEGER,"

            + " date_formated" + " TEXT,"
            + " res_url" + " TEXT,"
            + " correlation_tag" + " TEXT,"
            + " retry_count" + " INTEGER DEFAULT 0," + " lastmodseq INTEGER DEFAULT 0"
            + ");";

    /**
     * The wpm table is counted by queryRowCountForMsg and merged into MMS_SMS_WPM_TABLE; older
     * copies gain sync_status in the first upgrade step.
     */
    private static final String CREATE_WAP_MESSAGE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + WAP_MESSAGE_TABLE + "("
                    + "_bufferdbid INTEGER PRIMARY KEY," + "_id INTEGER,"
                    + "thread_id INTEGER,"
                    + " read" + " INTEGER,"
                    + " seen" + " INTEGER,"
                    + " date" + " INTEGER,"
                    + " body" + " TEXT,"
                    + " type" + " TEXT,"
                    + " date_formated" + " TEXT,"
                    + " _from" + " TEXT,"
                    + " _to" + " TEXT,"
                    + " res_url" + " TEXT,"
                    + " object_id" + " TEXT,"
                    + " parentfolder" + " TEXT,"
                    + " correlation_tag" + " TEXT,"
                    + " correlation_id" + " TEXT,"
                    + " parentfolderpath" + " TEXT," + " lastmodseq INTEGER DEFAULT 0,"
                    + "sync_status TEXT,"
                    + "sync_way TEXT," + " sync_data BLOB" + ");";

    /**
     * Runs after every calllog insert and keeps the rows holding the 1000 highest distinct _id
     * values: the subquery picks the 1001st distinct _id in descending order and deletes every row
     * at or below it. With _id 1..1005 it picks 5 and deletes 1..5, leaving 1000 rows; with 1000
     * or fewer distinct ids it yields NULL, the comparison is never true and nothing is deleted.
     */
    private static final String CREATE_DELETE_TRIGGER_CALL = "CREATE TRIGGER IF NOT EXISTS "
            + "five_hundred_rows_only_for_calllog " + "AFTER INSERT ON calllog " + "FOR EACH ROW "
            + "BEGIN "
            + "DELETE FROM calllog WHERE _id <= (SELECT DISTINCT _id FROM calllog ORDER BY _id DESC LIMIT 1000, 1); "
            + "END;";

    /**
     * MMS part rows, tied to a message through message_id; no upgrade step alters this table.
     */
    private static final String CREATE_MMSPART_MESSAGE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + MMSPART_MESSAGE_TABLE + "("
                    + "_bufferdbid INTEGER PRIMARY KEY," + "_id INTEGER,"

                    + " message_id" + " INTEGER,"

                    + " size" + " INTEGER,"
                    + " content_type" + " TEXT,"
                    + " name" + " TEXT,"
                    + " chset" + " INTEGER,"
                    + " cid" + " TEXT,"
                    + " cl" + " TEXT,"
                    + " _data" + " TEXT,"
                    + " text" + " TEXT,"
                    + " payloadurl" + " TEXT" + ");";

    /**
     * AUTOINCREMENT stops _id values from being reused after deletes. Many columns from
     * upload_status to file_name are also added by the version 28 to 35 steps; addColumn skips
     * those already present, as they are when the first step has just recreated this table.
     */
    private static final String CREATE_RCS_MESSAGES_COMMON_TABLE =
            "CREATE TABLE IF NOT EXISTS " + RCS_MESSAGES_TABLE + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " msg_context"    + " TEXT,"
                    + " file_path"       + " TEXT,"
                    + " date"          + " TEXT,"
                    + " thumbnail_url" + " TEXT,"
                    + " payload_url" + " TEXT,"
                    + " upload_status" + " TEXT,"
                    + " correlation_id" + " TEXT,"
                    + " correlation_tag" + " TEXT,"
                    + " object_id" + " TEXT,"
                    + " res_url" + " TEXT,"
                    + " result_code" + " INTEGER,"
                    + " sync_status" + " INTEGER," + " lastmodseq INTEGER DEFAULT 0,"
                    + "thread_id INTEGER,"
                    + "read INTEGER,"
                    + "_to TEXT,"
                    + " chat_id TEXT,"
                    + "telephony_id INTEGER,"
                    + "content_type TEXT,"
                    + "telephony_original_uri TEXT,"
                    + "telephony_thumbnail_uri TEXT,"
                    + "telephony_original_path TEXT," + "telephony_thumbnail_path TEXT,"+ "file_name TEXT" + ");";

    /**
     * SQLite gives participants, declared LONGTEXT, TEXT affinity because the type name contains
     * TEXT; older tables gain thread_id at step 31 and icon_timestamp at step 38.
     */
    private static final String CREATE_RCS_GROUP_INFO_TABLE =
            "CREATE TABLE IF NOT EXISTS " + RCS_GROUPS_TABLE + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " group_chat_id" + " TEXT,"
                    + " chat_id" + " TEXT,"
                    + " participants" + " LONGTEXT,"
                    + " timestamp"          + " TEXT,"
                    + " st_timestamp" + " TEXT,"
                    + " icon_timestamp" + " TEXT,"
                    + " res_url" + " TEXT,"
                    + " result_code" + " INTEGER,"
                    + " sync_status" + " INTEGER," + " lastmodseq INTEGER DEFAULT 0,"
                    + "thread_id INTEGER" + ");";

    /**
     * SQLite's parser ignores the extra spaces inside these column strings. LONG matches none of
     * SQLite's affinity keywords, so features, available_features and the time columns get NUMERIC
     * affinity, which still stores whole numbers as integers.
     */
    private static final String CREATE_RCS_CONTACT_TABLE =
            "CREATE TABLE IF NOT EXISTS " + RCS_CONTACT_TABLE + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " is_pd_contact" + " TEXT,"
                    + " normalized_number   " + " TEXT,"
                    + " is_available         " + " TEXT,"
                    + " features           " + " LONG,"
                    + " expiry           " + " INTEGER,"
                    + " status   " + " TEXT,"
                    + " number " + " TEXT,"
                    + " last_update_time   " + " LONG,"
                    + " device_list " + " TEXT," + " available_features "
                    + " LONG," + " last_refresh_time   " + " LONG" +
                    ");";

    /**
     * Older databases that lack this table get it from the version 29 step.
     */
    private static final  String CREATE_CHAT_BOT_INFO_TABLE =
            "CREATE TABLE IF NOT EXISTS " + CHATBOT_INFO_TABLE + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + " service_id" + " TEXT,"
                    + " cif_content" + " TEXT,"
                    + " date" + " INTEGER,"
                    + " date_formated" + " TEXT,"
                    + " object_id" + " TEXT,"
                    + " res_url" + " TEXT,"
                    + " result_code" + " INTEGER,"
                    + " sync_status" + " INTEGER," + " lastmodseq INTEGER DEFAULT 0"
                    + ");";

    /**
     * Database helper class
     */
    protected static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * The name and version fix the file and the target schema; SQLiteOpenHelper compares the
         * stored version with DATABASE_VERSION on first open and calls onCreate, onUpgrade or
         * onDowngrade to match.
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Called by SQLiteOpenHelper for a new database and by dropAllAndReCreateTables after a
         * wipe; it builds the full current schema, so it must stay in step with the upgrade chain.
         * The calllog trigger is created after its table because it refers to it.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "DatabaseHelper onCreate() dbVersion = " + DATABASE_VERSION);
            db.execSQL(CREATE_SMS_MESSAGE_TABLE);
            db.execSQL(CREATE_MMS_MESSAGE_TABLE);
            db.execSQL(CREATE_CALLLOG_TABLE);
            db.execSQL(CREATE_WAP_MESSAGE_TABLE);
            db.execSQL(CREATE_DELETE_TRIGGER_CALL);
            db.execSQL(CREATE_MMSPART_MESSAGE_TABLE);
            db.execSQL(CREATE_RCS_MESSAGES_COMMON_TABLE);
            db.execSQL(CREATE_RCS_CONTACT_TABLE);
            db.execSQL(CREATE_RCS_GROUP_INFO_TABLE);
            db.execSQL(CREATE_CHAT_BOT_INFO_TABLE);
        }

        /**
         * Without this override SQLiteOpenHelper throws on a downgrade; here an older target
         * version wipes every table and rebuilds the current schema, so all buffered data is lost.
         */
        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion,
                                final int newVersion) {
            NMSLog.d(LOG_TAG, "db Downgrade oldversion = " + oldVersion + " newVersion = " + newVersion);
            if (newVersion < oldVersion) {
                dropAllAndReCreateTables(db);
            }
        }

        /**
         * Versions 1 to 8 are discarded whole. From 9 on, the ifs have no else, so every step from
         * the stored version upward runs in order: a database at 30 runs the 31 through 38 steps
         * in turn. Each step checks for its table and column first, so most of them tolerate a
         * schema that already has their change.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            NMSLog.d(LOG_TAG, "dbUpgrade oldversion = " + oldVersion + " newVersion = " + newVersion);
            if (oldVersion >= 1 && oldVersion <= 8) {
                NMSLog.e(LOG_TAG, "Destroying all old data.");
                dropAllAndReCreateTables(db);
            } else if (oldVersion >= 9) {
                // Versions 9 to 26 all share the one catch-up step, which rebuilds the RCS tables
                // rather than altering them.
                if (oldVersion <= 26) {
                    upgradeDatabaseToVersion(db);
                }
                if (oldVersion <= 27) {
                    upgradeDatabaseToVersion28(db);
                }
                if (oldVersion <= 28) {
                    upgradeDatabaseToVersion29(db);
                }
                if (oldVersion <= 29) {
                    upgradeDatabaseToVersion30(db);
                }
                if (oldVersion <= 30) {
                    upgradeDatabaseToVersion31(db);
                }
                if (oldVersion <= 31) {
                    upgradeDatabaseToVersion32(db);
                }
                if (oldVersion <= 32) {
                    upgradeDatabaseToVersion33(db);
                }
                if (oldVersion <= 33) {
                    upgradeDatabaseToVersion34(db);
                }
                if (oldVersion <= 34) {
                    upgradeDatabaseToVersion35(db);
                }
                if (oldVersion <= 35) {
                    upgradeDatabaseToVersion36(db);
                }
                if (oldVersion <= 36) {
                    upgradeDatabaseToVersion37(db);
                }
                if (oldVersion <= 37) {
                    upgradeDatabaseToVersion38(db);
                }
            }
        }

        /**
         * Drops the current tables plus im and ft, which onCreate never makes, then calls
         * onCreate; IF EXISTS keeps a missing table from raising an error.
         */
        private void dropAllAndReCreateTables(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "dropAllAndReCreateTables");

            db.execSQL("DROP TABLE IF EXISTS " + SMS_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MMS_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + RCS_MESSAGES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + RCS_GROUPS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + IM_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FT_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CALLLOG_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + WAP_MESSAGE_TABLE);
            db.execSQL("DROP TABLE  IF EXISTS " + MMSPART_MESSAGE_TABLE);
            db.execSQL("DROP TABLE  IF EXISTS " + RCS_CONTACT_TABLE);
            db.execSQL("DROP TABLE  IF EXISTS " + CHATBOT_INFO_TABLE);

            onCreate(db);
        }

        /**
         * Added columns are NULL in existing rows, except retry_count, which takes its default 0.
         * If rcs exists, rcs and rcsgroups are both dropped and recreated, and contact is rebuilt
         * whenever present, so those buffered rows are lost.
         */
        private void upgradeDatabaseToVersion(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion");

            if (findExistTableinDb(db, WAP_MESSAGE_TABLE)) {
                addColumn(db, WAP_MESSAGE_TABLE, "sync_status", "TEXT");
            }
            if (findExistTableinDb(db, SMS_MESSAGE_TABLE)) {
                addColumn(db, SMS_MESSAGE_TABLE, "creator", "TEXT");
                addColumn(db, SMS_MESSAGE_TABLE, "cmc_prop", "TEXT");
                addColumn(db, SMS_MESSAGE_TABLE, "relay_id", "INTEGER");
            }

            // When rcs is absent but rcsgroups exists, rcsgroups is kept as it is here.
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                // Recreate the RCS tables with the current schema
                db.execSQL("DROP TABLE IF EXISTS " + RCS_MESSAGES_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + RCS_GROUPS_TABLE);
                db.execSQL(CREATE_RCS_MESSAGES_COMMON_TABLE);
                db.execSQL(CREATE_RCS_GROUP_INFO_TABLE);
            }
            if (findExistTableinDb(db, MMS_MESSAGE_TABLE)) {
                addColumn(db, MMS_MESSAGE_TABLE, "ct_l", "TEXT");
                addColumn(db, MMS_MESSAGE_TABLE, "exp", "TEXT");
                addColumn(db, MMS_MESSAGE_TABLE, "cmc_prop", "TEXT");
                addColumn(db, MMS_MESSAGE_TABLE, "relay_id", "INTEGER");
            }
            if (findExistTableinDb(db, FT_MESSAGE_TABLE)) {
                addColumn(db, FT_MESSAGE_TABLE, "participants", "TEXT");
            }
            if (findExistTableinDb(db, CALLLOG_TABLE)) {
                addColumn(db, CALLLOG_TABLE, "retry_count", "INTEGER  DEFAULT 0");
            }
    if (findExistTableinDb(db, RCS_CONTACT_TABLE)) {
        NMSLog.d(LOG_TAG, "DROP RCS_CONTACT_TABLE");
        // Recreate the contact table with the current schema
        db.execSQL("DROP TABLE IF EXISTS " + RCS_CONTACT_TABLE);
        db.execSQL(CREATE_RCS_CONTACT_TABLE);
    }

    // Runs after the drops above so all three RCS tables exist before the later steps alter them.
    if (!findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
        db.execSQL(CREATE_RCS_MESSAGES_COMMON_TABLE);
    }
    if (!findExistTableinDb(db, RCS_GROUPS_TABLE)) {
        db.execSQL(CREATE_RCS_GROUP_INFO_TABLE);
    }
    if (!findExistTableinDb(db, RCS_CONTACT_TABLE)) {
        db.execSQL(CREATE_RCS_CONTACT_TABLE);
    }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion end");
        }

        private void upgradeDatabaseToVersion28(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion28");
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                addColumn(db, RCS_MESSAGES_TABLE, "upload_status", "TEXT");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion28 end");
        }

        private void upgradeDatabaseToVersion29(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion29");
            // Creates the table only when it is absent; an existing table is not compared with
            // CREATE_CHAT_BOT_INFO_TABLE.
            if (!findExistTableinDb(db, CHATBOT_INFO_TABLE)) {
                db.execSQL(CREATE_CHAT_BOT_INFO_TABLE);
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion28 end");
        }

        /**
         * At this step sms gains only sync_way and mms gains only sync_data.
         */
        private void upgradeDatabaseToVersion30(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion30");
            if (findExistTableinDb(db, SMS_MESSAGE_TABLE)) {
                addColumn(db, SMS_MESSAGE_TABLE, "sync_way", "TEXT");
            }

            if (findExistTableinDb(db, MMS_MESSAGE_TABLE)) {
                addColumn(db, MMS_MESSAGE_TABLE, "sync_data", "BLOB");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion30 end");
        }
        private void upgradeDatabaseToVersion31(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion31");
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                addColumn(db, RCS_MESSAGES_TABLE, "thread_id", "INTEGER");
            }

            if (findExistTableinDb(db, RCS_GROUPS_TABLE)) {
                addColumn(db, RCS_GROUPS_TABLE, "thread_id", "INTEGER");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion31 end");
        }
        private void upgradeDatabaseToVersion32(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion32");
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                addColumn(db, RCS_MESSAGES_TABLE, "read", "INTEGER");
                addColumn(db, RCS_MESSAGES_TABLE, "telephony_id", "INTEGER");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion32 end");
        }
        private void upgradeDatabaseToVersion33(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion33");
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                addColumn(db, RCS_MESSAGES_TABLE, "content_type", "TEXT");
                addColumn(db, RCS_MESSAGES_TABLE, "telephony_original_uri", "TEXT");
                addColumn(db, RCS_MESSAGES_TABLE, "telephony_thumbnail_uri", "TEXT");
                addColumn(db, RCS_MESSAGES_TABLE, "telephony_original_path", "TEXT");
                addColumn(db, RCS_MESSAGES_TABLE, "telephony_thumbnail_path", "TEXT");
                addColumn(db, RCS_MESSAGES_TABLE, "file_name", "TEXT");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion33 end");
        }
        private void upgradeDatabaseToVersion34(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion34");
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                addColumn(db, RCS_MESSAGES_TABLE, "_to", "TEXT");
                addColumn(db, RCS_MESSAGES_TABLE, "chat_id", "TEXT");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion34 end");
        }
        private void upgradeDatabaseToVersion35(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion35");
            if (findExistTableinDb(db, RCS_MESSAGES_TABLE)) {
                addColumn(db, RCS_MESSAGES_TABLE, "object_id", "TEXT");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion35 end");
        }

        private void upgradeDatabaseToVersion36(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion36");
                // The column is added first because copyColumn does nothing unless both columns
                // exist; the copy then fills available_features from features in every row, and it
                // also runs when available_features already existed, overwriting its values.
                if (findExistTableinDb(db, RCS_CONTACT_TABLE)) {
                    addColumn(db, RCS_CONTACT_TABLE, "available_features", "LONG");
                    copyColumn(db, RCS_CONTACT_TABLE, "features", "available_features");
                }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion36 end");
        }

        private void upgradeDatabaseToVersion37(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion37");
            if (findExistTableinDb(db, RCS_CONTACT_TABLE)) {
                addColumn(db, RCS_CONTACT_TABLE, "last_refresh_time", "LONG");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion37 end");
        }

        private void upgradeDatabaseToVersion38(SQLiteDatabase db) {
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion38");
            if (findExistTableinDb(db, RCS_GROUPS_TABLE)) {
                addColumn(db, RCS_GROUPS_TABLE, "icon_timestamp", "TEXT");
            }
            NMSLog.d(LOG_TAG, "upgradeDatabaseToVersion38 end");
        }
        /**
         * return true if table is exist or the check itself fails, otherwise false
         */
        private boolean findExistTableinDb(SQLiteDatabase db, String tableName) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("pragma table_info(" + tableName + ")", null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
                NMSLog.d(LOG_TAG, tableName + " doesn't exist");
                return false;
            } catch (SQLException e) {
                NMSLog.d(LOG_TAG, "SQL Exception while updating " + tableName + ": "
                        + e);
                return true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private boolean findExistColumnInTable(SQLiteDatabase db, String tableName, String column) {

            Cursor cursor = db.rawQuery("pragma table_info(" + tableName + ")", null);

            if (cursor != null) {
                int iName = cursor.getColumnIndex("name");
                try {
                    while (cursor.moveToNext()) {
                        if (column.equals(cursor.getString(iName))) {
                            return true;
                        }
                    }
                } finally {
                    cursor.close();
                }

            }
            return false;
        }

        private void addColumn(SQLiteDatabase db, String tableName, String addColumn, String type) {
            // The check comes first because ALTER TABLE ADD COLUMN fails on a name already
            // present; it is what lets a step re-run, or run after the first step has recreated a
            // table. type is appended as given, so it can carry a DEFAULT clause, as for
            // retry_count.
            if (findExistColumnInTable(db, tableName, addColumn)) {
                NMSLog.d(LOG_TAG, tableName + " " + addColumn + " Column Exist");
            } else {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + addColumn + " " + type);
            }
        }

        private void copyColumn(SQLiteDatabase db, String tableName, String fromColumn, String toColumn) {
            // The UPDATE has no WHERE, so every row's toColumn takes its fromColumn value; nothing
            // happens when either column is missing.
            if ((findExistColumnInTable(db, tableName, fromColumn)) && (findExistColumnInTable(db, tableName, toColumn))) {
                NMSLog.d(LOG_TAG, "copyColumn " + tableName + " fromColumn=" + fromColumn +
                        ", toColumn=" + toColumn);
                db.execSQL("UPDATE " + tableName + " SET " + toColumn + " = " + fromColumn);
            }
        }

        /**
         * Drops all the tables and creates them again
         */
        static void resetDatabase(DatabaseHelper dbHelper, SQLiteDatabase database) {
            // Static entry used by the soft-reset receiver to reach the private drop-and-create
            // through the helper it is given.
            dbHelper.dropAllAndReCreateTables(database);
        }
    }

    /**
     * Detaches the singleton under the class lock before tearing it down, so a concurrent
     * getInstance waits and then builds a fresh instance with its own helper and receiver. Closing
     * the helper closes the database handles the old instance opened, so code still holding that
     * instance can no longer use them.
     */
    public static synchronized void clear() {
        NmsBufferDBPersister old = sInstance;
        sInstance = null;
        if (old != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver not registered on
            // that context; catching it lets the helper still be closed.
            try {
                old.mContext.unregisterReceiver(old.mSoftResetReceiver);
            } catch (IllegalArgumentException e) {
                // the registration went with the context it was made on
                NMSLog.d(LOG_TAG, "clear: receiver already unregistered");
            }
            old.mDatabaseHelper.close();
        }
    }

    /**
     * Returns singleton object of NmsBufferDBPersister
     *
     * @param context context
     * @return {@link NmsBufferDBPersister}
     */
    public static synchronized NmsBufferDBPersister getInstance(Context context) {
        // Uses the application context so the static instance keeps no activity or service context
        // alive.
        if (sInstance == null) {
            sInstance = new NmsBufferDBPersister(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructs NmsBufferDBPersister object
     *
     * @param context context
     */
    public NmsBufferDBPersister(Context context) {
        NMSLog.d(LOG_TAG, "onCreate()");
        mContext = context;
        mDatabaseHelper = new DatabaseHelper(context);

        // Opening here runs onCreate or the whole onUpgrade chain on the constructing thread, so
        // the first getInstance call can last as long as a full migration. The two handles are
        // fetched once and reused for the object's life.
        mSQLiteWritableDatabase = mDatabaseHelper.getWritableDatabase();
        mSQLiteReadableDatabase = mDatabaseHelper.getReadableDatabase();
        mMapUriTableName = new HashMap<>();

        // Codes 11 and 33 map to the parenthesized UNION subqueries, which SQLiteDatabase.query
        // accepts as a FROM source. Codes 40 and 44, screened by isNotValidRcsTable, have no
        // entry.
        mMapUriTableName.put(11, MMS_SMS_WPM_TABLE);
        mMapUriTableName.put(1, SMS_MESSAGE_TABLE);
        mMapUriTableName.put(4, MMS_MESSAGE_TABLE);
        mMapUriTableName.put(33, MMS_SMS_TABLE);
        mMapUriTableName.put(3, CALLLOG_TABLE);
        mMapUriTableName.put(6, WAP_MESSAGE_TABLE);
        mMapUriTableName.put(12, MMSPART_MESSAGE_TABLE);
        NMSLog.d(LOG_TAG, " phase-2");
        mMapUriTableName.put(46, RCS_MESSAGES_TABLE);
        mMapUriTableName.put(47, RCS_CONTACT_TABLE);
        mMapUriTableName.put(48, RCS_GROUPS_TABLE);
        mMapUriTableName.put(49, CHATBOT_INFO_TABLE);

        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver;
        // the action must match exactly.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.intent.action.SETTINGS_SOFT_RESET");
        mSoftResetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NMSLog.d(LOG_TAG, "got soft_reset, drop all DB");
                // Runs on the main thread, drops every table including im and ft, and recreates
                // the schema through the readable handle, discarding every buffered row.
                DatabaseHelper.resetDatabase(mDatabaseHelper, mSQLiteReadableDatabase);
            }
        };
        context.registerReceiver(mSoftResetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Returns true only to refuse a duplicate sms or mms insert; other tables, empty values, and
     * rows lacking res_url or _to always pass. A duplicate is judged by comparing how many stored
     * rows share the res_url with how many comma-separated recipients _to lists.
     */
    private boolean isInvalidInsertion(ContentValues values, String tableName, SQLiteDatabase sqLiteDatabase1) {
        if (NMSUtil.isNullOrEmpty(values)) {
            return false;
        }
        boolean isInvalid = false;
        if (SMS_MESSAGE_TABLE.equals(tableName) || MMS_MESSAGE_TABLE.equals(tableName)) {
            String resUrl = values.getAsString("res_url");
            String toAddress = values.getAsString("_to");
            if (!TextUtils.isEmpty(resUrl) && !TextUtils.isEmpty(toAddress)) {
                String[] param = new String[]{resUrl};
                Cursor cursor;
                String query = null;
                if (SMS_MESSAGE_TABLE.equals(tableName)) {
                    query = "select count(*) from " + SMS_MESSAGE_TABLE + " where "
                            + "res_url" + "=?";
                } else if (MMS_MESSAGE_TABLE.equals(tableName)) {
                    query = "select count(*) from " + MMS_MESSAGE_TABLE + " where "
                            + "res_url" + "=?";
                }
                if (query != null) {
                    cursor = sqLiteDatabase1.rawQuery(query, param);
                    try{
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // count(*) always yields exactly one row, so moveToFirst lands on it.
                            if (cursor.getInt(0) > 0) {
                                // Need to count recipients - if only new recipients then insert
                                String[] toAddrArray = NMSUtil.emptyIfNull(toAddress).split(",");
                                // Example: _to "a,b" splits into 2. With 2 stored rows for that
                                // res_url the insert is refused; with 1 it goes ahead so the next
                                // recipient's row can be added. Only equality refuses, so a stored
                                // count above the recipient count also goes ahead.
                                if (cursor.getInt(0) == toAddrArray.length) {
                                    isInvalid = true;
                                    NMSLog.s(LOG_TAG, "There already exists same data, " + resUrl);
                                }
                            }
                        }
                    }finally {
                        NMSUtil.closeCursor(cursor);
                    }
                }
            }
        }
        if (!RCS_CONTACT_TABLE.equals(tableName)) {
            NMSLog.d(LOG_TAG, "tableName = " + tableName + ", isInvalidInsertion = " + isInvalid);
        }

        return isInvalid;
    }

    /**
     * Only URIs containing the im/ft or im/chat content strings are refused; rcs/messages,
     * rcs/groups and every other URI pass. The match is by substring, so a longer URI that embeds
     * one of those prefixes is refused too.
     */
    private boolean isNotValidRcsUri(String uriString) {
        if (uriString.contains("content://im/ft")
                || uriString.contains("content://im/chat")) {
            return true;
        } else if (uriString.contains("content://rcs/messages")) {
            return false;
        } else if (uriString.contains("content://rcs/groups")) {
            return false;
        } else
            return false;
    }

    /**
     * Codes 40 and 44 make queryTable return null; every other code goes on to the map.
     */
    private boolean isNotValidRcsTable(int matchedTable) {
        if (matchedTable == 40
                || matchedTable == 44) {
            return true;
        }
        return false;
    }

    /**
     * The code chooses the table, and the URI serves only the im check, which runs after logging.
     * Returns the number of rows changed, or 0 when the URI is refused, the handle is null or
     * SQLite raises.
     */
    public int updateTable(Uri uri, int table, ContentValues values, String selection,
                           String[] selectionArgs) {
        final String tableName = mMapUriTableName.get(table);
        String selectionArgsLog = NMSUtil.isNullOrEmpty(selectionArgs) ? "null":Arrays.toString(selectionArgs);
        NMSLog.d(LOG_TAG, "[NMSDB|UPDATE|" + tableName + "] selection : " + selection
                + ", selectionArgs : " + NMSLog.hideLog(selectionArgsLog, false)
                + ", " + DatabaseUtil.getContentValueLog(values));
        if (isNotValidRcsUri(uri.toString())) {
            // Invalid Table
            NMSLog.d(LOG_TAG, "updateTable: invalid uri");
            return 0;
        }

        if (mSQLiteWritableDatabase == null) {
             return 0;
        }

        int rows = 0;
        // endTransaction in the finally commits only if setTransactionSuccessful was reached;
        // after an SQLException the update rolls back and 0 is returned.
        mSQLiteWritableDatabase.beginTransaction();
        try {
            rows = mSQLiteWritableDatabase.update(tableName, values, selection, selectionArgs);
            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while querying messages " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }

        return rows;
    }

    /**
     * Checks run in this order: empty values, call URI without _id, null handle, im URI, duplicate
     * sms or mms. Returns the new rowid, or 0 when a check fails or SQLite raises; it never
     * returns -1, because insertOrThrow raises where insert would give -1.
     */
    public long insertTable(Uri uri, int table, ContentValues values) {
        if (NMSUtil.isNullOrEmpty(values)) {
            return 0L;
        }

        // Validate the request
        if (NmsProviderConstant.Uris.BUFFER_DB_CALL_URI.equals(uri) && !values.containsKey("_id")) {
            NMSLog.d(LOG_TAG, "mandatory field _id is missing. aborting insert operation");
            return 0L;
        }

        final String tableName = mMapUriTableName.get(table);
        NMSLog.d(LOG_TAG, "[NMSDB|INSERT|" + tableName + "] " + DatabaseUtil.getContentValueLog(values));

        long rowId = 0;
        if (mSQLiteWritableDatabase == null) {
            return rowId;
        }

        if (isNotValidRcsUri(uri.toString())) {
            // Invalid Table
            NMSLog.d(LOG_TAG, "insertTable: invalid uri/ Invalid Insertion");
            return 0L;
        }

        if (isInvalidInsertion(values, tableName, mSQLiteWritableDatabase)) {
            NMSLog.d(LOG_TAG, "insertTable: invalid uri/ Invalid Insertion");
            return 0L;
        }
        mSQLiteWritableDatabase.beginTransaction();
        try {
            rowId = mSQLiteWritableDatabase.insertOrThrow(tableName, null, values);
            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLiteFullException e) {
            NMSLog.e(LOG_TAG, "SQLiteFullException insertTable: " + e);
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while insertTable " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }

        return rowId;
    }

    /**
     * Unlike the writes, this screens by code, not by URI. The caller owns the returned cursor and
     * must close it; null means a refused code, a null handle or an SQLException. A code without a
     * map entry reaches query with a null table name.
     */
    public Cursor queryTable(int table, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {

        final String tableName = mMapUriTableName.get(table);
        if (isNotValidRcsTable(table)) {
            NMSLog.d(LOG_TAG, "queryTable: invalid uri" + table);
            return null;
        }

        if (mSQLiteWritableDatabase == null) {
             return null;
        }

        Cursor cursor = null;
        mSQLiteWritableDatabase.beginTransaction();
        try {
            cursor = mSQLiteWritableDatabase.query(tableName, projection, selection,
                    selectionArgs, null, null, sortOrder);

            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while querying messages " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }
        return cursor;
    }

    /**
     * Returns a one-row cursor whose total_rows column is the combined row count of sms, mms and
     * wpm. UNION ALL matters here: with sms 3, mms 3 and wpm 0, UNION would merge the two rows of
     * 3 and sum to 3, while UNION ALL sums to 6.
     */
    public Cursor queryRowCountForMsg(String[] projection, String selection, String[] selectionArgs,
                                      String sortOrder) {

        NMSLog.d(LOG_TAG, "queryRowCountForMsg: ");

        if (mSQLiteWritableDatabase == null) {
             return null;
        }
        Cursor cursor = null;
        mSQLiteWritableDatabase.beginTransaction();
        try {
            cursor = mSQLiteWritableDatabase.rawQuery(
                    "select sum(rows) AS total_rows FROM " +
                    "(SELECT COUNT(*) AS rows FROM " + SMS_MESSAGE_TABLE +
                    " UNION ALL SELECT COUNT(*) AS rows FROM " + MMS_MESSAGE_TABLE +
                    " UNION ALL SELECT COUNT(*) AS rows FROM " + WAP_MESSAGE_TABLE + ")", null);

            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while querying messages " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }
        return cursor;
    }

    /**
     * With all four arguments null it returns each distinct thread_id from sms and mms in
     * ascending order; otherwise it queries the same union with the caller's projection, selection
     * and order. wpm threads are not included, and UNION shows a thread present in both tables
     * only once.
     */
    public Cursor queryMessageThreadIdList(String[] projection, String selection, String[] selectionArgs,
                                      String sortOrder) {
        NMSLog.d(LOG_TAG, "queryMessageThread: ");

        if (mSQLiteWritableDatabase == null) {
             return null;
        }
        Cursor cursor = null;
        mSQLiteWritableDatabase.beginTransaction();
        try {

            if (projection == null && selection == null && selectionArgs == null && sortOrder == null) {
                cursor = mSQLiteWritableDatabase.rawQuery(
                        "select distinct thread_id from (" +
                                " select thread_id from " + SMS_MESSAGE_TABLE +
                                " union" +
                                " select thread_id from " + MMS_MESSAGE_TABLE + " )"
                                + " order by thread_id ASC",
                        null);
            } else {
                // The subquery exposes only thread_id, so a projection or selection naming any
                // other column raises SQLException and null is returned.
                String table = "( SELECT thread_id FROM " + SMS_MESSAGE_TABLE +
                        " UNION SELECT thread_id FROM " + MMS_MESSAGE_TABLE + " )";
                cursor = mSQLiteWritableDatabase.query(table, projection, selection,
                        selectionArgs, null, null, sortOrder);
            }
            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while querying messages " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }
        return cursor;
    }

    /**
     * Deletes rows matching whereClause in the mapped table; as with SQLiteDatabase.delete, a null
     * whereClause deletes every row. Returns the count, or 0 when the URI is refused, the handle
     * is null or SQLite raises.
     */
    public int deleteTable(final Uri uri, int table, final String whereClause,
                           final String[] whereArgs) {

        final String tableName = mMapUriTableName.get(table);
        int count = 0;
        String selectionArgsLog = NMSUtil.isNullOrEmpty(whereArgs) ? "null":Arrays.toString(whereArgs);
        NMSLog.d(LOG_TAG, "[NMSDB|DELETE|" + tableName + "] selection : " + whereClause
                + ", selectionArgs : " + NMSLog.hideLog(selectionArgsLog, false));

        if (isNotValidRcsUri(uri.toString())) {
            // Invalid Table
            NMSLog.d(LOG_TAG, "deleteTable: invalid uri");
            return count;
        }
        if (mSQLiteWritableDatabase == null) {
             return count;
        }

        mSQLiteWritableDatabase.beginTransaction();
        try {
            count = mSQLiteWritableDatabase.delete(tableName, whereClause, whereArgs);
            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while querying messages " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }
        return count;

    }

    /**
     * Works like deleteTable, except that a last path segment in the URI replaces the caller's
     * where clause and arguments entirely with a thread_id match.
     */
    public int deleteConversation(Uri uri, int table, String whereClause, String[] whereArgs) {

        final String tableName = mMapUriTableName.get(table);
        int count = 0;
        String selectionArgsLog = NMSUtil.isNullOrEmpty(whereArgs) ? "null":Arrays.toString(whereArgs);
        NMSLog.d(LOG_TAG, "[NMSDB|DELETECONV|" + tableName + "] selection : " + whereClause
                + ", selectionArgs : " + selectionArgsLog);

        if (isNotValidRcsUri(uri.toString())) {
            // Invalid Table
            NMSLog.d(LOG_TAG, "updateTable: invalid uri");
            return count;
        }

        if (mSQLiteWritableDatabase == null) {
             return count;
        }

        mSQLiteWritableDatabase.beginTransaction();
        try {
            // The last path segment, when present, selects the thread to delete
            String threadId = uri.getLastPathSegment();
            // The segment must parse as an int, and parsing normalizes it: a URI ending in /007
            // deletes rows with thread_id 7. With no path segment, the caller's clause and
            // arguments are used unchanged.
            if (threadId != null) {
                whereClause = "thread_id" + "==?";
                whereArgs = new String[]{String.valueOf(Integer.parseInt(threadId))};
            }
            count = mSQLiteWritableDatabase.delete(tableName, whereClause, whereArgs);
            mSQLiteWritableDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            NMSLog.e(LOG_TAG, "SQL exception while querying messages " + e);
        } finally {
            mSQLiteWritableDatabase.endTransaction();
        }
        return count;

    }
}
