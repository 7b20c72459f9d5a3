/*
 * Holds the push handler and lost-push detector for the three notifying strategies, each of which
 * hands a parsed push to the handler and then records it with the detector; both are set once in
 * the constructor.
 */
package com.samsung.android.mdecservice.nms.push.strategy.notifying;

import com.samsung.android.mdecservice.nms.push.interfaces.ILostPushDetector;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushHandler;

abstract public class NotifyingBehaviorBase {
    protected final IPushHandler mPushHandler;
    protected final ILostPushDetector mLostPushDetector;

    public NotifyingBehaviorBase(IPushHandler nmsPushNotificationHandler,
            ILostPushDetector lostPushDetector) {
        mPushHandler = nmsPushNotificationHandler;
        mLostPushDetector = lostPushDetector;
    }
}
