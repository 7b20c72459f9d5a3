/*
 * Implements primary device storage on the PrimaryDevice table of a Room database, which holds
 * five text columns. Writes go through an insertion adapter or one of two reusable shared
 * statements, each wrapped in a transaction. The transaction commits only when
 * setTransactionSuccessful runs before endTransaction, so an exception rolls the write back.
 * One-shot reads bind arguments into a pooled RoomSQLiteQuery, walk the cursor, then close the
 * cursor and release the query in finally. The LiveData read instead keeps its query for the
 * lifetime of its callable and re-runs it whenever the table changes.
 */
package com.samsung.android.cmcsettings.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.samsung.android.cmcsettings.db.entity.PrimaryDeviceModel;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrimaryDeviceDao_Impl implements PrimaryDeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrimaryDeviceModel> __insertionAdapterOfPrimaryDeviceModel;

  // Compiled once and pooled. acquire hands out the cached statement and release returns it; if a
  // use skips release, later calls compile a fresh statement each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveServices;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public PrimaryDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrimaryDeviceModel = new EntityInsertionAdapter<PrimaryDeviceModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a key or unique constraint and inserts the
        // new one. Adding the same primary key twice therefore keeps only the latest values.
        return "INSERT OR REPLACE INTO `PrimaryDevice` (`primary_key`,`device_id`,`device_name`,`msisdn`,`active_services`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrimaryDeviceModel value) {
        // Parameter positions follow the column list above, 1 for primary_key through 5 for
        // active_services. A null field binds SQL NULL, because bindString rejects null.
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_id());
        }
        if (value.getDevice_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevice_name());
        }
        if (value.getMsisdn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsisdn());
        }
        if (value.getActive_services() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActive_services());
        }
      }
    };
    this.__preparedStmtOfUpdateActiveServices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on device_id only, so every row with that id gets the new services. With a null
        // deviceId the test device_id=NULL is never true, and nothing changes.
        final String _query = "UPDATE PrimaryDevice SET active_services = ? WHERE device_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row.
        final String _query = "DELETE FROM PrimaryDevice";
        return _query;
      }
    };
  }

  @Override
  public void addPrimaryDevice(final PrimaryDeviceModel primaryDeviceModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrimaryDeviceModel.insert(primaryDeviceModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateActiveServices(final String activeServices, final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released in the finally below, after the transaction ends. The
    // statement therefore returns to the pool even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveServices.acquire();
    int _argIndex = 1;
    if (activeServices == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activeServices);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      // The affected row count is discarded, so callers cannot tell whether any device matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveServices.release(_stmt);
    }
  }

  @Override
  public void deleteAllData() {
    // Follows the same acquire, transaction and release order as updateActiveServices; there are
    // no arguments to bind.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  @Override
  public String getActiveServices(final String deviceId) {
    // If several rows share the device id, only the first row's value is returned.
    final String _sql = "SELECT active_services FROM PrimaryDevice WHERE device_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not copied, and the null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // A missing row and a stored NULL both give null, so the caller cannot tell them apart.
      if(_cursor.moveToFirst()) {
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

  @Override
  public List<PrimaryDeviceModel> getPrimaryDevice() {
    final String _sql = "SELECT * FROM PrimaryDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; the lookup throws if the
      // result lacks a column.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "active_services");
      // Sized to the row count. An empty table yields an empty list, never null.
      final List<PrimaryDeviceModel> _result = new ArrayList<PrimaryDeviceModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrimaryDeviceModel _item;
        _item = new PrimaryDeviceModel();
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _item.setPrimaryKey(_tmpPrimaryKey);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpDevice_name;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDevice_name = null;
        } else {
          _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDevice_name(_tmpDevice_name);
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        _item.setMsisdn(_tmpMsisdn);
        final String _tmpActive_services;
        if (_cursor.isNull(_cursorIndexOfActiveServices)) {
          _tmpActive_services = null;
        } else {
          _tmpActive_services = _cursor.getString(_cursorIndexOfActiveServices);
        }
        _item.setActive_services(_tmpActive_services);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PrimaryDeviceModel>> getPrimaryDevices() {
    final String _sql = "SELECT * FROM PrimaryDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time a write invalidates the PrimaryDevice table, giving
    // observers a fresh list. The false argument means it does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PrimaryDevice"}, false, new Callable<List<PrimaryDeviceModel>>() {
      @Override
      public List<PrimaryDeviceModel> call() throws Exception {
        // The cursor is closed after each run, but the query is not released, because the next
        // invalidation re-runs the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
          final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "active_services");
          final List<PrimaryDeviceModel> _result = new ArrayList<PrimaryDeviceModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PrimaryDeviceModel _item;
            _item = new PrimaryDeviceModel();
            final String _tmpPrimaryKey;
            if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
              _tmpPrimaryKey = null;
            } else {
              _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
            }
            _item.setPrimaryKey(_tmpPrimaryKey);
            final String _tmpDevice_id;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDevice_id = null;
            } else {
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpDevice_name;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDevice_name = null;
            } else {
              _tmpDevice_name = _cursor.getString(_cursorIndexOfDeviceName);
            }
            _item.setDevice_name(_tmpDevice_name);
            final String _tmpMsisdn;
            if (_cursor.isNull(_cursorIndexOfMsisdn)) {
              _tmpMsisdn = null;
            } else {
              _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
            }
            _item.setMsisdn(_tmpMsisdn);
            final String _tmpActive_services;
            if (_cursor.isNull(_cursorIndexOfActiveServices)) {
              _tmpActive_services = null;
            } else {
              _tmpActive_services = _cursor.getString(_cursorIndexOfActiveServices);
            }
            _item.setActive_services(_tmpActive_services);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable itself is garbage collected, since any
        // later run before then still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public Optional<String> getPrimaryDevice(final String deviceId, final String deviceName,
      final String msisdn, final String primaryKey, final String activeServices) {
    // Each column must equal its argument exactly. A null argument compares as column = NULL,
    // which never matches, so any null argument gives an empty result.
    final String _sql = "SELECT device_id FROM PrimaryDevice WHERE device_id = ? AND device_name = ? AND msisdn = ? AND primary_key =? AND active_services=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    if (deviceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceName);
    }
    _argIndex = 3;
    if (msisdn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msisdn);
    }
    _argIndex = 4;
    if (primaryKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, primaryKey);
    }
    _argIndex = 5;
    if (activeServices == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activeServices);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Optional<String> _result;
      final String _tmp;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(0);
        }
      } else {
        _tmp = null;
      }
      // Empty when no row matches. Otherwise it holds the matched device_id, which equals the
      // deviceId argument, so the result works as an existence check for the exact five-field
      // combination.
      _result = Optional.ofNullable(_tmp);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists no type converters, since every column maps to a plain String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
