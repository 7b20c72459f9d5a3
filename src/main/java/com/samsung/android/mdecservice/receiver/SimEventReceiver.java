/*
 * Starts a device-update entitlement task when an eUICC profile-updated broadcast arrives, putting
 * the broadcast's "requestType" extra into the reason text; other actions, and intents with no
 * action, are ignored.
 */
package com.samsung.android.mdecservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

public class SimEventReceiver extends BroadcastReceiver {
    public static final String TAG =
            SimEventReceiver.class.getSimpleName();

    public static final String ACTION_EUICC_PROFILE_UPDATED = "com.samsung.euicc.action.EUICC_PROFILE_UPDATED";
    public static final int EVENT_SIM_STATE_CHANGED = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "" + intent);

        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // This is an exact, case-sensitive match.
        if (ACTION_EUICC_PROFILE_UPDATED.equals(intent.getAction())) {
            // The extra may be absent, and then the reason reads "euicc profile changed to null".
            String requestType = intent.getStringExtra("requestType");

            new EntitlementServiceLauncher
                    .Builder(context)
                    .action(TaskRequest.ACTION_UPDATE_DEVICE)
                    .reason("euicc profile changed to " + requestType)
                    .build()
                    .launch();
        }
    }
}
