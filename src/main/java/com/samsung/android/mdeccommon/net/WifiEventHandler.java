/*
 * Tracks whether the device's default network is a Wi-Fi network with internet capability, and
 * passes each change to registered listeners and to a local broadcast. One process-wide instance
 * is created by the first getInstance call. Its constructor registers a default-network callback
 * with ConnectivityManager. The callback remembers the Wi-Fi Network seen in onAvailable so that
 * onLost can recognise the same network, and it updates state and notifies listeners under the
 * lock on the listener set.
 */
package com.samsung.android.mdeccommon.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.ArraySet;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.Set;

public class WifiEventHandler {
    private static final String LOG_TAG = "WifiEventHandler";

    @SuppressLint("StaticFieldLeak")
    private static WifiEventHandler sInstance;
    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private final Set<NetworkStateListener> mNetworkStateListeners = new ArraySet<>();
    /**
     * Last default network that passed isWifiNetwork in onAvailable, cleared in onLost; touched
     * only inside the listener-set lock.
     */
    private Network mWifiNetwork;

    public interface NetworkStateListener {
        void onWifiConnected();
        void onWifiDisconnected();
    }

    private WifiEventHandler(Context context) {
        mContext = context;
        mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Instance field initializers run before this constructor body, so mDefaultNetworkListener
        // already exists here; it fires for every default-network change, not only Wi-Fi ones.
        mConnectivityManager.registerDefaultNetworkCallback(mDefaultNetworkListener);
    }

    public static WifiEventHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WifiEventHandler.class) {
                if (sInstance == null) {
                    // Keeps the application context whatever Context is passed; once the instance
                    // exists, later calls ignore their argument.
                    sInstance = new WifiEventHandler(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    private final ConnectivityManager.NetworkCallback mDefaultNetworkListener = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            MdecLogger.d(LOG_TAG, "onAvailable: " + network);
            // Listeners run while the set is locked, so a concurrent register or unregister waits
            // until every listener has been notified.
            synchronized (mNetworkStateListeners) {
                // A non-Wi-Fi default network, such as cellular, leaves mWifiNetwork unchanged and
                // notifies nobody.
                if (isWifiNetwork(network)) {
                    mWifiNetwork = network;
                    for (NetworkStateListener listener : mNetworkStateListeners) {
                        listener.onWifiConnected();
                    }
                    sendBroadcastForWiFiStateChange();
                }
            }
        }

        @Override
        public void onLost(Network network) {
            MdecLogger.d(LOG_TAG, "onLost: " + network);
            synchronized (mNetworkStateListeners) {
                // A lost network has usually no capabilities any more, so the Wi-Fi network seen in
                // onAvailable is compared instead.
                if (network != null && network.equals(mWifiNetwork)) {
                    mWifiNetwork = null;
                    for (NetworkStateListener listener : mNetworkStateListeners) {
                        listener.onWifiDisconnected();
                    }
                    sendBroadcastForWiFiStateChange();
                }
            }
        }
    };

    /**
     * True only when the network is non-null, its capabilities can still be read, and they include
     * both the Wi-Fi transport and internet capability.
     */
    private boolean isWifiNetwork(Network network) {
        if (network == null) {
            NMSLog.i(LOG_TAG, "isWifiNetwork: Network is null ");
            return false;
        }

        final boolean isWifiNetwork;
        NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
        if ((capabilities != null)
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            isWifiNetwork = true;
        } else {
            isWifiNetwork = false;
        }

        return isWifiNetwork;
    }

    private void sendBroadcastForWiFiStateChange() {
        if (!SuggestionMoveContactState.isSuggestionWifiOnlyTipCancelled(mContext)) {
            // The intent carries only its action and no extras, so receivers learn that Wi-Fi
            // state changed but not in which direction.
            Intent intent = new Intent("wifi_state_change_local_broadcast_event");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Backed by a set, so registering the same listener twice keeps one entry.
     */
    public void registerForNetworkState(NetworkStateListener listener) {
        MdecLogger.i(LOG_TAG, "registerForNetworkState:");
        synchronized (mNetworkStateListeners) {
            mNetworkStateListeners.add(listener);
        }
    }

    public void unregisterForNetworkState(NetworkStateListener listener) {
        MdecLogger.i(LOG_TAG, "unRegisterForNetworkState:");
        synchronized (mNetworkStateListeners) {
            mNetworkStateListeners.remove(listener);
        }
    }

    /**
     * Reads the active network at call time rather than mWifiNetwork, so the result can differ
     * from what listeners were last told.
     */
    public boolean isWifiConnected() {
        return isWifiNetwork(mConnectivityManager.getActiveNetwork());
    }
}
