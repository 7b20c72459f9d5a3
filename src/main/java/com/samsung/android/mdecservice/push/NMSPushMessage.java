/*
 * Relays NMS push messages without parsing them, as in-process broadcasts through
 * LocalBroadcastManager. FCM messages go out whole under one action, SPP strings under another, so
 * receivers must register for the exact action and extra names used here.
 */
package com.samsung.android.mdecservice.push;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdeccommon.tools.MdecLogger;

/**
 * Responsible to process NMS push messages and dispatch them as local broadcasts.
 */
public class NMSPushMessage implements PushMessage {
    private static final String LOG_TAG = "mdec/" + NMSPushMessage.class.getSimpleName();
    private static volatile NMSPushMessage sInstance = null;

    public static synchronized NMSPushMessage getInstance() {
        if (sInstance == null) {
            sInstance = new NMSPushMessage();
        }
        return sInstance;
    }

    private NMSPushMessage() {
    }

    @Override
    public void processFCMPushMessage(Context context, RemoteMessage remoteMessage) {
        MdecLogger.i(LOG_TAG, "Recv push from nms " + MdecLogger.inspector(remoteMessage));
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.mdecservice.FCM_NMS_PUSH_RECEIVED");
        // RemoteMessage is Parcelable, so the whole message is passed to receivers under
        // "remote_message".
        intent.putExtra("remote_message", remoteMessage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void processSPPPushMessage(Context context, String msg) {
        MdecLogger.i(LOG_TAG, "Recv push from nms " + MdecLogger.inspector(msg));
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.mdecservice.SPP_PUSH_RECEIVED");
        // SPP text travels under the "appData" extra and a different action than FCM messages. One
        // receiver therefore cannot catch both without registering for both actions.
        intent.putExtra("appData", msg);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
