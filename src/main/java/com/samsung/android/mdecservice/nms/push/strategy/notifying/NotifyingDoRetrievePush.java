/*
 * Handles pushes whose root JSON object has a "doRetrievePush" key. The whole object is serialised
 * again and parsed into a DoRetrievePushObject, from which the index, relay date and callback data
 * are read; the callback data is the id checked for registration. A push for an unregistered id is
 * dropped without a record; otherwise it goes to the handler and then to the lost-push detector.
 */
package com.samsung.android.mdecservice.nms.push.strategy.notifying;

import com.samsung.android.mdecservice.nms.common.object.push.DoRetrievePushObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.push.interfaces.ILostPushDetector;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushHandler;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushNotifyingStrategy;

import org.json.JSONObject;

public class NotifyingDoRetrievePush extends NotifyingBehaviorBase
        implements IPushNotifyingStrategy {
    private static final String LOG_TAG = NotifyingDoRetrievePush.class.getSimpleName();
    public static final String KEY_ROOT_DORETRIEVEPUSH = "doRetrievePush";


    public NotifyingDoRetrievePush(IPushHandler nmsPushNotificationHandler,
            ILostPushDetector lostPushDetector) {
        super(nmsPushNotificationHandler, lostPushDetector);
    }

    @Override
    public boolean isStrategyKeyMatched(JSONObject pushJsonObject) {
        // Only the key's presence is tested, so a payload that also carries another strategy's key
        // matches here too, and PushReceiver's findAny decides which one runs.
        return pushJsonObject.has(KEY_ROOT_DORETRIEVEPUSH);
    }

    @Override
    public void processJsonObject(JSONObject pushJsonObject) {
        NMSLog.d(LOG_TAG, "handling doRetrievePush");
        DoRetrievePushObject doRetrievePushObject = new DoRetrievePushObject(pushJsonObject.toString());
        doRetrievePushObject.parseJSON();
        Integer messageCount = doRetrievePushObject.getIndex();
        String messageDate = doRetrievePushObject.getPMsgRelayDate();
        String saId = doRetrievePushObject.getCallBackData();

        // This check uses the push's own callback id, narrower than PushReceiver's gate, which
        // passes if either of two ids is registered.
        if (!mPushHandler.isSaRegistered(saId)) {
            NMSLog.d(LOG_TAG, "NMS Not Registered.Drop push");
            return;
        }

        mPushHandler.handlDoRetrievePushNotification(doRetrievePushObject);
        // Recording follows the handler call, so a push dropped above leaves no history entry.
        mLostPushDetector.recordPushHistory(saId, messageCount, messageDate);
    }
}
