/*
 * Sorts plain-text push messages from ES into line and device events by matching fixed phrases,
 * and acts only on two of them. A line added on an SD device starts automatic activation and
 * clears synced notifications. A device added while main CMC is on and the app is in the
 * background stores the SD id parsed from the message, unless this device is itself SD. FCM and
 * SPP entry points both pass the text to processPushMessage, which ends every accepted message,
 * even an unknown one, with refresh(false) on the mdec interface.
 */
package com.samsung.android.mdecservice.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdeccommon.preference.ConnectionInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.api.internal.EsRestApiServiceHandler;
import com.samsung.android.mdecservice.mdec.api.internal.InternalApiType;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.notisync.api.internal.DeleteNotiObjectsHandler;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;

import java.util.List;

/**
 * Responsible to process and handle ES Push message, e.g. auto activation in SD
 * when a line is added and storing the SD id when a new device is added.
 */
public class ESPushMessage implements PushMessage {
    private static final String LOG_TAG = "mdec/"+ESPushMessage.class.getSimpleName();
    /**
     * The marker is 12 characters long; extractDeviceId skips past its last occurrence to reach
     * the id.
     */
    private static final String KEY_DEVICE_ID = "Device ID : ";
    private static final String KEY_DEVICE_NAME = "Device Name : \"";
    private static final String NEW_LINE_IS_ADDED = "New line is added.";
    private static final String NEW_DEVICE_IS_ADDED = "New device is added.";
    private static final String LINE_INFORMATION_IS_UPDATED = "Line information is updated.";
    private static final String LINE_IS_REMOVED = "Line is removed.";
    private static final String DEVICE_INFORMATION_IS_UPDATED = "Device information is updated.";
    private static final String DEVICE_IS_REMOVED = "Device is removed.";

    /**
     * Written only inside the synchronized getInstance, so a single shared instance handles both
     * FCM and SPP messages.
     */
    private static volatile ESPushMessage instance = null;

    private enum MSG_TYPE {
        LINE_ADDED,
        LINE_UPDATED,
        LINE_REMOVED,
        DEVICE_ADDED,
        DEVICE_UPDATED,
        DEVICE_REMOVED,
        UNKNOWN
    }


    /**
     * Takes the text between the last "Device ID : " and the last period. For "New device is
     * added. Device ID : ab12." it returns "ab12". With no trailing period, the last period comes
     * before start, so the rest of the string is taken. That is "" instead if the message also
     * holds a device name marker.
     */
    private String extractDeviceId(String pushMessage) {
        String deviceId = "";
        int start = pushMessage.lastIndexOf(KEY_DEVICE_ID) + KEY_DEVICE_ID.length();
        int endPos = pushMessage.lastIndexOf(".");
        if(start <= endPos) {
            deviceId = pushMessage.substring(start, endPos);
        } else {
            if(!pushMessage.contains(KEY_DEVICE_NAME)) {
                deviceId = pushMessage.substring(start);
            }
        }
        MdecLogger.d(LOG_TAG, "device Id - " + deviceId +", start : "+start+", endPos : "+endPos);
        return deviceId;
    }

    public static synchronized ESPushMessage getInstance() {
        if(instance == null) {
            instance = new ESPushMessage();
        }
        return instance;
    }

    private ESPushMessage() {}

    /**
     * The checks run in this order and the first phrase found wins, so a message containing
     * several phrases gets the earliest matching type. Text matching none of them is UNKNOWN.
     */
    private MSG_TYPE getPushMessageType(String pushMessage) {
        MSG_TYPE pushType;
        if(pushMessage.contains(NEW_LINE_IS_ADDED)) {
            pushType = MSG_TYPE.LINE_ADDED;
        } else if(pushMessage.contains(LINE_INFORMATION_IS_UPDATED)) {
            pushType = MSG_TYPE.LINE_UPDATED;
        } else if(pushMessage.contains(LINE_IS_REMOVED)) {
            pushType = MSG_TYPE.LINE_REMOVED;
        } else if(pushMessage.contains(NEW_DEVICE_IS_ADDED)) {
            pushType = MSG_TYPE.DEVICE_ADDED;
        } else if(pushMessage.contains(DEVICE_INFORMATION_IS_UPDATED)) {
            pushType = MSG_TYPE.DEVICE_UPDATED;
        } else if(pushMessage.contains(DEVICE_IS_REMOVED)) {
            pushType = MSG_TYPE.DEVICE_REMOVED;
        } else {
            pushType = MSG_TYPE.UNKNOWN;
        }
        return  pushType;
    }

    /**
     * Auto activation needs both a non-China device and a stored preregistered status. It starts
     * EsRestApiServiceHandler for the current user with api_type automaticActivation.
     */
    private void handleAutoActivation(Context context) {
        MdecLogger.i(LOG_TAG, "global value(preregistered) :   "+ServiceConfigHelper.getCmcPreregistered(context));
        if(!CountryUtils.isChinaDevice()
                && ServiceConfigHelper.getCmcPreregistered(context)
                == ServiceConfigEnums.PREREGISTERED_STATUS.preregistered) {
            Intent intent = new Intent(context, EsRestApiServiceHandler.class);
            intent.putExtra("api_type",
                    InternalApiType.automaticActivation);
            SemUtils.startServiceForCurrentUser(context, intent);
        }
    }

    /**
     * The delete service is started only when at least one synced notification object exists; an
     * empty list does nothing.
     */
    private void handleClearSyncedNotification(Context context){
        List syncedList = NotiSyncDBUtil.getSyncedNotiObjectDataList();
        MdecLogger.i(LOG_TAG, "handleClearSyncedNotification  getSyncedNotiObjectDataList :   "+syncedList.size());

        if(syncedList.size() > 0) {
            Intent intent = new Intent(context, DeleteNotiObjectsHandler.class);
            intent.putExtra("option",
                    "delete_using_synced_noti");
            SemUtils.startServiceForCurrentUser(context, intent);
        }
    }

    private void handleNewDeviceAdded(Context context, String pushMessage) {
        // This is the only SD check on the device-added path, since the caller tests only CMC
        // state and background status. An SD device never records SD ids from push.
        if(ServiceConfigHelper.isSd(context)) {
            return;
        }
        // The id may be an empty string when extraction finds nothing; it is passed on unchanged.
        String sdId = extractDeviceId(pushMessage);
        ConnectionInfo.addSdIdFromPush(context, sdId);
    }

    private void processPushMessage(Context context, String pushMsg) {
        MdecLogger.i(LOG_TAG, "Recv push from ES "+
                MdecLogger.inspectorForSensitiveInfo(pushMsg));

        // Null and empty text both return here before any refresh. The log line above has already
        // recorded the message through the sensitive-info inspector.
        if(TextUtils.isEmpty(pushMsg)){
            return;
        }
        if (context == null){
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        MSG_TYPE pushType = getPushMessageType(pushMsg);

        // Updated and removed events, and UNKNOWN, take no action of their own but still reach the
        // refresh below.
        switch (pushType) {
            case LINE_ADDED:
                if(ServiceConfigHelper.isSd(context)) {
                    handleAutoActivation(context);
                    handleClearSyncedNotification(context);
                }
                break;
            case LINE_UPDATED:
                break;
            case LINE_REMOVED:
                break;
            case DEVICE_ADDED:
                // A new device is recorded only while main CMC is on and the app is in the
                // background.
                if(ServiceActivationHelper.isCmcMainOn(context)) {
                    if(CommonUtils.isAppIsInBackground(context)) {
                        handleNewDeviceAdded(context, pushMsg);
                    }
                }
                break;
            case DEVICE_UPDATED:
                break;
            case DEVICE_REMOVED:
                break;
            case UNKNOWN:
                break;
        }
        MdecInterfaceFactory.getMdecInterface().refresh(false);
    }

    @Override
    public void processFCMPushMessage(Context context, RemoteMessage remoteMessage) {
        // The text comes from the "message" data entry; a missing entry gives null, which
        // processPushMessage drops.
        String pushMsg = remoteMessage.getData().get("message");
        processPushMessage(context, pushMsg);
    }

    @Override
    public void processSPPPushMessage(Context context, String msg) {
        processPushMessage(context, msg);
    }
}
