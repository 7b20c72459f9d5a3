/*
 * Handles SPP push intents: the payload arrives as the "appData" string extra and goes to the
 * String form of the push receiver's onMessageReceived, while isStrategyKeyMatched ties this
 * strategy to SPP_PUSH events.
 */
package com.samsung.android.mdecservice.nms.push.strategy.receiving;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.constants.PushTypeEvent;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceiver;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceivingStrategy;

public class ReceivingSppPush extends ReceivingBehaviorBase implements IPushReceivingStrategy {

    private static final PushTypeEvent mStrategyKey = PushTypeEvent.SPP_PUSH;

    public ReceivingSppPush(INmsClientManager nmManager, IPushReceiver pushReceiver) {
        super(nmManager, pushReceiver);
    }

    @Override
    public void processIntent(Intent intent) {
        String payload = intent.getStringExtra("appData");
        // Null or empty payloads are dropped, so the receiver only ever sees a non-empty string.
        if (!TextUtils.isEmpty(payload)) {
            mPushReceiver.onMessageReceived(payload);
        }
    }

    @Override
    public boolean isStrategyKeyMatched(PushTypeEvent eventType) {
        // Identity comparison on the enum, so a null event type never matches.
        return mStrategyKey == eventType;
    }
}
