/*
 * Handles one sender's pushes, arriving either as an FCM RemoteMessage or as a plain SPP string.
 */
package com.samsung.android.mdecservice.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Common interface for push message.
 */
public interface PushMessage {
    void processFCMPushMessage(Context context, RemoteMessage fcmRemoteMessage);
    void processSPPPushMessage(Context context, String remoteMessage);
}
