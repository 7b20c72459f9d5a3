/*
 * Keeps one Wi-Fi AP client for the peer link and drives it from network callbacks.
 * onWifiApConnected stores the host address and schedules a client, and onWifiApDisconnected
 * interrupts it. A server-socket-down event interrupts the client and schedules a new one with the
 * stored address. sendData forwards payloads only while that client reports CONNECTED.
 */
package com.samsung.android.mdecservice.nms.p2p;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;
import com.samsung.android.mdecservice.nms.p2p.P2pConstants.P2pMode;

public class P2pClientSupervisor extends P2pSupervisorBase {
    private final String LOG_TAG;

    /**
     * Replaced at each scheduled start; an interrupted client stays here in the TERMINATED state
     * until then.
     */
    private P2pClient mP2pWifiApClient;

    /**
     * Last non-empty address from onWifiApConnected, reused by the restart after a
     * server-socket-down event.
     */
    private String mHostAddr;

    public P2pClientSupervisor(Context context, Looper looper,
                               INmsClientManager nmsClientManager) {
        super(context, looper, nmsClientManager);
        LOG_TAG = "NMSP2P:: " + "P2pClientSpvsr[" + hashCode() + "]";
    }

    private void startWifiApClient(String hostAddr) {
        // A client counts as running while STARTED or CONNECTED; with no client, or one that is
        // IDLE or TERMINATED, a new one is scheduled. It is created three seconds later through
        // postDelayed, and start launches its connect loop on the client's own thread.
        if (!isWifiApClientConnected() && !isWifiApClientStarted()) {
            postDelayed(() -> {
                mP2pWifiApClient = new P2pClient(mNmsClientMan,
                        this, mP2pDataListener,
                        P2pMode.WIFI_AP,
                        hostAddr);
                mP2pWifiApClient.start();
            }, 3000);
        }
    }

    private void terminateWifiApClient() {
        if (mP2pWifiApClient != null) {
            mP2pWifiApClient.interrupt();
        }
    }

    private void terminateWifiDirectClient() {
    }

    @Override
    public void handleNsdNetworkMessage(NsdEvent nsdEvent) {
        NMSLog.d(LOG_TAG, "handleNsdNetworkMessage: nsdEvent=" + nsdEvent);

        if (nsdEvent == NsdEvent.NSD_EVENT_SERVER_SOCKET_DOWN) {
            // Interrupting first leaves the old client TERMINATED, which is what lets
            // startWifiApClient schedule its replacement.
            terminateWifiApClient();
            startWifiApClient(mHostAddr);
        }
    }

    @Override
    public boolean isP2pConnectionReadyForSync() {
        boolean ready = mP2pWifiApClient != null && mP2pWifiApClient.isConnected();
        NMSLog.d(LOG_TAG, "isP2pConnectionReadyForSync : ready=" + ready);

        return ready;
    }

    @Override
    public void onWifiApConnected(String hostAddr) {
        NMSLog.d(LOG_TAG, "onWifiApConnected: hostAddr=" + hostAddr);

        if (TextUtils.isEmpty(hostAddr)) {
            NMSLog.d(LOG_TAG, "No proper host addr");
            return;
        }

        NMSLog.d(LOG_TAG, "old mHostAddr=" + NMSLog.hideLog(mHostAddr, true) + ", new hostAddr=" + NMSLog.hideLog(hostAddr, true));
        mHostAddr = hostAddr;
        startWifiApClient(mHostAddr);
    }

    @Override
    public void onWifiApDisconnected() {
        NMSLog.d(LOG_TAG, "onWifiApDisconnected:");
        terminateWifiApClient();
    }

    @Override
    public void onWifiDirectDisconnected() {
        NMSLog.d(LOG_TAG, "onWifiDirectDisconnected:");
        terminateWifiDirectClient();
    }

    @Override
    public void onWifiDirectConnected() {
        NMSLog.d(LOG_TAG, "onWifiDirectConnected:");
    }

    @Override
    public void sendData(String payload, IP2pRequestCallback p2pRequestCallback) {
        NMSLog.d(LOG_TAG, "sendData:");

        // When not ready, the payload is dropped and the callback is never called.
        if (!isP2pConnectionReadyForSync()) {
            NMSLog.d(LOG_TAG, "p2p not connected");
            return;
        }

        if (isWifiApClientConnected()) {
            mP2pWifiApClient.sendData(payload, p2pRequestCallback);
        } else {
            NMSLog.d(LOG_TAG, "No connection available");
        }
    }

    private boolean isWifiApClientConnected() {
        return mP2pWifiApClient != null && mP2pWifiApClient.isConnected();
    }

    private boolean isWifiApClientStarted() {
        return mP2pWifiApClient != null && mP2pWifiApClient.isStarted();
    }
}
