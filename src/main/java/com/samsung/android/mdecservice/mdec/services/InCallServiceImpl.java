/*
 * A telecom in-call service that turns its bind, unbind and ringer-silence callbacks into explicit
 * broadcasts to InCallServiceEventReceiver. Each broadcast carries one of three action constants.
 * The constants are package-visible so InCallServiceHandler can match the same strings.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telecom.InCallService;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.receivers.explicit.InCallServiceEventReceiver;

public class InCallServiceImpl extends InCallService {
    private static final String LOG_TAG = "mdec/" + InCallServiceImpl.class.getSimpleName();
    static final String CALL_ACTION_BIND = "com.samsung.android.mdecservice.CALL_BINDING";
    static final String CALL_ACTION_UNBIND = "com.samsung.android.mdecservice.CALL_UNBINDING";
    static final String CALL_ACTION_RING_SILENCE =
        "com.samsung.android.mdecservice.CALLRING_SILENCE";

    @Override
    public IBinder onBind(Intent intent) {
        // Bind and unbind broadcast before delegating to the superclass, while onSilenceRinger
        // delegates first.
        sendBroadcast(CALL_ACTION_BIND);
        MdecLogger.i(LOG_TAG, "onBind");
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        sendBroadcast(CALL_ACTION_UNBIND);
        MdecLogger.i(LOG_TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onSilenceRinger() {
        super.onSilenceRinger();
        sendBroadcast(CALL_ACTION_RING_SILENCE);
    }

    /**
     * Uses the app-wide context rather than this service, and names the receiver class explicitly,
     * so the intent is addressed to that one component.
     */
    private void sendBroadcast(String action) {
        Context context = MdecServiceApp.getAppContext();
        Intent intent = new Intent(context, InCallServiceEventReceiver.class);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
}
