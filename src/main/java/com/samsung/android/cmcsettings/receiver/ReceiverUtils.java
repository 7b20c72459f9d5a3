/*
 * Sends an in-process broadcast through LocalBroadcastManager with the fixed action
 * "sim_state_change_local_broadcast", carrying the caller's message under
 * "local_broadcast_intent_message_key". Only receivers registered with the same local manager in
 * this app process can see it.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class ReceiverUtils {

    private static String LOG_TAG = "mdec/" + ReceiverUtils.class.getSimpleName();

    public static void sendMessage(Context context, String message) {
        MdecLogger.d(LOG_TAG, "Broadcasting message for " + message);
        Intent intent = new Intent("sim_state_change_local_broadcast");
        intent.putExtra("local_broadcast_intent_message_key", message);
        // The manager is looked up from the application context, so every caller shares the same
        // local manager.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

}
