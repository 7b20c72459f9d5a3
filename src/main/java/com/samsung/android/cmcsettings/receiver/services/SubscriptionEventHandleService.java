/*
 * Handles subscription change intents on the service's worker thread. For a successful
 * default-data-subscription change with two SIMs, it posts or withdraws a data-setting
 * notification depending on whether data runs on a slot other than the registered one. It then,
 * after a 1.5 s delay, registers a one-shot network callback that reapplies the network mode, and
 * broadcasts a change message. Separately, whenever CMC main is on and dual SIM is supported, a
 * second one-shot callback requests a SIM info update once a network is available. Both callbacks
 * unregister themselves through mConnectivityManager, which registerNetworkCallback sets.
 */
package com.samsung.android.cmcsettings.receiver.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.samsung.android.cmcsettings.receiver.ReceiverUtils;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

public class SubscriptionEventHandleService extends IntentService {

    private static String LOG_TAG = "mdec/" + SubscriptionEventHandleService.class.getSimpleName();
    private ConnectivityManager mConnectivityManager;
    /**
     * Reapplies the network mode for the mobile data preference on the first available network,
     * then unregisters so it runs only once per registration.
     */
    private final ConnectivityManager.NetworkCallback mNetworkStateListenerForDDSChanged =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MdecLogger.d(LOG_TAG, "onAvailable:");
                    Utils.setNetworkModeOnMobileDataPreferenceChange(MdecServiceApp.getAppContext());
                    MdecLogger.d(LOG_TAG, "call unregisterNetworkCallback:");
                    unregisterNetworkCallback(mNetworkStateListenerForDDSChanged);
                }
            };
    private final ConnectivityManager.NetworkCallback mNetworkStateListenerForUpdateSimInfo =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MdecLogger.d(LOG_TAG, "onAvailable:");
                    MdecInterfaceFactory.getMdecInterface().updateSimInfo();
                    unregisterNetworkCallback(mNetworkStateListenerForUpdateSimInfo);
                }
            };

    public SubscriptionEventHandleService() {
        super("SubscriptionEventHandleService");
    }

    private void doReceiveDefaultDataSubscriptionChange(Context ctx) {
        // Only handled when two SIMs are present
        if (SimUtils.getPresentSimCount(ctx) != 2) {
            return;
        }
        // -1 means no data-enabled SIM is known, and handling stops there.
        int dataEnabledSim = SimUtils.getDataEnabledSIM(ctx);
        int regdSim = Utils.getStoredSelectedSlotType(ctx);
        MdecLogger.i(LOG_TAG, "Data enabled sim is " + dataEnabledSim + " Registered sim is " +
                regdSim);
        if (dataEnabledSim == -1) {
            return;
        }
        // The notification step runs only while the registered slot's network type is unknown; the
        // delayed callback below is registered either way.
        if (Utils.getNetworkTypeForSlotId(ctx, regdSim) ==
                TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            // Data on another single slot posts the enable notice and sets the flag. A registered
            // selection of both slots counts as matching. Example: registered slot 1 and data on
            // slot 2 give enable true. Later, with data back on slot 1 and the flag set, the
            // notice is posted with enable false and the flag is cleared.
            if (dataEnabledSim != regdSim && regdSim != SimUtils.SIM_SLOT_BOTH) {
                postNotificationForDataSettingChange(ctx, true, dataEnabledSim);
                CMCDatabaseHelper.setSimSelectedForDataChanged(ctx, true);
            } else if (CMCDatabaseHelper.isSIMSelectedForDataChanged(ctx)) {
                postNotificationForDataSettingChange(ctx, false, dataEnabledSim);
                CMCDatabaseHelper.setSimSelectedForDataChanged(ctx, false);
            }
        }
        MdecLogger.d(LOG_TAG, "operateSimDisable mNetworkStateListenerForDDSChanged");
        long delay = 1500;
        // Posted to the main looper, so the registration happens 1.5 s later, after onHandleIntent
        // has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> registerNetworkCallback(ctx,
                mNetworkStateListenerForDDSChanged), delay);
    }

    /**
     * The notification appears only on an activated device. The caller updates the flag regardless
     * of activation.
     */
    private void postNotificationForDataSettingChange(Context ctx, boolean enable, int
            dataEnabledSim) {
        if (CMCDatabaseHelper.isDeviceActivated(ctx)) {
            NotificationChannelUtils.postNotificationForDataSettingChange(ctx, enable,
                    dataEnabledSim);
        }
    }

    /**
     * Requests a network that has the internet capability on either cellular or Wi-Fi. A failure,
     * such as re-registering a callback still registered, is only logged and leaves that callback
     * inactive.
     */
    private void registerNetworkCallback(Context context, ConnectivityManager.NetworkCallback
            networkCallback) {
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        try {
            MdecLogger.d(LOG_TAG, "connectivityManager.registerNetworkCallback");
            mConnectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        } catch (Exception e) {
            MdecLogger.i(LOG_TAG, "connectivityManager.registerNetworkCallback exception");
        }
    }

    /**
     * Unregistering a callback that is not registered throws in the platform; that is only logged
     * here.
     */
    private void unregisterNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        try {
            MdecLogger.d(LOG_TAG, "connectivityManager.unregisterNetworkCallback");
            mConnectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            MdecLogger.i(LOG_TAG, "connectivityManager.unregisterNetworkCallback exception");
        }
    }

    private void updateSimInfo(Context context) {
        MdecLogger.i(LOG_TAG, "updateSimInfo mNetworkStateListenerForUpdateSimInfo");
        registerNetworkCallback(context, mNetworkStateListenerForUpdateSimInfo);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.d(LOG_TAG, "SubscriptionEventHandleService onHandleIntent");
        Context context = getApplicationContext();
        if (context == null || intent == null) {
            return;
        }
        String intentAction = intent.getAction();
        // The change message is sent after the data-subscription handling, even when that handling
        // returned early.
        if ("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS".equals(intentAction)) {
            doReceiveDefaultDataSubscriptionChange(context);
            ReceiverUtils.sendMessage(context, "sim_default_data_subscription_change_event");
        }

        // Independent of the intent action, so any delivered intent can trigger the SIM info
        // request.
        if (ServiceActivationHelper.isCmcMainOn(context) &&
                CommonUtils.isDualSimFeatureSupported(context)) {
            updateSimInfo(context);
        }

    }
}
