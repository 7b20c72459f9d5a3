/*
 * Server-side supervisor that keeps at most one socket server, for the Wi-Fi AP mode, starting it
 * when that link comes up and stopping it when the link drops. Sending goes through the server's
 * broadcast, but only when at least one peer thread is connected. Wi-Fi Direct and NSD events are
 * only logged here.
 */
package com.samsung.android.mdecservice.nms.p2p;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;

public class P2pServerSupervisor extends P2pSupervisorBase{
    private final String LOG_TAG;
    private P2pServer mP2pWifiApServer;

    public P2pServerSupervisor(Context context, Looper looper, INmsClientManager manager) {
        super(context, looper, manager);
        // The hash code tells log lines of separate supervisor instances apart.
        LOG_TAG = "NMSP2P:: P2pServerSpvsr[" + this.hashCode()+ "]";
        initServer();
    }

    private void initServer() {
    }

    @Override
    public boolean isP2pConnectionReadyForSync() {
        // Counts every peer thread, including those still awaiting a handshake, while broadcast
        // skips those, so this can be true with nobody actually receiving.
        boolean wifiApReady = (mP2pWifiApServer != null) && !mP2pWifiApServer.mP2pServerProcessThreads.isEmpty();

        NMSLog.d(LOG_TAG, "isP2pConnectionReadyForSync : wifiApReady=" + wifiApReady);
        return wifiApReady;
    }

    @Override
    public void onWifiApConnected(String css) {
        NMSLog.d(LOG_TAG, "onWifiApConnected: hostAddr=" + css);
        // Repeated connect events while a server exists are ignored, so the port is bound only
        // once.
        if (null == mP2pWifiApServer) {
            mP2pWifiApServer = new P2pServer(mNmsClientMan, P2pConstants.P2pMode.WIFI_AP, mP2pDataListener);
            mP2pWifiApServer.start();
        }
    }

    @Override
    public void onWifiApDisconnected() {
        NMSLog.d(LOG_TAG, "onWifiApDisconnected:");
        if (null != mP2pWifiApServer) {
            mP2pWifiApServer.interrupt();
            // Clearing the field lets the next connect event build a fresh server, since an
            // interrupted server thread cannot be restarted.
            mP2pWifiApServer = null;
        }
    }

    @Override
    public void onWifiDirectConnected() {
        NMSLog.d(LOG_TAG, "onWifiDirectConnected:");
    }

    @Override
    public void onWifiDirectDisconnected() {
        NMSLog.d(LOG_TAG, "onWifiDirectDisconnected:");
    }

    @Override
    public void sendData(String jsonStr, IP2pRequestCallback callback) {
        NMSLog.d(LOG_TAG, "sendData:");
        // When not ready the callback is never called, so callers get no response in that case.
        if (!isP2pConnectionReadyForSync()) {
            NMSLog.d(LOG_TAG, "p2p not connected");
            return;
        }

        if (mP2pWifiApServer != null) {
            mP2pWifiApServer.broadcast(jsonStr, callback);
        }
    }

    @Override
    public void handleNsdNetworkMessage(NsdEvent nsdEvent) {
        NMSLog.d(LOG_TAG, "handleNsdNetworkMessage: nsdEvent=" + nsdEvent);
    }
}
