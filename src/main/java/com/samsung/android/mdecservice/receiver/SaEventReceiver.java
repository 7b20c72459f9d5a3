/*
 * Turns account sign-in and sign-out broadcasts into entitlement tasks. onReceive drops a null
 * intent or context, then passes the action string to onSamsungAccountChanged. That method picks
 * the task by comparing the action, ignoring case, with the two action constants; any other action
 * is only logged.
 */
package com.samsung.android.mdecservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

public class SaEventReceiver extends BroadcastReceiver {
    public static final String TAG =
            SaEventReceiver.class.getSimpleName();

    public static final String ACTION_SAMSUNGACCOUNT_SIGNIN_COMPLETED = "com.samsung.android.wearable.samsungaccount.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
    public static final String ACTION_SAMSUNGACCOUNT_SIGNOUT_COMPLETED = "com.samsung.android.wearable.samsungaccount.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "" + intent);

        if (intent == null) {
            Logger.e(TAG, "intent is null");
            return;
        }

        if (context == null) {
            Logger.e(TAG, "context is null");
            return;
        }

        onSamsungAccountChanged(context, intent.getAction());
    }

    /**
     * Public, so an action string can be routed here without a broadcast. Null or empty input is
     * logged and ignored, and context goes to the launcher unchecked.
     */
    public void onSamsungAccountChanged(Context context, String actionUri) {
        if (TextUtils.isEmpty(actionUri)) {
            Logger.e(TAG, "action uri is null");
            return;
        }

        if (ACTION_SAMSUNGACCOUNT_SIGNIN_COMPLETED.equalsIgnoreCase(actionUri)) {
            new EntitlementServiceLauncher
                    .Builder(context)
                    .action(TaskRequest.ACTION_SET_SA_SIGNIN)
                    .reason("samsung account sign-in")
                    .build()
                    .launch();
        } else if (ACTION_SAMSUNGACCOUNT_SIGNOUT_COMPLETED.equalsIgnoreCase(actionUri)) {
            new EntitlementServiceLauncher
                    .Builder(context)
                    .action(TaskRequest.ACTION_SET_SA_SIGNOUT)
                    .reason("samsung account sign-out")
                    .build()
                    .launch();
        } else {
            // An unknown action is not treated as an error: it is logged at info level and no task
            // starts.
            Logger.i(TAG, "unhandled action uri=" + actionUri);
        }
    }
}
