package com.samsung.android.mdecservice.notisync.db;

import androidx.room.n_2;
import androidx.room.p0_2;
import androidx.room.r0_2;
import androidx.room.v_2;

import com.samsung.android.mdecservice.notisync.db.dao.NotiObjectDao;
import com.samsung.android.mdecservice.notisync.db.dao.NotiObjectDao_Impl;

import f1.g_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CmcNotiSyncDatabase_Impl extends CmcNotiSyncDatabase {
  // Volatile so the unlocked read in notificationObjectDao sees a fully built DAO.
  private volatile NotiObjectDao _notiObjectDao;

  @Override
  protected h1.c_2 createOpenHelper(n_2 config) {
    final r0_2 _openCallback = new r0_2(config, new r0_2.a_2(1) {
      @Override
      public void createAllTables(h1.b_2 _db) {
        // Columns, nullability and primary key must stay identical to the map in onValidateSchema,
        // or opening an existing file fails validation.
        _db.k("CREATE TABLE IF NOT EXISTS `notification_object_table` (`correlation_tag` TEXT NOT NULL, `box_id` TEXT, `app_id` TEXT, `notification_object_id` TEXT, `notification_id` TEXT, `notification_uid` INTEGER NOT NULL, `notification_title` TEXT, `notification_text` TEXT, `creator` TEXT, `date` TEXT, `flag` INTEGER NOT NULL, `multimedia` INTEGER NOT NULL, `deviceName` TEXT, `notiFlag` INTEGER NOT NULL, PRIMARY KEY(`correlation_tag`))");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed at the end of createOpenHelper.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f60b5316c36eaffba70928147b1ec2c4')");
      }

      @Override
      public void dropAllTables(h1.b_2 _db) {
        // Only the entity table is dropped. Callbacks are told afterwards so they can react to the
        // lost rows.
        _db.k("DROP TABLE IF EXISTS `notification_object_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((p0_2.b_2) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(h1.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((p0_2.b_2) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(h1.b_2 _db) {
        // Set before the callbacks run, so code reached from them already sees this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((p0_2.b_2) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(h1.b_2 _db) {
        f1.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(h1.b_2 _db) {
      }

      @Override
      protected r0_2.b_2 onValidateSchema(h1.b_2 _db) {
        // Fourteen entries, one per column in createAllTables. True marks NOT NULL, and only
        // correlation_tag has primary-key position 1.
        final HashMap<String, g_2.a_2> _columnsNotificationObjectTable = new HashMap<String, g_2.a_2>(14);
        _columnsNotificationObjectTable.put("correlation_tag", new g_2.a_2("correlation_tag", "TEXT", true, 1, null, 1));
        _columnsNotificationObjectTable.put("box_id", new g_2.a_2("box_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("app_id", new g_2.a_2("app_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_object_id", new g_2.a_2("notification_object_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_id", new g_2.a_2("notification_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_uid", new g_2.a_2("notification_uid", "INTEGER", true, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_title", new g_2.a_2("notification_title", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_text", new g_2.a_2("notification_text", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("creator", new g_2.a_2("creator", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("date", new g_2.a_2("date", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("flag", new g_2.a_2("flag", "INTEGER", true, 0, null, 1));
        _columnsNotificationObjectTable.put("multimedia", new g_2.a_2("multimedia", "INTEGER", true, 0, null, 1));
        _columnsNotificationObjectTable.put("deviceName", new g_2.a_2("deviceName", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notiFlag", new g_2.a_2("notiFlag", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysNotificationObjectTable = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesNotificationObjectTable = new HashSet<g_2.d_2>(0);
        final g_2 _infoNotificationObjectTable = new g_2("notification_object_table", _columnsNotificationObjectTable, _foreignKeysNotificationObjectTable, _indicesNotificationObjectTable);
        final g_2 _existingNotificationObjectTable = g_2.a(_db, "notification_object_table");
        // Any difference in columns, foreign keys or indices reports failure with both
        // descriptions. For example, a column added to the CREATE statement but not to this map
        // fails here.
        if (!_infoNotificationObjectTable.equals(_existingNotificationObjectTable)) {
          return new r0_2.b_2(false, "notification_object_table(com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel).\n"
                  + " Expected:\n" + _infoNotificationObjectTable + "\n"
                  + " Found:\n" + _existingNotificationObjectTable);
        }
        return new r0_2.b_2(true, null);
      }
    }, "f60b5316c36eaffba70928147b1ec2c4", "d0839f500995e75b9722430bc4aed67b");
    final h1.c_2.b_2 _sqliteConfig = h1.c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final h1.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This is the only table listed. A new table must be added here as well as to createAllTables
    // and onValidateSchema.
    return new v_2(this, _shadowTablesMap, _viewTables, "notification_object_table");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread.
    super.assertNotMainThread();
    final h1.b_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.k("DELETE FROM `notification_object_table`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the DELETE throws. The transaction is ended first because SQLite does not
      // allow VACUUM inside a transaction.
      super.endTransaction();
      _db.d0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.G()) {
        _db.k("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NotiObjectDao.class, NotiObjectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NotiObjectDao notificationObjectDao() {
    // The unlocked fast path depends on the volatile field. The lock makes sure at most one DAO is
    // built per database instance.
    if (_notiObjectDao != null) {
      return _notiObjectDao;
    } else {
      synchronized(this) {
        if(_notiObjectDao == null) {
          _notiObjectDao = new NotiObjectDao_Impl(this);
        }
        return _notiObjectDao;
      }
    }
  }
}
