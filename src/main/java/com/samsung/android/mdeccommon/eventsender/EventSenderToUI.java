/*
 * Sends one-way notifications to the settings UI: each method builds an Intent addressed to
 * UIEventReceiver, sets one action from EventSenderConstants, attaches at most one extra,
 * broadcasts it through the given Context and logs an info line. The methods share no state, need
 * no call order and return nothing; the receiver handles the broadcast asynchronously.
 */
package com.samsung.android.mdeccommon.eventsender;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.receiver.UIEventReceiver;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;

public class EventSenderToUI {
    private static final String LOG_TAG = "mdec/" + EventSenderToUI.class.getSimpleName();

    /**
     * The caller's list travels as a String ArrayList extra under KEY_ADDED_NEW_SD, so the
     * receiver must read it back with getStringArrayListExtra and the same key.
     */
    public static void sendAddedNewSdEvent(Context context, ArrayList<String> oobeNotCompletedSdList){
        // Naming the receiver class makes the broadcast explicit, so only that component in this
        // app receives it, whatever the action.
        Intent intent = new Intent(context, UIEventReceiver.class);
        intent.setAction(EventSenderConstants.INTENT_ADDED_NEW_SD);
        intent.putStringArrayListExtra(EventSenderConstants.KEY_ADDED_NEW_SD, oobeNotCompletedSdList);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sendAddedNewSdEvent");
    }

    public static void sendOobeChangedEvent(Context context){
        Intent intent = new Intent(context, UIEventReceiver.class);
        intent.setAction(EventSenderConstants.INTENT_OOBE_CHANGED);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sendOobeChangedEvent");
    }

    public static void sendPdSdConnectionNotification(Context context, MdecDeviceInfo pdInfo) {
        Intent intent = new Intent(context, UIEventReceiver.class);
        intent.setAction(EventSenderConstants.INTENT_SD_NOTIFICATION_FOR_PD_SD_CONNECTION);
        intent.putExtra(EventSenderConstants.KEY_PD_INFO, pdInfo);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sendPdSdConnectionNotification");
    }

    public static void sendSatisfyConditionForPromotionNotification(Context context) {
        Intent intent = new Intent(context, UIEventReceiver.class);
        intent.setAction(EventSenderConstants.INTENT_PROMOTION_NOTI_CONDITION_SATISFIED);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sendSubscriptionChangedEvent");
    }

    public static void sendUpdateLocalDbSdDevicesEvent(Context context) {
        Intent intent = new Intent(context, UIEventReceiver.class);
        intent.setAction(EventSenderConstants.INTENT_REFRESH_SD_INFO);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sendUpdateLocalDbSdDevicesEvent");
    }
}
