package com.samsung.android.mdecservice.nms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdecservice.mdec.MdecBroadcastSender;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

/**
 * Receives CMC_ACTIVATED (sent by MdecBroadcastSender once the entitlement has activated this
 * device) and starts the message store client.
 */
public class EntitlementBroadcastReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = EntitlementBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !MdecBroadcastSender.CMC_ACTIVATED.equals(intent.getAction())) {
            return;
        }
        NMSLog.d(LOG_TAG, "CMC activated: start the message store client");
        NmsService.startNms(context);
    }
}
