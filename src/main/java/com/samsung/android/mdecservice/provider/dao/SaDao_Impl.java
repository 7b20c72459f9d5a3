/*
 * Implements SaDao on a Room database over the single table sainfo, mapping each SaEntity to six
 * columns: _id, USER_ID, ACCESS_TOKEN, API_SERVER_URL, MCC and REGION_MCC. The constructor builds
 * the write helpers once and keeps them for the object's life: an insertion adapter, an update
 * adapter and a shared DELETE statement. Each write runs in its own transaction, which commits
 * only if setTransactionSuccessful is reached. Reads run SELECT * FROM sainfo and copy cursor rows
 * into new entities, turning SQL NULL into Java null. monitor wraps the same read in LiveData that
 * Room reruns whenever sainfo changes.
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

import com.samsung.android.mdecservice.provider.entity.SaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SaDao_Impl implements SaDao {

    /**
     * Database that every query and transaction runs against; the adapters and the statement below
     * are bound to this same instance.
     */
    public final RoomDatabase __db;

    /**
     * Binds an SaEntity into the INSERT OR REPLACE statement; only insert uses it.
     */
    public final EntityInsertionAdapter<SaEntity> __insertionAdapterOfSaEntity;

    /**
     * Binds an SaEntity into the keyed UPDATE statement; only update uses it.
     */
    public final EntityDeletionOrUpdateAdapter<SaEntity> __updateAdapterOfSaEntity;

    /**
     * Reusable DELETE statement; each acquire must be matched by a release so that the next delete
     * call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Because of OR REPLACE, inserting an entity whose _id already exists replaces that row
     * instead of failing, so insert also works as an upsert keyed by _id.
     */
    public class InsertionAdapter extends EntityInsertionAdapter<SaEntity> {
        public InsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, SaEntity saEntity) {
            statement.bindLong(1, saEntity.getColId());
            if (saEntity.getUserId() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, saEntity.getUserId());
            }
            if (saEntity.getAccessToken() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, saEntity.getAccessToken());
            }
            if (saEntity.getApiServerUrl() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, saEntity.getApiServerUrl());
            }
            if (saEntity.getMcc() == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, saEntity.getMcc());
            }
            if (saEntity.getRegionMcc() == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, saEntity.getRegionMcc());
            }
        }

        @Override
        public String createQuery() {
            return "INSERT OR REPLACE INTO `sainfo` (`_id`,`USER_ID`,`ACCESS_TOKEN`,`API_SERVER_URL`,`MCC`,`REGION_MCC`) VALUES (?,?,?,?,?,?)";
        }
    }

    /**
     * With OR ABORT, a constraint conflict makes the statement fail with an exception instead of
     * replacing rows.
     */
    public class UpdateAdapter extends EntityDeletionOrUpdateAdapter<SaEntity> {
        public UpdateAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "UPDATE OR ABORT `sainfo` SET `_id` = ?,`USER_ID` = ?,`ACCESS_TOKEN` = ?,`API_SERVER_URL` = ?,`MCC` = ?,`REGION_MCC` = ? WHERE `_id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, SaEntity saEntity) {
            statement.bindLong(1, saEntity.getColId());
            if (saEntity.getUserId() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, saEntity.getUserId());
            }
            if (saEntity.getAccessToken() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, saEntity.getAccessToken());
            }
            if (saEntity.getApiServerUrl() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, saEntity.getApiServerUrl());
            }
            if (saEntity.getMcc() == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, saEntity.getMcc());
            }
            if (saEntity.getRegionMcc() == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, saEntity.getRegionMcc());
            }
            statement.bindLong(7, saEntity.getColId());
        }
    }

    /**
     * No WHERE clause, so every row in sainfo is removed.
     */
    public class DeleteStatement extends SharedSQLiteStatement {
        public DeleteStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM sainfo";
        }
    }

    /**
     * Builds all write helpers once; later calls reuse them instead of creating new ones.
     */
    public SaDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSaEntity = new InsertionAdapter(database);
        this.__updateAdapterOfSaEntity = new UpdateAdapter(database);
        this.__preparedStmtOfDelete = new DeleteStatement(database);
    }

    /**
     * Empty because every column maps directly to a long or a String, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int delete() {
        // Throws if called inside a suspending transaction, where this blocking call is not
        // allowed.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the
            // delete back.
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    @Override
    public SaEntity get() {
        // Pooled query with zero bind arguments; it is released in finally along with the cursor.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sainfo", 0);
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase database = this.__db;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Looks up each column index by name once, before any row is read; a missing column
            // throws instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "USER_ID");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "ACCESS_TOKEN");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "API_SERVER_URL");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "MCC");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "REGION_MCC");
            SaEntity saEntity = null;
            if (cursor.moveToFirst()) {
                SaEntity saEntity2 = new SaEntity();
                saEntity2.setColId(cursor.getLong(columnIndexOrThrow));
                // Checks isNull first so that a NULL column maps explicitly to null.
                saEntity2.setUserId(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                saEntity2.setAccessToken(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                saEntity2.setApiServerUrl(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4));
                saEntity2.setMcc(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
                saEntity2.setRegionMcc(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                saEntity = saEntity2;
            }
            return saEntity;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<SaEntity> getList() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sainfo", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "USER_ID");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "ACCESS_TOKEN");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "API_SERVER_URL");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "MCC");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "REGION_MCC");
            // Sets the list's capacity from the row count so that adding rows does not grow the
            // backing array.
            ArrayList<SaEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SaEntity saEntity = new SaEntity();
                saEntity.setColId(cursor.getLong(columnIndexOrThrow));
                // str is reset to null on each pass and stays null when REGION_MCC is NULL, which
                // gives the same mapping as the ternaries on the other columns.
                String str = null;
                saEntity.setUserId(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                saEntity.setAccessToken(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                saEntity.setApiServerUrl(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4));
                saEntity.setMcc(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
                if (!cursor.isNull(columnIndexOrThrow6)) {
                    str = cursor.getString(columnIndexOrThrow6);
                }
                saEntity.setRegionMcc(str);
                arrayList.add(saEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public long insert(SaEntity saEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfSaEntity.insertAndReturnId(saEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LiveData<SaEntity> monitor() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sainfo", 0);
        // Room reruns call in the background each time a write invalidates sainfo and posts the
        // result to the LiveData; false means the read is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"sainfo"}, false, new Callable<SaEntity>() {

            @Override
            public void finalize() {
                statement.release();
            }

            @Override
            public SaEntity call() {
                SaEntity saEntity;
                Cursor cursor = DBUtil.query(SaDao_Impl.this.__db, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "USER_ID");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "ACCESS_TOKEN");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "API_SERVER_URL");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "MCC");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "REGION_MCC");
                    if (cursor.moveToFirst()) {
                        saEntity = new SaEntity();
                        saEntity.setColId(cursor.getLong(columnIndexOrThrow));
                        saEntity.setUserId(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        saEntity.setAccessToken(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                        saEntity.setApiServerUrl(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4));
                        saEntity.setMcc(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
                        saEntity.setRegionMcc(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
                    } else {
                        saEntity = null;
                    }
                    return saEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public int update(SaEntity saEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__updateAdapterOfSaEntity.handle(saEntity) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }
}
