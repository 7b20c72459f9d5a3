/*
 * Forwards every non-null broadcast to SaEventHandleService, starting it for the current user with
 * the same action. Only the action string is carried over, so extras on the incoming intent are
 * not passed on.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.receivers.implicit.service.SaEventHandleService;

public class SaEventReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "mdec/" + SaEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is checked before the context, and each failure logs which of the two was
        // null.
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        Intent serviceIntent = new Intent(context, SaEventHandleService.class);
        serviceIntent.setAction(intent.getAction());
        SemUtils.startServiceForCurrentUser(context, serviceIntent);
    }
}
