/*
 * Maps FcmEntity objects to and from the fcm table, whose rows hold an _id and a FCM_PUSH_TOKEN
 * string. Each write (insert, update, delete-all) runs one SQL statement inside its own
 * transaction and returns the row id or row count that SQLite reports. Each read runs SELECT *
 * FROM fcm and copies cursor rows into new FcmEntity objects, mapping SQL NULL to a null token.
 * The statement objects are built once in the constructor against the given RoomDatabase and are
 * shared by every call on this instance. monitor wraps the same first-row read in LiveData, which
 * runs it again after the fcm table changes.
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

import com.samsung.android.mdecservice.provider.entity.FcmEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FcmDao_Impl implements FcmDao {
  public final RoomDatabase __db;

  /**
   * Binds and runs INSERT OR REPLACE, so an insert that collides with an existing row on a unique
   * key replaces that row instead of failing.
   */
  public final EntityInsertionAdapter<FcmEntity> __insertionAdapterOfFcmEntity;

  /**
   * Used by update, which matches the target row by the entity's own _id.
   */
  public final EntityDeletionOrUpdateAdapter<FcmEntity> __updateAdapterOfFcmEntity;

  /**
   * Holds one compiled DELETE statement that each delete call borrows with acquire and hands back
   * with release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public FcmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFcmEntity = new EntityInsertionAdapter<FcmEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fcm` (`_id`,`FCM_PUSH_TOKEN`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FcmEntity value) {
        // Parameter 1 is _id and parameter 2 is the token; a null token is bound as SQL NULL
        // rather than passed to bindString.
        stmt.bindLong(1, value.getColId());
        if (value.getPushToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPushToken());
        }
      }
    };
    this.__updateAdapterOfFcmEntity = new EntityDeletionOrUpdateAdapter<FcmEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `fcm` SET `_id` = ?,`FCM_PUSH_TOKEN` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FcmEntity value) {
        stmt.bindLong(1, value.getColId());
        if (value.getPushToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPushToken());
        }
        // Parameter 3 fills the WHERE clause from the same entity, so the row is found by the
        // entity's id and its _id is rewritten to that same value. For an entity with colId 7 and
        // no row 7, nothing changes.
        stmt.bindLong(3, value.getColId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fcm";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FcmEntity fcmEntity) {
    // Rejects calls made from inside a suspending transaction before this method opens a blocking
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the written row. setTransactionSuccessful is
      // reached only if the insert did not throw, so on a failure endTransaction rolls the work
      // back.
      final long _result = __insertionAdapterOfFcmEntity.insertAndReturnId(fcmEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FcmEntity fcmEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed, which is 0 when no row has this _id.
      // Under UPDATE OR ABORT a constraint violation throws, and the finally block then ends the
      // transaction without marking it successful.
      _total +=__updateAdapterOfFcmEntity.handle(fcmEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends. Because
    // the release sits in the finally block, the statement goes back to the shared slot even when
    // executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the result is the number deleted, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public FcmEntity get() {
    // With no ORDER BY, the entity built is from whichever row SQLite yields first. An empty table
    // gives null.
    final String _sql = "SELECT * FROM fcm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, and the lookup throws if a column is missing from
      // the result.
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "FCM_PUSH_TOKEN");
      final FcmEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new FcmEntity();
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpColId);
        final String _tmpPushToken;
        if (_cursor.isNull(_cursorIndexOfPushToken)) {
          _tmpPushToken = null;
        } else {
          _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
        }
        _result.setPushToken(_tmpPushToken);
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
  public List<FcmEntity> getList() {
    final String _sql = "SELECT * FROM fcm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "FCM_PUSH_TOKEN");
      // The list is sized from the row count, and the loop adds one entity per row. An empty table
      // gives an empty list, not null.
      final List<FcmEntity> _result = new ArrayList<FcmEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FcmEntity _item;
        _item = new FcmEntity();
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _item.setColId(_tmpColId);
        final String _tmpPushToken;
        if (_cursor.isNull(_cursorIndexOfPushToken)) {
          _tmpPushToken = null;
        } else {
          _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
        }
        _item.setPushToken(_tmpPushToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<FcmEntity> monitor() {
    final String _sql = "SELECT * FROM fcm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same query object is run again on every recompute of the LiveData, so it is released in
    // finalize instead of after each run. The false argument marks the query as not needing a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"fcm"}, false, new Callable<FcmEntity>() {
      @Override
      public FcmEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "FCM_PUSH_TOKEN");
          final FcmEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new FcmEntity();
            final long _tmpColId;
            _tmpColId = _cursor.getLong(_cursorIndexOfColId);
            _result.setColId(_tmpColId);
            final String _tmpPushToken;
            if (_cursor.isNull(_cursorIndexOfPushToken)) {
              _tmpPushToken = null;
            } else {
              _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
            }
            _result.setPushToken(_tmpPushToken);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays open for later recomputes.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports that these mappings need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
