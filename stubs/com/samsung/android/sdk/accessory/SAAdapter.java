/*
 * Stand-in for the accessory SDK's SAAdapter, its binder link to the accessory framework app. That
 * framework does not exist on this host: binding fails, and every request made without a binding
 * fails with ERROR_FATAL, as the SDK reports a framework that is gone.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.accessory.api.ISANetworkConnectionCallback;
import com.samsung.accessory.api.ISAPeerAgentAuthCallback;
import com.samsung.accessory.api.ISAPeerAgentCallback;

import java.util.ArrayList;
import java.util.List;

class SAAdapter {
    interface AgentCallback {
        void onFrameworkDisconnected();

        void onAgentRegistered();

        void onFrameworkConnected();
    }

    private static SAAdapter sAdapter;
    private final List<AgentCallback> mCallbacks = new ArrayList<>();

    private SAAdapter() {
    }

    static synchronized SAAdapter getDefaultAdapter(Context context) {
        if (sAdapter == null) {
            sAdapter = new SAAdapter();
        }
        return sAdapter;
    }

    void registerAgentCallback(AgentCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    void unregisterAgentCallback(AgentCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    void bindToFramework() throws SAException {
        throw notBound();
    }

    String getLocalAgentId(String agentClassName) throws SAException {
        throw notBound();
    }

    int findPeerAgents(String agentId, ISAPeerAgentCallback callback) throws SAException {
        throw notBound();
    }

    int authenticatePeeragent(String agentId, SAPeerAgent peerAgent, ISAPeerAgentAuthCallback callback,
            long transactionId) throws SAException {
        throw notBound();
    }

    void rejectServiceConnection(String agentId, SAPeerAgent peerAgent, long transactionId) throws SAException {
        throw notBound();
    }

    int setNetworkConnectionType(int networkType, ISANetworkConnectionCallback callback) throws SAException {
        throw notBound();
    }

    int getNetworkConnectionType() throws SAException {
        throw notBound();
    }

    void cleanupAgent(String agentId) {
    }

    private static SAException notBound() {
        return new SAException(SAAgentV2.ERROR_FATAL, "Not bound to the accessory framework");
    }
}
