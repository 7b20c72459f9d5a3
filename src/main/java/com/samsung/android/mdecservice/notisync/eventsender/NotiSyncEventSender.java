/*
 * Tells the CMC Settings receiver that notification objects changed or were deleted. Each method
 * builds an explicit intent to NotiSyncEventReceiver, sets the matching action, attaches the list
 * under one shared key and broadcasts it.
 */
package com.samsung.android.mdecservice.notisync.eventsender;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.receiver.NotiSyncEventReceiver;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.io.Serializable;
import java.util.List;

//Sender : notisync module
//Receiver : CMC Settings
public class NotiSyncEventSender {
    private static final String TAG = NotiSyncEventSender.class.getSimpleName();
    private static final String LOG_TAG = "mdec/" + TAG;

    public static void sendObjectChangedEvent(Context context, List<NotiObjectForChannel> objectList) {
        Intent intent = new Intent(context, NotiSyncEventReceiver.class);
        intent.setAction(NotiSyncEventSenderConstants.INTENT_NOTISYNC_OBJECT_CHANGED);
        // The cast compiles for any List, but a list whose runtime class is not Serializable
        // throws ClassCastException here, and the elements must also serialize when the intent is
        // sent.
        intent.putExtra(NotiSyncEventSenderConstants.KEY_OBJECT_LIST, (Serializable) objectList);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sent sendObjectChangedEvent");
    }

    public static void sendObjectDeletedEvent(Context context, List<NotiObjectForChannel> objectList) {
        Intent intent = new Intent(context, NotiSyncEventReceiver.class);
        intent.setAction(NotiSyncEventSenderConstants.INTENT_NOTISYNC_OBJECT_DELETED);
        intent.putExtra(NotiSyncEventSenderConstants.KEY_OBJECT_LIST, (Serializable) objectList);
        context.sendBroadcast(intent);
        MdecLogger.i(LOG_TAG, "sent sendObjectDeletedEvent");
    }
}
