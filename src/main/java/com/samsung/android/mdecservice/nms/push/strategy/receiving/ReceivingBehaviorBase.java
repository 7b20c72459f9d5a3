/*
 * Gives each push receiving strategy the two collaborators it forwards to, set once in the
 * constructor: the client manager for token updates and the push receiver for message payloads.
 */
package com.samsung.android.mdecservice.nms.push.strategy.receiving;

import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceiver;

public abstract class ReceivingBehaviorBase {

    protected final INmsClientManager mNmsClientManager;
    protected final IPushReceiver mPushReceiver;

    public ReceivingBehaviorBase(INmsClientManager nmManager, IPushReceiver pushReceiver) {
        mNmsClientManager = nmManager;
        mPushReceiver = pushReceiver;
    }
}
