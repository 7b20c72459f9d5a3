package com.samsung.android.cmcsettings.notisyncui;

import android.content.Context;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.notisync.NotiSyncConstants;
import com.samsung.android.mdecservice.notisync.api.internal.NotiSyncInterfaceFactory;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NotiSyncUtility {

    private static final String LOG_TAG = "mdec/" + NotiSyncUtility.class.getSimpleName();
    private static final String PERCENT = "%";

    /**
     * Converts time stamp to milliseconds.
     * The format of timeValue is "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
     * If error, return null.
     *
     * @param timeStamp : string that supposed to be in the format above.
     * @return timeValue in milliseconds or null
     */
    public static String convertTimeStampToMilliseconds(String timeStamp) {
        if (timeStamp == null) {
            return null;
        }
        String timeValue = null;

        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
        // 'Z' is a literal, so the formatter is set to UTC to parse the time in UTC. If parsing
        // fails, null is returned.
        SimpleDateFormat timeValueFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        timeValueFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = timeValueFormat.parse(timeStamp);
            // For example, "1970-01-01T00:00:01.000Z" parses to 1000 and is returned as the string
            // "1000".
            timeValue = String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeValue;
    }

    /**
     * The id "battery" gets fixed battery texts; any other id gets the fixed overheating texts.
     */
    private static NotiObjectForChannel createSystemNotiObjectModel(String id, int systemNotiId) {
        if (id.equals("battery")) {
            return NotiObjectForChannel.createSimpleNotiObjectForChannelWhenPosted(systemNotiId, "Battery power 9%", "Charge your device", id);
        } else {
            return NotiObjectForChannel.createSimpleNotiObjectForChannelWhenPosted(systemNotiId, "Device overheating", "Check your device, it is overheating", id);
        }
    }

    /**
     * Multimedia is set only for the MULTIMEDIA message type; the built object is then posted as a
     * dummy notification.
     */
    public static void generateSystemNotification(Context context, String notiId, int systemNotiId,
                                             NotiSyncConstants.NotiSyncMsgType messageType) {

        NotiObjectForChannel notiObject = createSystemNotiObjectModel(notiId, systemNotiId);
        notiObject.setMultimedia(messageType == NotiSyncConstants.NotiSyncMsgType.MULTIMEDIA);

        NotificationChannelUtils.postSystemDummyNotiSync(context, notiObject);
    }

    private static List<NotiObjectForChannel> getAllNotiObjectList() {
        List<NotiObjectForChannel> list = NotiSyncInterfaceFactory.getNotiSyncInterface().getSavedAllNotificationList();
        MdecLogger.d(LOG_TAG, "getAllNotiObjectList size : " + list.size());
        return list;
    }

    /**
     * Removes duplicates by the key "<id>-<creator>". The last object with a key wins, but it
     * keeps the place of that key's first object. For example, [A battery/d1, B fever/d1, C
     * battery/d1] gives [C, B]. An empty input gives an empty list.
     */
    public static List<NotiObjectForChannel> getProcessNotiObjectList(List<NotiObjectForChannel> receivedList) {
        List<NotiObjectForChannel> processNotiObjectList = new ArrayList<>();
        Map<String, NotiObjectForChannel> mapNotiObjectIntermediate = new LinkedHashMap<>();
        for (NotiObjectForChannel notification : receivedList) {
            String notificationTag = notification.getId() + "-" + notification.getCreator();
            MdecLogger.d(LOG_TAG, "getProcessNotiObjectList notificationTag : " + notificationTag);
            mapNotiObjectIntermediate.put(notificationTag, notification);
        }
        for (Map.Entry<String, NotiObjectForChannel> processedNotiObject : mapNotiObjectIntermediate.entrySet()) {
            processNotiObjectList.add(processedNotiObject.getValue());
        }
        return processNotiObjectList;
    }

    /**
     * Returns a list of the synced items created by the given device.
     *
     * @param deviceId id of the creating device
     * @return List of NotiObjectForChannel
     */
    private static List<NotiObjectForChannel> getSyncedNotiList(String deviceId) {
        // Duplicates are removed before filtering, so each id appears at most once for the given
        // creator.
        List<NotiObjectForChannel> receivedList =
                getProcessNotiObjectList(getSyncedNotiObjectList());
        List<NotiObjectForChannel> responseList = new ArrayList<>();
        for (NotiObjectForChannel notification : receivedList) {
            MdecLogger.d(LOG_TAG, "getSyncedNotiList  getCreator : " + notification.getCreator() + " deviceId : " + deviceId);
            if (notification.getCreator().equals(deviceId)) {
                responseList.add(notification);
            }
        }
        return responseList;
    }

    private static List<NotiObjectForChannel> getSyncedNotiObjectList() {
        List<NotiObjectForChannel> list = NotiSyncInterfaceFactory.getNotiSyncInterface().getSavedSyncedNotificationList();
        MdecLogger.d(LOG_TAG, "getSyncedNotiObjectList size : " + list.size());
        return list;
    }

    /**
     * Returns a list of the saved system notifications created by the given device.
     *
     * @param deviceId id of the creating device
     * @return List of NotiObjectForChannel
     */
    private static List<NotiObjectForChannel> getSystemNotiList(String deviceId) {
        // Same steps as getSyncedNotiList, but it reads the list of all saved notifications
        // instead of the synced one.
        List<NotiObjectForChannel> receivedList = getProcessNotiObjectList(getAllNotiObjectList());
        List<NotiObjectForChannel> responseList = new ArrayList<>();
        for (NotiObjectForChannel notification : receivedList) {
            MdecLogger.d(LOG_TAG, "getSystemNotiList  getCreator : " + notification.getCreator() + " deviceId : " + deviceId);
            if (notification.getCreator().equals(deviceId)) {
                responseList.add(notification);
            }
        }
        return responseList;
    }

    /**
     * Checks the conditions necessary for notification syncing
     * - CMC is active on the device.
     * - If the device type is 2, primary device information should be available
     *
     * @param context application context
     * @return true if all conditions are valid else false
     */
    public static boolean isReadyForNotiSync(Context context) {
        boolean isReady = false;

        // Only device type 2 also needs primary-device info; for any other type this part counts
        // as passed.
        boolean isValidPdInfo = (Utils.getMyDeviceType(context) == 2)
                ? Utils.isPdInfoAvailable() : true;
        if (CMCDatabaseHelper.isDeviceActivated(context)
                && isValidPdInfo) {
            isReady = true;
        } else {
            MdecLogger.e(LOG_TAG, "Not ready for noti sync");
        }

        return isReady;
    }

    public static boolean isValidLowBatteryMessage(String title) {
        MdecLogger.i(LOG_TAG, "isValidLowBatteryMessage title : " + title);
        // Needs a percent sign and at least one digit: "Battery 9%" passes, "9 percent" and
        // "Battery %" fail, and null fails.
        return title != null && title.contains(PERCENT) && title.matches(".*[0-9].*");
    }

    public static void removeNotiSyncNotificationsOnCMCTurnedOff(Context context) {
        // Each of this device's saved system notifications is deleted by its uid and
        // "<id>-<deviceId>" key. All saved system notifications are then cleared.
        final String deviceId = CommonUtils.getCmcDeviceId(context);
        List<NotiObjectForChannel> notificationList = getSystemNotiList(deviceId);
        MdecLogger.d(LOG_TAG, "No. of notifications removed from other devices panel: " + notificationList.size());
        for (NotiObjectForChannel item : notificationList) {
            NotiSyncInterfaceFactory.getNotiSyncInterface().deleteSystemNotification(item.getUid(), item.getId() + "-" + deviceId);
        }
        NotiSyncInterfaceFactory.getNotiSyncInterface().deleteSavedAllSystemNotifications();
    }

    public static void removeNotiSyncNotificationsOnSdDelete(Context context, String deviceId) {
        MdecLogger.d(LOG_TAG, "SD deviceID: " + deviceId);
        // The synced list for the removed device is read before its saved entries are deleted, and
        // those notifications are then taken off the panel.
        List<NotiObjectForChannel> notificationList = getSyncedNotiList(deviceId);
        NotiSyncInterfaceFactory.getNotiSyncInterface().deleteSavedSystemNotifications(deviceId);
        NotificationChannelUtils.removeRequestedNotiSyncNotifications(context, notificationList);
    }

    /**
     * The tag is passed unchanged as the deletion key.
     */
    public static void startNotiObjectDeletionProcess(int systemNotiId, String tag) {
        NotiSyncInterfaceFactory.getNotiSyncInterface().deleteSystemNotification(systemNotiId, tag);
    }

    /**
     * Builds the key from the id, so systemui id 3 on device d1 becomes "battery-d1".
     */
    public static void startNotiObjectDeletionProcess(Context context, int systemNotiId) {
        String deviceId = CommonUtils.getCmcDeviceId(context);
        NotiSyncInterfaceFactory.getNotiSyncInterface().deleteSystemNotification(systemNotiId, getNotificationId(systemNotiId) + "-" + deviceId);
    }

    /**
     * Only ids 3 and 10200220 map to "battery"; every other id, such as 10200221, maps to "fever".
     */
    private static String getNotificationId(int systemNotiId) {
        String notificationId = "fever";
        if (systemNotiId == 3 || systemNotiId == 10200220) {
            notificationId = "battery";
        }
        return notificationId;
    }

    public static void storeSysNotification(NotiObjectForChannel notiObject) {
        NotiSyncInterfaceFactory.getNotiSyncInterface().storeSystemNotification(notiObject);
    }

}
