/*
 * Implements the cmcActivation access methods on a Room database handle, for rows of an id, three
 * flags and one nullable string. Writes use statements built once in the constructor: inserts go
 * through an insertion adapter, while deletes and per-column updates go through shared statements
 * that are acquired, bound, run in a transaction and released. Reads run a fresh query, look only
 * at the first row and turn stored integers back into booleans. The updates carry no WHERE clause,
 * so they change every row. monitor wraps the whole-row read in LiveData that reruns when the
 * table changes.
 */
package com.samsung.android.mdecservice.provider.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.mdecservice.provider.entity.CmcActivationEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CmcActivationDao_Impl implements CmcActivationDao {
    /**
     * Database that every statement below is bound to. Its transaction calls wrap each write, and
     * its invalidation tracker drives monitor().
     */
    public final RoomDatabase __db;

    /**
     * Binds all five columns of an entity for insert(). The OR REPLACE clause makes a uniqueness
     * conflict overwrite the old row instead of failing.
     */
    public final EntityInsertionAdapter<CmcActivationEntity> __insertionAdapterOfCmcActivationEntity;

    /**
     * Shared statements are compiled once and reused. Each method acquires one, uses it and
     * releases it in finally so the next caller can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * The three update statements have no WHERE clause, so each sets its column on every row. On
     * an empty table they change nothing and return 0.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateCallActivation;

    public final SharedSQLiteStatement __preparedStmtOfUpdateWearableCapability;

    public final SharedSQLiteStatement __preparedStmtOfUpdateRemotelyConnected;

    public CmcActivationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCmcActivationEntity =
                new EntityInsertionAdapter<CmcActivationEntity>(__db) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR REPLACE INTO `cmcActivation`"
                                    + " (`_id`,`CMC_CALL_ACTIVATION`,`WEARABLE_CAPABILITY`,`REMOTE_CALL_ACTIVATION`,`IS_REMOTELY_CONNECTED`)"
                                    + " VALUES (?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, CmcActivationEntity value) {
                        // Bind positions 1 to 5 must follow the column order in createQuery;
                        // changing one without the other stores values in the wrong columns.
                        stmt.bindLong(1, value.getColId());
                        final int _tmp;
                        // Booleans are stored as integers, true as 1 and false as 0. The readers
                        // turn any nonzero value back into true.
                        _tmp = value.isCmcCallActivation() ? 1 : 0;
                        stmt.bindLong(2, _tmp);
                        // A null capability is bound as SQL NULL, which getWearableCapability and
                        // get() hand back as null.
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
        this.__preparedStmtOfDelete =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        final String _query = "DELETE FROM cmcActivation";
                        return _query;
                    }
                };
        this.__preparedStmtOfUpdateCallActivation =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        final String _query =
                                "UPDATE cmcActivation SET CMC_CALL_ACTIVATION = ?";
                        return _query;
                    }
                };
        this.__preparedStmtOfUpdateWearableCapability =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        final String _query =
                                "UPDATE cmcActivation SET WEARABLE_CAPABILITY = ?";
                        return _query;
                    }
                };
        this.__preparedStmtOfUpdateRemotelyConnected =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        final String _query =
                                "UPDATE cmcActivation SET IS_REMOTELY_CONNECTED = ?";
                        return _query;
                    }
                };
    }

    @Override
    public long insert(CmcActivationEntity entity) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the insert back.
            final long _result = __insertionAdapterOfCmcActivationEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row and returns how many were deleted, for example 1 for a single stored row
     * and 0 on an empty table.
     */
    @Override
    public int delete() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only after
        // endTransaction, so it is never handed back while still in use.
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
     * Reads CMC_CALL_ACTIVATION from the first row the query returns. With no row the result is
     * false, so an empty table and a stored 0 look the same to the caller.
     */
    @Override
    public boolean getCmcCallActivation() {
        final String _sql = "SELECT CMC_CALL_ACTIVATION FROM cmcActivation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in finally, so both are freed
            // even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same first-row read for REMOTE_CALL_ACTIVATION, giving false when the table is empty. No
     * update statement exists for this column, so it changes only through insert().
     */
    @Override
    public boolean getRemoteCallActivation() {
        final String _sql = "SELECT REMOTE_CALL_ACTIVATION FROM cmcActivation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns null both when the table has no row and when the first row holds NULL, so callers
     * cannot tell the two apart from this value alone.
     */
    @Override
    public String getWearableCapability() {
        final String _sql = "SELECT WEARABLE_CAPABILITY FROM cmcActivation";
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
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * First-row read of IS_REMOTELY_CONNECTED; false when the table is empty, and any nonzero
     * stored value reads as true.
     */
    @Override
    public boolean isRemotelyConnected() {
        final String _sql = "SELECT IS_REMOTELY_CONNECTED FROM cmcActivation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds a full entity from the first row, or returns null when the table is empty; any
     * further rows are ignored.
     */
    @Override
    public CmcActivationEntity get() {
        final String _sql = "SELECT * FROM cmcActivation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up by name rather than assumed from SELECT *, and a
            // missing column throws instead of reading the wrong field.
            final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCmcCallActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_CALL_ACTIVATION");
            final int _cursorIndexOfWearableCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "WEARABLE_CAPABILITY");
            final int _cursorIndexOfRemoteCallActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "REMOTE_CALL_ACTIVATION");
            final int _cursorIndexOfRemotelyConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_REMOTELY_CONNECTED");
            final CmcActivationEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new CmcActivationEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfColId);
                _result.setColId(_tmpId);
                final boolean _tmpCmcCallActivation;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCmcCallActivation);
                _tmpCmcCallActivation = _tmp != 0;
                _result.setCmcCallActivation(_tmpCmcCallActivation);
                final String _tmpWearableCapability;
                if (_cursor.isNull(_cursorIndexOfWearableCapability)) {
                    _tmpWearableCapability = null;
                } else {
                    _tmpWearableCapability = _cursor.getString(_cursorIndexOfWearableCapability);
                }
                _result.setWearableCapability(_tmpWearableCapability);
                final boolean _tmpRemoteCallActivation;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRemoteCallActivation);
                _tmpRemoteCallActivation = _tmp_1 != 0;
                _result.setRemoteCallActivation(_tmpRemoteCallActivation);
                final boolean _tmpRemotelyConnected;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRemotelyConnected);
                _tmpRemotelyConnected = _tmp_2 != 0;
                _result.setRemotelyConnected(_tmpRemotelyConnected);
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
     * Returns LiveData whose value the callable recomputes each time the invalidation tracker
     * reports a change to cmcActivation. The value is null while the table is empty.
     */
    @Override
    public LiveData<CmcActivationEntity> monitor() {
        final String _sql = "SELECT * FROM cmcActivation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false argument means the query is not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"cmcActivation"}, false, new Callable<CmcActivationEntity>() {
            @Override
            public CmcActivationEntity call() throws Exception {
                // Each run opens and closes its own cursor. The query object is shared across
                // runs, which is why it is released only in finalize rather than in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfColId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfCmcCallActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "CMC_CALL_ACTIVATION");
                    final int _cursorIndexOfWearableCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "WEARABLE_CAPABILITY");
                    final int _cursorIndexOfRemoteCallActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "REMOTE_CALL_ACTIVATION");
                    final int _cursorIndexOfRemotelyConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_REMOTELY_CONNECTED");
                    final CmcActivationEntity _result;
                    if (_cursor.moveToFirst()) {
                        _result = new CmcActivationEntity();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfColId);
                        _result.setColId(_tmpId);
                        final boolean _tmpCmcCallActivation;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfCmcCallActivation);
                        _tmpCmcCallActivation = _tmp != 0;
                        _result.setCmcCallActivation(_tmpCmcCallActivation);
                        final String _tmpWearableCapability;
                        if (_cursor.isNull(_cursorIndexOfWearableCapability)) {
                            _tmpWearableCapability = null;
                        } else {
                            _tmpWearableCapability = _cursor.getString(_cursorIndexOfWearableCapability);
                        }
                        _result.setWearableCapability(_tmpWearableCapability);
                        final boolean _tmpRemoteCallActivation;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfRemoteCallActivation);
                        _tmpRemoteCallActivation = _tmp_1 != 0;
                        _result.setRemoteCallActivation(_tmpRemoteCallActivation);
                        final boolean _tmpRemotelyConnected;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRemotelyConnected);
                        _tmpRemotelyConnected = _tmp_2 != 0;
                        _result.setRemotelyConnected(_tmpRemotelyConnected);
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
     * Sets CMC_CALL_ACTIVATION on every row and returns the number changed. With one row and true,
     * 1 is bound and the result is 1. An empty table yields 0 and no row is created, so a row must
     * be inserted first.
     */
    @Override
    public int updateCallActivation(boolean callActivation) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallActivation.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = callActivation ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateCallActivation.release(_stmt);
        }
    }

    /**
     * Binds the string, or SQL NULL when null is passed, which clears the column on every row.
     * Returns the count of changed rows, 0 on an empty table.
     */
    @Override
    public int updateWearableCapability(String wearableCapability) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWearableCapability.acquire();
        int _argIndex = 1;
        if (wearableCapability == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, wearableCapability);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWearableCapability.release(_stmt);
        }
    }

    /**
     * Sets IS_REMOTELY_CONNECTED on every row as 1 or 0 and returns the count of changed rows;
     * like the other updates it creates no row.
     */
    @Override
    public int updateRemotelyConnected(boolean remotelyConnected) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemotelyConnected.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = remotelyConnected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateRemotelyConnected.release(_stmt);
        }
    }

    /**
     * Lists no type converters, since every column binds directly as a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
