/*
 * Notification listener that mirrors low-battery and overheating alerts into the noti-sync store
 * and deletes them again when they are dismissed. The static bind and unbind methods grant or
 * revoke this listener's notification access. Each posted notification passes two filters: a
 * general readiness check, then a check on its package, id and tag. It is then turned into a
 * NotiObjectForChannel whose id is "battery" or "fever" and whose message is localized. Removals
 * skip the package filter and go straight to NotiSyncUtility's deletion calls.
 */
package com.samsung.android.cmcsettings.notisyncui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.util.HashMap;

public class NotiSyncListenerService extends NotificationListenerService {

    private static final String LOG_TAG = "mdec/" + NotiSyncListenerService.class.getSimpleName();

    private static final String SYSTEMUI_PACKAGE_NAME = "com.android.systemui";
    private static final String CMC_PACKAGE_NOTI_SYNC = "com.samsung.android.mdecservice";
    private static final String TAG_NOTIFICATION_OVER_HEAT = "over_heat";

    /**
     * Maps noti id of system notifications (battery and device overheating) to NotiObject id.
     */
    private static final HashMap<Integer, String> notiIdMap = new HashMap<Integer, String>() {{
        // Keys are notification ids and values are the object ids used as message types; ids
        // missing from the map give null.
        put(20200218, "battery");
        put(20200219, "fever");
        put(10200220, "battery");
        put(10200221, "fever");
        put(3, "battery");
    }};

    /**
     * Helper method to bind the notification listener
     */
    public static void bind(Context context) {
        // Access is granted through NotificationManager.setNotificationListenerAccessGranted; if
        // that method is missing at runtime, the NoSuchMethodError is only logged.
        MdecLogger.i(LOG_TAG, "bind()");

        NotificationManager manager;
        try {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                MdecLogger.i(LOG_TAG, "semBindNotificationListener()");
                manager.setNotificationListenerAccessGranted(new ComponentName(context,
                        NotiSyncListenerService.class), true);
            }
        } catch (NoSuchMethodError e) {
            MdecLogger.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Only two sources pass: this app's own package with id 10200220 or 10200221, and systemui
     * with id 3 or tag "over_heat". Any other package returns false.
     */
    private boolean isNeedSyncNotification(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        int id = sbn.getId();
        boolean isNeedSyncNotification = false;
        if (packageName.equals(CMC_PACKAGE_NOTI_SYNC)) {
            if (id == 10200220 || id == 10200221) {
                isNeedSyncNotification = true;
            }
        } else if (packageName.equals(SYSTEMUI_PACKAGE_NAME)) {
            String tag = sbn.getTag();
            if (id == 3
                    || TAG_NOTIFICATION_OVER_HEAT.equals(tag)) {
                isNeedSyncNotification = true;
            }
        }
        return isNeedSyncNotification;
    }

    /**
     * A "battery" id picks the battery text. Any other id, including null, picks the overheating
     * text: the tablet form when device type is 1, otherwise the phone form. The device model name
     * goes into whichever text is chosen.
     */
    private NotiObjectForChannel getNotiObjectFromNotification(int notiId, Notification notification) {
        NotiObjectForChannel notiObject;

        Context context = getApplicationContext();
        String notiIdForMessage = notiIdMap.get(notiId);
        // The title is read from the notification extras and may be null; for battery alerts it is
        // checked later by isValidLowBatteryMessage.
        String title = notification.extras.getString("android.title");

        String modelName = CommonUtils.getDeviceName(context);
        String message = "battery".equals(notiIdForMessage) ?
                context.getString(R.string.noti_text_battery, modelName) :
                (Utils.getMyDeviceType(context) == 1) ?
                        context.getString(R.string.noti_text_overheating_tablet, modelName) :
                        context.getString(R.string.noti_text_overheating_phone, modelName);


        notiObject = NotiObjectForChannel.createSimpleNotiObjectForChannelWhenPosted(notiId, title, message, notiIdForMessage);

        return notiObject;
    }

    /**
     * Returns false for a null notification record, a null Notification, an empty package name, or
     * a device that is not ready for noti sync. Returns true otherwise.
     */
    private boolean isNeedToConsiderNotification(StatusBarNotification sbn) {
        boolean isNeed = false;

        if (sbn == null) {
            MdecLogger.d(LOG_TAG, "sbn is null");
            return isNeed;
        }

        Notification notification = sbn.getNotification();
        if (notification == null) {
            MdecLogger.d(LOG_TAG, "notification is null");
            return isNeed;
        }

        if (TextUtils.isEmpty(sbn.getPackageName())) {
            MdecLogger.i(LOG_TAG, "packageName is null or empty");
            return isNeed;
        }

        if (!NotiSyncUtility.isReadyForNotiSync(getApplicationContext())) {
            MdecLogger.i(LOG_TAG, "device not ready for noti sync");
            return isNeed;
        }

        return !isNeed;
    }

    /**
     * Mirrors bind: access is revoked, a null NotificationManager ends the call quietly, and a
     * missing method is logged.
     */
    public static void unbind(Context context) {
        MdecLogger.i(LOG_TAG, "unbind()");

        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            MdecLogger.i(LOG_TAG, "semUnBindNotificationListener()");
            manager.setNotificationListenerAccessGranted(new ComponentName(context,
                    NotiSyncListenerService.class), false);
        } catch (NoSuchMethodError e) {
            MdecLogger.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        MdecLogger.i(LOG_TAG, "onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        MdecLogger.i(LOG_TAG, "onListenerDisconnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The readiness checks run first, so isNeedSyncNotification never sees a null record or
        // package name.
        if (!isNeedToConsiderNotification(sbn)) {
            return;
        }

        if (!isNeedSyncNotification(sbn)) {
            return;
        }

        NotiObjectForChannel notiObject = getNotiObjectFromNotification(sbn.getId(), sbn.getNotification());

        /* Over-heat notifications identified only by tag have no mapped id */
        if (notiObject.getId() == null && TAG_NOTIFICATION_OVER_HEAT.equals(sbn.getTag())) {
            notiObject.setId("fever");
        }

        // A battery alert is stored only when its title has a percent sign and a digit: "Battery
        // 5%" is stored, "Battery low" is dropped.
        if ("battery".equals(notiObject.getId()) && !NotiSyncUtility.isValidLowBatteryMessage(notiObject.getTitle())) {
            return;
        }
        NotiSyncUtility.storeSysNotification(notiObject);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (!isNeedToConsiderNotification(sbn)) {
            return;
        }

        int notiId = sbn.getId();
        String tag = sbn.getTag();
        // Ids 20200218 and 20200219 are deleted by id and tag whatever their package. Systemui
        // alerts instead use a key made from their id and this device's CMC id.
        if (notiId == 20200218 || notiId == 20200219) {
            NotiSyncUtility.startNotiObjectDeletionProcess(notiId, tag);
        } else if (sbn.getPackageName().equals(SYSTEMUI_PACKAGE_NAME)) {
            if (notiId == 3 || TAG_NOTIFICATION_OVER_HEAT.equals(tag)) {
                NotiSyncUtility.startNotiObjectDeletionProcess(getApplicationContext(), notiId);
            }
        }
    }

}
