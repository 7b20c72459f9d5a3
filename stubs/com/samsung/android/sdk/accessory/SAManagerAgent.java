/*
 * Stand-in for the accessory SDK's SAManagerAgent, an agent kind that gets find-peer results as
 * a list through onPeerFound.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.util.List;

public abstract class SAManagerAgent extends SAAgentV2 {
    protected SAManagerAgent(String name, Context context) {
        super(name, context);
    }

    protected abstract void onPeerFound(int errorCode, List<SAPeerAgent> peerAgents);
}
