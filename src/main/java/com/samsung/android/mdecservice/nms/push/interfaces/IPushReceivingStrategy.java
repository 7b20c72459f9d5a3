/*
 * Handles one kind of local broadcast: PushReceiver asks whether the intent's PushTypeEvent
 * matches, then calls processIntent on one match.
 */
package com.samsung.android.mdecservice.nms.push.interfaces;

import android.content.Intent;

import com.samsung.android.mdecservice.nms.push.constants.PushTypeEvent;

public interface IPushReceivingStrategy {
    boolean isStrategyKeyMatched(PushTypeEvent pushTypeEvent);
    void processIntent(Intent intent);
}
