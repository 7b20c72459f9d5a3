package com.samsung.android.mdecservice.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.push.ESPushMessage;
import com.samsung.android.mdecservice.push.NMSPushMessage;
import com.samsung.android.mdecservice.push.NotistorePushMessage;

/**
 * FCM entry: a new token is stored as the entitlement token, and the message store profile, whose
 * app has its own sender, asks for its own token; a message goes by its "sender" data key as
 * SPP pushes do (smp.SmpMdecSppReceiver): "nms", "notistore", anything else to the ES handler.
 */
public class FcmMessagingService extends FirebaseMessagingService {
    private static final String LOG_TAG = "mdec/" + FcmMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        MdecLogger.i(LOG_TAG, "onNewToken");
        FcmHelper.storeToken(this, FcmProfile.ENTITLEMENT, token);
        FcmTokenGeneratorFactory.getFcmTokenGenerator(this, FcmProfile.NMS).generate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String sender = remoteMessage.getData().get("sender");
        MdecLogger.i(LOG_TAG, "Recv push via FCM : sender :" + sender);
        if ("nms".equals(sender)) {
            NMSPushMessage.getInstance().processFCMPushMessage(this, remoteMessage);
        } else if ("notistore".equals(sender)) {
            NotistorePushMessage.getInstance().processFCMPushMessage(this, remoteMessage);
        } else {
            ESPushMessage.getInstance().processFCMPushMessage(this, remoteMessage);
        }
    }
}
