/*
 * Routes notistore push text by a marker substring to one of two parsers. Text containing
 * "nmsEventList" goes to the static NotiStoreEventListPushData parser. Text with "doRetrievePush"
 * goes to a new NotiStoreDoRetrievePushData. Text with neither marker, null or empty is dropped.
 * The context argument is not used.
 */
package com.samsung.android.mdecservice.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.push.data.NotiStoreDoRetrievePushData;
import com.samsung.android.mdecservice.push.data.NotiStoreEventListPushData;

public class NotistorePushMessage implements PushMessage {
    private static final String LOG_TAG = "mdec/" + NotistorePushMessage.class.getSimpleName();
    private static volatile NotistorePushMessage instance = null;
    private final String NMS_EVENT_LIST = "nmsEventList";
    private final String DO_RETRIEVE_PUSH = "doRetrievePush";

    private NotistorePushMessage() {
    }

    public static synchronized NotistorePushMessage getInstance() {
        if (instance == null) {
            instance = new NotistorePushMessage();
        }
        return instance;
    }

    private void processPushMessage(String pushMsg) {
        MdecLogger.i(LOG_TAG, "Recv push from notisync " +
                MdecLogger.inspector(pushMsg));
        if (TextUtils.isEmpty(pushMsg)) {
            return;
        }

        // The event-list marker is checked first, so text containing both markers is parsed only
        // as an event list.
        if (pushMsg.contains(NMS_EVENT_LIST)) {
            NotiStoreEventListPushData.parsingMessage(pushMsg);
        } else if (pushMsg.contains(DO_RETRIEVE_PUSH)) {
            // A fresh parser object is created for each retrieve push, so no parsing state carries
            // over between messages.
            new NotiStoreDoRetrievePushData().parsingMessage(pushMsg);
        }
    }

    @Override
    public void processFCMPushMessage(Context context, RemoteMessage remoteMessage) {
        // Notistore FCM payloads carry their text under "body", unlike ES, which uses "message".
        String pushMsg = remoteMessage.getData().get("body");
        processPushMessage(pushMsg);
    }

    @Override
    public void processSPPPushMessage(Context context, String msg) {
        processPushMessage(msg);
    }
}
