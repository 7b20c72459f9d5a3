/*
 * Handles pushes whose root JSON object has a "relayNoti" key. The object is parsed into a
 * RelayNotiObject, and its index, relay date and callback data are read; the callback data is the
 * id the handler must report as registered. Only then is the push handed to the handler and
 * recorded with the lost-push detector; otherwise it is dropped with a log line.
 */
package com.samsung.android.mdecservice.nms.push.strategy.notifying;

import com.samsung.android.mdecservice.nms.common.object.push.RelayNotiObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.push.interfaces.ILostPushDetector;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushHandler;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushNotifyingStrategy;

import org.json.JSONObject;

public class NotifyingRelayNotification extends NotifyingBehaviorBase
        implements IPushNotifyingStrategy {
    private static final String LOG_TAG = NotifyingRelayNotification.class.getSimpleName();
    public static final String KEY_ROOT_RELAYNOTI = "relayNoti";


    public NotifyingRelayNotification(IPushHandler nmsPushNotificationHandler,
            ILostPushDetector lostPushDetector) {
        super(nmsPushNotificationHandler, lostPushDetector);

    }

    @Override
    public boolean isStrategyKeyMatched(JSONObject pushJsonObject) {
        // Matches on the key alone; a payload holding several root keys may reach another strategy
        // instead.
        return pushJsonObject.has(KEY_ROOT_RELAYNOTI);
    }

    @Override
    public void processJsonObject(JSONObject pushJsonObject) {
        NMSLog.d(LOG_TAG, "handling relayNoti");
        RelayNotiObject relayNotiObject = new RelayNotiObject(pushJsonObject.toString());
        relayNotiObject.parseJSON();
        Integer messageCount = relayNotiObject.getIndex();
        String messageDate = relayNotiObject.getPMsgRelayDate();
        String saId = relayNotiObject.getCallBackData();

        // The id comes from the push itself, so a payload addressed to an unregistered id is
        // dropped even after PushReceiver's gate passed.
        if (!mPushHandler.isSaRegistered(saId)) {
            NMSLog.d(LOG_TAG, "NMS Not Registered.Drop push");
            return;
        }

        mPushHandler.handleRelayNotiPushNotification(relayNotiObject);
        // Called after the handler, with the same index and date read before the registration
        // check.
        mLostPushDetector.recordPushHistory(saId, messageCount, messageDate);
    }
}
