/*
 * Reacts to one broadcast action by removing the promotion notifications. A call with a null
 * context or intent, or with any other action, is logged at most and changes nothing.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;

/**
 * Handles the "not now" button of the promotion notification: the notification is removed and
 * nothing else changes.
 */
public class NotificationButtonClickReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "mdec/" + NotificationButtonClickReceiver.class.getSimpleName();

    public static final String ACTION_CANCEL_PROMO_NOTI = "com.samsung.android.mdecservice.CANCEL_PROMO_NOTI";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both objects are needed, to read the action and to reach the notification manager.
        if (context == null || intent == null) {
            return;
        }
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + intent.getAction());
        if (ACTION_CANCEL_PROMO_NOTI.equals(intent.getAction())) {
            NotificationChannelUtils.removePromotionNotifications(context);
        }
    }
}
