/*
 * Static helpers that fetch the shared database and call one DAO method each. Deletes, inserts and
 * most updates are queued on the database's shared executor and return before they take effect.
 * Reads and updateFlagForDelete run synchronously on the caller's thread and return the DAO
 * result.
 */
package com.samsung.android.mdecservice.notisync.db;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;

import java.util.ArrayList;
import java.util.List;

public class NotiSyncDBUtil {

    private static final String LOG_TAG = "mdec/" + NotiSyncDBUtil.class.getSimpleName();

    /**
     * Queued, not immediate: the call returns before any row is removed, and the count is logged
     * only when at least one row was deleted.
     */
    public static void deleteNotiObject(ArrayList<String> objectIds) {
        MdecLogger.d(LOG_TAG, "call deleteNotiObject");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            int rowCount = db.notificationObjectDao().deleteNotiObjectByObjectIds(objectIds);
            if (rowCount > 0) {
                MdecLogger.d(LOG_TAG,  "noti object deleted count(" + rowCount + ")");
            }
        });
    }


    /**
     * Single-id variant of the delete above; the DAO result is not checked or logged.
     */
    public static void deleteNotiObject(String objectId) {
        MdecLogger.d(LOG_TAG, "call deleteNotiObject");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            db.notificationObjectDao().deleteNotiObjectByObjectId(objectId);
        });
    }

    public static void deleteNotiObjectBySDId(String notificationId) {
        MdecLogger.d(LOG_TAG, "call deleteNotiObjectBySDId");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            int rowCount = db.notificationObjectDao().deleteNotiObjectBySDId(notificationId);
            if (rowCount > 0) {
                MdecLogger.d(LOG_TAG,  "noti object deleted count(" + rowCount + ")");
            }
        });
    }

    /**
     * Runs on the calling thread, which the database allows even on the main thread.
     */
    public static List<NotiObjectModel> getNotiObjectDataList(ArrayList<String> objectIds) {
        MdecLogger.d(LOG_TAG, "call getNotiObjectDataList");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        return db.notificationObjectDao().getNotiObjectByObjectIds(objectIds);
    }

    public static List<NotiObjectModel> getNotiObjectDataList() {
        MdecLogger.d(LOG_TAG, "call getNotiObjectDataList");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        return db.notificationObjectDao().getNotiObjectDataList();
    }

    /**
     * Passes a fixed final argument of 0 to the DAO query along with the caller's uid, tag and id.
     */
    public static List<NotiObjectModel> getNotiObjectsForDelete(int notiUid, String correlationTag, String notiId) {
        MdecLogger.d(LOG_TAG, "call getNotiObjectsForDelete");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        return db.notificationObjectDao().getNotiObjectByNotificationUidTagFlag(notiUid, correlationTag, notiId, 0);
    }

    /**
     * Synchronous read that returns whatever list getAllNotiObjectSynced produces.
     */
    public static List<NotiObjectModel> getSyncedNotiObjectDataList() {
        MdecLogger.d(LOG_TAG, "call getSyncedNotiObjectDataList");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        return db.notificationObjectDao().getAllNotiObjectSynced();
    }

    /**
     * Removes every notification row asynchronously, unlike clearAllTables, which needs a non-main
     * thread and also vacuums.
     */
    public static void deleteAllNotification() {
        MdecLogger.d(LOG_TAG, "call deleteAllNotification");
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            db.notificationObjectDao().deleteAllNotifications();
        });
    }

    public static void insertNotiData(NotiObjectModel notisyncNotificationObjectData) {
        // toString is evaluated here on the caller's thread, so a null model throws before
        // anything is queued.
        MdecLogger.d(LOG_TAG, "insert NotiSyncNotification Object Data: " + notisyncNotificationObjectData.toString());
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            db.notificationObjectDao().insert(notisyncNotificationObjectData);
        });
    }

    /**
     * Both update helpers are queued on the four-thread pool. An update submitted right after
     * insertNotiData may therefore run before the insert and match no row.
     */
    public static void updateNotiObjectId(String tag, String objectId) {
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            db.notificationObjectDao().updateObjectIdByCorrelationTag(tag, objectId);
        });
    }

    public static void updateNotiObjectFlag(String tag, int flag) {
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        CmcNotiSyncDatabase.databaseWriteExecutor.execute(() -> {
            db.notificationObjectDao().updateFlagByCorrelationTag(tag, flag);
        });
    }

    /**
     * Synchronous, unlike the other writes: the DAO's return value reaches the caller directly,
     * with a fixed last argument of 0.
     */
    public static int updateFlagForDelete(int notiUid, String title, String notificationFlag) {
        CmcNotiSyncDatabase db = CmcNotiSyncDatabase.getAppDatabase(MdecServiceApp.getAppContext());
        return  db.notificationObjectDao().updateFlagByNotificationUidAndTag(notiUid, title, notificationFlag, 0);
    }
}
