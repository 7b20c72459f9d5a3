/*
 * Stand-in for the accessory SDK's SASocket, a service connection to a peer agent. Without the
 * accessory framework no connection can be set up: both connection paths report the framework
 * failure to the agent's callback.
 */
package com.samsung.android.sdk.accessory;

public abstract class SASocket {
    interface ConnectionStatusCallback {
        void onConnectionFailure(SAPeerAgent peerAgent, int errorCode);

        void onConnectionSuccess(SAPeerAgent peerAgent, SASocket socket);

        void onConnectionClosed(SASocket socket);
    }

    protected SASocket() {
    }

    void initiateServiceconnection(String agentId, SAPeerAgent peerAgent, SAAdapter adapter,
            ConnectionStatusCallback callback) {
        callback.onConnectionFailure(peerAgent, SAAgentV2.ERROR_FATAL);
    }

    void acceptServiceConnection(String agentId, SAPeerAgent peerAgent, SAAdapter adapter,
            ConnectionStatusCallback callback) {
        callback.onConnectionFailure(peerAgent, SAAgentV2.ERROR_FATAL);
    }

    public void close() {
    }

    void forceClose() {
    }
}
