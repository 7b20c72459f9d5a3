/*
 * Implements the UI state DAO on a Room database. Insert and update go through adapters built once
 * in the constructor, and each runs in its own transaction. selectById hands back a raw cursor.
 * Rows are stored as (_id, value), with the entity's key as _id.
 */
package com.samsung.android.cmcsettings.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.samsung.android.cmcsettings.db.entity.MdecUIState;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MdecUIStateDao_Impl implements MdecUIStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MdecUIState> __insertionAdapterOfMdecUIState;

  private final EntityDeletionOrUpdateAdapter<MdecUIState> __updateAdapterOfMdecUIState;

  public MdecUIStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMdecUIState = new EntityInsertionAdapter<MdecUIState>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means inserting a key that already exists leaves the stored value unchanged.
        // The returned id is then -1 instead of a row id, so callers that want to overwrite must
        // use update.
        return "INSERT OR IGNORE INTO `mdec_Ui_States` (`_id`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MdecUIState value) {
        stmt.bindLong(1, value.key);
        if (value.value == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.value);
        }
      }
    };
    this.__updateAdapterOfMdecUIState = new EntityDeletionOrUpdateAdapter<MdecUIState>(__db) {
      @Override
      public String createQuery() {
        // The key is bound both as the new _id and in the WHERE clause, so the row keeps its id.
        // OR ABORT rolls the statement back and throws on a constraint failure.
        return "UPDATE OR ABORT `mdec_Ui_States` SET `_id` = ?,`value` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MdecUIState value) {
        stmt.bindLong(1, value.key);
        if (value.value == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.value);
        }
        stmt.bindLong(3, value.key);
      }
    };
  }

  @Override
  public long insert(final MdecUIState mdecUIState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMdecUIState.insertAndReturnId(mdecUIState);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final MdecUIState mdecUIState) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed. It is 0 when no row has that key, so an update
      // never creates a row.
      _total +=__updateAdapterOfMdecUIState.handle(mdecUIState);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor selectById(long key) {
    final String _sql = "SELECT * FROM mdec_Ui_States WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    // The cursor is returned open; the caller owns it and must close it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
