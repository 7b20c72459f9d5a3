package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

/**
 * Hands the default messaging app's broadcasts (XMS config changed, default SMS package changed,
 * message status changed) on to the in-process local broadcast manager, where
 * AndroidMessageConfigManager, DefaultMessageAppTracker and MessagingServiceClientExecutor listen.
 */
public class AndroidMessageIntentRelay extends BroadcastReceiver {
    private static final String LOG_TAG = "AmIntentRelay";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        NMSLog.d(LOG_TAG, "relay: " + intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent).setComponent(null));
    }
}
