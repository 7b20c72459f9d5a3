/*
 * Mirrors notification-sync events from the mdec service into local notifications. onReceive reads
 * the serialized list under "object_list", then routes by action: changed objects are posted
 * through NotificationChannelUtils and deleted objects have their notifications removed. An intent
 * without the list is rejected before the action is examined, and any other action with a list
 * present is ignored.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.util.List;

public class NotiSyncEventReceiver extends BroadcastReceiver {
    private final String LOG_TAG = "mdec/" + NotiSyncEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + action);

        // The extra is read before the action is checked, so a missing list ends processing even
        // for the two handled actions. The cast is unchecked; element types are not verified here.
        List<NotiObjectForChannel> notiObjectRequestList = (List<NotiObjectForChannel>) intent.getSerializableExtra("object_list");
        if (notiObjectRequestList == null) {
            MdecLogger.e(LOG_TAG, "notiObjectRequestList is null");
            return;
        }

        // Exact, case-sensitive comparison, unlike the default-app receivers in this package that
        // use equalsIgnoreCase.
        if ("com.samsung.android.mdecservice.NOTISYNC_CHANGED_OBJECT_RECEIVED".equals(action)) {
            doNotiSyncObjectChanged(context, notiObjectRequestList);
        } else if ("com.samsung.android.mdecservice.NOTISYNC_DELETED_OBJECT_RECEIVED".equals(action)) {
            doNotiSyncObjectDeleted(context, notiObjectRequestList);
        }
    }

    /**
     * Hands the whole list to NotificationChannelUtils in one call; per-object handling happens
     * there.
     */
    private void doNotiSyncObjectChanged(Context context, List<NotiObjectForChannel> notiObjectRequestList) {
        NotificationChannelUtils.postNotificationForNotiSync(context, notiObjectRequestList);
    }

    private void doNotiSyncObjectDeleted(Context context, List<NotiObjectForChannel> notiObjectRequestList) {
        NotificationChannelUtils.removeRequestedNotiSyncNotifications(context, notiObjectRequestList);
    }
}
