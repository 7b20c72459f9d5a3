/*
 * Gets SPP push messages through the SMP library's receiver and sends each payload to a message
 * processor. The processor is chosen by the "sender" extra. The "appData" extra holds the payload,
 * which is logged through MdecLogger.inspector.
 */
package com.samsung.android.mdecservice.smp;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.push.ESPushMessage;
import com.samsung.android.mdecservice.push.NMSPushMessage;
import com.samsung.android.mdecservice.push.NotistorePushMessage;
import com.samsung.android.sdk.smp.SmpSppReceiver;

public class SmpMdecSppReceiver extends SmpSppReceiver {
    private static final String LOG_TAG = "mdec/" + SmpSppReceiver.class.getSimpleName();
    static final String SENDER = "sender";
    static final String FROM_NMS = "nms";
    static final String FROM_NOTISTORE = "notistore";

    @Override
    public void messageReceived(Context context, Intent intent) {
        String data = intent.getStringExtra(SmpIntents.Extras.Key.APP_DATA);
        String sender = intent.getStringExtra(SENDER);

        MdecLogger.i(LOG_TAG, "Recv push via SPP : sender :" + sender + " message : " + MdecLogger.inspector(data));

        // Only the exact strings "nms" and "notistore" get their own processors. Any other sender,
        // including a missing (null) one, goes to ESPushMessage.
        if (FROM_NMS.equals(sender)) {
            NMSPushMessage.getInstance().processSPPPushMessage(context, data);
        } else if (FROM_NOTISTORE.equals(sender)) {
            NotistorePushMessage.getInstance().processSPPPushMessage(context, data);
        } else {
            ESPushMessage.getInstance().processSPPPushMessage(context, data);
        }
    }
}
