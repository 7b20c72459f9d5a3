/*
 * Stand-in for the accessory SDK's SAMessage, the message channel of an agent to its peers.
 * Messages go through the accessory framework; without it send reports an IOException, as the SDK
 * does when the framework is unavailable.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SAMessage {
    private String mAgentId;

    public SAMessage(SAAgentV2 agent) {
        if (agent == null) {
            throw new IllegalArgumentException("agent is null");
        }
        mAgentId = agent.registerMessageInstance(this);
    }

    protected abstract void onReceive(SAPeerAgent peerAgent, byte[] message);

    protected abstract void onSent(SAPeerAgent peerAgent, int id);

    protected abstract void onError(SAPeerAgent peerAgent, int id, int errorCode);

    public int send(SAPeerAgent peerAgent, byte[] message) throws IOException {
        if (peerAgent == null || message == null) {
            throw new IllegalArgumentException("peerAgent or message is null");
        }
        if (mAgentId == null) {
            throw new IOException("Agent is not registered with the accessory framework");
        }
        throw new IOException("Accessory framework is not available");
    }

    void registerAgent(String agentId) throws SAException {
        mAgentId = agentId;
    }

    void unregisterAgent() {
        mAgentId = null;
    }
}
