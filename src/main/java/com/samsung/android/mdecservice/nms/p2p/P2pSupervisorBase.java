/*
 * A Handler base that turns numbered supervisor messages into calls on abstract connection hooks,
 * and that receives P2P data for the agents. Incoming data arrives through mP2pDataListener. It
 * hands each body to the P2pDataReceiver on a worker thread, passes handshake completion to the
 * client manager, and reports a dead server thread as an NSD socket-down event. Messages posted to
 * this Handler's looper are decoded in handleMessage through P2pSupervisorEvent. They are then
 * sent to the onWifi* hooks or to handleNsdNetworkMessage, which subclasses implement.
 * registerP2pAgentEventListener gives the agent listeners to the same receiver that handles
 * incoming bodies.
 */
package com.samsung.android.mdecservice.nms.p2p;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.IP2pDataListener;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

import java.util.concurrent.Executors;

/**
 * handleMessage runs on the looper passed to the constructor. Subclasses supply the readiness
 * check, sending, and the per-event hooks.
 */
public abstract class P2pSupervisorBase extends Handler {
    /**
     * The enum P2pSupervisorEvent.
     */
    public enum P2pSupervisorEvent {
        /**
         * These idx values (1 to 5) are the only msg.what values handleMessage accepts. Any other
         * value throws IllegalArgumentException.
         */
        EVENT_WIFI_DIRECT_CONNECTED(0x01, "EVENT_WIFI_DIRECT_CONNECTED"),
        EVENT_WIFI_DIRECT_DISCONNECTED(0x02, "EVENT_WIFI_DIRECT_DISCONNECTED"),
        EVENT_WIFI_AP_CONNECTED(0x03, "EVENT_WIFI_AP_CONNECTED"),
        EVENT_WIFI_AP_DISCONNECTED(0x04, "EVENT_WIFI_AP_DISCONNECTED"),
        EVENT_NSD_MESSAGE_RECEIVED(0x05, "EVENT_NSD_MESSAGE_RECEIVED");

        private final int idx;
        private final String event;

        P2pSupervisorEvent(int idx, String event) {
            this.idx = idx;
            this.event = event;
        }

        /**
         * Scans every constant in a linear loop, so 0x03 returns EVENT_WIFI_AP_CONNECTED. An
         * unknown value such as 0 throws instead of returning null.
         */
        public static P2pSupervisorEvent findByIdx(int idx) {
            for (P2pSupervisorEvent p2pSupervisorEvent : P2pSupervisorEvent.values()) {
                if (p2pSupervisorEvent.idx == idx) return p2pSupervisorEvent;
            }
            throw new IllegalArgumentException("Unexpected value");
        }

        /**
         * Uses the same scan but returns the stored name string, which here always matches the
         * constant's own name.
         */
        public static String findNameByIdx(int idx) {
            for (P2pSupervisorEvent p2pSupervisorEvent : P2pSupervisorEvent.values()) {
                if (p2pSupervisorEvent.idx == idx) return p2pSupervisorEvent.event;
            }
            throw new IllegalArgumentException("Unexpected value");
        }
    }

    public enum WifiApConnectionState {
        IDLE,
        WIFI_AP_CONNECTED,
    }

    public enum WifiDirectConnectionState {
        IDLE,
        WIFI_DIRECT_CONNECTING,
        WIFI_DIRECT_CONNECTED,
    }

    private final String LOG_TAG = "NMSP2P:: " + P2pSupervisorBase.class.getSimpleName();

    private final Context mContext;
    protected INmsClientManager mNmsClientMan;
    protected P2pDataReceiver mP2PDataReceiver;
    protected IP2pDataListener mP2pDataListener;
    /**
     * Starts IDLE in the constructor and changes only through transitWifiDirectState.
     */
    private WifiDirectConnectionState mWifiDirectConnectionState;
    /**
     * Starts IDLE in the constructor and changes only through transitWifiApState.
     * isWifiApConnected reads it.
     */
    private WifiApConnectionState mWifiApConnectionState;
    private int mMaxRebindRetry;

    public P2pSupervisorBase(Context context, Looper looper, INmsClientManager nmsManager) {
        super(looper);
        // The anonymous listener reads mP2PDataReceiver and mNmsClientMan when each callback runs,
        // not when the listener is created. It therefore sees the values assigned below, provided
        // no callback fires during construction.
        mP2pDataListener = new IP2pDataListener() {
            @Override
            public void onP2pDataReceived(String body) {
                NMSLog.d(LOG_TAG, "onP2pDataReceived:");
                // Each body is handled off the caller's thread on a newly created cached pool. Two
                // bodies received in a row may therefore be handled concurrently and in any order.
                Executors.newCachedThreadPool().execute(() -> mP2PDataReceiver.handleReceivedP2pData(body));
            }

            @Override
            public void onP2pHandShakeDone() {
                NMSLog.d(LOG_TAG, "onP2pDataReceived:");
                mNmsClientMan.onP2pHandShakeDone();
            }

            @Override
            public void onServerProcessThreadDead(String groupId) {
                NMSLog.d(LOG_TAG, "onServerProcessDead: clientDeviceId=" + groupId);
                // Turns the loss of the server thread for this group id into an
                // NSD_EVENT_SERVER_SOCKET_DOWN event. The boolean result is ignored.
                sendNsdNetworkEventMessage(groupId, NsdEvent.NSD_EVENT_SERVER_SOCKET_DOWN);
            }
        };
        mContext = context;
        mNmsClientMan = nmsManager;
        mP2PDataReceiver = new P2pDataReceiver();
        mWifiApConnectionState = WifiApConnectionState.IDLE;
        mWifiDirectConnectionState = WifiDirectConnectionState.IDLE;

        // Called last, after the receiver and both connection states are set.
        initP2pConnectivityManager();

    }

    /**
     * On destroy.
     */
    public void onDestroy() {
    }

    /**
     * Its callback runs on the main looper. It passes only selfChange to super and logs the
     * changed uri.
     */
    private final ContentObserver mSettingDbObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            NMSLog.d(LOG_TAG, "Setting Db Updated. Uri=" + uri);
        }
    };

    private void registerContentObserver(String name, ContentObserver observer) {
        // With notifyForDescendants set to true, changes to URIs below the Settings.Global URI for
        // this name also notify the observer.
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(name), true, observer);
    }

    private void unregisterContentObserver(ContentObserver observer) {
        mContext.getContentResolver().unregisterContentObserver(observer);
    }

    private void initP2pConnectivityManager() {
    }

    /**
     * A request for the current state returns early, so only real changes are logged and assigned.
     * The message is appended to the log line for context.
     */
    private void transitWifiApState(WifiApConnectionState state, String message) {
        if (mWifiApConnectionState.equals(state)) {
            return;
        }
        NMSLog.d(LOG_TAG, "transitWifiApState: new [" + state + "], old [" + mWifiApConnectionState + "] " + message);
        mWifiApConnectionState = state;
    }

    /**
     * Same rule as the AP transition: a request for the current state returns early without
     * logging.
     */
    private void transitWifiDirectState(WifiDirectConnectionState state, String message) {
        if (mWifiDirectConnectionState.equals(state)) {
            return;
        }
        NMSLog.d(LOG_TAG, "transitWifiDirectState: new [" + state + "], old [" + mWifiDirectConnectionState + "] " + message);
        mWifiDirectConnectionState = state;
    }

    /**
     * Registers the agent listeners that receive the P2P data.
     *
     * @param listener        message agent listener
     * @param callLogListener call log agent listener
     * @param callback        RCS agent listener
     */
    public void registerP2pAgentEventListener(IMessageAgentEventListener listener,
                                              ICallLogAgentEventListener callLogListener,
                                              IRcsAgentEventListener callback) {
        NMSLog.d(LOG_TAG, "registerP2pAgentEventListener:");
        // Forwards all three listeners to the receiver in one call, in the order message, call
        // log, RCS.
        mP2PDataReceiver.registerListener(listener, callLogListener, callback);
    }

    /**
     * Get whether P2P can send data
     *
     * @return true if the P2P connection is ready for sync
     */
    public abstract boolean isP2pConnectionReadyForSync();

    /**
     * Start wifi p2p connection
     */
    public void startWifiDirectConnection() {
        NMSLog.d(LOG_TAG, "startWifiDirectConnection: state=" + mWifiDirectConnectionState);
        NmsFeature.isWifiDirectEnabled();
    }

    /**
     * Stop wifi p2p connection.
     */
    public void stopWifiDirectConnection() {
        NmsFeature.isWifiDirectEnabled();
    }


    /**
     * Send data over P2P connection
     *
     * @param data     data to send
     * @param callback request callback
     */
    public abstract void sendData(String data, IP2pRequestCallback callback);

    /**
     * Send nsd network event message
     *
     * @param deviceId device id
     * @param event    nsd event
     * @return whether the message was sent
     */
    public boolean sendNsdNetworkEventMessage(String deviceId, NsdEvent event) {
        return false;
    }

    /**
     * Get wifi ap connection is connected.
     *
     * @return true if the wifi ap is connected
     */
    public boolean isWifiApConnected() {
        // Returns true only in WIFI_AP_CONNECTED. It is false right after construction because the
        // state starts IDLE.
        return WifiApConnectionState.WIFI_AP_CONNECTED == mWifiApConnectionState;
    }


    public abstract void onWifiApConnected(String wifiApInfo);

    public abstract void onWifiApDisconnected();

    public abstract void onWifiDirectConnected();

    public abstract void onWifiDirectDisconnected();

    @Override
    public void handleMessage(Message msg) {
        // findNameByIdx runs before findByIdx. An unknown msg.what therefore throws while the log
        // line is being built, before any dispatch.
        NMSLog.d(LOG_TAG, "handleMessage: " + P2pSupervisorEvent.findNameByIdx(msg.what));

        P2pSupervisorEvent event = P2pSupervisorEvent.findByIdx(msg.what);

        // EVENT_NSD_MESSAGE_RECEIVED carries its NsdEvent in msg.obj.
        switch (event) {
            case EVENT_WIFI_DIRECT_CONNECTED:
                onWifiDirectConnected();
                break;
            case EVENT_WIFI_DIRECT_DISCONNECTED:
                onWifiDirectDisconnected();
                break;
            case EVENT_WIFI_AP_CONNECTED:
                // msg.obj must be a String or null here, otherwise the cast throws
                // ClassCastException.
                onWifiApConnected((String) msg.obj);
                break;
            case EVENT_WIFI_AP_DISCONNECTED:
                onWifiApDisconnected();
                break;
            case EVENT_NSD_MESSAGE_RECEIVED:
                // msg.obj must be an NsdEvent or null here, otherwise the cast throws
                // ClassCastException.
                handleNsdNetworkMessage((NsdEvent) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Handle nsd network message.
     *
     * @param event nsd event
     */
    public abstract void handleNsdNetworkMessage(NsdEvent event);
}
