/*
 * Holds the CMC broadcast action strings and sends the activation broadcast as an explicit intent
 * to EntitlementBroadcastReceiver.
 */
package com.samsung.android.mdecservice.mdec;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.nms.EntitlementBroadcastReceiver;

public class MdecBroadcastSender {
    public static final String LOG_TAG = "mdec/" + MdecBroadcastSender.class.getSimpleName();

    public static final String CMC_ACTIVATED = "com.samsung.android.mdecservice.CMC_ACTIVATED";
    public static final String CMC_WATCH_ACTIVATED = "com.samsung.android.mdecservice.CMC_WATCH_ACTIVATED";

    public static void sendCMCActivatedIntent(Context context) {
        MdecLogger.i(LOG_TAG, "Send Intent : sendCMCActivatedIntent");
        // Naming the receiver class makes the intent explicit, so it is routed to that component
        // in this app rather than to any receiver that matches the action.
        Intent sendIntent = new Intent(context, EntitlementBroadcastReceiver.class);
        sendIntent.setAction(CMC_ACTIVATED);
        context.sendBroadcast(sendIntent);
    }
}
