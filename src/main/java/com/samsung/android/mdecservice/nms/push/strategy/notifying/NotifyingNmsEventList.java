/*
 * Handles pushes whose root JSON object has an "nmsEventList" key. The object is parsed into an
 * NmsEventListObject, whose index, relay date and callback data are read before any check; the
 * callback data is the id that must be registered. An unregistered id drops the push with only a
 * log line, and a registered one sends it to the handler and then records it with the lost-push
 * detector.
 */
package com.samsung.android.mdecservice.nms.push.strategy.notifying;

import com.samsung.android.mdecservice.nms.common.object.push.NmsEventListObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.push.interfaces.ILostPushDetector;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushHandler;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushNotifyingStrategy;

import org.json.JSONObject;

public class NotifyingNmsEventList extends NotifyingBehaviorBase
        implements IPushNotifyingStrategy {
    private static final String LOG_TAG = NotifyingNmsEventList.class.getSimpleName();
    public static final String KEY_ROOT_NMSEVENTLIST = "nmsEventList";

    public NotifyingNmsEventList(IPushHandler nmsPushNotificationHandler,
            ILostPushDetector lostPushDetector) {
        super(nmsPushNotificationHandler, lostPushDetector);
    }

    @Override
    public boolean isStrategyKeyMatched(JSONObject pushJsonObject) {
        // Presence alone decides the match; the key's value is not inspected here.
        return pushJsonObject.has(KEY_ROOT_NMSEVENTLIST);
    }

    @Override
    public void processJsonObject(JSONObject pushJsonObject) {
        NMSLog.d(LOG_TAG, "handling nmsEventList");
        NmsEventListObject nmsEventListObject = new NmsEventListObject(pushJsonObject.toString());
        nmsEventListObject.parseJSON();
        Integer messageCount = nmsEventListObject.getIndex();
        String messageDate = nmsEventListObject.getPMsgRelayDate();
        String saId = nmsEventListObject.getCallBackData();

        // A push for an id not registered ends here, before the handler or the detector sees it.
        if (!mPushHandler.isSaRegistered(saId)) {
            NMSLog.d(LOG_TAG, "NMS Not Registered.Drop push");
            return;
        }

        mPushHandler.handleNmsPushNotification(nmsEventListObject);
        // History is written only after the handler call, so only pushes passed on are recorded.
        mLostPushDetector.recordPushHistory(saId, messageCount, messageDate);
    }
}
