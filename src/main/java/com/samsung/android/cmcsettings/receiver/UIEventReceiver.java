/*
 * Handles the mdec service's internal broadcasts for the settings UI, dispatching on the action in
 * onReceive. A cleared OOBE flag tears down notifications and locally stored device data. Newly
 * added secondary devices are announced either as one notification per device or as a single
 * summary toast, depending on whether the app is in the background. Other actions resync the
 * stored secondary-device rows, notify once per newly seen primary device, or post a promotion
 * naming one existing secondary device. Device details come from the shared MdecInterface.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.cmcsettings.UI.qstiles.ActiveTileServiceWrapper;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.MdecDatabaseUtils;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.utils.ViewUtils.ConnectedType;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants.DeviceCategory;
import com.samsung.android.mdeccommon.preference.CheckLineOnLeaveFailed;
import com.samsung.android.mdeccommon.preference.ConnectionInfo;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.LeaveUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class UIEventReceiver extends BroadcastReceiver {
    private final String LOG_TAG = "mdec/" + UIEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + action);

        switch (action) {
            // When OOBE is still set, only the quick-settings tile is refreshed; when it is
            // cleared, the teardown below runs first and the tile is refreshed afterwards, so the
            // tile sees the cleared state.
            case "com.samsung.android.mdecservice.OOBE_CHANGED":
                boolean isOobe = CMCDatabaseHelper.isOOBEset(context);
                MdecLogger.i(LOG_TAG, "isOobe : " + isOobe);
                if (!isOobe) {
                    removeNotifications(context);
                    checkForLeaveFailedAndLineRemoved(context);
                    clearAllForUI(context);
                }
                ActiveTileServiceWrapper.requestListeningState(context);
                break;
            case "com.samsung.android.mdecservice.ADDED_NEW_SD":
                // May be null if the extra is absent; displayNewSdInfo returns early in that case.
                ArrayList<String> addedSDList = intent.getStringArrayListExtra("added_new_sd");
                displayNewSdInfo(context, addedSDList);
                break;
            case "com.samsung.android.mdecservice.REFRESH_SD_INFO":
                updateSDInfo(context);
                break;
            case "com.samsung.android.mdecservice.INTENT_SD_NOTIFICATION_FOR_PD_SD_CONNECTION":
                MdecDeviceInfo pdInfo = (MdecDeviceInfo) intent.getSerializableExtra("pd_info");
                showNotificationForPdSdConnection(context, pdInfo);
                break;
            case "com.samsung.android.mdecservice.PROMOTION_NOTI_CONDITION_SATISFIED":
                showPromotionNotificationForSameSAAndDifferentPD(context);
            default:
                break;
        }

    }

    /**
     * Acts only while the CheckLineOnLeaveFailed flag is set. If Utils.isPdInfoAvailable reports
     * no primary-device info, the leave is treated as done: all data is cleared, the leave state
     * is set to submitted and the current time is recorded as the leave time.
     */
    private void checkForLeaveFailedAndLineRemoved(Context context) {
        if (CheckLineOnLeaveFailed.isNeedToCheckLine(context)) {
            if (!Utils.isPdInfoAvailable()) {
                MdecLogger.i(LOG_TAG, "Leave failed but line is removed");
                CommonUtils.clearAll(context);
                ServiceConfigHelper.setLeaveCMCState(context, ServiceConfigEnums.LEAVE_STATE.submitted);
                long currentTime = System.currentTimeMillis();
                LeaveUtils.setLeaveCMCTime(context, currentTime);
            }
            // The flag is reset whether or not the line was found, so the check runs once per
            // flagged leave failure.
            CheckLineOnLeaveFailed.setCheckLine(context, false);
        }
    }

    /**
     * Resets five MdecUIStateUtil keys to 0, deletes every stored primary and secondary device
     * row, and sets the network type of both SIM slots back to 1.
     */
    private void clearAllForUI(Context context) {
        MdecLogger.i(LOG_TAG, "clearAllForUI");

        MdecUIStateUtil.putInt(context.getContentResolver(), 110, 0);
        MdecUIStateUtil.putInt(context.getContentResolver(), 111, 0);
        MdecUIStateUtil.putInt(context.getContentResolver(), 102, 0);
        MdecUIStateUtil.putInt(context.getContentResolver(), 113, 0);
        MdecUIStateUtil.putInt(context.getContentResolver(), 114, 0);

        MdecDatabaseUtils.deleteAllPDData(context);
        MdecDatabaseUtils.deleteAllSDData(context);

        Utils.setNetworkTypeForSlotId(context, SimUtils.SIM_SLOT_1, 1);
        Utils.setNetworkTypeForSlotId(context, SimUtils.SIM_SLOT_2, 1);

        // The OOBE path has already removed these notifications; this repeats that call only when
        // isSaLogined returns false.
        boolean isSaLogined = SamsungAccountUtils.isSaLogined(context);
        if (!isSaLogined) {
            NotificationChannelUtils.removeNotificationsOnCMCTurnedOff(context);
        }
    }

    /**
     * A null list is ignored. In the background each device gets its own notification; in the
     * foreground all devices are summarized in one toast.
     */
    private void displayNewSdInfo(Context context, ArrayList<String> addedSDList) {
        if (addedSDList == null) {
            return;
        }

        if (CommonUtils.isAppIsInBackground(context)) {
            postNotificationOneByOneSd(context, addedSDList);
        } else {
            showAllSdInOneToast(context, addedSDList);
        }
    }

    /**
     * Returns CALL_ONLY whenever messageSupport is false, even if callSupport is also false. Every
     * caller returns before reaching this point when both are false.
     */
    private ConnectedType getEachConnectedType(boolean messageSupport, boolean callSupport) {
        if (messageSupport && callSupport) {
            return ConnectedType.BOTH;

        } else if (messageSupport) {
            return ConnectedType.TEXT_ONLY;

        } else {
            return ConnectedType.CALL_ONLY;
        }
    }

    /**
     * Only ids present both in the push-stored list and in addedSDList get a notification. For
     * example, stored [A, B] and added [B, C] notify B only.
     */
    private void postNotificationOneByOneSd(Context context, ArrayList<String> addedSDList) {
        MdecLogger.d(LOG_TAG, "postNotificationOneByOneSd");

        ArrayList<String> sdIdListFromPush = ConnectionInfo.getSdIdListFromPush(context);
        // The stored list is handed to removeSdIdListFromPush before any notification is posted,
        // so in the example above A is dropped without a notification.
        ConnectionInfo.removeSdIdListFromPush(context, sdIdListFromPush);

        MdecInterface mi = MdecInterfaceFactory.getMdecInterface();
        for (String id : sdIdListFromPush) {
            if (addedSDList.contains(id)) {
                // getDeviceInfo may return null for an id; postSdEachConnectedNotification returns
                // early in that case.
                MdecDeviceInfo info = mi.getDeviceInfo(id, MdecDeviceInfoConstants.DeviceType.SecondaryDevice);
                postSdEachConnectedNotification(context, info);
            }
        }
    }

    /**
     * A PC counts as connected for a service only when that service is globally on and the
     * device's own activation flag is set. If neither message nor call qualifies, nothing is
     * posted.
     */
    private void postPCEachConnectedNotification(Context context, MdecDeviceInfo info) {
        DeviceData deviceData = info.getDeviceData();
        if (deviceData == null) {
            return;
        }

        boolean isMessageConnected = ServiceActivationHelper.isCmcMsgOn(context) && deviceData.isMessageActivation();
        boolean isCallConnected = ServiceActivationHelper.isCmcCallOn(context) && deviceData.isCallActivation();

        if (!isMessageConnected && !isCallConnected) {
            return;
        }

        NotificationChannelUtils.postNotificationForPCConnected(context, info.getDeviceName(), info.getDeviceId(), getEachConnectedType(isMessageConnected, isCallConnected));
    }

    /**
     * Routes by category: watch and bt_watch go to the watch handler, speaker and pc to their own
     * handlers, and every other category, including unrecognized ones, is treated as a tablet.
     */
    private void postSdEachConnectedNotification(Context context, MdecDeviceInfo info) {
        if (info == null) {
            return;
        }

        DeviceCategory category = info.getDeviceCategory();
        if (category == DeviceCategory.watch || category == DeviceCategory.bt_watch) {
            postWatchEachConnectedNotification(context, info);

        } else if (category == DeviceCategory.speaker) {
            postSpeakerEachConnectedNotification(context, info);

        } else if (category == DeviceCategory.pc) {
            postPCEachConnectedNotification(context, info);

        } else {
            postTabletEachConnectedNotification(context, info);
        }
    }

    /**
     * Speakers are notified only for messaging; call activation is never consulted.
     */
    private void postSpeakerEachConnectedNotification(Context context, MdecDeviceInfo info) {
        boolean isCmcMsgOn = ServiceActivationHelper.isCmcMsgOn(context);
        if (!isCmcMsgOn) {
            return;
        }

        DeviceData deviceData = info.getDeviceData();
        if (deviceData == null) {
            return;
        }

        boolean isMessageConnected = isCmcMsgOn && deviceData.isMessageActivation();

        if (!isMessageConnected) {
            return;
        }

        NotificationChannelUtils.postNotificationForSpeakerConnected(context, info.getDeviceName(), info.getDeviceId());
    }

    /**
     * Same rule as the PC handler. With message on and call off, for instance, the type passed is
     * TEXT_ONLY.
     */
    private void postTabletEachConnectedNotification(Context context, MdecDeviceInfo info) {
        DeviceData deviceData = info.getDeviceData();
        if (deviceData == null) {
            return;
        }

        boolean isMessageConnected = ServiceActivationHelper.isCmcMsgOn(context) && deviceData.isMessageActivation();
        boolean isCallConnected = ServiceActivationHelper.isCmcCallOn(context) && deviceData.isCallActivation();

        if (!isMessageConnected && !isCallConnected) {
            return;
        }

        NotificationChannelUtils.postNotificationForTabletConnected(context, info.getDeviceName(), info.getDeviceId(), getEachConnectedType(isMessageConnected, isCallConnected));
    }

    /**
     * Watches are notified only for calls; message activation is never consulted.
     */
    private void postWatchEachConnectedNotification(Context context, MdecDeviceInfo info) {
        boolean isCmcCallOn = ServiceActivationHelper.isCmcCallOn(context);
        if (!isCmcCallOn) {
            return;
        }

        DeviceData deviceData = info.getDeviceData();
        if (deviceData == null) {
            return;
        }

        boolean isCallConnected = isCmcCallOn && deviceData.isCallActivation();

        if (!isCallConnected) {
            return;
        }

        NotificationChannelUtils.postNotificationForWatchConnected(context, info.getDeviceName(), info.getDeviceId());
    }

    private void removeNotifications(Context context) {
        MdecLogger.d(LOG_TAG, "removeNotifications");
        NotificationChannelUtils.removeNotificationsOnCMCTurnedOff(context);
    }

    /**
     * Counts each added device at most once, in the first matching bucket: both services, message
     * only, or call only. A service counts for a device only when its global activation is on, the
     * device supports it and the device has it activated. Devices without info, device data or
     * active services are skipped.
     */
    private void showAllSdInOneToast(Context context, ArrayList<String> addedSDList) {
        MdecLogger.d(LOG_TAG, "showAllSdInOneToast");

        ServiceConfigEnums.CMC_ACTIVATION msgServiceState = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.message);
        ServiceConfigEnums.CMC_ACTIVATION callServiceState = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call);

        // Returns only when both services are exactly off. Any other state still fails the "on"
        // tests below, so such a service contributes to no bucket.
        if ((msgServiceState == ServiceConfigEnums.CMC_ACTIVATION.off) && (callServiceState == ServiceConfigEnums.CMC_ACTIVATION.off)) {
            return;
        }

        int messageAndCallEnabledSDCount = 0;
        int messageEnabledSDCount = 0;
        int callEnabledSDCount = 0;

        for (String id : addedSDList) {
            MdecDeviceInfo info = MdecInterfaceFactory.getMdecInterface().getDeviceInfo(id, MdecDeviceInfoConstants.DeviceType.SecondaryDevice);

            if (info == null) {
                continue;
            }

            DeviceData deviceData = info.getDeviceData();
            ActiveServices activeServices = info.getActiveServices();
            if (activeServices == null || deviceData == null) {
                continue;
            }

            boolean isMessageSupported = (msgServiceState == ServiceConfigEnums.CMC_ACTIVATION.on) &&
                    activeServices.isMessageSupported() && deviceData.isMessageActivation();
            boolean isCallSupported = (callServiceState == ServiceConfigEnums.CMC_ACTIVATION.on) &&
                    activeServices.isCallSupported() && deviceData.isCallActivation();

            if (isMessageSupported && isCallSupported) {
                messageAndCallEnabledSDCount++;
            } else if (isMessageSupported) {
                messageEnabledSDCount++;
            } else if (isCallSupported) {
                callEnabledSDCount++;
            }

        }

        // No toast is shown when no device ended up in any bucket.
        if ((messageAndCallEnabledSDCount == 0) && (messageEnabledSDCount == 0) && (callEnabledSDCount == 0)) {
            return;
        }

        // count is the number of devices with at least one enabled service. The type is BOTH if
        // any device has both services, TEXT_ONLY or CALL_ONLY if every counted device has only
        // that one, and BOTH for a mix. For example, 2 message-only plus 1 call-only gives count 3
        // and BOTH.
        int count = messageAndCallEnabledSDCount + messageEnabledSDCount + callEnabledSDCount;
        ConnectedType connectedType = (messageAndCallEnabledSDCount > 0) ? ConnectedType.BOTH :
                (messageEnabledSDCount > 0 && callEnabledSDCount == 0) ? ConnectedType.TEXT_ONLY :
                        (callEnabledSDCount > 0 && messageEnabledSDCount == 0) ? ConnectedType.CALL_ONLY : ConnectedType.BOTH;

        ViewUtils.showToastForAllConnectedDevices(context, connectedType, count);
    }

    /**
     * Notifies only when the primary device id differs from the one stored in ConnectionInfo. The
     * new id is stored afterwards, so repeated broadcasts for the same primary device post a
     * single notification.
     */
    private void showNotificationForPdSdConnection(Context context, MdecDeviceInfo info) {
        if (info == null) {
            MdecLogger.e(LOG_TAG, "pdInfo is null");
            return;
        }

        String preExistPrimaryDeviceId = ConnectionInfo.getExistPrimaryDeviceId(context);
        String pdId = info.getDeviceId();

        if (!pdId.equals(preExistPrimaryDeviceId)) {
            MdecLogger.i(LOG_TAG, "need to postNotificationForPDConnected");
            NotificationChannelUtils.postNotificationForPDConnected(context, info);
            // The tile is refreshed only when a new primary device is recorded, not on repeats.
            ActiveTileServiceWrapper.requestListeningState(context);
            ConnectionInfo.setExistPrimaryDeviceId(context, pdId);
        }
    }

    /**
     * Picks one secondary-device name for the promotion, preferring a tablet, then a PC, then a
     * watch. Within each category the first non-empty name found is kept. For example, [PC "P",
     * Tablet "T"] yields "T". Nothing is posted if no qualifying name exists.
     */
    private void showPromotionNotificationForSameSAAndDifferentPD(Context context) {
        MdecLogger.i(LOG_TAG, "showPromotionNotificationForSameSAAndDifferentPD!!!!");

        ArrayList<MdecDeviceInfo> allSD = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();
        if (allSD == null || allSD.isEmpty()) {
            return;
        }

        String tabletName = null;
        String pcName = null;
        String wearName = null;
        String preferredNameSD;

        for (MdecDeviceInfo sd : allSD) {
            String sdType = sd.getDeviceCategoryStr();

            // Category strings are compared exactly ("Tablet", "PC"); watch detection is delegated
            // to Utils.isWatch.
            if (sdType.equals("Tablet") && TextUtils.isEmpty(tabletName)) {
                tabletName = sd.getDeviceName();
            } else if (sdType.equals("PC") && TextUtils.isEmpty(pcName)) {
                pcName = sd.getDeviceName();
            } else if (Utils.isWatch(sdType) && TextUtils.isEmpty(wearName)) {
                wearName = sd.getDeviceName();
            }
        }

        if (!TextUtils.isEmpty(tabletName)) {
            preferredNameSD = tabletName;
        } else if (!TextUtils.isEmpty(pcName)) {
            preferredNameSD = pcName;
        } else if (!TextUtils.isEmpty(wearName)) {
            preferredNameSD = wearName;
        } else {
            preferredNameSD = null;
        }

        MdecLogger.d(LOG_TAG, "preferred SD for promotion notification: " + preferredNameSD);

        if (!TextUtils.isEmpty(preferredNameSD)) {
            NotificationChannelUtils.postNotificationToRegisterNewPd(context, preferredNameSD);
        }
    }

    /**
     * A null or empty list returns before any database change, so the stored rows are left
     * untouched rather than cleared.
     */
    private void updateSDInfo(Context context) {

        ArrayList<MdecDeviceInfo> secondaryDevicesList = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();
        if (secondaryDevicesList == null || secondaryDevicesList.size() <= 0) {
            return;
        }

        MdecLogger.d(LOG_TAG, "updateSDInfo secondaryDevicesList size: " + secondaryDevicesList.size());

        // Rows are added first, then the current ids are passed to deleteOldDevices. Both calls
        // work from the same list fetched once above.
        MdecDatabaseUtils.addNewDevices(context, secondaryDevicesList);
        ArrayList<String> idList = secondaryDevicesList.stream()
                .map(MdecDeviceInfo::getDeviceId)
                .collect(Collectors.toCollection(ArrayList::new));
        MdecDatabaseUtils.deleteOldDevices(context, idList);
    }
}
