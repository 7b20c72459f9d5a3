/*
 * Stores and reads rows of the SQLite `devices` table, and writes rows of `cmcActivation`, through
 * Room. The constructor builds one adapter per write shape and keeps it for the life of the
 * object: three DeviceEntity inserts that differ only in their conflict clause (IGNORE, REPLACE,
 * ABORT), one REPLACE insert for CmcActivationEntity, one update matched on DEVICE_ID, and two
 * reusable DELETE statements. Every write method first checks it is not inside a suspending
 * transaction, then opens a transaction, runs its statements, marks success and ends the
 * transaction in a finally block, so any exception rolls the whole call back. Read methods take a
 * pooled query, copy each cursor row into a DeviceEntity column by column, and then close the
 * cursor and release the query. monitor instead gives its query to a LiveData that reruns it after
 * each write to `devices`.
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

import com.samsung.android.mdecservice.provider.entity.CmcActivationEntity;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DeviceDao on the single RoomDatabase passed to the constructor. Every method reuses
 * the adapters and shared statements built there rather than creating new ones per call, so all of
 * them act on that one database.
 */
@SuppressWarnings("unchecked")
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * Database that every statement runs on. It also supplies the transaction used by each write and
   * the invalidation tracker that monitor relies on.
   */
  public final RoomDatabase __db;

  /**
   * INSERT OR IGNORE adapter, used only by the single-row insert(DeviceEntity). On a constraint
   * conflict the existing row is left untouched and the call does not fail.
   */
  public final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  /**
   * INSERT OR REPLACE adapter for cmcActivation. Only the two insert overloads that also take a
   * CmcActivationEntity use it.
   */
  public final EntityInsertionAdapter<CmcActivationEntity> __insertionAdapterOfCmcActivationEntity;

  /**
   * INSERT OR REPLACE adapter for devices, used together with the cmcActivation insert. On a
   * conflict SQLite deletes the clashing row and then inserts the new one.
   */
  public final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity_1;

  /**
   * INSERT OR ABORT adapter, used only by the list insert that returns ids. A conflict throws, and
   * because that transaction is then never marked successful, no row of the batch is kept.
   */
  public final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity_2;

  /**
   * Update adapter whose WHERE clause matches on DEVICE_ID, not on _id. The entity's DEVICE_ID
   * therefore picks the row or rows to overwrite.
   */
  public final EntityDeletionOrUpdateAdapter<DeviceEntity> __updateAdapterOfDeviceEntity;

  /**
   * Reusable single-row delete keyed on DEVICE_ID. Each acquire must be paired with a release so
   * the statement can be handed out to the next caller.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete_1;

  /**
   * Reusable statement that removes every row of devices.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Attaches every adapter and shared statement to the given database. The constructor only
   * creates these objects and runs no SQL; nothing touches the database until a DAO method is
   * called.
   */
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list and the bind order below must agree position by position. The other two
    // devices insert adapters repeat this same list and must be kept in step with it.
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders that follow the twenty named columns, so bind must fill positions 1
        // to 20 in exactly this order. Adding a column means changing the SQL text and the bind
        // code together.
        return "INSERT OR IGNORE INTO `devices` (`_id`,`AUTH_UID`,`LINE_ID`,`LINE_OWNER_DEVICE_ID`,`DEVICE_ID`,`ACCOUNT_TYPE`,`MODEL_NUMBER`,`DEVICE_NAME`,`DEVICE_TYPE`,`DEVICE_ACTIVE`,`DEVICE_APPLICATION_DATA`,`DEVICE_DEVICE_DATA`,`DEVICE_PUSH_TYPE`,`DEVICE_PUSH_TOKEN`,`IS_LINE_OWNER`,`ACTIVE_SERVICES`,`DEVICE_PD_MSISDN`,`DEVICE_PD_MCC`,`DEVICE_PD_MNC`,`CMC_VERSION`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // _id is bound as a plain long from the entity, so whatever colId holds is written as the
        // row's _id value.
        stmt.bindLong(1, value.getColId());
        // Each nullable String column binds SQL NULL when its getter returns null. Android's
        // bindString rejects a null argument, so this null check has to stay in place.
        if (value.getAuthUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthUid());
        }
        if (value.getLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLineId());
        }
        if (value.getLineOwnerDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineOwnerDeviceId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccountType());
        }
        if (value.getModelNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModelNumber());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceType());
        }
        // Booleans are stored as integers, true as 1 and false as 0. The readers turn them back
        // with a != 0 test.
        final int _tmp;
        _tmp = value.getDeviceActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getApplicationData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getApplicationData());
        }
        if (value.getDeviceData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceData());
        }
        if (value.getPushType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPushType());
        }
        if (value.getPushToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPushToken());
        }
        // IS_LINE_OWNER uses the same 1/0 encoding. getPd filters on IS_LINE_OWNER = 1, so it
        // depends on true being stored as exactly 1.
        final int _tmp_1;
        _tmp_1 = value.getIsLineOwner() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getActiveServices() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getActiveServices());
        }
        if (value.getPdMsisdn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPdMsisdn());
        }
        if (value.getPdMcc() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPdMcc());
        }
        if (value.getPdMnc() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPdMnc());
        }
        // CMC_VERSION is bound as text. getDeviceIdList compares this column with the number 2, so
        // that comparison follows SQLite's type-affinity rules for the column.
        if (value.getCmcVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCmcVersion());
        }
      }
    };
    // The adapter for cmcActivation has a separate five-column layout and does not share its
    // binding with the devices adapters.
    this.__insertionAdapterOfCmcActivationEntity = new EntityInsertionAdapter<CmcActivationEntity>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders for the five cmcActivation columns. With REPLACE, a conflicting row is
        // removed as a whole before the new row goes in.
        return "INSERT OR REPLACE INTO `cmcActivation` (`_id`,`CMC_CALL_ACTIVATION`,`WEARABLE_CAPABILITY`,`REMOTE_CALL_ACTIVATION`,`IS_REMOTELY_CONNECTED`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CmcActivationEntity value) {
        stmt.bindLong(1, value.getColId());
        // The three flags are stored as 1 or 0. WEARABLE_CAPABILITY is the only nullable String
        // here, and it binds NULL when absent.
        final int _tmp;
        _tmp = value.isCmcCallActivation() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getWearableCapability() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWearableCapability());
        }
        final int _tmp_1;
        _tmp_1 = value.isRemoteCallActivation() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRemotelyConnected() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
      }
    };
    // Same column list and binding as the IGNORE adapter; only the conflict clause differs.
    this.__insertionAdapterOfDeviceEntity_1 = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means an insert that conflicts with an existing row overwrites it instead of
        // being skipped, which is the opposite of the IGNORE adapter above.
        return "INSERT OR REPLACE INTO `devices` (`_id`,`AUTH_UID`,`LINE_ID`,`LINE_OWNER_DEVICE_ID`,`DEVICE_ID`,`ACCOUNT_TYPE`,`MODEL_NUMBER`,`DEVICE_NAME`,`DEVICE_TYPE`,`DEVICE_ACTIVE`,`DEVICE_APPLICATION_DATA`,`DEVICE_DEVICE_DATA`,`DEVICE_PUSH_TYPE`,`DEVICE_PUSH_TOKEN`,`IS_LINE_OWNER`,`ACTIVE_SERVICES`,`DEVICE_PD_MSISDN`,`DEVICE_PD_MCC`,`DEVICE_PD_MNC`,`CMC_VERSION`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // Positions 1 to 20 mirror the IGNORE adapter's bind. Any mismatch here would put values
        // into the wrong columns, and only for the two inserts that pair devices with
        // cmcActivation.
        stmt.bindLong(1, value.getColId());
        if (value.getAuthUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthUid());
        }
        if (value.getLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLineId());
        }
        if (value.getLineOwnerDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineOwnerDeviceId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccountType());
        }
        if (value.getModelNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModelNumber());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceType());
        }
        // Same 1/0 boolean encoding as the other devices adapters, so rows written here read back
        // identically.
        final int _tmp;
        _tmp = value.getDeviceActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getApplicationData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getApplicationData());
        }
        if (value.getDeviceData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceData());
        }
        if (value.getPushType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPushType());
        }
        if (value.getPushToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPushToken());
        }
        final int _tmp_1;
        _tmp_1 = value.getIsLineOwner() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getActiveServices() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getActiveServices());
        }
        if (value.getPdMsisdn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPdMsisdn());
        }
        if (value.getPdMcc() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPdMcc());
        }
        if (value.getPdMnc() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPdMnc());
        }
        if (value.getCmcVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCmcVersion());
        }
      }
    };
    // ABORT variant: a conflict raises an exception instead of skipping or replacing the row.
    this.__insertionAdapterOfDeviceEntity_2 = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Same twenty columns and order as the other devices inserts.
        return "INSERT OR ABORT INTO `devices` (`_id`,`AUTH_UID`,`LINE_ID`,`LINE_OWNER_DEVICE_ID`,`DEVICE_ID`,`ACCOUNT_TYPE`,`MODEL_NUMBER`,`DEVICE_NAME`,`DEVICE_TYPE`,`DEVICE_ACTIVE`,`DEVICE_APPLICATION_DATA`,`DEVICE_DEVICE_DATA`,`DEVICE_PUSH_TYPE`,`DEVICE_PUSH_TOKEN`,`IS_LINE_OWNER`,`ACTIVE_SERVICES`,`DEVICE_PD_MSISDN`,`DEVICE_PD_MCC`,`DEVICE_PD_MNC`,`CMC_VERSION`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // Binding mirrors the other devices adapters. This copy serves only insert(ArrayList), the
        // overload that returns ids.
        stmt.bindLong(1, value.getColId());
        if (value.getAuthUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthUid());
        }
        if (value.getLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLineId());
        }
        if (value.getLineOwnerDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineOwnerDeviceId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccountType());
        }
        if (value.getModelNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModelNumber());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceType());
        }
        final int _tmp;
        _tmp = value.getDeviceActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getApplicationData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getApplicationData());
        }
        if (value.getDeviceData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceData());
        }
        if (value.getPushType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPushType());
        }
        if (value.getPushToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPushToken());
        }
        final int _tmp_1;
        _tmp_1 = value.getIsLineOwner() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getActiveServices() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getActiveServices());
        }
        if (value.getPdMsisdn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPdMsisdn());
        }
        if (value.getPdMcc() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPdMcc());
        }
        if (value.getPdMnc() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPdMnc());
        }
        if (value.getCmcVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCmcVersion());
        }
      }
    };
    // The update adapter binds twenty-one values: the twenty columns for SET, then DEVICE_ID once
    // more for the WHERE clause.
    this.__updateAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, including _id, so the matched row takes the entity's values
        // entirely. Twenty SET placeholders come first, and the twenty-first belongs to the WHERE
        // clause.
        return "UPDATE OR ABORT `devices` SET `_id` = ?,`AUTH_UID` = ?,`LINE_ID` = ?,`LINE_OWNER_DEVICE_ID` = ?,`DEVICE_ID` = ?,`ACCOUNT_TYPE` = ?,`MODEL_NUMBER` = ?,`DEVICE_NAME` = ?,`DEVICE_TYPE` = ?,`DEVICE_ACTIVE` = ?,`DEVICE_APPLICATION_DATA` = ?,`DEVICE_DEVICE_DATA` = ?,`DEVICE_PUSH_TYPE` = ?,`DEVICE_PUSH_TOKEN` = ?,`IS_LINE_OWNER` = ?,`ACTIVE_SERVICES` = ?,`DEVICE_PD_MSISDN` = ?,`DEVICE_PD_MCC` = ?,`DEVICE_PD_MNC` = ?,`CMC_VERSION` = ? WHERE `DEVICE_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // _id is rewritten from the entity as well. If the new value breaks a constraint on the
        // table, OR ABORT fails the statement and update rolls back.
        stmt.bindLong(1, value.getColId());
        if (value.getAuthUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthUid());
        }
        if (value.getLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLineId());
        }
        if (value.getLineOwnerDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLineOwnerDeviceId());
        }
        // DEVICE_ID is set to the same value the WHERE clause matches on, so an update never
        // changes a row's DEVICE_ID.
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAccountType());
        }
        if (value.getModelNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModelNumber());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceType());
        }
        final int _tmp;
        _tmp = value.getDeviceActive() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getApplicationData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getApplicationData());
        }
        if (value.getDeviceData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceData());
        }
        if (value.getPushType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPushType());
        }
        if (value.getPushToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPushToken());
        }
        final int _tmp_1;
        _tmp_1 = value.getIsLineOwner() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getActiveServices() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getActiveServices());
        }
        if (value.getPdMsisdn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPdMsisdn());
        }
        if (value.getPdMcc() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPdMcc());
        }
        if (value.getPdMnc() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPdMnc());
        }
        if (value.getCmcVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCmcVersion());
        }
        // Position 21 feeds WHERE DEVICE_ID = ?. For example, an entity with DEVICE_ID "A"
        // overwrites only rows whose DEVICE_ID is "A". A null DEVICE_ID binds NULL, which SQL
        // equality never matches, so no row changes and the count is 0.
        if (value.getDeviceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDeviceId());
        }
      }
    };
    // Delete-by-id statement, shared across calls; delete(String) binds its one argument before
    // each run.
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameterised, so one compiled statement serves every device id.
        final String _query = "DELETE FROM devices WHERE DEVICE_ID = ?";
        return _query;
      }
    };
    // Delete-all statement, shared across calls; it takes no arguments.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every device row and leaves cmcActivation as it is.
        final String _query = "DELETE FROM devices";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because no type converters are needed: every column maps directly to a
   * long, a boolean stored as an integer, or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts one device with OR IGNORE and returns the new row id. The result is -1 when SQLite
   * skipped the row on a constraint conflict, and in that case the stored row keeps its old
   * values.
   */
  @Override
  public long insert(final DeviceEntity device) {
    // Throws when called from within a suspending transaction's context. The transaction opened
    // below is a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's statement, binds the entity, executes it and
      // releases the statement before returning.
      long _result = __insertionAdapterOfDeviceEntity.insertAndReturnId(device);
      // Success is marked only after the insert returns. If the insert throws, this line is
      // skipped and endTransaction in finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a device with OR REPLACE and a cmcActivation row in one transaction. If the second
   * insert throws, the device write is rolled back too, so both tables change together or neither
   * changes.
   */
  @Override
  public void insert(final DeviceEntity device, final CmcActivationEntity cmcActivationEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Plain insert returns nothing, so the row id is dropped; callers that need ids use the
      // single-entity or list overloads.
      __insertionAdapterOfDeviceEntity_1.insert(device);
      __insertionAdapterOfCmcActivationEntity.insert(cmcActivationEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every device in the list with OR ABORT and returns their row ids in list order. A
   * single conflict throws, and the rows already inserted from the batch roll back with it. An
   * empty list yields an empty array.
   */
  @Override
  public long[] insert(final ArrayList<DeviceEntity> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // ids[i] is the row id for devices.get(i). For example, a two-element list inserted into an
      // empty table with autoassigned ids gives two ids in the same order as the list.
      long[] _result = __insertionAdapterOfDeviceEntity_2.insertAndReturnIdsArray(devices);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces each device in the list, then the cmcActivation row, in one transaction. For example,
   * three devices and one activation either all land or, if any statement throws, none do.
   */
  @Override
  public void insert(final ArrayList<DeviceEntity> devices,
      final CmcActivationEntity cmcActivationEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each device goes through the same compiled REPLACE statement in turn; any conflicting rows
      // are replaced one by one, in list order.
      __insertionAdapterOfDeviceEntity_1.insert(devices);
      __insertionAdapterOfCmcActivationEntity.insert(cmcActivationEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row whose DEVICE_ID matches the entity and returns how many rows changed. The
   * result is 0 when none matched, and more than 1 only when several rows share that DEVICE_ID.
   */
  @Override
  public int update(final DeviceEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the changed-row count for this one entity. Starting _total at 0 makes the
      // sum equal that count.
      int _total = 0;
      _total += __updateAdapterOfDeviceEntity.handle(device);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows with the given DEVICE_ID and returns how many were removed. A null id binds
   * NULL, and because DEVICE_ID = NULL is never true in SQL, it deletes nothing and returns 0.
   */
  @Override
  public int delete(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement is given back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the DELETE affected.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  /**
   * Clears the devices table and returns the number of rows removed; an empty table gives 0.
   */
  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction, release sequence as delete(String), but with nothing to bind.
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
   * Returns LiveData holding every device row. Room's invalidation tracker reruns the query
   * whenever a write touches devices; a write to cmcActivation alone does not trigger a rerun.
   */
  @Override
  public LiveData<List<DeviceEntity>> monitor() {
    final String _sql = "SELECT * FROM devices";
    // Acquired once here rather than on each run, because the callable below reruns the same query
    // on every invalidation. It goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the rerun query is not wrapped in a transaction. The observed table
    // list is exactly devices.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<List<DeviceEntity>>() {
      @Override
      public List<DeviceEntity> call() throws Exception {
        // No cancellation signal and no copying of the cursor. The cursor is closed in finally
        // after every run, whether mapping succeeded or threw.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so the row loop can read by
          // position. A missing column throws here rather than reading the wrong data.
          final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAuthUid = CursorUtil.getColumnIndexOrThrow(_cursor, "AUTH_UID");
          final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
          final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_OWNER_DEVICE_ID");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID");
          final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCOUNT_TYPE");
          final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_NUMBER");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_NAME");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_TYPE");
          final int _cursorIndexOfDeviceActive = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ACTIVE");
          final int _cursorIndexOfApplicationData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_APPLICATION_DATA");
          final int _cursorIndexOfDeviceData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_DEVICE_DATA");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TYPE");
          final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TOKEN");
          final int _cursorIndexOfIsLineOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_LINE_OWNER");
          final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "ACTIVE_SERVICES");
          final int _cursorIndexOfPdMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MSISDN");
          final int _cursorIndexOfPdMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MCC");
          final int _cursorIndexOfPdMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MNC");
          final int _cursorIndexOfCmcVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
          // Capacity is taken from the row count. An empty table yields an empty list, never null.
          final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceEntity _item;
            final String _tmpDeviceId;
            // DEVICE_ID is the only value passed through the constructor; every other column is
            // applied afterwards through setters.
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item = new DeviceEntity(_tmpDeviceId);
            final long _tmpColId;
            // _id is read with getLong and no null check, matching how it is bound as a plain
            // long.
            _tmpColId = _cursor.getLong(_cursorIndexOfColId);
            _item.setColId(_tmpColId);
            final String _tmpAuthUid;
            if (_cursor.isNull(_cursorIndexOfAuthUid)) {
              _tmpAuthUid = null;
            } else {
              _tmpAuthUid = _cursor.getString(_cursorIndexOfAuthUid);
            }
            _item.setAuthUid(_tmpAuthUid);
            final String _tmpLineId;
            if (_cursor.isNull(_cursorIndexOfLineId)) {
              _tmpLineId = null;
            } else {
              _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
            }
            _item.setLineId(_tmpLineId);
            final String _tmpLineOwnerDeviceId;
            if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
              _tmpLineOwnerDeviceId = null;
            } else {
              _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
            }
            _item.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
            final String _tmpAccountType;
            if (_cursor.isNull(_cursorIndexOfAccountType)) {
              _tmpAccountType = null;
            } else {
              _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
            }
            _item.setAccountType(_tmpAccountType);
            final String _tmpModelNumber;
            if (_cursor.isNull(_cursorIndexOfModelNumber)) {
              _tmpModelNumber = null;
            } else {
              _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
            }
            _item.setModelNumber(_tmpModelNumber);
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            _item.setDeviceType(_tmpDeviceType);
            final boolean _tmpDeviceActive;
            final int _tmp;
            // Any nonzero stored value reads as true, so both 1 and 2 become true. This reverses
            // the 1/0 encoding used by the insert adapters.
            _tmp = _cursor.getInt(_cursorIndexOfDeviceActive);
            _tmpDeviceActive = _tmp != 0;
            _item.setDeviceActive(_tmpDeviceActive);
            final String _tmpApplicationData;
            if (_cursor.isNull(_cursorIndexOfApplicationData)) {
              _tmpApplicationData = null;
            } else {
              _tmpApplicationData = _cursor.getString(_cursorIndexOfApplicationData);
            }
            _item.setApplicationData(_tmpApplicationData);
            final String _tmpDeviceData;
            if (_cursor.isNull(_cursorIndexOfDeviceData)) {
              _tmpDeviceData = null;
            } else {
              _tmpDeviceData = _cursor.getString(_cursorIndexOfDeviceData);
            }
            _item.setDeviceData(_tmpDeviceData);
            final String _tmpPushType;
            if (_cursor.isNull(_cursorIndexOfPushType)) {
              _tmpPushType = null;
            } else {
              _tmpPushType = _cursor.getString(_cursorIndexOfPushType);
            }
            _item.setPushType(_tmpPushType);
            final String _tmpPushToken;
            if (_cursor.isNull(_cursorIndexOfPushToken)) {
              _tmpPushToken = null;
            } else {
              _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
            }
            _item.setPushToken(_tmpPushToken);
            final boolean _tmpIsLineOwner;
            final int _tmp_1;
            // IS_LINE_OWNER is decoded the same way as DEVICE_ACTIVE.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLineOwner);
            _tmpIsLineOwner = _tmp_1 != 0;
            _item.setIsLineOwner(_tmpIsLineOwner);
            final String _tmpActiveServices;
            if (_cursor.isNull(_cursorIndexOfActiveServices)) {
              _tmpActiveServices = null;
            } else {
              _tmpActiveServices = _cursor.getString(_cursorIndexOfActiveServices);
            }
            _item.setActiveServices(_tmpActiveServices);
            final String _tmpPdMsisdn;
            if (_cursor.isNull(_cursorIndexOfPdMsisdn)) {
              _tmpPdMsisdn = null;
            } else {
              _tmpPdMsisdn = _cursor.getString(_cursorIndexOfPdMsisdn);
            }
            _item.setPdMsisdn(_tmpPdMsisdn);
            final String _tmpPdMcc;
            if (_cursor.isNull(_cursorIndexOfPdMcc)) {
              _tmpPdMcc = null;
            } else {
              _tmpPdMcc = _cursor.getString(_cursorIndexOfPdMcc);
            }
            _item.setPdMcc(_tmpPdMcc);
            final String _tmpPdMnc;
            if (_cursor.isNull(_cursorIndexOfPdMnc)) {
              _tmpPdMnc = null;
            } else {
              _tmpPdMnc = _cursor.getString(_cursorIndexOfPdMnc);
            }
            _item.setPdMnc(_tmpPdMnc);
            final String _tmpCmcVersion;
            if (_cursor.isNull(_cursorIndexOfCmcVersion)) {
              _tmpCmcVersion = null;
            } else {
              _tmpCmcVersion = _cursor.getString(_cursorIndexOfCmcVersion);
            }
            _item.setCmcVersion(_tmpCmcVersion);
            // Rows are added in cursor order. The SQL has no ORDER BY, so the list order is
            // whatever SQLite returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to the pool once this callable is reclaimed, because monitor
      // never releases it while the LiveData can still rerun.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the first row flagged IS_LINE_OWNER = 1, or null when no row has the flag. If several
   * rows carry it, only the first one the cursor yields is returned, and with no ORDER BY that
   * choice is not fixed.
   */
  @Override
  public DeviceEntity getPd() {
    final String _sql = "SELECT * FROM devices WHERE IS_LINE_OWNER = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction. The cursor and the pooled statement are both freed in finally,
    // including when the mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAuthUid = CursorUtil.getColumnIndexOrThrow(_cursor, "AUTH_UID");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_OWNER_DEVICE_ID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCOUNT_TYPE");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_NUMBER");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_NAME");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_TYPE");
      final int _cursorIndexOfDeviceActive = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ACTIVE");
      final int _cursorIndexOfApplicationData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_APPLICATION_DATA");
      final int _cursorIndexOfDeviceData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_DEVICE_DATA");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TYPE");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TOKEN");
      final int _cursorIndexOfIsLineOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_LINE_OWNER");
      final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "ACTIVE_SERVICES");
      final int _cursorIndexOfPdMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MSISDN");
      final int _cursorIndexOfPdMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MCC");
      final int _cursorIndexOfPdMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MNC");
      final int _cursorIndexOfCmcVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
      final DeviceEntity _result;
      // moveToFirst returns false on an empty result, and that is what makes the method return
      // null rather than throw.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // Mapping matches monitor's row loop, applied to a single row.
        _result = new DeviceEntity(_tmpDeviceId);
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpColId);
        final String _tmpAuthUid;
        if (_cursor.isNull(_cursorIndexOfAuthUid)) {
          _tmpAuthUid = null;
        } else {
          _tmpAuthUid = _cursor.getString(_cursorIndexOfAuthUid);
        }
        _result.setAuthUid(_tmpAuthUid);
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        _result.setLineId(_tmpLineId);
        final String _tmpLineOwnerDeviceId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
          _tmpLineOwnerDeviceId = null;
        } else {
          _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
        }
        _result.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _result.setAccountType(_tmpAccountType);
        final String _tmpModelNumber;
        if (_cursor.isNull(_cursorIndexOfModelNumber)) {
          _tmpModelNumber = null;
        } else {
          _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        }
        _result.setModelNumber(_tmpModelNumber);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _result.setDeviceType(_tmpDeviceType);
        final boolean _tmpDeviceActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeviceActive);
        _tmpDeviceActive = _tmp != 0;
        _result.setDeviceActive(_tmpDeviceActive);
        final String _tmpApplicationData;
        if (_cursor.isNull(_cursorIndexOfApplicationData)) {
          _tmpApplicationData = null;
        } else {
          _tmpApplicationData = _cursor.getString(_cursorIndexOfApplicationData);
        }
        _result.setApplicationData(_tmpApplicationData);
        final String _tmpDeviceData;
        if (_cursor.isNull(_cursorIndexOfDeviceData)) {
          _tmpDeviceData = null;
        } else {
          _tmpDeviceData = _cursor.getString(_cursorIndexOfDeviceData);
        }
        _result.setDeviceData(_tmpDeviceData);
        final String _tmpPushType;
        if (_cursor.isNull(_cursorIndexOfPushType)) {
          _tmpPushType = null;
        } else {
          _tmpPushType = _cursor.getString(_cursorIndexOfPushType);
        }
        _result.setPushType(_tmpPushType);
        final String _tmpPushToken;
        if (_cursor.isNull(_cursorIndexOfPushToken)) {
          _tmpPushToken = null;
        } else {
          _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
        }
        _result.setPushToken(_tmpPushToken);
        final boolean _tmpIsLineOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLineOwner);
        // The WHERE clause already required IS_LINE_OWNER = 1, so this flag is always true on the
        // entity returned.
        _tmpIsLineOwner = _tmp_1 != 0;
        _result.setIsLineOwner(_tmpIsLineOwner);
        final String _tmpActiveServices;
        if (_cursor.isNull(_cursorIndexOfActiveServices)) {
          _tmpActiveServices = null;
        } else {
          _tmpActiveServices = _cursor.getString(_cursorIndexOfActiveServices);
        }
        _result.setActiveServices(_tmpActiveServices);
        final String _tmpPdMsisdn;
        if (_cursor.isNull(_cursorIndexOfPdMsisdn)) {
          _tmpPdMsisdn = null;
        } else {
          _tmpPdMsisdn = _cursor.getString(_cursorIndexOfPdMsisdn);
        }
        _result.setPdMsisdn(_tmpPdMsisdn);
        final String _tmpPdMcc;
        if (_cursor.isNull(_cursorIndexOfPdMcc)) {
          _tmpPdMcc = null;
        } else {
          _tmpPdMcc = _cursor.getString(_cursorIndexOfPdMcc);
        }
        _result.setPdMcc(_tmpPdMcc);
        final String _tmpPdMnc;
        if (_cursor.isNull(_cursorIndexOfPdMnc)) {
          _tmpPdMnc = null;
        } else {
          _tmpPdMnc = _cursor.getString(_cursorIndexOfPdMnc);
        }
        _result.setPdMnc(_tmpPdMnc);
        final String _tmpCmcVersion;
        if (_cursor.isNull(_cursorIndexOfCmcVersion)) {
          _tmpCmcVersion = null;
        } else {
          _tmpCmcVersion = _cursor.getString(_cursorIndexOfCmcVersion);
        }
        _result.setCmcVersion(_tmpCmcVersion);
      } else {
        // The null result means no row had IS_LINE_OWNER = 1; an error during the query would have
        // thrown instead.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only DEVICE_ID values of rows where CMC_VERSION >= 2 holds, in cursor order. A row
   * with a NULL DEVICE_ID contributes a null entry rather than being skipped. A row with a NULL
   * CMC_VERSION is left out, because comparing NULL is never true.
   */
  @Override
  public List<String> getDeviceIdList() {
    final String _sql = "SELECT DEVICE_ID FROM devices WHERE CMC_VERSION >= 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count; no matching rows gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is DEVICE_ID, the only column selected, so no lookup by name is needed.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a device by DEVICE_ID and returns it, or null when no row matches. A null deviceId
   * binds NULL, which equality never matches, so it also returns null. If several rows share the
   * id, only the first the cursor yields is returned.
   */
  @Override
  public DeviceEntity get(final String deviceId) {
    final String _sql = "SELECT * FROM devices WHERE DEVICE_ID = ?";
    // One argument slot is reserved, so the bind below must use index 1; binding any other index
    // would fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside a transaction; the cursor and the pooled statement are released in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAuthUid = CursorUtil.getColumnIndexOrThrow(_cursor, "AUTH_UID");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_OWNER_DEVICE_ID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCOUNT_TYPE");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_NUMBER");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_NAME");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_TYPE");
      final int _cursorIndexOfDeviceActive = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ACTIVE");
      final int _cursorIndexOfApplicationData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_APPLICATION_DATA");
      final int _cursorIndexOfDeviceData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_DEVICE_DATA");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TYPE");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TOKEN");
      final int _cursorIndexOfIsLineOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_LINE_OWNER");
      final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "ACTIVE_SERVICES");
      final int _cursorIndexOfPdMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MSISDN");
      final int _cursorIndexOfPdMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MCC");
      final int _cursorIndexOfPdMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MNC");
      final int _cursorIndexOfCmcVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
      final DeviceEntity _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // The returned entity's DEVICE_ID comes from the stored row, so it equals the argument
        // whenever a row matched.
        _result = new DeviceEntity(_tmpDeviceId);
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _result.setColId(_tmpColId);
        final String _tmpAuthUid;
        if (_cursor.isNull(_cursorIndexOfAuthUid)) {
          _tmpAuthUid = null;
        } else {
          _tmpAuthUid = _cursor.getString(_cursorIndexOfAuthUid);
        }
        _result.setAuthUid(_tmpAuthUid);
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        _result.setLineId(_tmpLineId);
        final String _tmpLineOwnerDeviceId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
          _tmpLineOwnerDeviceId = null;
        } else {
          _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
        }
        _result.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _result.setAccountType(_tmpAccountType);
        final String _tmpModelNumber;
        if (_cursor.isNull(_cursorIndexOfModelNumber)) {
          _tmpModelNumber = null;
        } else {
          _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        }
        _result.setModelNumber(_tmpModelNumber);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _result.setDeviceType(_tmpDeviceType);
        final boolean _tmpDeviceActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeviceActive);
        _tmpDeviceActive = _tmp != 0;
        _result.setDeviceActive(_tmpDeviceActive);
        final String _tmpApplicationData;
        if (_cursor.isNull(_cursorIndexOfApplicationData)) {
          _tmpApplicationData = null;
        } else {
          _tmpApplicationData = _cursor.getString(_cursorIndexOfApplicationData);
        }
        _result.setApplicationData(_tmpApplicationData);
        final String _tmpDeviceData;
        if (_cursor.isNull(_cursorIndexOfDeviceData)) {
          _tmpDeviceData = null;
        } else {
          _tmpDeviceData = _cursor.getString(_cursorIndexOfDeviceData);
        }
        _result.setDeviceData(_tmpDeviceData);
        final String _tmpPushType;
        if (_cursor.isNull(_cursorIndexOfPushType)) {
          _tmpPushType = null;
        } else {
          _tmpPushType = _cursor.getString(_cursorIndexOfPushType);
        }
        _result.setPushType(_tmpPushType);
        final String _tmpPushToken;
        if (_cursor.isNull(_cursorIndexOfPushToken)) {
          _tmpPushToken = null;
        } else {
          _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
        }
        _result.setPushToken(_tmpPushToken);
        final boolean _tmpIsLineOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLineOwner);
        _tmpIsLineOwner = _tmp_1 != 0;
        _result.setIsLineOwner(_tmpIsLineOwner);
        final String _tmpActiveServices;
        if (_cursor.isNull(_cursorIndexOfActiveServices)) {
          _tmpActiveServices = null;
        } else {
          _tmpActiveServices = _cursor.getString(_cursorIndexOfActiveServices);
        }
        _result.setActiveServices(_tmpActiveServices);
        final String _tmpPdMsisdn;
        if (_cursor.isNull(_cursorIndexOfPdMsisdn)) {
          _tmpPdMsisdn = null;
        } else {
          _tmpPdMsisdn = _cursor.getString(_cursorIndexOfPdMsisdn);
        }
        _result.setPdMsisdn(_tmpPdMsisdn);
        final String _tmpPdMcc;
        if (_cursor.isNull(_cursorIndexOfPdMcc)) {
          _tmpPdMcc = null;
        } else {
          _tmpPdMcc = _cursor.getString(_cursorIndexOfPdMcc);
        }
        _result.setPdMcc(_tmpPdMcc);
        final String _tmpPdMnc;
        if (_cursor.isNull(_cursorIndexOfPdMnc)) {
          _tmpPdMnc = null;
        } else {
          _tmpPdMnc = _cursor.getString(_cursorIndexOfPdMnc);
        }
        _result.setPdMnc(_tmpPdMnc);
        final String _tmpCmcVersion;
        if (_cursor.isNull(_cursorIndexOfCmcVersion)) {
          _tmpCmcVersion = null;
        } else {
          _tmpCmcVersion = _cursor.getString(_cursorIndexOfCmcVersion);
        }
        _result.setCmcVersion(_tmpCmcVersion);
      } else {
        // No matching row, so the caller receives null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous counterpart of monitor: same SQL and mapping, but it runs once and releases its
   * pooled query in finally rather than in finalize.
   */
  @Override
  public List<DeviceEntity> getList() {
    final String _sql = "SELECT * FROM devices";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocking query on the calling thread; the result reflects the table at this moment and is
    // not updated later.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAuthUid = CursorUtil.getColumnIndexOrThrow(_cursor, "AUTH_UID");
      final int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_ID");
      final int _cursorIndexOfLineOwnerDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_OWNER_DEVICE_ID");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCOUNT_TYPE");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_NUMBER");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_NAME");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_TYPE");
      final int _cursorIndexOfDeviceActive = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ACTIVE");
      final int _cursorIndexOfApplicationData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_APPLICATION_DATA");
      final int _cursorIndexOfDeviceData = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_DEVICE_DATA");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TYPE");
      final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PUSH_TOKEN");
      final int _cursorIndexOfIsLineOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_LINE_OWNER");
      final int _cursorIndexOfActiveServices = CursorUtil.getColumnIndexOrThrow(_cursor, "ACTIVE_SERVICES");
      final int _cursorIndexOfPdMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MSISDN");
      final int _cursorIndexOfPdMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MCC");
      final int _cursorIndexOfPdMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_PD_MNC");
      final int _cursorIndexOfCmcVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_VERSION");
      // An empty table gives an empty list.
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceEntity _item;
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // Each row becomes a new DeviceEntity, so no two list entries share an instance.
        _item = new DeviceEntity(_tmpDeviceId);
        final long _tmpColId;
        _tmpColId = _cursor.getLong(_cursorIndexOfColId);
        _item.setColId(_tmpColId);
        final String _tmpAuthUid;
        if (_cursor.isNull(_cursorIndexOfAuthUid)) {
          _tmpAuthUid = null;
        } else {
          _tmpAuthUid = _cursor.getString(_cursorIndexOfAuthUid);
        }
        _item.setAuthUid(_tmpAuthUid);
        final String _tmpLineId;
        if (_cursor.isNull(_cursorIndexOfLineId)) {
          _tmpLineId = null;
        } else {
          _tmpLineId = _cursor.getString(_cursorIndexOfLineId);
        }
        _item.setLineId(_tmpLineId);
        final String _tmpLineOwnerDeviceId;
        if (_cursor.isNull(_cursorIndexOfLineOwnerDeviceId)) {
          _tmpLineOwnerDeviceId = null;
        } else {
          _tmpLineOwnerDeviceId = _cursor.getString(_cursorIndexOfLineOwnerDeviceId);
        }
        _item.setLineOwnerDeviceId(_tmpLineOwnerDeviceId);
        final String _tmpAccountType;
        if (_cursor.isNull(_cursorIndexOfAccountType)) {
          _tmpAccountType = null;
        } else {
          _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        }
        _item.setAccountType(_tmpAccountType);
        final String _tmpModelNumber;
        if (_cursor.isNull(_cursorIndexOfModelNumber)) {
          _tmpModelNumber = null;
        } else {
          _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        }
        _item.setModelNumber(_tmpModelNumber);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _item.setDeviceType(_tmpDeviceType);
        final boolean _tmpDeviceActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeviceActive);
        _tmpDeviceActive = _tmp != 0;
        _item.setDeviceActive(_tmpDeviceActive);
        final String _tmpApplicationData;
        if (_cursor.isNull(_cursorIndexOfApplicationData)) {
          _tmpApplicationData = null;
        } else {
          _tmpApplicationData = _cursor.getString(_cursorIndexOfApplicationData);
        }
        _item.setApplicationData(_tmpApplicationData);
        final String _tmpDeviceData;
        if (_cursor.isNull(_cursorIndexOfDeviceData)) {
          _tmpDeviceData = null;
        } else {
          _tmpDeviceData = _cursor.getString(_cursorIndexOfDeviceData);
        }
        _item.setDeviceData(_tmpDeviceData);
        final String _tmpPushType;
        if (_cursor.isNull(_cursorIndexOfPushType)) {
          _tmpPushType = null;
        } else {
          _tmpPushType = _cursor.getString(_cursorIndexOfPushType);
        }
        _item.setPushType(_tmpPushType);
        final String _tmpPushToken;
        if (_cursor.isNull(_cursorIndexOfPushToken)) {
          _tmpPushToken = null;
        } else {
          _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
        }
        _item.setPushToken(_tmpPushToken);
        final boolean _tmpIsLineOwner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLineOwner);
        _tmpIsLineOwner = _tmp_1 != 0;
        _item.setIsLineOwner(_tmpIsLineOwner);
        final String _tmpActiveServices;
        if (_cursor.isNull(_cursorIndexOfActiveServices)) {
          _tmpActiveServices = null;
        } else {
          _tmpActiveServices = _cursor.getString(_cursorIndexOfActiveServices);
        }
        _item.setActiveServices(_tmpActiveServices);
        final String _tmpPdMsisdn;
        if (_cursor.isNull(_cursorIndexOfPdMsisdn)) {
          _tmpPdMsisdn = null;
        } else {
          _tmpPdMsisdn = _cursor.getString(_cursorIndexOfPdMsisdn);
        }
        _item.setPdMsisdn(_tmpPdMsisdn);
        final String _tmpPdMcc;
        if (_cursor.isNull(_cursorIndexOfPdMcc)) {
          _tmpPdMcc = null;
        } else {
          _tmpPdMcc = _cursor.getString(_cursorIndexOfPdMcc);
        }
        _item.setPdMcc(_tmpPdMcc);
        final String _tmpPdMnc;
        if (_cursor.isNull(_cursorIndexOfPdMnc)) {
          _tmpPdMnc = null;
        } else {
          _tmpPdMnc = _cursor.getString(_cursorIndexOfPdMnc);
        }
        _item.setPdMnc(_tmpPdMnc);
        final String _tmpCmcVersion;
        if (_cursor.isNull(_cursorIndexOfCmcVersion)) {
          _tmpCmcVersion = null;
        } else {
          _tmpCmcVersion = _cursor.getString(_cursorIndexOfCmcVersion);
        }
        _item.setCmcVersion(_tmpCmcVersion);
        // Added in cursor order; without an ORDER BY, that order is whatever SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
