package com.samsung.android.mdecservice.notisync.api;

import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.util.List;

/**
 * Entry point for storing, deleting and listing synced system notifications. Callers get a Result
 * rather than details of why a call failed.
 */
public interface NotiSyncInterface {

    /**
     * This is return result related with notisync interface
     */
    enum Result {
        SUCCESS,
        FAIL,
        /**
         * In NotiSyncInterfaceImpl, only deleteSystemNotification and storeSystemNotification
         * return this, when no network is connected.
         */
        NETWORK_UNAVAILABLE,
    }

    /**
     * This interface deletes notisync DB
     */
    Result deleteSavedAllSystemNotifications();

    /**
     * This interface deletes notisync DB
     */
    Result deleteSavedSystemNotifications(String sdId);

    /**
     * This interface deletes notisync object
     * @param objectCount object count of System Notification object
     * @param objectIds object ids
     */
    Result deleteSystemNotification(final int objectCount, final String objectIds);

    /**
     * This interface gets all notisync list
     */
    List<NotiObjectForChannel> getSavedAllNotificationList();

    /**
     * This interface gets synced notisync list
     */
    List<NotiObjectForChannel> getSavedSyncedNotificationList();

    /**
     * This interface stores notisync object
     * @param notiObjectForChannel object of notisync.
     */
    Result storeSystemNotification(final NotiObjectForChannel notiObjectForChannel);
}
