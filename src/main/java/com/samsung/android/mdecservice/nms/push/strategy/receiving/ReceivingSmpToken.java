/*
 * Handles SMP token refresh intents by reading the "token" string extra and reporting it through
 * the client manager's onPushTokenRefreshed callback; isStrategyKeyMatched selects this strategy
 * only for SMP_TOKEN events.
 */
package com.samsung.android.mdecservice.nms.push.strategy.receiving;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.constants.PushTypeEvent;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceiver;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceivingStrategy;

public class ReceivingSmpToken extends ReceivingBehaviorBase implements IPushReceivingStrategy {

    private static final PushTypeEvent mStrategyKey = PushTypeEvent.SMP_TOKEN;

    public ReceivingSmpToken(INmsClientManager nmManager, IPushReceiver pushReceiver) {
        super(nmManager, pushReceiver);
    }

    @Override
    public void processIntent(Intent intent) {
        String token = intent.getStringExtra("token");
        // A null or empty token is ignored, so an intent without the extra produces no refresh
        // call.
        if (!TextUtils.isEmpty(token)) {
            mNmsClientManager.onPushTokenRefreshed(token);
        }
    }

    @Override
    public boolean isStrategyKeyMatched(PushTypeEvent eventType) {
        return mStrategyKey == eventType;
    }
}
