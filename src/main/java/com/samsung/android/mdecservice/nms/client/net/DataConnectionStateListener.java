/*
 * Receives telephony data-connection changes and forwards each one to two places. It reads the
 * current Wi-Fi state at that moment, first has NetworkStateObserver refresh entitlement state,
 * and then passes the state, network type and Wi-Fi flag to the client manager.
 */
package com.samsung.android.mdecservice.nms.client.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyCallback;

import com.samsung.android.mdeccommon.net.WifiEventHandler;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

/**
 * TelephonyCallback and its listener interface need a newer API level than lint assumes, so the
 * NewApi warning is suppressed here.
 */
@SuppressLint("NewApi")
public class DataConnectionStateListener extends TelephonyCallback
        implements TelephonyCallback.DataConnectionStateListener {
    private static final String LOG_TAG = DataConnectionStateListener.class.getSimpleName();
    private final INmsClientManagerInternal mNmsClientMan;
    private final NetworkStateObserver mNetworkStateObserver;
    private final Context mContext;

    public DataConnectionStateListener(Context context,
            INmsClientManagerInternal nmsClientMan,
            NetworkStateObserver networkStateObserver) {
        mNmsClientMan = nmsClientMan;
        mNetworkStateObserver = networkStateObserver;
        mContext = context;
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        // The Wi-Fi flag is sampled per callback, so the client manager always gets both radio and
        // Wi-Fi status in a single call.
        boolean isWifiConnected = WifiEventHandler.getInstance(mContext).isWifiConnected();

        NMSLog.d(LOG_TAG, "onDataConnectionStateChanged: " + "networkType ["
                + networkType + "]" + ", isWifiConnected [" + isWifiConnected + "]");

        // Entitlement state is refreshed before the client manager hears of the change.
        mNetworkStateObserver.onDataConnectionStateChanged();
        mNmsClientMan.onNetworkStateChanged(state, networkType, isWifiConnected);
    }
}
