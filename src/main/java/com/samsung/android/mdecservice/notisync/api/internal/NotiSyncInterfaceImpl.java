/*
 * Singleton implementation of NotiSyncInterface. The list reads and both saved-notification
 * deletes go straight to NotiSyncDBUtil, and the deletes report SUCCESS unconditionally. Storing a
 * notification and deleting remote ones go through the app context and a network check first, then
 * hand the request to NotiSyncManager.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.content.Context;

import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.NotiSyncManager;
import com.samsung.android.mdecservice.notisync.api.NotiSyncInterface;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.util.ArrayList;
import java.util.List;

public class NotiSyncInterfaceImpl implements NotiSyncInterface {
    private static volatile NotiSyncInterfaceImpl instance = null;
    public static final String LOG_TAG = "mdec/" + NotiSyncInterfaceImpl.class.getSimpleName();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized NotiSyncInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new NotiSyncInterfaceImpl();
        }
        return instance;
    }

    private NotiSyncInterfaceImpl() {
        //No-Op
    }

    @Override
    public Result deleteSavedAllSystemNotifications() {
        NotiSyncDBUtil.deleteAllNotification();
        return Result.SUCCESS;
    }

    @Override
    public Result deleteSavedSystemNotifications(String CallingPackageName) {
        // The argument, named CallingPackageName here, is passed to the DB delete as the SD id.
        NotiSyncDBUtil.deleteNotiObjectBySDId(CallingPackageName);
        return Result.SUCCESS;
    }

    @Override
    public Result deleteSystemNotification(int objectCount, String objectIds) {
        Context context = MdecServiceApp.getAppContext();

        // Checks run in order: no app context gives FAIL, then no connection gives
        // NETWORK_UNAVAILABLE; only after both does the manager get the request.
        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }
        NotiSyncManager.getInstance().deleteMultiSysNotifications(context, objectCount, objectIds);

        return Result.SUCCESS;
    }

    @Override
    public List<NotiObjectForChannel> getSavedAllNotificationList() {
        // Converts each stored model to the channel form in DB order; an empty DB gives an empty
        // list, and each call builds a new list.
        List<NotiObjectModel> notiObjectDataList = NotiSyncDBUtil.getNotiObjectDataList();
        List<NotiObjectForChannel> notiObjectForChannelList = new ArrayList<>();
        for (NotiObjectModel notiObjectModel : notiObjectDataList) {
            notiObjectForChannelList.add(NotiSyncUtils.convertToNotiObject(notiObjectModel));
        }
        return notiObjectForChannelList;
    }

    @Override
    public List<NotiObjectForChannel> getSavedSyncedNotificationList() {
        // Same conversion as getSavedAllNotificationList, limited to the rows NotiSyncDBUtil
        // returns as synced.
        List<NotiObjectModel> notiObjectDataList = NotiSyncDBUtil.getSyncedNotiObjectDataList();
        List<NotiObjectForChannel> notiObjectForChannelList = new ArrayList<>();
        for (NotiObjectModel notiObjectModel : notiObjectDataList) {
            notiObjectForChannelList.add(NotiSyncUtils.convertToNotiObject(notiObjectModel));
        }
        return notiObjectForChannelList;
    }

    @Override
    public Result storeSystemNotification(NotiObjectForChannel notiObjectForChannel) {
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        // SUCCESS here means only that both checks passed and the manager call returned.
        NotiSyncManager.getInstance().storeSysNotification(context, notiObjectForChannel);

        return Result.SUCCESS;
    }
}
