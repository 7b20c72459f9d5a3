/*
 * Implements defaultAcs access on a Room database handle, for rows of an id and one nullable
 * string. Inserts and id-matched updates go through entity adapters built in the constructor, and
 * delete-all goes through a shared statement. Each write runs in its own transaction, which rolls
 * back if it throws. get and monitor map only the first row of a whole-table query, while getList
 * maps every row; monitor reruns its query whenever the table is reported changed.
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

import com.samsung.android.mdecservice.provider.entity.DefaultAcsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DefaultAcsDao_Impl implements DefaultAcsDao {
  public final RoomDatabase __db;

  /**
   * Binds the id and DEFAULT_ACS for insert. OR REPLACE overwrites a row on a uniqueness conflict
   * instead of failing.
   */
  public final EntityInsertionAdapter<DefaultAcsEntity> __insertionAdapterOfDefaultAcsEntity;

  /**
   * Binds the id twice, once as the new _id value and once in the WHERE clause, so the row is
   * matched and rewritten by its own id.
   */
  public final EntityDeletionOrUpdateAdapter<DefaultAcsEntity> __updateAdapterOfDefaultAcsEntity;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public DefaultAcsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDefaultAcsEntity = new EntityInsertionAdapter<DefaultAcsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `defaultAcs` (`_id`,`DEFAULT_ACS`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefaultAcsEntity value) {
        // Position 1 is the id and position 2 the string; a null string is stored as SQL NULL.
        stmt.bindLong(1, value.getColId());
        if (value.getDefaultAcs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDefaultAcs());
        }
      }
    };
    this.__updateAdapterOfDefaultAcsEntity = new EntityDeletionOrUpdateAdapter<DefaultAcsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes.
        return "UPDATE OR ABORT `defaultAcs` SET `_id` = ?,`DEFAULT_ACS` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefaultAcsEntity value) {
        stmt.bindLong(1, value.getColId());
        if (value.getDefaultAcs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDefaultAcs());
        }
        stmt.bindLong(3, value.getColId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM defaultAcs";
        return _query;
      }
    };
  }

  @Override
  public long insert(DefaultAcsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDefaultAcsEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose _id equals the entity's id and returns the rows changed. An id not in
   * the table gives 0 and inserts nothing.
   */
  @Override
  public int update(DefaultAcsEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfDefaultAcsEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table and returns the number of rows removed. The shared statement is released
   * only after the transaction ends.
   */
  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the first row as an entity, or null when the table is empty; a NULL DEFAULT_ACS
   * becomes a null field.
   */
  @Override
  public DefaultAcsEntity get() {
    final String _sql = "SELECT * FROM defaultAcs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDefaultAcs = CursorUtil.getColumnIndexOrThrow(_cursor, "DEFAULT_ACS");
      final DefaultAcsEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new DefaultAcsEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpId);
        final String _tmpDefaultAcs;
        if (_cursor.isNull(_cursorIndexOfDefaultAcs)) {
          _tmpDefaultAcs = null;
        } else {
          _tmpDefaultAcs = _cursor.getString(_cursorIndexOfDefaultAcs);
        }
        _result.setDefaultAcs(_tmpDefaultAcs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData recomputed on each reported change to defaultAcs, run outside a transaction. The
   * pooled query is kept across reruns and released in finalize, while each run closes its own
   * cursor.
   */
  @Override
  public LiveData<DefaultAcsEntity> monitor() {
    final String _sql = "SELECT * FROM defaultAcs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"defaultAcs"}, false, new Callable<DefaultAcsEntity>() {
      @Override
      public DefaultAcsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDefaultAcs = CursorUtil.getColumnIndexOrThrow(_cursor, "DEFAULT_ACS");
          final DefaultAcsEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new DefaultAcsEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfColId);
            _result.setColId(_tmpId);
            final String _tmpDefaultAcs;
            if (_cursor.isNull(_cursorIndexOfDefaultAcs)) {
              _tmpDefaultAcs = null;
            } else {
              _tmpDefaultAcs = _cursor.getString(_cursorIndexOfDefaultAcs);
            }
            _result.setDefaultAcs(_tmpDefaultAcs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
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
   * Maps every row, in cursor order, into a list presized to the row count. An empty table gives
   * an empty list rather than null.
   */
  @Override
  public List<DefaultAcsEntity> getList() {
    final String _sql = "SELECT * FROM defaultAcs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDefaultAcs = CursorUtil.getColumnIndexOrThrow(_cursor, "DEFAULT_ACS");
      final List<DefaultAcsEntity> _result = new ArrayList<DefaultAcsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DefaultAcsEntity _item;
        _item = new DefaultAcsEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfColId);
        _item.setColId(_tmpId);
        final String _tmpDefaultAcs;
        if (_cursor.isNull(_cursorIndexOfDefaultAcs)) {
          _tmpDefaultAcs = null;
        } else {
          _tmpDefaultAcs = _cursor.getString(_cursorIndexOfDefaultAcs);
        }
        _item.setDefaultAcs(_tmpDefaultAcs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, as both columns bind as long and String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
