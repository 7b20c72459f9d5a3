/*
 * Handles FCM push intents: when a dispatcher picks this strategy by its key, processIntent takes
 * the RemoteMessage parcelable out of the intent and hands it to the shared push receiver.
 */
package com.samsung.android.mdecservice.nms.push.strategy.receiving;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.constants.PushTypeEvent;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceiver;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceivingStrategy;

public class ReceivingFcmPush extends ReceivingBehaviorBase implements IPushReceivingStrategy {

    private static final PushTypeEvent mStrategyKey = PushTypeEvent.FCM_PUSH;

    public ReceivingFcmPush(INmsClientManager nmManager, IPushReceiver pushReceiver) {
        super(nmManager, pushReceiver);
    }

    @Override
    public void processIntent(Intent intent) {
        RemoteMessage remoteMessage = intent.getParcelableExtra("remote_message");
        // An intent without a "remote_message" extra gives null and is dropped without calling the
        // receiver.
        if (remoteMessage != null) {
            mPushReceiver.onMessageReceived(remoteMessage);
        }
    }

    @Override
    public boolean isStrategyKeyMatched(PushTypeEvent eventType) {
        // Enum constants are compared by identity, so a null event type never matches.
        return mStrategyKey == eventType;
    }
}
