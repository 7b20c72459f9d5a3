/*
 * Root state of the MessageAgent state machine: on entry it logs the agent's current state name,
 * and it returns true for every message it receives.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.os.Message;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

class DefaultState extends MessageAgentState {
    public DefaultState(MessageAgent mma) {
        super(mma);
    }

    @Override
    public void enter() {
        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, mMessageAgent.getCurrentStateInternal() + " enter.");
    }

    @Override
    public boolean processMessage(Message msg) {
        return true;
    }
}
