/*
 * Stores and reads MultiServersEntity rows in the SQLite table multiservers through Room. Each row
 * has four columns: _id, LINE_ID, NMS_URI and PCSCF_URI. The constructor builds an INSERT OR
 * REPLACE, an UPDATE matched on _id and a DELETE of every row, and insert, update and delete each
 * run one of these inside a transaction. The get, getList and monitor methods run the same SELECT
 * * and fill a MultiServersEntity from each row in one shared pattern. Only monitor is
 * asynchronous: its query reruns whenever the multiservers table changes while the result is
 * observed.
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

import com.samsung.android.mdecservice.provider.entity.MultiServersEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MultiServersDao_Impl implements MultiServersDao {
  /**
   * Database used by every statement and query below and by the adapters built in the constructor.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MultiServersEntity> __insertionAdapterOfMultiServersEntity;

  public final EntityDeletionOrUpdateAdapter<MultiServersEntity> __updateAdapterOfMultiServersEntity;

  /**
   * Shared DELETE statement that delete must acquire before running and release afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public MultiServersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMultiServersEntity = new EntityInsertionAdapter<MultiServersEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that clashes with a unique or primary-key constraint before
        // writing the new one, so inserting an existing row overwrites it. The column order sets
        // bind indexes 1 to 4.
        return "INSERT OR REPLACE INTO `multiservers` (`_id`,`LINE_ID`,`NMS_URI`,`PCSCF_URI`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiServersEntity value) {
        // _id is bound as a long taken from the entity; the string columns bind SQL NULL when the
        // getter returns null, since bindString does not accept null.
        stmt.bindLong(1, value.getColId());
        if (value.getLineId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLineId());
        }
        if (value.getNmsUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNmsUri());
        }
        if (value.getPcscfUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPcscfUri());
        }
      }
    };
    this.__updateAdapterOfMultiServersEntity = new EntityDeletionOrUpdateAdapter<MultiServersEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on _id, which is also rewritten by the SET list. OR ABORT makes a
        // constraint violation undo this statement and throw.
        return "UPDATE OR ABORT `multiservers` SET `_id` = ?,`LINE_ID` = ?,`NMS_URI` = ?,`PCSCF_URI` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiServersEntity value) {
        stmt.bindLong(1, value.getColId());
        if (value.getLineId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLineId());
        }
        if (value.getNmsUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNmsUri());
        }
        if (value.getPcscfUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPcscfUri());
        }
        // Index 5 repeats the entity's _id for the WHERE clause. For an entity with colId 7, only
        // the row whose _id is 7 is rewritten; if no row has that _id, nothing changes and update
        // returns 0.
        stmt.bindLong(5, value.getColId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM multiservers";
        return _query;
      }
    };
  }

  /**
   * Writes one row in its own transaction and returns the new SQLite row id; a key clash replaces
   * the old row instead of failing.
   */
  @Override
  public long insert(final MultiServersEntity info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMultiServersEntity.insertAndReturnId(info);
      // Without this call, endTransaction in finally would roll back the insert; it is skipped
      // when insertAndReturnId throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows the UPDATE changed, 0 or 1 for a single entity matched on _id.
   */
  @Override
  public int update(final MultiServersEntity info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfMultiServersEntity.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row from multiservers and returns how many were deleted, 0 for an empty table.
   */
  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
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
   * Returns the first row as a MultiServersEntity, or null when the table is empty; with several
   * rows and no ORDER BY, which row comes first depends on SQLite's scan order.
   */
  @Override
  public MultiServersEntity get() {
    final String _sql = "SELECT * FROM multiservers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up the column positions by name before reading; a missing column makes
      // getColumnIndexOrThrow throw.
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfNmsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "NMS_URI");
      final int _cursorIndexOfPcscfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "PCSCF_URI");
      final MultiServersEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MultiServersEntity();
        final long _tmpColId;
        // _id is read without a null check; getLong gives 0 for a NULL value.
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpColId);
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        _result.setLineId(_tmpLineId);
        final String _tmpNmsUri;
        if (_cursor.isNull(_cursorIndexOfNmsUri)) {
          _tmpNmsUri = null;
        } else {
          _tmpNmsUri = _cursor.getString(_cursorIndexOfNmsUri);
        }
        _result.setNmsUri(_tmpNmsUri);
        final String _tmpPcscfUri;
        if (_cursor.isNull(_cursorIndexOfPcscfUri)) {
          _tmpPcscfUri = null;
        } else {
          _tmpPcscfUri = _cursor.getString(_cursorIndexOfPcscfUri);
        }
        _result.setPcscfUri(_tmpPcscfUri);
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
   * Returns every row in cursor order, one new MultiServersEntity per row; an empty table gives an
   * empty list rather than null.
   */
  @Override
  public List<MultiServersEntity> getList() {
    final String _sql = "SELECT * FROM multiservers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfNmsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "NMS_URI");
      final int _cursorIndexOfPcscfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "PCSCF_URI");
      // Pre-sizing to the cursor's row count means the list never has to grow while rows are
      // added.
      final List<MultiServersEntity> _result = new ArrayList<MultiServersEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MultiServersEntity _item;
        _item = new MultiServersEntity();
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _item.setColId(_tmpColId);
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        _item.setLineId(_tmpLineId);
        final String _tmpNmsUri;
        if (_cursor.isNull(_cursorIndexOfNmsUri)) {
          _tmpNmsUri = null;
        } else {
          _tmpNmsUri = _cursor.getString(_cursorIndexOfNmsUri);
        }
        _item.setNmsUri(_tmpNmsUri);
        final String _tmpPcscfUri;
        if (_cursor.isNull(_cursorIndexOfPcscfUri)) {
          _tmpPcscfUri = null;
        } else {
          _tmpPcscfUri = _cursor.getString(_cursorIndexOfPcscfUri);
        }
        _item.setPcscfUri(_tmpPcscfUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that reruns SELECT * FROM multiservers and posts the first row, or null
   * when the table is empty, each time the tracker reports a change to multiservers while the
   * LiveData is active.
   */
  @Override
  public LiveData<MultiServersEntity> monitor() {
    final String _sql = "SELECT * FROM multiservers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"multiservers"}, false, new Callable<MultiServersEntity>() {
      @Override
      public MultiServersEntity call() {
        // The query object is reused on every rerun, so only the cursor is closed after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
          final int _cursorIndexOfNmsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "NMS_URI");
          final int _cursorIndexOfPcscfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "PCSCF_URI");
          final MultiServersEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new MultiServersEntity();
            final long _tmpColId;
            _tmpColId = _cursor.getLong(_cursorIndexOfColId);
            _result.setColId(_tmpColId);
            final String _tmpLineId;
            if (_cursor.isNull(_cursorIndexOfLineId)) {
              _tmpLineId = null;
            } else {
              _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
            }
            _result.setLineId(_tmpLineId);
            final String _tmpNmsUri;
            if (_cursor.isNull(_cursorIndexOfNmsUri)) {
              _tmpNmsUri = null;
            } else {
              _tmpNmsUri = _cursor.getString(_cursorIndexOfNmsUri);
            }
            _result.setNmsUri(_tmpNmsUri);
            final String _tmpPcscfUri;
            if (_cursor.isNull(_cursorIndexOfPcscfUri)) {
              _tmpPcscfUri = null;
            } else {
              _tmpPcscfUri = _cursor.getString(_cursorIndexOfPcscfUri);
            }
            _result.setPcscfUri(_tmpPcscfUri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is finalized, after its last possible
      // rerun.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The column mapping handles every type itself, so no type converters are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
