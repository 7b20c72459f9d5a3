/*
 * Handles FCM token refresh intents: processIntent reads the "token" string extra and reports it
 * to the client manager, and isStrategyKeyMatched lets a dispatcher select this strategy only for
 * FCM_TOKEN events.
 */
package com.samsung.android.mdecservice.nms.push.strategy.receiving;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.constants.PushTypeEvent;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceiver;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceivingStrategy;

public class ReceivingFcmToken extends ReceivingBehaviorBase implements IPushReceivingStrategy {

    private static final PushTypeEvent mStrategyKey = PushTypeEvent.FCM_TOKEN;

    public ReceivingFcmToken(INmsClientManager nmManager, IPushReceiver pushReceiver) {
        super(nmManager, pushReceiver);
    }

    @Override
    public void processIntent(Intent intent) {
        String token = intent.getStringExtra("token");
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as no token, so
        // the manager is notified only of a non-empty value.
        if (!TextUtils.isEmpty(token)) {
            mNmsClientManager.onPushTokenRefreshed(token);
        }
    }

    @Override
    public boolean isStrategyKeyMatched(PushTypeEvent eventType) {
        return mStrategyKey == eventType;
    }
}
