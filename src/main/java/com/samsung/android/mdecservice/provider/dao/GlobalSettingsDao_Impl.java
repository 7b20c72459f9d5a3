/*
 * Maps GlobalSettingsEntity objects to and from the globalSettingsData table, whose rows hold an
 * _id, a CMC_DEVICE_ID and a CMC_VERSION string. Writes run one statement each inside their own
 * transaction: a whole-entity insert and update, a delete of all rows, and two single-column
 * updates that rewrite the device id or the version on every row. Reads run SELECT * or a
 * one-column select and copy cursor values into new objects, mapping SQL NULL to Java null. All
 * statement objects are built once in the constructor against the given RoomDatabase and are
 * shared by every call on this instance. monitor runs the first-row read again after the table
 * changes.
 */
package com.samsung.android.mdecservice.provider.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.mdecservice.provider.entity.GlobalSettingsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class GlobalSettingsDao_Impl implements GlobalSettingsDao {
  public final RoomDatabase __db;

  /**
   * Binds and runs INSERT OR REPLACE, so an insert that collides on a unique key replaces the
   * existing row instead of failing.
   */
  public final EntityInsertionAdapter<GlobalSettingsEntity> __insertionAdapterOfGlobalSettingsEntity;

  /**
   * Updates the row whose _id matches the entity's. The id is bound twice, once for SET and once
   * for WHERE.
   */
  public final EntityDeletionOrUpdateAdapter<GlobalSettingsEntity> __updateAdapterOfGlobalSettingsEntity;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * The two single-column statements have no WHERE clause, so each call changes that column in
   * every row of the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateCmcVersion;

  public GlobalSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalSettingsEntity = new EntityInsertionAdapter<GlobalSettingsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `globalSettingsData` (`_id`,`CMC_DEVICE_ID`,`CMC_VERSION`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalSettingsEntity value) {
        // A null device id or version is bound as SQL NULL rather than passed to bindString.
        stmt.bindLong(1, value.getColId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
      }
    };
    this.__updateAdapterOfGlobalSettingsEntity = new EntityDeletionOrUpdateAdapter<GlobalSettingsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `globalSettingsData` SET `_id` = ?,`CMC_DEVICE_ID` = ?,`CMC_VERSION` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalSettingsEntity value) {
        stmt.bindLong(1, value.getColId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
        // Parameter 4 is the WHERE id, taken from the same entity. An entity with colId 1 updates
        // only row 1, or 0 rows if no row has that id.
        stmt.bindLong(4, value.getColId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM globalSettingsData";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE globalSettingsData SET CMC_DEVICE_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCmcVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE globalSettingsData SET CMC_VERSION = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GlobalSettingsEntity data) {
    // Rejects calls made from inside a suspending transaction before this method opens a blocking
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the SQLite row id of the written row. Success is marked only after the insert
      // returns, so a thrown error leaves endTransaction to roll back.
      final long _result = __insertionAdapterOfGlobalSettingsEntity.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final GlobalSettingsEntity data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Adds the number of rows changed. Under UPDATE OR ABORT a constraint failure throws, and
      // the unmarked transaction is rolled back.
      _total +=__updateAdapterOfGlobalSettingsEntity.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The result is the number of rows removed, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int updateDeviceId(final String device_id) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction opens, and released in finally only after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceId.acquire();
    int _argIndex = 1;
    // Parameter 1 carries the new device id; null stores SQL NULL.
    if (device_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, device_id);
    }
    __db.beginTransaction();
    try {
      // The result counts the rows rewritten: with two rows it is 2. On an empty table it is 0 and
      // nothing is stored, so the device id persists only once a row has been inserted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceId.release(_stmt);
    }
  }

  /**
   * Follows the same steps as updateDeviceId, but rewrites the CMC_VERSION column of every row.
   */
  @Override
  public int updateCmcVersion(final String version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCmcVersion.acquire();
    int _argIndex = 1;
    if (version == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, version);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCmcVersion.release(_stmt);
    }
  }

  @Override
  public List<GlobalSettingsEntity> getList() {
    final String _sql = "SELECT * FROM globalSettingsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_DEVICE_ID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
      // The list is sized from the row count, and each row becomes one new entity. An empty table
      // gives an empty list, not null.
      final List<GlobalSettingsEntity> _result = new ArrayList<GlobalSettingsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalSettingsEntity _item;
        _item = new GlobalSettingsEntity();
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _item.setColId(_tmpColId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GlobalSettingsEntity get() {
    // With no ORDER BY, the entity comes from whichever row SQLite yields first. An empty table
    // gives null.
    final String _sql = "SELECT * FROM globalSettingsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name, and the lookup throws if a column is absent from the
      // result.
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_DEVICE_ID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
      final GlobalSettingsEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new GlobalSettingsEntity();
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpColId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result.setVersion(_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<GlobalSettingsEntity> monitor() {
    final String _sql = "SELECT * FROM globalSettingsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same query object is run again on every recompute of the LiveData, so it is released in
    // finalize rather than after each run.
    return __db.getInvalidationTracker().createLiveData(new String[] {"globalSettingsData"}, false, new Callable<GlobalSettingsEntity>() {
      @Override
      public GlobalSettingsEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_DEVICE_ID");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
          final GlobalSettingsEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new GlobalSettingsEntity();
            final long _tmpColId;
            _tmpColId = _cursor.getLong(_cursorIndexOfColId);
            _result.setColId(_tmpColId);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            _result.setVersion(_tmpVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement is kept for later recomputes.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getOwnDeviceId() {
    // Selects only the device id column, so the value is read at index 0 without a name lookup.
    final String _sql = "SELECT CMC_DEVICE_ID FROM globalSettingsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // Null is returned both for an empty table and for a first row whose device id is NULL, so
        // callers cannot tell these two cases apart from the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that these mappings need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
