/*
 * Keeps one Room database for UI-state values and device records, upgrades older files, and fills
 * UI-state rows on every open. getAppDatabase builds the instance once, with two migrations and an
 * open callback. The callback starts PopulateDbAsync, which writes a row for each key in the
 * contract's default map and reuses any value already stored. The 3-to-4 migration copies the
 * mdec_Ui_States rows out, rebuilds the table with a TEXT value column, writes the rows back as
 * text and then seeds keys 106 to 108.
 */
package com.samsung.android.cmcsettings.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.cmcsettings.db.contract.MdecUIStateContract;
import com.samsung.android.cmcsettings.db.dao.MdecUIStateDao;
import com.samsung.android.cmcsettings.db.dao.PrimaryDeviceDao;
import com.samsung.android.cmcsettings.db.dao.SecondaryDeviceDao;
import com.samsung.android.cmcsettings.db.entity.MdecUIState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.ArrayList;
import java.util.Map;

public abstract class MdecSettingsDatabase extends RoomDatabase {

    public abstract SecondaryDeviceDao secondaryDeviceDao();
    public abstract PrimaryDeviceDao primaryDeviceDao();
    public abstract MdecUIStateDao mdecUIStateDao();

    private static final String LOG_TAG = "mdec/" + MdecSettingsDatabase.class.getSimpleName();
    private static final String DATABASE_NAME = "mdec-ui-settings.db";
    /**
     * Set only by getAppDatabase; the open callback and getInstance read it.
     */
    private static MdecSettingsDatabase sInstance;

    /**
     * Drops mdec_Ui_States with its rows and recreates it in the version-4 layout, a TEXT value
     * column plus an index on _id, which is what schema validation expects.
     */
    private static void UpdateTable(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `mdec_Ui_States`");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mdec_Ui_States` (`_id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mdec_Ui_States__id` ON `mdec_Ui_States` (`_id`)");
    }

    private static RoomDatabase.Callback sRoomDatabaseCallback = new RoomDatabase.Callback() {

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
            // Fires on every open, not just on creation. sInstance is already set here because
            // Room opens the file lazily on first access, after build() has returned.
            new MdecSettingsDatabase.PopulateDbAsync(sInstance).execute();
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `mdec_Ui_States` (`_id` INTEGER NOT NULL, `value` INTEGER, PRIMARY KEY(`_id`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_mdec_Ui_States__id` ON `mdec_Ui_States` (`_id`)");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Rows are read into memory first because recreateTable drops the table.
                Cursor cursor = database.query("SELECT * FROM mdec_Ui_States");
                ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
                    // The old integer becomes text for the new column, e.g. 1 becomes "1".
                    values.put("value", Integer.toString(cursor.getInt(cursor.getColumnIndex("value"))));
                    list.add(values);
                }
                cursor.close();
                recreateTable(database);
                for (ContentValues contentValue : list) {
                    // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE, so an _id that
                    // already exists is skipped rather than failing.
                    database.insert("mdec_Ui_States", 4, contentValue);
                }
                // Seeding comes after the copied rows, so under conflict-ignore a copied 106, 107
                // or 108 keeps its old value.
                seedOldSettings(database);
            } catch (SQLiteException e) {
                MdecLogger.d(getLogTag(), "SQLiteException in migrate from database version 3 to 4");
                recreateTable(database);
            } catch (Exception e) {
                MdecLogger.d(getLogTag(), "Failed to migrate from database version 3 to 4 " + e);
                recreateTable(database);
            }
        }
    };

    static String getLogTag() {
        return LOG_TAG;
    }

    static MdecSettingsDatabase getInstance() {
        return sInstance;
    }

    static void recreateTable(SupportSQLiteDatabase db) {
        UpdateTable(db);
    }

    static void seedOldSettings(SupportSQLiteDatabase db) {
        initOldSettingsValue(db);
    }

    public static MdecSettingsDatabase getAppDatabase(Context context) {
        if (sInstance == null) {
            // Uses the application context so no activity is held, and later calls reuse this
            // object and ignore their context. allowMainThreadQueries stops Room from rejecting
            // DAO calls on the UI thread.
            sInstance =
                    Room.databaseBuilder(context.getApplicationContext(), MdecSettingsDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_2_3, MIGRATION_3_4)
                            .addCallback(sRoomDatabaseCallback)
                            .build();
        }
        return sInstance;
    }

    private static class PopulateDbAsync extends AsyncTask<Void, Void, Void> {

        MdecUIStateDao mMdecUIStateDao;
        /**
         * One entity is reused for every key, and each pass overwrites its key and value before
         * inserting.
         */
        MdecUIState mdecUIState;

        @Override
        protected Void doInBackground(Void... voids) {
            MdecLogger.d(getLogTag(), "initializing the date in db");
            for (Map.Entry<Integer, String> key : MdecUIStateContract.MDEC_KEY_VALUE_MAP.entrySet()) {
                this.mdecUIState.key = key.getKey();
                this.mdecUIState.value = key.getValue();
                Cursor cursor = this.mMdecUIStateDao.selectById(key.getKey());
                // An existing row's value replaces the map default, so what gets inserted is the
                // stored value; e.g. a stored "0" stays "0" even if the default differs.
                if (cursor.moveToNext()) {
                    String _value = cursor.getString(cursor.getColumnIndex("value"));
                    MdecLogger.d(getLogTag(), "key " + key.getKey() + " value " + _value);
                    this.mdecUIState.value = _value;
                }
                cursor.close();
                this.mMdecUIStateDao.insert(this.mdecUIState);
            }
            return null;
        }

        PopulateDbAsync(MdecSettingsDatabase db) {
            this.mMdecUIStateDao = db.mdecUIStateDao();
            this.mdecUIState = new MdecUIState();
        }
    }

    /**
     * Seeds 106 with "0", and seeds 107 and 108 with integers read from secure settings, passing 1
     * as the third argument. One ContentValues is reused, and each put overwrites the last _id and
     * value.
     */
    private static void initOldSettingsValue(SupportSQLiteDatabase db) {
        ContentValues _values = new ContentValues();
        Context _context = MdecServiceApp.getAppContext();
        _values.put("_id", Integer.valueOf(106));
        _values.put("value", "0");
        db.insert("mdec_Ui_States", 4, _values);

        // - network_type_slot_id_0
        _values.put("_id", Integer.valueOf(107));
        int networkType = ServiceConfigHelper.getIntFromSecure(_context, "network_type_slot_id_0", 1);
        // SQLite's TEXT affinity stores this int as its decimal string.
        _values.put("value", networkType);
        db.insert("mdec_Ui_States", 4, _values);

        // - network_type_slot_id_1
        _values.put("_id", Integer.valueOf(108));
        networkType = ServiceConfigHelper.getIntFromSecure(_context, "network_type_slot_id_1", 1);
        _values.put("value", networkType);
        db.insert("mdec_Ui_States", 4, _values);
    }
}
