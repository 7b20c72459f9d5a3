/*
 * Maps SecondaryDeviceModel rows to and from the SecondaryDevice table through Room. Writes use
 * one insertion adapter and seven shared statements built once in the constructor. Reads acquire a
 * RoomSQLiteQuery per call. Row lists are decoded by readDevices, single-column lookups by
 * queryString and queryInt, and each UPDATE or DELETE goes through execute, which binds arguments
 * in placeholder order and runs the statement in a transaction. The two LiveData queries run again
 * whenever Room's invalidation tracker reports a change to SecondaryDevice.
 */
package com.samsung.android.cmcsettings.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

/**
 * Room implementation of SecondaryDeviceDao over the `SecondaryDevice` table declared in
 * MdecSettingsDatabase_Impl. Every value is bound as a parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SecondaryDeviceDao_Impl implements SecondaryDeviceDao {
  // Every statement, query and transaction in this class runs against this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SecondaryDeviceModel> __insertionAdapterOfSecondaryDeviceModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveServices;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageActiveStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCallActiveStatus;

  public SecondaryDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The eight bind indexes in bind below follow the column order written in the INSERT.
    this.__insertionAdapterOfSecondaryDeviceModel = new EntityInsertionAdapter<SecondaryDeviceModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that conflicts on a unique key removes the old row and writes
        // the new one, so adding a known device overwrites it.
        return "INSERT OR REPLACE INTO `SecondaryDevice` (`device_id`,`line_id`,`device_active`,`call_active`,`message_active`,`active_services`,`device_name`,`device_category`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondaryDeviceModel value) {
        // String columns may be NULL. The three int columns are always bound as numbers.
        bindNullable(stmt, 1, value.getDevice_id());
        bindNullable(stmt, 2, value.getLine_id());
        stmt.bindLong(3, value.getDevice_active());
        stmt.bindLong(4, value.getCall_active());
        stmt.bindLong(5, value.getMessage_active());
        bindNullable(stmt, 6, value.getActive_services());
        bindNullable(stmt, 7, value.getDevice_name());
        bindNullable(stmt, 8, value.getDevice_category());
      }
    };
    // Each shared statement is compiled on first acquire and then reused, so this class holds one
    // reusable statement per SQL text.
    this.__preparedStmtOfDeleteDevice = statement(__db, "DELETE FROM SecondaryDevice WHERE device_id=?");
    this.__preparedStmtOfUpdateActiveStatus = statement(__db, "UPDATE SecondaryDevice SET device_active = ? WHERE device_id=?");
    this.__preparedStmtOfUpdateActiveServices = statement(__db, "UPDATE SecondaryDevice SET active_services = ? WHERE device_id=?");
    this.__preparedStmtOfUpdateDeviceName = statement(__db, "UPDATE SecondaryDevice SET device_name = ? WHERE device_id=?");
    this.__preparedStmtOfDeleteAllData = statement(__db, "DELETE FROM SecondaryDevice");
    this.__preparedStmtOfUpdateMessageActiveStatus = statement(__db, "UPDATE SecondaryDevice SET message_active = ? WHERE device_id=?");
    this.__preparedStmtOfUpdateCallActiveStatus = statement(__db, "UPDATE SecondaryDevice SET call_active = ? WHERE device_id=?");
  }

  // Wraps fixed SQL text in a SharedSQLiteStatement, which acquire and release reuse.
  private static SharedSQLiteStatement statement(RoomDatabase db, final String query) {
    return new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return query;
      }
    };
  }

  // Binds SQL NULL for a null string, so a column stores NULL instead of failing on the bind.
  private static void bindNullable(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void addConnectedDevice(final SecondaryDeviceModel secondaryDeviceModel) {
    // Room throws here when called inside a suspending transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSecondaryDeviceModel.insert(secondaryDeviceModel);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static List<SecondaryDeviceModel> readDevices(Cursor _cursor) {
    // Columns are looked up by name. A cursor that lacks one of the eight columns throws before
    // any row is read.
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
    final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "line_id");
    final int _cursorIndexOfDeviceActive = CursorUtil.getColumnIndexOrThrow(_cursor, "device_active");
    final int _cursorIndexOfCallActive = CursorUtil.getColumnIndexOrThrow(_cursor, "call_active");
    final int _cursorIndexOfMessageActive = CursorUtil.getColumnIndexOrThrow(_cursor, "message_active");
    final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "active_services");
    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
    final int _cursorIndexOfDeviceCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "device_category");
    // The list is sized from the cursor count, so a query with no match returns an empty list
    // rather than null.
    final List<SecondaryDeviceModel> _result = new ArrayList<SecondaryDeviceModel>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final SecondaryDeviceModel _item = new SecondaryDeviceModel();
      _item.setDevice_id(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
      _item.setLine_id(_cursor.isNull(_cursorIndexOfLineId) ? null : _cursor.getString(_cursorIndexOfLineId));
      _item.setDevice_active(_cursor.getInt(_cursorIndexOfDeviceActive));
      _item.setCall_active(_cursor.getInt(_cursorIndexOfCallActive));
      _item.setMessage_active(_cursor.getInt(_cursorIndexOfMessageActive));
      _item.setActive_services(_cursor.isNull(_cursorIndexOfActiveServices) ? null : _cursor.getString(_cursorIndexOfActiveServices));
      _item.setDevice_name(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
      _item.setDevice_category(_cursor.isNull(_cursorIndexOfDeviceCategory) ? null : _cursor.getString(_cursorIndexOfDeviceCategory));
      _result.add(_item);
    }
    return _result;
  }

  @Override
  public List<SecondaryDeviceModel> getAllConnectedDevices() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SecondaryDevice", 0);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread, and the cursor and statement are both freed in
    // finally, even if decoding throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readDevices(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SecondaryDeviceModel>> getAllConnectedDevice() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SecondaryDevice", 0);
    // Room runs the Callable again each time SecondaryDevice is invalidated. The acquired
    // statement is shared across those runs, so it is not released in call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SecondaryDevice"}, false, new Callable<List<SecondaryDeviceModel>>() {
      @Override
      public List<SecondaryDeviceModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readDevices(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is garbage collected, since any later
        // rerun still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<SecondaryDeviceModel> getConnectedDeviceData(final String deviceId) {
    // The id is bound once, when the LiveData is built. Every rerun of the query looks up that
    // same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SecondaryDevice WHERE device_id=?", 1);
    bindNullable(_statement, 1, deviceId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"SecondaryDevice"}, false, new Callable<SecondaryDeviceModel>() {
      @Override
      public SecondaryDeviceModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SecondaryDeviceModel> _list = readDevices(_cursor);
          // The LiveData emits null when no row matches, and the first row when more than one
          // does.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteDevice(final String deviceId) {
    execute(__preparedStmtOfDeleteDevice, deviceId);
  }

  private String queryString(String sql, String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    bindNullable(_statement, 1, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns null both when no row matches and when the column holds NULL, so callers cannot
      // tell these two cases apart.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private int queryInt(String sql, String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    bindNullable(_statement, 1, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing row yields 0, the same value as a stored 0. A NULL column is read through
      // getInt.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Optional<String> getConnectedDevice(final String deviceId) {
    // The Optional is empty when no row has this device id.
    return Optional.ofNullable(queryString("SELECT device_id FROM SecondaryDevice WHERE device_id=?", deviceId));
  }

  @Override
  public int getDeviceActiveStatus(final String deviceId) {
    return queryInt("SELECT device_active FROM SecondaryDevice WHERE device_id=?", deviceId);
  }

  @Override
  public String getActiveServices(final String deviceId) {
    return queryString("SELECT active_services FROM SecondaryDevice WHERE device_id=?", deviceId);
  }

  /** Runs a shared statement in a transaction; Integer arguments bind as numbers, the rest as text or NULL. */
  private void execute(SharedSQLiteStatement shared, Object... args) {
    // The check runs before acquire, so a rejected call does not take the shared statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    for (int i = 0; i < args.length; i++) {
      // Arguments bind to ?1, ?2 in the order given. For example, updateActiveStatus("d1", 1)
      // binds 1 as a number to ?1 and "d1" to ?2.
      if (args[i] instanceof Integer) {
        _stmt.bindLong(i + 1, (Integer) args[i]);
      } else {
        // Every argument that is not an Integer is cast to String, which also binds null as SQL
        // NULL.
        bindNullable(_stmt, i + 1, (String) args[i]);
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its shared pool only after the transaction ends, whether or not
      // the update succeeded.
      shared.release(_stmt);
    }
  }

  @Override
  public void updateActiveStatus(final String deviceId, final int activeStatus) {
    // The new value comes first because its placeholder precedes the device id in the SQL.
    execute(__preparedStmtOfUpdateActiveStatus, activeStatus, deviceId);
  }

  @Override
  public void updateActiveServices(final String deviceId, final String activeServices) {
    execute(__preparedStmtOfUpdateActiveServices, activeServices, deviceId);
  }

  @Override
  public void updateDeviceName(final String deviceId, final String deviceName) {
    execute(__preparedStmtOfUpdateDeviceName, deviceName, deviceId);
  }

  @Override
  public void deleteAllData() {
    // Called with no arguments, so nothing is bound and every row is deleted.
    execute(__preparedStmtOfDeleteAllData);
  }

  @Override
  public void updateMessageActiveStatus(final String deviceId, final int activeStatus) {
    execute(__preparedStmtOfUpdateMessageActiveStatus, activeStatus, deviceId);
  }

  @Override
  public int getMessageActiveStatus(final String deviceId) {
    return queryInt("SELECT message_active FROM SecondaryDevice WHERE device_id=?", deviceId);
  }

  @Override
  public void updateCallActiveStatus(final String deviceId, final int activeStatus) {
    execute(__preparedStmtOfUpdateCallActiveStatus, activeStatus, deviceId);
  }

  @Override
  public int getCallActiveStatus(final String deviceId) {
    return queryInt("SELECT call_active FROM SecondaryDevice WHERE device_id=?", deviceId);
  }

  @Override
  public int deleteOldDevices(final List<String> deviceIdList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call with one ? for each id. For example, three ids give "IN (?,?,?)".
    // Because the text changes with the list size, the statement is compiled fresh each time
    // instead of shared.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM SecondaryDevice WHERE device_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, deviceIdList.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : deviceIdList) {
      // A null id in the list binds NULL, which matches no row under IN.
      bindNullable(_stmt, _argIndex++, _item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the number of rows deleted, which counts only ids that were in the table.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The table needs no type converters.
    return Collections.emptyList();
  }
}
