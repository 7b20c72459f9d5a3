/*
 * Implements SingleServersDao on a Room database over the singleservers table, mapping each
 * SingleServersEntity to the columns _id, LOCAL_ACS_URI and ES_URI. The constructor builds every
 * write helper once: an insertion adapter, a keyed update adapter and three shared statements, one
 * for delete and one for each single-column update. All of them are bound to the same database and
 * reused across calls. Each write runs in its own transaction that commits only if
 * setTransactionSuccessful is reached, and shared statements are released in finally. Reads copy
 * SELECT * rows into new entities, and monitor reruns that read as LiveData whenever the table
 * changes.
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

import com.samsung.android.mdecservice.provider.entity.SingleServersEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SingleServersDao_Impl implements SingleServersDao {

    /**
     * Database shared by every adapter, statement and query in this class.
     */
    public final RoomDatabase __db;

    /**
     * Used only by insert to bind an entity into the INSERT OR REPLACE statement.
     */
    public final EntityInsertionAdapter<SingleServersEntity> __insertionAdapterOfSingleServersEntity;

    /**
     * Used only by update to bind an entity into the keyed UPDATE statement.
     */
    public final EntityDeletionOrUpdateAdapter<SingleServersEntity> __updateAdapterOfSingleServersEntity;

    /**
     * Shared statement for delete; it is released after every use so the next call can acquire it
     * again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Shared statement for updateLocalAcs, acquired and released once per call.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLocalAcs;

    /**
     * Shared statement for updateEs, acquired and released once per call.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateEs;

    /**
     * With OR REPLACE, an entity whose _id already exists replaces that row, so insert does not
     * fail on a duplicate key.
     */
    public class InsertionAdapter extends EntityInsertionAdapter<SingleServersEntity> {
        public InsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, SingleServersEntity singleServersEntity) {
            statement.bindLong(1, singleServersEntity.getColId());
            if (singleServersEntity.getLocalAcsUri() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, singleServersEntity.getLocalAcsUri());
            }
            if (singleServersEntity.getEsUri() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, singleServersEntity.getEsUri());
            }
        }

        @Override
        public String createQuery() {
            return "INSERT OR REPLACE INTO `singleservers` (`_id`,`LOCAL_ACS_URI`,`ES_URI`) VALUES (?,?,?)";
        }
    }

    /**
     * With OR ABORT, a constraint conflict makes the statement throw instead of replacing rows.
     */
    public class UpdateAdapter extends EntityDeletionOrUpdateAdapter<SingleServersEntity> {
        public UpdateAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "UPDATE OR ABORT `singleservers` SET `_id` = ?,`LOCAL_ACS_URI` = ?,`ES_URI` = ? WHERE `_id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, SingleServersEntity singleServersEntity) {
            statement.bindLong(1, singleServersEntity.getColId());
            if (singleServersEntity.getLocalAcsUri() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, singleServersEntity.getLocalAcsUri());
            }
            if (singleServersEntity.getEsUri() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, singleServersEntity.getEsUri());
            }
            statement.bindLong(4, singleServersEntity.getColId());
        }
    }

    /**
     * No WHERE clause, so the whole table is emptied.
     */
    public class DeleteStatement extends SharedSQLiteStatement {
        public DeleteStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM singleservers";
        }
    }

    /**
     * No WHERE clause, so the new LOCAL_ACS_URI is written into every row. On an empty table
     * nothing is written and no row is created.
     */
    public class UpdateLocalAcsStatement extends SharedSQLiteStatement {
        public UpdateLocalAcsStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "UPDATE singleservers SET LOCAL_ACS_URI = ?";
        }
    }

    /**
     * No WHERE clause, so the new ES_URI is written into every row. On an empty table nothing is
     * written and no row is created.
     */
    public class UpdateEsStatement extends SharedSQLiteStatement {
        public UpdateEsStatement(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "UPDATE singleservers SET ES_URI = ?";
        }
    }

    /**
     * Creates every write helper once, bound to the given database; calls reuse them afterwards.
     */
    public SingleServersDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSingleServersEntity = new InsertionAdapter(database);
        this.__updateAdapterOfSingleServersEntity = new UpdateAdapter(database);
        this.__preparedStmtOfDelete = new DeleteStatement(database);
        this.__preparedStmtOfUpdateLocalAcs = new UpdateLocalAcsStatement(database);
        this.__preparedStmtOfUpdateEs = new UpdateEsStatement(database);
    }

    /**
     * Empty because the columns hold only a long and Strings, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int delete() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // Skipped when executeUpdateDelete throws, and endTransaction then rolls the delete
            // back.
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    @Override
    public SingleServersEntity get() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM singleservers", 0);
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase database = this.__db;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            // Index lookups by name happen once per query; a missing column throws before any row
            // is read.
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "LOCAL_ACS_URI");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "ES_URI");
            SingleServersEntity singleServersEntity = null;
            if (cursor.moveToFirst()) {
                SingleServersEntity singleServersEntity2 = new SingleServersEntity();
                singleServersEntity2.setColId(cursor.getLong(columnIndexOrThrow));
                singleServersEntity2.setLocalAcsUri(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                singleServersEntity2.setEsUri(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                singleServersEntity = singleServersEntity2;
            }
            return singleServersEntity;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<SingleServersEntity> getList() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM singleservers", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "LOCAL_ACS_URI");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "ES_URI");
            // Capacity comes from the row count so the list does not grow while rows are added.
            ArrayList<SingleServersEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SingleServersEntity singleServersEntity = new SingleServersEntity();
                singleServersEntity.setColId(cursor.getLong(columnIndexOrThrow));
                // str starts null on each pass and is set only when ES_URI is not NULL, so a NULL
                // column becomes null.
                String str = null;
                singleServersEntity.setLocalAcsUri(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                if (!cursor.isNull(columnIndexOrThrow3)) {
                    str = cursor.getString(columnIndexOrThrow3);
                }
                singleServersEntity.setEsUri(str);
                arrayList.add(singleServersEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public long insert(SingleServersEntity singleServersEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfSingleServersEntity.insertAndReturnId(singleServersEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LiveData<SingleServersEntity> monitor() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM singleservers", 0);
        // Room reruns call in the background whenever a write invalidates singleservers and posts
        // the result; false means the read runs outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"singleservers"}, false, new Callable<SingleServersEntity>() {

            @Override
            public void finalize() {
                statement.release();
            }

            @Override
            public SingleServersEntity call() {
                SingleServersEntity singleServersEntity;
                Cursor cursor = DBUtil.query(SingleServersDao_Impl.this.__db, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "LOCAL_ACS_URI");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "ES_URI");
                    if (cursor.moveToFirst()) {
                        singleServersEntity = new SingleServersEntity();
                        singleServersEntity.setColId(cursor.getLong(columnIndexOrThrow));
                        singleServersEntity.setLocalAcsUri(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
                        singleServersEntity.setEsUri(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
                    } else {
                        singleServersEntity = null;
                    }
                    return singleServersEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public int update(SingleServersEntity singleServersEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__updateAdapterOfSingleServersEntity.handle(singleServersEntity) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateEs(String esUri) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateEs.acquire();
        if (esUri == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, esUri);
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction so the shared statement can be reused even when the
            // update throws.
            this.__preparedStmtOfUpdateEs.release(acquire);
        }
    }

    @Override
    public int updateLocalAcs(String localAcsUri) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateLocalAcs.acquire();
        if (localAcsUri == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, localAcsUri);
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateLocalAcs.release(acquire);
        }
    }
}
