/*
 * Stores and reads LineEntity rows in the SQLite table lines through Room, copying each entity
 * field to or from one column by hand in both directions. The constructor builds three reusable
 * statements: an INSERT OR REPLACE, an UPDATE that matches rows by LINE_ID, and a DELETE of the
 * whole table. The insert, update and delete methods each run one of these inside their own
 * transaction. The get, getList and monitor methods all run the same SELECT * and fill a new
 * LineEntity from each row in the same way, while getLineId reads a single column. Every method
 * runs synchronously on the calling thread except monitor, whose query reruns each time the table
 * changes while the result is observed.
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

import com.samsung.android.mdecservice.provider.entity.LineEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LineDao_Impl implements LineDao {
  /**
   * Database that every statement, query and transaction in this class runs against; the
   * constructor's adapters are bound to the same instance.
   */
  public final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE and the binding of all twelve columns; insert reuses it
   * on every call.
   */
  public final EntityInsertionAdapter<LineEntity> __insertionAdapterOfLineEntity;

  /**
   * Holds the compiled UPDATE that matches rows by LINE_ID; update runs it once per call.
   */
  public final EntityDeletionOrUpdateAdapter<LineEntity> __updateAdapterOfLineEntity;

  /**
   * Shared DELETE statement that delete borrows with acquire and must hand back with release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public LineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLineEntity = new EntityInsertionAdapter<LineEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a unique or primary-key constraint is removed
        // and the new row written in its place, so inserting an existing line overwrites it rather
        // than failing. The order of the column list fixes the bind index of each value in bind
        // below.
        return "INSERT OR REPLACE INTO `lines` (`_id`,`IMPU`,`LINE_ID`,`LINE_NAME`,`OWNER_DEVICE_ID`,`OWNER_USER_ID`,`LINE_ACTIVE`,`SIM_SLOT`,`MODIFIED_AT`,`MSISDN`,`MCC`,`MNC`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LineEntity value) {
        // Index 1 is _id, taken as a long straight from the entity. The string columns that follow
        // bind SQL NULL when the getter returns null, since bindString cannot take null.
        stmt.bindLong(1, value.getColId());
        if (value.getImpu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImpu());
        }
        if (value.getLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLineId());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineName());
        }
        if (value.getLineOwnerDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLineOwnerDeviceId());
        }
        if (value.getLineOwnerUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLineOwnerUserId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the active flag is stored as 1 for true and 0 for false;
        // the readers below turn any nonzero value back into true.
        _tmp = value.getLineActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // The SIM slot is bound as a plain integer with no range check, so any int the entity
        // holds is stored as it is.
        stmt.bindLong(8, value.getLineActiveSimSlot());
        if (value.getModifiedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedAt());
        }
        if (value.getMsisdn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsisdn());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMcc());
        }
        if (value.getMnc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMnc());
        }
      }
    };
    this.__updateAdapterOfLineEntity = new EntityDeletionOrUpdateAdapter<LineEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, _id included, is overwritten on the row whose LINE_ID matches. OR ABORT
        // makes a constraint violation undo this statement and throw instead of replacing rows.
        return "UPDATE OR ABORT `lines` SET `_id` = ?,`IMPU` = ?,`LINE_ID` = ?,`LINE_NAME` = ?,`OWNER_DEVICE_ID` = ?,`OWNER_USER_ID` = ?,`LINE_ACTIVE` = ?,`SIM_SLOT` = ?,`MODIFIED_AT` = ?,`MSISDN` = ?,`MCC` = ?,`MNC` = ? WHERE `LINE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LineEntity value) {
        // Indexes 1 to 12 fill the SET list in the same order as the insert binding; only index
        // 13, for the WHERE clause, is extra.
        stmt.bindLong(1, value.getColId());
        if (value.getImpu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImpu());
        }
        if (value.getLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLineId());
        }
        if (value.getLineName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineName());
        }
        if (value.getLineOwnerDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLineOwnerDeviceId());
        }
        if (value.getLineOwnerUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLineOwnerUserId());
        }
        final int _tmp;
        _tmp = value.getLineActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getLineActiveSimSlot());
        if (value.getModifiedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedAt());
        }
        if (value.getMsisdn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsisdn());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMcc());
        }
        if (value.getMnc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMnc());
        }
        // The WHERE value is the entity's own LINE_ID. If it is null the clause becomes LINE_ID =
        // NULL, which SQL never treats as true, so no row changes and update returns 0. For a
        // lineId of "L1", rows whose LINE_ID is "L1" are rewritten.
        if (value.getLineId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLineId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in lines is removed.
        final String _query = "DELETE FROM lines";
        return _query;
      }
    };
  }

  /**
   * Writes one row in its own transaction and returns the SQLite row id from insertAndReturnId.
   * Because of OR REPLACE, an existing row with the same key is replaced rather than raising an
   * error.
   */
  @Override
  public long insert(final LineEntity info) {
    // Room's guard against this blocking call being made inside a suspending transaction; it
    // throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLineEntity.insertAndReturnId(info);
      // Marking the transaction successful before endTransaction commits it. If insertAndReturnId
      // throws, this line is skipped and endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the UPDATE changed: 1 when a row has the entity's LINE_ID, 0 when none
   * does. The running total has this shape because handle reports a row count.
   */
  @Override
  public int update(final LineEntity info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfLineEntity.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the lines table and returns the number of rows removed, which is 0 when the table was
   * already empty.
   */
  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement before the transaction opens. The finally block releases it
    // only after endTransaction, so the statement stays owned for the whole write and is returned
    // even when executeUpdateDelete throws.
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
   * Returns the first row of lines as a LineEntity, or null when the table is empty. The query has
   * no ORDER BY, so when there is more than one row, which one comes back depends on SQLite's scan
   * order.
   */
  @Override
  public LineEntity get() {
    final String _sql = "SELECT * FROM lines";
    // Takes a pooled query object with zero bind arguments; the finally block releases it after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if a name is missing from the result.
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfImpu = CursorUtil.getColumnIndexOrThrow(_cursor, "IMPU");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_NAME");
      final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "OWNER_DEVICE_ID");
      final int _cursorIndexOfLineOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "OWNER_USER_ID");
      final int _cursorIndexOfLineActive = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ACTIVE");
      final int _cursorIndexOfLineActiveSimSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "SIM_SLOT");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "MODIFIED_AT");
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "MSISDN");
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "MCC");
      final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "MNC");
      final LineEntity _result;
      // Only the first row is read. An empty cursor leads to the null branch instead of an
      // exception.
      if(_cursor.moveToFirst()) {
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        // LINE_ID is the only value passed to the constructor; every other column is set through
        // setters afterwards, so it is read first.
        _result = new LineEntity(_tmpLineId);
        final long _tmpColId;
        // _id is read with getLong, which SQLite gives as 0 for a NULL value, so no null check is
        // made.
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpColId);
        final String _tmpImpu;
        if (_cursor.isNull(_cursorIndexOfImpu)) {
          _tmpImpu = null;
        } else {
          _tmpImpu = _cursor.getString(_cursorIndexOfImpu);
        }
        _result.setImpu(_tmpImpu);
        final String _tmpLineName;
        if (_cursor.isNull(_cursorIndexOfLineName)) {
          _tmpLineName = null;
        } else {
          _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
        }
        _result.setLineName(_tmpLineName);
        final String _tmpLineOwnerDeviceId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
          _tmpLineOwnerDeviceId = null;
        } else {
          _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
        }
        _result.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
        final String _tmpLineOwnerUserId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerUserId)) {
          _tmpLineOwnerUserId = null;
        } else {
          _tmpLineOwnerUserId = _cursor.getString(_cursorIndexOfLineOwnerUserId);
        }
        _result.setLineOwnerUserId(_tmpLineOwnerUserId);
        final boolean _tmpLineActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLineActive);
        // Any nonzero stored value counts as active. For example, 1 or 2 both give true and 0
        // gives false.
        _tmpLineActive = _tmp != 0;
        _result.setLineActive(_tmpLineActive);
        final int _tmpLineActiveSimSlot;
        // SIM_SLOT is read with getInt and no null check; a NULL would come back as 0.
        _tmpLineActiveSimSlot = _cursor.getInt(_cursorIndexOfLineActiveSimSlot);
        _result.setLineActiveSimSlot(_tmpLineActiveSimSlot);
        final String _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        }
        _result.setModifiedAt(_tmpModifiedAt);
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        _result.setMsisdn(_tmpMsisdn);
        final String _tmpMcc;
        if (_cursor.isNull(_cursorIndexOfMcc)) {
          _tmpMcc = null;
        } else {
          _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
        }
        _result.setMcc(_tmpMcc);
        final String _tmpMnc;
        if (_cursor.isNull(_cursorIndexOfMnc)) {
          _tmpMnc = null;
        } else {
          _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
        }
        _result.setMnc(_tmpMnc);
      } else {
        // Reached only when the table has no rows.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of lines in cursor order, each as a new LineEntity filled in the same way as
   * in get. An empty table gives an empty list, never null.
   */
  @Override
  public List<LineEntity> getList() {
    final String _sql = "SELECT * FROM lines";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfImpu = CursorUtil.getColumnIndexOrThrow(_cursor, "IMPU");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_NAME");
      final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "OWNER_DEVICE_ID");
      final int _cursorIndexOfLineOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "OWNER_USER_ID");
      final int _cursorIndexOfLineActive = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ACTIVE");
      final int _cursorIndexOfLineActiveSimSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "SIM_SLOT");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "MODIFIED_AT");
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "MSISDN");
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "MCC");
      final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "MNC");
      // Sizing the list with the cursor's row count avoids growing it while rows are added.
      final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the first pass reads row one and the loop ends
      // after the last row.
      while(_cursor.moveToNext()) {
        final LineEntity _item;
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        _item = new LineEntity(_tmpLineId);
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _item.setColId(_tmpColId);
        final String _tmpImpu;
        if (_cursor.isNull(_cursorIndexOfImpu)) {
          _tmpImpu = null;
        } else {
          _tmpImpu = _cursor.getString(_cursorIndexOfImpu);
        }
        _item.setImpu(_tmpImpu);
        final String _tmpLineName;
        if (_cursor.isNull(_cursorIndexOfLineName)) {
          _tmpLineName = null;
        } else {
          _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
        }
        _item.setLineName(_tmpLineName);
        final String _tmpLineOwnerDeviceId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
          _tmpLineOwnerDeviceId = null;
        } else {
          _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
        }
        _item.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
        final String _tmpLineOwnerUserId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerUserId)) {
          _tmpLineOwnerUserId = null;
        } else {
          _tmpLineOwnerUserId = _cursor.getString(_cursorIndexOfLineOwnerUserId);
        }
        _item.setLineOwnerUserId(_tmpLineOwnerUserId);
        final boolean _tmpLineActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLineActive);
        _tmpLineActive = _tmp != 0;
        _item.setLineActive(_tmpLineActive);
        final int _tmpLineActiveSimSlot;
        _tmpLineActiveSimSlot = _cursor.getInt(_cursorIndexOfLineActiveSimSlot);
        _item.setLineActiveSimSlot(_tmpLineActiveSimSlot);
        final String _tmpModifiedAt;
        if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
          _tmpModifiedAt = null;
        } else {
          _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        }
        _item.setModifiedAt(_tmpModifiedAt);
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        _item.setMsisdn(_tmpMsisdn);
        final String _tmpMcc;
        if (_cursor.isNull(_cursorIndexOfMcc)) {
          _tmpMcc = null;
        } else {
          _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
        }
        _item.setMcc(_tmpMcc);
        final String _tmpMnc;
        if (_cursor.isNull(_cursorIndexOfMnc)) {
          _tmpMnc = null;
        } else {
          _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
        }
        _item.setMnc(_tmpMnc);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the LINE_ID of the first row of lines. The result is null both when the table is empty
   * and when that row's LINE_ID is NULL, so a caller cannot tell the two cases apart.
   */
  @Override
  public String getLineId() {
    final String _sql = "SELECT LINE_ID FROM lines";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is LINE_ID because the query selects only that column, so no lookup by name is
        // needed.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Returns a LiveData that reruns SELECT * FROM lines in the background and posts the first row,
   * or null for an empty table, each time the invalidation tracker reports that lines has changed
   * while the LiveData is active.
   */
  @Override
  public LiveData<LineEntity> monitor() {
    final String _sql = "SELECT * FROM lines";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the tracker which changes trigger a rerun. The false flag means the
    // query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lines"}, false, new Callable<LineEntity>() {
      @Override
      public LineEntity call() {
        // Unlike the other reads, the query object is not released after each run, because the
        // same object is reused on every rerun; only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfImpu = CursorUtil.getColumnIndexOrThrow(_cursor, "IMPU");
          final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
          final int _cursorIndexOfLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_NAME");
          final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "OWNER_DEVICE_ID");
          final int _cursorIndexOfLineOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "OWNER_USER_ID");
          final int _cursorIndexOfLineActive = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ACTIVE");
          final int _cursorIndexOfLineActiveSimSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "SIM_SLOT");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "MODIFIED_AT");
          final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "MSISDN");
          final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "MCC");
          final int _cursorIndexOfMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "MNC");
          final LineEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpLineId;
            if (_cursor.isNull(_cursorIndexOfLineId)) {
              _tmpLineId = null;
            } else {
              _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
            }
            _result = new LineEntity(_tmpLineId);
            final long _tmpColId;
            _tmpColId = _cursor.getLong(_cursorIndexOfColId);
            _result.setColId(_tmpColId);
            final String _tmpImpu;
            if (_cursor.isNull(_cursorIndexOfImpu)) {
              _tmpImpu = null;
            } else {
              _tmpImpu = _cursor.getString(_cursorIndexOfImpu);
            }
            _result.setImpu(_tmpImpu);
            final String _tmpLineName;
            if (_cursor.isNull(_cursorIndexOfLineName)) {
              _tmpLineName = null;
            } else {
              _tmpLineName = _cursor.getString(_cursorIndexOfLineName);
            }
            _result.setLineName(_tmpLineName);
            final String _tmpLineOwnerDeviceId;
            if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
              _tmpLineOwnerDeviceId = null;
            } else {
              _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
            }
            _result.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
            final String _tmpLineOwnerUserId;
            if (_cursor.isNull(_cursorIndexOfLineOwnerUserId)) {
              _tmpLineOwnerUserId = null;
            } else {
              _tmpLineOwnerUserId = _cursor.getString(_cursorIndexOfLineOwnerUserId);
            }
            _result.setLineOwnerUserId(_tmpLineOwnerUserId);
            final boolean _tmpLineActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLineActive);
            _tmpLineActive = _tmp != 0;
            _result.setLineActive(_tmpLineActive);
            final int _tmpLineActiveSimSlot;
            _tmpLineActiveSimSlot = _cursor.getInt(_cursorIndexOfLineActiveSimSlot);
            _result.setLineActiveSimSlot(_tmpLineActiveSimSlot);
            final String _tmpModifiedAt;
            if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
              _tmpModifiedAt = null;
            } else {
              _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
            }
            _result.setModifiedAt(_tmpModifiedAt);
            final String _tmpMsisdn;
            if (_cursor.isNull(_cursorIndexOfMsisdn)) {
              _tmpMsisdn = null;
            } else {
              _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
            }
            _result.setMsisdn(_tmpMsisdn);
            final String _tmpMcc;
            if (_cursor.isNull(_cursorIndexOfMcc)) {
              _tmpMcc = null;
            } else {
              _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
            }
            _result.setMcc(_tmpMcc);
            final String _tmpMnc;
            if (_cursor.isNull(_cursorIndexOfMnc)) {
              _tmpMnc = null;
            } else {
              _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
            }
            _result.setMnc(_tmpMnc);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query object only when the Callable itself is finalized, that is, once
      // nothing still refers to the LiveData's query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because the mapping above converts every column itself and needs no type
   * converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
