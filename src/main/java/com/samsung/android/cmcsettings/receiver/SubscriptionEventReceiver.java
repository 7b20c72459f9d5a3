/*
 * Filters three subscription-change broadcasts (default voice, default SMS, and the vendor
 * data-subscription success action) and, only when Utils.getMyDeviceType returns 1, starts
 * SubscriptionEventHandleService with the same action. Any other action is logged as invalid and
 * ignored.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.receiver.services.SubscriptionEventHandleService;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class SubscriptionEventReceiver extends BroadcastReceiver {
    private String LOG_TAG = "mdec/" + SubscriptionEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + action);
        // The empty branch keeps the three accepted actions together in one test; everything else
        // takes the else path and returns.
        if ("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED".equals(action) ||
                "android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED".equals(action) ||
                "com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS".equals(action)) {
            // pass through
        } else {
            MdecLogger.e(LOG_TAG, "invalid intent");
            return;
        }

        int deviceType = Utils.getMyDeviceType(context);
        if (deviceType == 1) {
            startHandleService(context, intent);
        }
    }

    /**
     * Builds a fresh explicit intent for the service rather than forwarding the received one.
     */
    private void startHandleService(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SubscriptionEventHandleService.class);
        // Copying the action is the only way the service can tell which of the three broadcasts
        // triggered it, because no extras from the original intent are carried over.
        serviceIntent.setAction(intent.getAction());
        context.startService(serviceIntent);
    }
}
