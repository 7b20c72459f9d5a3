/*
 * Accepts a push either as a Firebase RemoteMessage or as its JSON payload string.
 */
package com.samsung.android.mdecservice.nms.push.interfaces;

import com.google.firebase.messaging.RemoteMessage;

public interface IPushReceiver {
    void onMessageReceived(RemoteMessage message);

    void onMessageReceived(String data);

}
