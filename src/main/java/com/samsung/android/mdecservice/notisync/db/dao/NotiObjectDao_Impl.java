/*
 * Implements the notification-object data access on a Room database, mapping NotiObjectModel to
 * and from the fourteen columns of notification_object_table. The constructor prepares one
 * insertion adapter and six reusable statements, all bound to the shared database handle. Most
 * write methods acquire one of these statements, bind their arguments by placeholder position, run
 * it inside a transaction and release it in a finally block. Read methods take a pooled
 * RoomSQLiteQuery, open a cursor, look up each column index by name once and copy rows into new
 * models, closing the cursor and releasing the query even when mapping throws. The two list-based
 * methods build their IN clause on each call, so their SQL text depends on the list size.
 */
package com.samsung.android.mdecservice.notisync.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotiObjectDao_Impl implements NotiObjectDao {
  /**
   * Database handle shared by the adapter and every statement. Each data method checks it first,
   * and each write is wrapped in a transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert. It binds one model's fourteen
   * fields per call.
   */
  private final EntityInsertionAdapter<NotiObjectModel> __insertionAdapterOfNotiObjectModel;

  /**
   * Shared statement: acquire() hands out its compiled form and release() must follow, so that
   * later calls can reuse it. The methods below call release() in finally for that reason.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFlagByCorrelationTag;

  private final SharedSQLiteStatement __preparedStmtOfUpdateObjectIdByCorrelationTag;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFlagByNotificationUidAndTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotiObjectByObjectId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotiObjectBySDId;

  /**
   * Has no placeholders, so deleteAllNotifications runs it without binding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  public NotiObjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the INSERT text and the binding of a model's getters to that
    // text's placeholders.
    this.__insertionAdapterOfNotiObjectModel = new EntityInsertionAdapter<NotiObjectModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip, without raising an error, a row that would violate a table
        // constraint. Inserting such a row leaves the stored data unchanged and gives the caller
        // no failure.
        return "INSERT OR IGNORE INTO `notification_object_table` (`correlation_tag`,`box_id`,`app_id`,`notification_object_id`,`notification_id`,`notification_uid`,`notification_title`,`notification_text`,`creator`,`date`,`flag`,`multimedia`,`deviceName`,`notiFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotiObjectModel value) {
        // Positions 1 to 14 follow the column list in the INSERT text. A column added or reordered
        // there must be matched here. Nullable strings are bound as SQL NULL rather than passed to
        // bindString.
        if (value.getCorrelationTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCorrelationTag());
        }
        if (value.getBoxId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBoxId());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppId());
        }
        if (value.getNotificationObjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotificationObjectId());
        }
        if (value.getNotificationId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationId());
        }
        // Bound with bindLong and no null check, like flag and notiFlag below, so this adapter
        // never writes NULL into these three columns.
        stmt.bindLong(6, value.getNotificationUid());
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotificationTitle());
        }
        if (value.getNotificationText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNotificationText());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreator());
        }
        if (value.getDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDate());
        }
        stmt.bindLong(11, value.getFlag());
        final int _tmp;
        // Stored as 1 or 0. Each read method maps any non-zero value back to true.
        _tmp = value.isMultimedia() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getDeviceName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceName());
        }
        stmt.bindLong(14, value.getNotiFlag());
      }
    };
    this.__preparedStmtOfUpdateFlagByCorrelationTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument order is fixed by this text: the new flag is placeholder 1 and the tag
        // placeholder 2.
        final String _query = "UPDATE notification_object_table SET flag = ? WHERE correlation_tag=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateObjectIdByCorrelationTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new object id is placeholder 1 and the correlation tag placeholder 2, which is the
        // reverse of the method's parameter order.
        final String _query = "UPDATE notification_object_table SET notification_object_id = ? WHERE correlation_tag=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFlagByNotificationUidAndTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row changes only when uid, notification id and creator all equal the bound values.
        // getNotiObjectByNotificationUidTagFlag selects on the same three keys plus flag.
        final String _query = "UPDATE notification_object_table SET flag = ? WHERE notification_uid=? AND notification_id = ? AND creator =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotiObjectByObjectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from notification_object_table WHERE notification_object_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotiObjectBySDId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows by the creator column. The method using it is named after an id it does not
        // otherwise use.
        final String _query = "DELETE from notification_object_table WHERE creator=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears the whole table.
        final String _query = "DELETE FROM notification_object_table";
        return _query;
      }
    };
  }

  /**
   * Runs the adapter in a transaction of its own. If the insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(final NotiObjectModel notiObjectModel) {
    // Room throws here if the call comes from within a suspending transaction, which these
    // blocking methods must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotiObjectModel.insert(notiObjectModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets flag on every row whose correlation_tag equals the argument. It returns nothing, so
   * callers cannot tell whether any row matched. A null tag binds NULL, and since
   * correlation_tag=NULL is never true in SQL, nothing changes.
   */
  @Override
  public void updateFlagByCorrelationTag(String correlation_tag, int flag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFlagByCorrelationTag.acquire();
    // Indexes follow the SQL, not the parameter list. flag fills the SET placeholder 1 and the tag
    // fills the WHERE placeholder 2.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, flag);
    _argIndex = 2;
    if (correlation_tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, correlation_tag);
    }
    // Binding happens before the transaction starts, and only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. The statement is
      // released afterwards, including when execution throws, so the shared statement is never
      // left checked out.
      __db.endTransaction();
      __preparedStmtOfUpdateFlagByCorrelationTag.release(_stmt);
    }
  }

  /**
   * Replaces notification_object_id on every row with the given correlation tag. Afterwards, the
   * object-id lookups and deletes find those rows under the new id.
   */
  @Override
  public void updateObjectIdByCorrelationTag(String correlation_tag, String notification_object_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateObjectIdByCorrelationTag.acquire();
    int _argIndex = 1;
    // A null id writes NULL into the column. The row can then no longer be reached by the
    // object-id lookups or deletes, because = never matches NULL.
    if (notification_object_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notification_object_id);
    }
    _argIndex = 2;
    if (correlation_tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, correlation_tag);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateObjectIdByCorrelationTag.release(_stmt);
    }
  }

  /**
   * Returns the number of rows changed, as reported by executeUpdateDelete. The result is 0 when
   * no row matches all three keys, for example when notification_id or creator is null.
   */
  @Override
  public int updateFlagByNotificationUidAndTag(int notification_uid, String notification_id,
      String creator, int flag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFlagByNotificationUidAndTag.acquire();
    // Placeholders are flag 1, uid 2, notification id 3 and creator 4. For example, uid 7, id "a",
    // creator "b" and flag 1 give SET flag=1 WHERE notification_uid=7 AND notification_id='a' AND
    // creator='b'.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, flag);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, notification_uid);
    _argIndex = 3;
    if (notification_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notification_id);
    }
    _argIndex = 4;
    if (creator == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, creator);
    }
    __db.beginTransaction();
    try {
      // The count is taken inside the try, so it is returned only after the transaction is marked
      // successful. The finally block still ends the transaction and releases the statement before
      // control leaves.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFlagByNotificationUidAndTag.release(_stmt);
    }
  }

  /**
   * Deletes every row with this object id and returns how many were removed. It returns 0 when
   * none match or the id is null.
   */
  @Override
  public int deleteNotiObjectByObjectId(String notification_object_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotiObjectByObjectId.acquire();
    int _argIndex = 1;
    if (notification_object_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notification_object_id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotiObjectByObjectId.release(_stmt);
    }
  }

  /**
   * Builds one DELETE whose IN list has a placeholder per element. For example, three ids give IN
   * (?,?,?), bound at indexes 1, 2 and 3. A null list throws NullPointerException at size() before
   * any database work.
   */
  @Override
  public int deleteNotiObjectByObjectIds(ArrayList<String> notiObjectIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from notification_object_table WHERE notification_object_id In (");
    final int _inputSize = notiObjectIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the list size, so the statement is compiled from the database on
    // each call instead of coming from a shared statement. A list longer than SQLite's limit on
    // bound parameters makes this step fail.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // _argIndex advances once per element, so the number of bindings equals the number of
    // placeholders appended above. A null element is bound as NULL and deletes nothing.
    for (String _item : notiObjectIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The returned count can be lower than the list size when some ids have no row.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose creator equals the argument and returns the number removed. A null
   * creator matches no row.
   */
  @Override
  public int deleteNotiObjectBySDId(String creator) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotiObjectBySDId.acquire();
    int _argIndex = 1;
    if (creator == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, creator);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotiObjectBySDId.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction. The row count from executeUpdateDelete is discarded.
   */
  @Override
  public void deleteAllNotifications() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotifications.release(_stmt);
    }
  }

  /**
   * Returns only rows where both flag and notiFlag are non-zero. A row with either one at 0 is
   * left out, as is a row holding NULL there. An empty match gives an empty list, never null.
   */
  @Override
  public List<NotiObjectModel> getAllNotiObjectSynced() {
    final String _sql = "SELECT * FROM notification_object_table WHERE flag != 0 AND notiFlag != 0";
    // Takes a pooled query object with room for 0 arguments. It must be released after the cursor
    // is closed, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, so these names must stay in step with the table schema.
      final int _cursorIndexOfCorrelationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "correlation_tag");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfNotificationObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_object_id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
      final int _cursorIndexOfNotificationUid = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_uid");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationText = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_text");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfMultimedia = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfNotiFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFlag");
      // Presized to the cursor's row count, so adding rows never grows the list.
      final List<NotiObjectModel> _result = new ArrayList<NotiObjectModel>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row exactly once and stops
      // after the last.
      while(_cursor.moveToNext()) {
        final NotiObjectModel _item;
        _item = new NotiObjectModel();
        final String _tmpCorrelationTag;
        // Each string column is checked with isNull first, so a stored NULL reaches the model as
        // null.
        if (_cursor.isNull(_cursorIndexOfCorrelationTag)) {
          _tmpCorrelationTag = null;
        } else {
          _tmpCorrelationTag = _cursor.getString(_cursorIndexOfCorrelationTag);
        }
        _item.setCorrelationTag(_tmpCorrelationTag);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _item.setBoxId(_tmpBoxId);
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final String _tmpNotificationObjectId;
        if (_cursor.isNull(_cursorIndexOfNotificationObjectId)) {
          _tmpNotificationObjectId = null;
        } else {
          _tmpNotificationObjectId = _cursor.getString(_cursorIndexOfNotificationObjectId);
        }
        _item.setNotificationObjectId(_tmpNotificationObjectId);
        final String _tmpNotificationId;
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
          _tmpNotificationId = null;
        } else {
          _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        }
        _item.setNotificationId(_tmpNotificationId);
        final int _tmpNotificationUid;
        // The numeric columns are read without a null check, unlike the string columns.
        _tmpNotificationUid = _cursor.getInt(_cursorIndexOfNotificationUid);
        _item.setNotificationUid(_tmpNotificationUid);
        final String _tmpNotificationTitle;
        if (_cursor.isNull(_cursorIndexOfNotificationTitle)) {
          _tmpNotificationTitle = null;
        } else {
          _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        }
        _item.setNotificationTitle(_tmpNotificationTitle);
        final String _tmpNotificationText;
        if (_cursor.isNull(_cursorIndexOfNotificationText)) {
          _tmpNotificationText = null;
        } else {
          _tmpNotificationText = _cursor.getString(_cursorIndexOfNotificationText);
        }
        _item.setNotificationText(_tmpNotificationText);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final boolean _tmpMultimedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultimedia);
        // Any non-zero stored value maps to true. For example, 1 gives true and 0 gives false.
        _tmpMultimedia = _tmp != 0;
        _item.setMultimedia(_tmpMultimedia);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final int _tmpNotiFlag;
        _tmpNotiFlag = _cursor.getInt(_cursorIndexOfNotiFlag);
        _item.setNotiFlag(_tmpNotiFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, closing the cursor and returning the query object
      // to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows that match uid, notification id, creator and flag together. A null id or creator
   * gives an empty list, because = never matches NULL.
   */
  @Override
  public List<NotiObjectModel> getNotiObjectByNotificationUidTagFlag(int notification_uid,
      String notification_id, String creator, int flag) {
    final String _sql = "SELECT * FROM notification_object_table WHERE notification_uid = ? AND notification_id = ? AND creator =? AND flag = ?";
    // Sized for the four placeholders. Each one is bound in SQL order: uid at 1, id at 2, creator
    // at 3 and flag at 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notification_uid);
    _argIndex = 2;
    if (notification_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notification_id);
    }
    _argIndex = 3;
    if (creator == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, creator);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, flag);
    __db.assertNotSuspendingTransaction();
    // Binding is complete before the cursor opens, so the same pooled query object carries both
    // the SQL and its arguments.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column mapping repeats that of getAllNotiObjectSynced. A schema change must be applied to
      // each read method separately.
      final int _cursorIndexOfCorrelationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "correlation_tag");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfNotificationObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_object_id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
      final int _cursorIndexOfNotificationUid = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_uid");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationText = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_text");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfMultimedia = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfNotiFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFlag");
      final List<NotiObjectModel> _result = new ArrayList<NotiObjectModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotiObjectModel _item;
        _item = new NotiObjectModel();
        final String _tmpCorrelationTag;
        if (_cursor.isNull(_cursorIndexOfCorrelationTag)) {
          _tmpCorrelationTag = null;
        } else {
          _tmpCorrelationTag = _cursor.getString(_cursorIndexOfCorrelationTag);
        }
        _item.setCorrelationTag(_tmpCorrelationTag);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _item.setBoxId(_tmpBoxId);
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final String _tmpNotificationObjectId;
        if (_cursor.isNull(_cursorIndexOfNotificationObjectId)) {
          _tmpNotificationObjectId = null;
        } else {
          _tmpNotificationObjectId = _cursor.getString(_cursorIndexOfNotificationObjectId);
        }
        _item.setNotificationObjectId(_tmpNotificationObjectId);
        final String _tmpNotificationId;
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
          _tmpNotificationId = null;
        } else {
          _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        }
        _item.setNotificationId(_tmpNotificationId);
        final int _tmpNotificationUid;
        _tmpNotificationUid = _cursor.getInt(_cursorIndexOfNotificationUid);
        _item.setNotificationUid(_tmpNotificationUid);
        final String _tmpNotificationTitle;
        if (_cursor.isNull(_cursorIndexOfNotificationTitle)) {
          _tmpNotificationTitle = null;
        } else {
          _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        }
        _item.setNotificationTitle(_tmpNotificationTitle);
        final String _tmpNotificationText;
        if (_cursor.isNull(_cursorIndexOfNotificationText)) {
          _tmpNotificationText = null;
        } else {
          _tmpNotificationText = _cursor.getString(_cursorIndexOfNotificationText);
        }
        _item.setNotificationText(_tmpNotificationText);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final boolean _tmpMultimedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultimedia);
        // As in the other reads, a non-zero stored value becomes true.
        _tmpMultimedia = _tmp != 0;
        _item.setMultimedia(_tmpMultimedia);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final int _tmpNotiFlag;
        _tmpNotiFlag = _cursor.getInt(_cursorIndexOfNotiFlag);
        _item.setNotiFlag(_tmpNotiFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order matters: the cursor is closed before the query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a model for the first matching row only, or null when no row has this object id. The
   * query has no ORDER BY, so if several rows share the id, which one is returned is not fixed.
   */
  @Override
  public NotiObjectModel getNotiObjectByObjectId(String notiObjectId) {
    final String _sql = "SELECT * FROM notification_object_table WHERE notification_object_id = ?";
    // Holds the one placeholder. A null id is bound as NULL, which matches no row and so leads to
    // the null return.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (notiObjectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notiObjectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCorrelationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "correlation_tag");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfNotificationObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_object_id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
      final int _cursorIndexOfNotificationUid = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_uid");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationText = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_text");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfMultimedia = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfNotiFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFlag");
      final NotiObjectModel _result;
      // moveToFirst returns false on an empty result, which selects the null branch below. Any
      // rows after the first are never read.
      if(_cursor.moveToFirst()) {
        _result = new NotiObjectModel();
        final String _tmpCorrelationTag;
        if (_cursor.isNull(_cursorIndexOfCorrelationTag)) {
          _tmpCorrelationTag = null;
        } else {
          _tmpCorrelationTag = _cursor.getString(_cursorIndexOfCorrelationTag);
        }
        _result.setCorrelationTag(_tmpCorrelationTag);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _result.setBoxId(_tmpBoxId);
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _result.setAppId(_tmpAppId);
        final String _tmpNotificationObjectId;
        if (_cursor.isNull(_cursorIndexOfNotificationObjectId)) {
          _tmpNotificationObjectId = null;
        } else {
          _tmpNotificationObjectId = _cursor.getString(_cursorIndexOfNotificationObjectId);
        }
        _result.setNotificationObjectId(_tmpNotificationObjectId);
        final String _tmpNotificationId;
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
          _tmpNotificationId = null;
        } else {
          _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        }
        _result.setNotificationId(_tmpNotificationId);
        final int _tmpNotificationUid;
        _tmpNotificationUid = _cursor.getInt(_cursorIndexOfNotificationUid);
        _result.setNotificationUid(_tmpNotificationUid);
        final String _tmpNotificationTitle;
        if (_cursor.isNull(_cursorIndexOfNotificationTitle)) {
          _tmpNotificationTitle = null;
        } else {
          _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        }
        _result.setNotificationTitle(_tmpNotificationTitle);
        final String _tmpNotificationText;
        if (_cursor.isNull(_cursorIndexOfNotificationText)) {
          _tmpNotificationText = null;
        } else {
          _tmpNotificationText = _cursor.getString(_cursorIndexOfNotificationText);
        }
        _result.setNotificationText(_tmpNotificationText);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _result.setCreator(_tmpCreator);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _result.setDate(_tmpDate);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
        final boolean _tmpMultimedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultimedia);
        _tmpMultimedia = _tmp != 0;
        _result.setMultimedia(_tmpMultimedia);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final int _tmpNotiFlag;
        _tmpNotiFlag = _cursor.getInt(_cursorIndexOfNotiFlag);
        _result.setNotiFlag(_tmpNotiFlag);
      } else {
        // Callers must handle null, since it stands for no matching row.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the IN-list technique of the delete by ids, with one placeholder per id. The query has no
   * ORDER BY, so results are not in the order of the given ids, and ids with no row are simply
   * absent. A null list throws at size().
   */
  @Override
  public List<NotiObjectModel> getNotiObjectByObjectIds(ArrayList<String> notiObjectIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM notification_object_table WHERE notification_object_id In (");
    final int _inputSize = notiObjectIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query object is acquired with room for exactly as many arguments as placeholders were
    // appended. For example, four ids need four slots, bound at 1 to 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    // The binding loop must visit the list in the same order as the placeholders. A null element
    // binds NULL and contributes no rows.
    for (String _item : notiObjectIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCorrelationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "correlation_tag");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfNotificationObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_object_id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
      final int _cursorIndexOfNotificationUid = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_uid");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationText = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_text");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfMultimedia = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfNotiFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFlag");
      final List<NotiObjectModel> _result = new ArrayList<NotiObjectModel>(_cursor.getCount());
      // Duplicate ids in the input do not duplicate results, since each stored row satisfies the
      // IN test at most once.
      while(_cursor.moveToNext()) {
        final NotiObjectModel _item_1;
        _item_1 = new NotiObjectModel();
        final String _tmpCorrelationTag;
        if (_cursor.isNull(_cursorIndexOfCorrelationTag)) {
          _tmpCorrelationTag = null;
        } else {
          _tmpCorrelationTag = _cursor.getString(_cursorIndexOfCorrelationTag);
        }
        _item_1.setCorrelationTag(_tmpCorrelationTag);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _item_1.setBoxId(_tmpBoxId);
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _item_1.setAppId(_tmpAppId);
        final String _tmpNotificationObjectId;
        if (_cursor.isNull(_cursorIndexOfNotificationObjectId)) {
          _tmpNotificationObjectId = null;
        } else {
          _tmpNotificationObjectId = _cursor.getString(_cursorIndexOfNotificationObjectId);
        }
        _item_1.setNotificationObjectId(_tmpNotificationObjectId);
        final String _tmpNotificationId;
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
          _tmpNotificationId = null;
        } else {
          _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        }
        _item_1.setNotificationId(_tmpNotificationId);
        final int _tmpNotificationUid;
        _tmpNotificationUid = _cursor.getInt(_cursorIndexOfNotificationUid);
        _item_1.setNotificationUid(_tmpNotificationUid);
        final String _tmpNotificationTitle;
        if (_cursor.isNull(_cursorIndexOfNotificationTitle)) {
          _tmpNotificationTitle = null;
        } else {
          _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        }
        _item_1.setNotificationTitle(_tmpNotificationTitle);
        final String _tmpNotificationText;
        if (_cursor.isNull(_cursorIndexOfNotificationText)) {
          _tmpNotificationText = null;
        } else {
          _tmpNotificationText = _cursor.getString(_cursorIndexOfNotificationText);
        }
        _item_1.setNotificationText(_tmpNotificationText);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item_1.setCreator(_tmpCreator);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item_1.setDate(_tmpDate);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item_1.setFlag(_tmpFlag);
        final boolean _tmpMultimedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultimedia);
        // Mapped like the multimedia column in the other reads: 0 gives false, anything else true.
        _tmpMultimedia = _tmp != 0;
        _item_1.setMultimedia(_tmpMultimedia);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item_1.setDeviceName(_tmpDeviceName);
        final int _tmpNotiFlag;
        _tmpNotiFlag = _cursor.getInt(_cursorIndexOfNotiFlag);
        _item_1.setNotiFlag(_tmpNotiFlag);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // As elsewhere, the pooled query is released only after its cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row with no filter and copies the whole table into memory at once. An empty table
   * gives an empty list.
   */
  @Override
  public List<NotiObjectModel> getNotiObjectDataList() {
    final String _sql = "SELECT * FROM notification_object_table";
    // The query has no placeholders, so acquire needs no argument slots and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCorrelationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "correlation_tag");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfNotificationObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_object_id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
      final int _cursorIndexOfNotificationUid = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_uid");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationText = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_text");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfMultimedia = CursorUtil.getColumnIndexOrThrow(_cursor, "multimedia");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfNotiFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "notiFlag");
      final List<NotiObjectModel> _result = new ArrayList<NotiObjectModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotiObjectModel _item;
        _item = new NotiObjectModel();
        final String _tmpCorrelationTag;
        if (_cursor.isNull(_cursorIndexOfCorrelationTag)) {
          _tmpCorrelationTag = null;
        } else {
          _tmpCorrelationTag = _cursor.getString(_cursorIndexOfCorrelationTag);
        }
        _item.setCorrelationTag(_tmpCorrelationTag);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _item.setBoxId(_tmpBoxId);
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        _item.setAppId(_tmpAppId);
        final String _tmpNotificationObjectId;
        if (_cursor.isNull(_cursorIndexOfNotificationObjectId)) {
          _tmpNotificationObjectId = null;
        } else {
          _tmpNotificationObjectId = _cursor.getString(_cursorIndexOfNotificationObjectId);
        }
        _item.setNotificationObjectId(_tmpNotificationObjectId);
        final String _tmpNotificationId;
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
          _tmpNotificationId = null;
        } else {
          _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        }
        _item.setNotificationId(_tmpNotificationId);
        final int _tmpNotificationUid;
        _tmpNotificationUid = _cursor.getInt(_cursorIndexOfNotificationUid);
        _item.setNotificationUid(_tmpNotificationUid);
        final String _tmpNotificationTitle;
        if (_cursor.isNull(_cursorIndexOfNotificationTitle)) {
          _tmpNotificationTitle = null;
        } else {
          _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        }
        _item.setNotificationTitle(_tmpNotificationTitle);
        final String _tmpNotificationText;
        if (_cursor.isNull(_cursorIndexOfNotificationText)) {
          _tmpNotificationText = null;
        } else {
          _tmpNotificationText = _cursor.getString(_cursorIndexOfNotificationText);
        }
        _item.setNotificationText(_tmpNotificationText);
        final String _tmpCreator;
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _tmpCreator = null;
        } else {
          _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        }
        _item.setCreator(_tmpCreator);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final boolean _tmpMultimedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultimedia);
        // A value other than 0 or 1 still reads as true here.
        _tmpMultimedia = _tmp != 0;
        _item.setMultimedia(_tmpMultimedia);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final int _tmpNotiFlag;
        _tmpNotiFlag = _cursor.getInt(_cursorIndexOfNotiFlag);
        _item.setNotiFlag(_tmpNotiFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup throws part way
      // through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that these queries need no type converters by returning an immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
