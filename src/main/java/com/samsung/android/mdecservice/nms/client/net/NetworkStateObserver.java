/*
 * Watches network changes from two sources, telephony data-connection callbacks and Wi-Fi connect
 * and disconnect events. Every event refreshes entitlement state through
 * EntitlementProfileManager; Wi-Fi events are also written to a capped history log and reported to
 * the client manager. Listeners attach only after registerNetworkStateListeners, and
 * unregisterNetworkStateListeners must be given the same listener instances.
 */
package com.samsung.android.mdecservice.nms.client.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdeccommon.net.WifiEventHandler;
import com.samsung.android.mdecservice.nms.client.config.EntitlementProfileManager;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;

public class NetworkStateObserver {
    private final String LOG_TAG = NetworkStateObserver.class.getSimpleName();
    private final Context mContext;
    private final INmsClientManagerInternal mNmsClientMan;
    private final EntitlementProfileManager mEntitlementProfileMan;
    private final DataConnectionStateListener mDataConnectionStateListener;
    private final SimpleEventLog mNetworkStateObsvHistory;
    /**
     * Caps the history log at 300 entries.
     */
    private final int mHistoryLogMaxSize = 300;

    public NetworkStateObserver(Context context, INmsClientManagerInternal nmsClientMan,
            EntitlementProfileManager entitlementProfileMan) {
        mContext = context;
        mNmsClientMan = nmsClientMan;
        mEntitlementProfileMan = entitlementProfileMan;
        // The listener gets a back-reference to this observer, so its callbacks can reach
        // onDataConnectionStateChanged below.
        mDataConnectionStateListener = new DataConnectionStateListener(
                context, mNmsClientMan, this);
        mNetworkStateObsvHistory = new SimpleEventLog(context, LOG_TAG, mHistoryLogMaxSize, true);
    }

    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG,
                "Dump of " + this.getClass().getSimpleName() + ":");
        mNetworkStateObsvHistory.dump("[NMS2]");
    }

    @SuppressLint("NewApi")
    public void registerNetworkStateListeners() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Registering with the main executor delivers the telephony callbacks on the main thread.
        telephonyManager.registerTelephonyCallback(mContext.getMainExecutor(),
                mDataConnectionStateListener);
        WifiEventHandler.getInstance(mContext).registerForNetworkState(
                mWifiEventHandler);
    }

    @SuppressLint("NewApi")
    public void unregisterNetworkStateListeners() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Unregistering uses the same final instances that were registered, which is what lets
        // both services find and remove them.
        telephonyManager.unregisterTelephonyCallback(mDataConnectionStateListener);
        WifiEventHandler.getInstance(mContext).unregisterForNetworkState(
                mWifiEventHandler);
    }

    /**
     * This field initializer runs before the constructor body, so the listener already exists when
     * registration uses it.
     */
    private final WifiEventHandler.NetworkStateListener mWifiEventHandler =
            new WifiEventHandler.NetworkStateListener() {

        @Override
        public void onWifiConnected() {
            mNetworkStateObsvHistory.logAndAdd("[NMS2]", "onWifiConnected:");
            mEntitlementProfileMan.updateEntitlementState();
            // Wi-Fi events carry no telephony data, so 0 is passed for both the state and the
            // network type, and only the Wi-Fi flag is meaningful.
            mNmsClientMan.onNetworkStateChanged(0, 0, true);
        }

        @Override
        public void onWifiDisconnected() {
            mNetworkStateObsvHistory.logAndAdd("[NMS2]", "onWifiDisconnected:");
            mEntitlementProfileMan.updateEntitlementState();
            mNmsClientMan.onNetworkStateChanged(0, 0, false);
        }
    };

    /**
     * Called by DataConnectionStateListener before it notifies the client manager; unlike the
     * Wi-Fi path, nothing is added to the history log here.
     */
    public void onDataConnectionStateChanged() {
        mEntitlementProfileMan.updateEntitlementState();
    }
}
