/*
 * Room database exposing one DAO through a lazily built instance shared across the process. It
 * also provides a shared executor that callers use for writes.
 */
package com.samsung.android.mdecservice.notisync.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.db.dao.NotiObjectDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CmcNotiSyncDatabase extends RoomDatabase {
    private static final String LOG_TAG = "mdec/" + CmcNotiSyncDatabase.class.getSimpleName();
    private static volatile CmcNotiSyncDatabase sInstance;
    private static final String DATABASE_NAME = "cmc_noti_sync.db";

    // Thread management
    private static final int NUMBER_OF_THREADS = 4;

    /**
     * Every caller shares this pool and up to four tasks run at once, so tasks do not necessarily
     * run in the order they were submitted.
     */
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public abstract NotiObjectDao notificationObjectDao();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two racing threads from both building an instance.
     */
    public static CmcNotiSyncDatabase getAppDatabase(Context context) {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (CmcNotiSyncDatabase.class) {
            if (sInstance == null) {
                MdecLogger.i(LOG_TAG, "creating CmcNotiSyncDatabase instance");
                // allowMainThreadQueries lets the synchronous reads in NotiSyncDBUtil run from any
                // thread, including the main thread.
                sInstance = (CmcNotiSyncDatabase) Room.databaseBuilder(context.getApplicationContext(),
                                CmcNotiSyncDatabase.class, DATABASE_NAME)
                        .allowMainThreadQueries()
                        .build();
            }
        }
        return sInstance;
    }
}
