/*
 * Room-style implementation of the database. On open it creates or validates
 * notification_object_table, and it lazily builds a single DAO. The open helper's delegate handles
 * table creation, destructive migration, open and schema validation. The open step stores the
 * database and starts invalidation tracking before user callbacks run. clearAllTables empties the
 * table inside a transaction and then checkpoints and compacts the file.
 */
package com.samsung.android.mdecservice.notisync.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.mdecservice.notisync.db.dao.NotiObjectDao;
import com.samsung.android.mdecservice.notisync.db.dao.NotiObjectDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CmcNotiSyncDatabase_Impl extends CmcNotiSyncDatabase {
  // Volatile so that the unlocked read in notificationObjectDao sees a fully published DAO.
  private volatile NotiObjectDao _notiObjectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's argument 1 is the schema version, which is checked against the version stored
    // in the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // correlation_tag is the only primary key and is NOT NULL. notification_uid, flag,
        // multimedia and notiFlag are also NOT NULL; every other column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_object_table` (`correlation_tag` TEXT NOT NULL, `box_id` TEXT, `app_id` TEXT, `notification_object_id` TEXT, `notification_id` TEXT, `notification_uid` INTEGER NOT NULL, `notification_title` TEXT, `notification_text` TEXT, `creator` TEXT, `date` TEXT, `flag` INTEGER NOT NULL, `multimedia` INTEGER NOT NULL, `deviceName` TEXT, `notiFlag` INTEGER NOT NULL, PRIMARY KEY(`correlation_tag`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, which is compared on later opens to detect a schema
        // mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f60b5316c36eaffba70928147b1ec2c4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: the table is dropped first, then each registered
        // callback gets onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `notification_object_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the invalidation tracker set up before user onOpen
        // callbacks run, so those callbacks can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes FTS sync triggers. No FTS tables are declared
        // in this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, NOT NULL, primary-key position, default, and origin.
        // Only correlation_tag has position 1; every other column has 0, meaning it is not part of
        // the key.
        final HashMap<String, TableInfo.Column> _columnsNotificationObjectTable = new HashMap<String, TableInfo.Column>(14);
        _columnsNotificationObjectTable.put("correlation_tag", new TableInfo.Column("correlation_tag", "TEXT", true, 1, null, 1));
        _columnsNotificationObjectTable.put("box_id", new TableInfo.Column("box_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_object_id", new TableInfo.Column("notification_object_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_id", new TableInfo.Column("notification_id", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_uid", new TableInfo.Column("notification_uid", "INTEGER", true, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_title", new TableInfo.Column("notification_title", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notification_text", new TableInfo.Column("notification_text", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, 1));
        _columnsNotificationObjectTable.put("multimedia", new TableInfo.Column("multimedia", "INTEGER", true, 0, null, 1));
        _columnsNotificationObjectTable.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, 1));
        _columnsNotificationObjectTable.put("notiFlag", new TableInfo.Column("notiFlag", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationObjectTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationObjectTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationObjectTable = new TableInfo("notification_object_table", _columnsNotificationObjectTable, _foreignKeysNotificationObjectTable, _indicesNotificationObjectTable);
        // Reads the actual table layout from the opened file so it can be compared with the
        // expected description.
        final TableInfo _existingNotificationObjectTable = TableInfo.read(_db, "notification_object_table");
        // Any difference in columns, foreign keys or indices gives an invalid result carrying both
        // descriptions, and Room then refuses the open instead of using a mismatched table.
        if (!_infoNotificationObjectTable.equals(_existingNotificationObjectTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_object_table(com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel).\n"
                  + " Expected:\n" + _infoNotificationObjectTable + "\n"
                  + " Found:\n" + _existingNotificationObjectTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f60b5316c36eaffba70928147b1ec2c4", "d0839f500995e75b9722430bc4aed67b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only notification_object_table is observed; there are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification_object_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notification_object_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The transaction is already ended here, which releases its lock. A full WAL checkpoint then
      // moves pending pages into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converters it declares, so Room can check they were supplied.
    _typeConvertersMap.put(NotiObjectDao.class, NotiObjectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NotiObjectDao notificationObjectDao() {
    // Same double-checked pattern as getAppDatabase, locking on this instance: at most one DAO is
    // ever built per database.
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
