/*
 * Reacts to a SIM state change delivered as an intent on the service's worker thread. When no SIM
 * is present it saves the primary device's number; when CMC main is on and a China SIM is in a
 * global primary device it blocks all activations; otherwise it classifies the selected slot's
 * state. For the ready and absent states it registers a one-shot network callback, which waits for
 * an internet-capable cellular or Wi-Fi network and then decides whether to move the selected
 * slot. Every handled intent also registers a callback that requests a SIM info update, which the
 * static listener registered in onCreate turns into a sim_state_change_event message. All
 * callbacks share mConnectivityManager, which registration sets and self-unregistration reads.
 */
package com.samsung.android.cmcsettings.receiver.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.samsung.android.cmcsettings.receiver.ReceiverUtils;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.ProgressDisplayState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdeccommon.utils.SimState;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecUpdateInfoListener;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SimEventHandleService extends IntentService {

    private static String LOG_TAG = "mdec/" + SimEventHandleService.class.getSimpleName();
    /**
     * Static, so the same listener object is registered on every onCreate. It deregisters itself
     * after the first onUpdateSimInfo, so each registration yields at most one
     * sim_state_change_event message; onUpdateDeviceInfo is ignored.
     */
    private static MdecUpdateInfoListener updateSimInfoListener = new MdecUpdateInfoListener() {
        @Override
        public void onUpdateSimInfo(boolean b, MdecInterface.Reason reason) {
            MdecLogger.d(LOG_TAG, "onUpdateSimInfo");
            ReceiverUtils.sendMessage(MdecServiceApp.getAppContext(),
                    "sim_state_change_event");
            MdecInterfaceFactory.getMdecInterface().
                    deregisterUpdateInfoEventListener(updateSimInfoListener);
        }

        @Override
        public void onUpdateDeviceInfo(boolean b, MdecInterface.Reason reason) {
        }
    };
    /**
     * Preference key for the primary device number saved when all SIMs are gone. It is written in
     * doReceiveSimStateChangeIntent, and read and then emptied by the SIM-loaded callback.
     */
    private String KEY_MSISDN_BEFORE_SIM_REMOVAL = "msisdn_before_sim_removal";
    /**
     * Replaced on each registerNetworkCallback call. The unregister helper reads it, so a callback
     * can only unregister after some registration has set it; otherwise the resulting exception is
     * only logged.
     */
    private ConnectivityManager mConnectivityManager;
    /**
     * Runs after SIM ready once a network is up. It checks which slot now carries the number saved
     * at removal and asks to move the primary device there. Example: slot 1 selected, and slot 2's
     * MSISDN contains the saved number, so the update is started for SIM_SLOT_2.
     */
    private final ConnectivityManager.NetworkCallback mNetworkStateListenerForSimLoaded =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MdecLogger.d(LOG_TAG, "onAvailable:");
                    Context ctx = MdecServiceApp.getAppContext();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                    if (prefs != null) {
                        int activeSimSlot = Utils.getStoredSelectedSlotType(ctx);
                        // Acts only when no progress is displayed, a single slot (not both) is
                        // selected, and exactly two SIMs are present; otherwise it only clears the
                        // saved number.
                        if (!ProgressDisplayState.isProgressDisplay(ctx) &&
                                activeSimSlot != SimUtils.SIM_SLOT_BOTH &&
                                SimUtils.getPresentSimCount(ctx) == 2) {
                            String curMsisdnSim1 = SimUtils.getMsisdn(ctx, SimUtils.SIM_SLOT_1);
                            String curMsisdnSim2 = SimUtils.getMsisdn(ctx, SimUtils.SIM_SLOT_2);
                            String storedMsisdn = prefs.getString(KEY_MSISDN_BEFORE_SIM_REMOVAL, "");
                            MdecLogger.i(LOG_TAG,
                                    "storedMsisdn in SP: " + MdecLogger.inspector(storedMsisdn)
                                            + " curMsisdnSim1: " + MdecLogger.
                                            inspector(curMsisdnSim1)
                                            + " curMsisdnSim2: " + MdecLogger.
                                            inspector(curMsisdnSim2));
                            // An empty saved value means nothing was recorded, so no switch is
                            // tried. The match uses contains(), so the saved number may be a
                            // substring of the current MSISDN. A slot that is already selected is
                            // never re-requested.
                            if (!TextUtils.isEmpty(storedMsisdn)) {
                                if (curMsisdnSim1.contains(storedMsisdn)
                                        && activeSimSlot != SimUtils.SIM_SLOT_1) {
                                    ServiceUtils.startUpdatePrimaryDeviceForSimSlotChange
                                            (ctx, SimUtils.SIM_SLOT_1);
                                }
                                if (curMsisdnSim2.contains(storedMsisdn)
                                        && activeSimSlot != SimUtils.SIM_SLOT_2) {
                                    ServiceUtils.startUpdatePrimaryDeviceForSimSlotChange(ctx,
                                            SimUtils.SIM_SLOT_2);
                                }
                            }
                        }
                        // Cleared whenever preferences exist, whether or not a switch happened, so
                        // a saved number is consulted at most once.
                        prefs.edit().putString(KEY_MSISDN_BEFORE_SIM_REMOVAL, "").apply();
                    } else {
                        MdecLogger.e(LOG_TAG, "No shared preference");
                    }
                    // Unregisters itself so the check runs for the first available network rather
                    // than for every later one.
                    unregisterNetworkCallback(mNetworkStateListenerForSimLoaded);
                }
            };
    /**
     * Runs after an absent state once a network is up. If exactly one SIM remains, no China SIM is
     * in a global primary device, and the selection is both slots or a slot without a SIM, it
     * moves the selection to the slot holding the SIM. In every case it then unregisters itself.
     */
    private final ConnectivityManager.NetworkCallback mNetworkStateListenerForSimAbsent =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MdecLogger.d(LOG_TAG, "onAvailable:");
                    Context ctx = MdecServiceApp.getAppContext();
                    int activeSimSlot = Utils.getStoredSelectedSlotType(ctx);
                    if (SimUtils.getPresentSimCount(ctx) == 1) {
                        if (!Utils.isChinaSimPresentInGlobalPD(ctx) &&
                                ((activeSimSlot == SimUtils.SIM_SLOT_BOTH) ||
                                        !SimUtils.isSimPresentInSlot(ctx, activeSimSlot))) {
                            MdecLogger.i(LOG_TAG, "automatic sim switch required");
                            ServiceUtils.startUpdatePrimaryDeviceForSimSlotChange(ctx,
                                    SimUtils.getSlotWithSimCard(ctx));
                        }
                    }
                    MdecLogger.d(LOG_TAG, "call unregisterNetworkCallback:");
                    unregisterNetworkCallback(mNetworkStateListenerForSimAbsent);
                }
            };
    /**
     * Defers updateSimInfo until a network exists. The resulting onUpdateSimInfo reaches the
     * static listener registered in onCreate.
     */
    private final ConnectivityManager.NetworkCallback mNetworkStateListenerForUpdateSimInfo =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    MdecLogger.d(LOG_TAG, "onAvailable:");
                    MdecInterfaceFactory.getMdecInterface().updateSimInfo();
                    unregisterNetworkCallback(mNetworkStateListenerForUpdateSimInfo);
                }
            };

    public SimEventHandleService() {
        super("SimEventService");
    }

    /**
     * Routes a change three ways. With no SIM, it saves the number and stops. With CMC main on and
     * a China SIM in a global primary device, it notifies, turns all activations off and stops.
     * Otherwise it goes on to slot-state handling.
     */
    private void doReceiveSimStateChangeIntent(Context ctx) {
        MdecLogger.i(LOG_TAG, "SIMs state are changed.  SIM1 :"
                + SimUtils.getCmcDefinedSimState(ctx, SimUtils.SIM_SLOT_1) + " SIM2 :"
                + SimUtils.getCmcDefinedSimState(ctx, SimUtils.SIM_SLOT_2));
        // The notification with this id is removed unless CMC main is on or a China SIM is in a
        // global primary device.
        if (!(ServiceActivationHelper.isCmcMainOn(ctx) || Utils.isChinaSimPresentInGlobalPD(ctx))) {
            NotificationChannelUtils.removeNotification(ctx, 20200222);
        }
        if (SimUtils.isNoSIM(ctx)) {
            // Only the first primary device entry is read. A null or empty list saves nothing and
            // leaves any earlier value.
            ArrayList<MdecDeviceInfo> priD = MdecInterfaceFactory.getMdecInterface()
                    .getPrimaryDeviceList();
            if (priD != null) {
                if (priD.size() > 0) {
                    String storedMsisdn = priD.get(0)
                            .getMsisdn();
                    MdecLogger.i(LOG_TAG,
                            "getting storedMsisdn from pd info: " +
                                    MdecLogger.inspector(storedMsisdn));
                    // The literal "Empty" counts as no number, so it is not saved and an earlier
                    // saved value stays.
                    if (!"Empty".equals(storedMsisdn)) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                        if (prefs != null) {
                            prefs.edit().putString(KEY_MSISDN_BEFORE_SIM_REMOVAL, storedMsisdn)
                                    .apply();
                            MdecLogger.i(LOG_TAG,
                                    "saving storedMsisdn in SP: " +
                                            MdecLogger.inspector(storedMsisdn));
                        } else {
                            MdecLogger.e(LOG_TAG, "No shared preference");
                        }
                    }
                }
            }
            return;
        } else if (ServiceActivationHelper.isCmcMainOn(ctx) &&
                Utils.isChinaSimPresentInGlobalPD(ctx)) {
            MdecLogger.i(LOG_TAG, "China sim present in non-chinese PD, blocking CMC");
            NotificationChannelUtils.postNotificationForChinaSIMInGlobalPd(ctx);
            ServiceActivationHelper.setAllActivations(ctx,
                    ServiceConfigEnums.CMC_ACTIVATION.off);
            return;
        } else {
            handleSimStateChangeEvent(ctx);
        }

    }

    /**
     * With one slot selected, that slot's CMC-defined state is used as is. With both slots
     * selected, two present SIMs give on if either is active and off otherwise, and fewer than two
     * give absent. Only on and absent lead anywhere. Example: both slots selected with one SIM
     * present gives absent, so the absent callback is registered.
     */
    private void handleSimStateChangeEvent(Context ctx) {
        int simSlot = Utils.getStoredSelectedSlotType(ctx);
        SimState simStateChange = SimState.absent;
        int presentSimCount = SimUtils.getPresentSimCount(ctx);
        MdecLogger.d(LOG_TAG, "selected slot: " + simSlot + " present sim count: "
                + presentSimCount);
        if (simSlot != SimUtils.SIM_SLOT_BOTH) {
            simStateChange = SimUtils.getCmcDefinedSimState(ctx, simSlot);
        } else {
            if (presentSimCount == 2) {
                if (SimUtils.isSimActive(ctx, SimUtils.SIM_SLOT_1) ||
                        SimUtils.isSimActive(ctx, SimUtils.SIM_SLOT_2)) {
                    simStateChange = SimState.on;
                } else {
                    simStateChange = SimState.off;
                }
            } else {
                simStateChange = SimState.absent;
            }
        }
        switch (simStateChange) {
            case on:
                operateSimReady(ctx);
                break;
            case absent:
                operateSimAbsent(ctx);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the last token of the comma-separated OOBE history as the recorded region and compares
     * it with the current region. Example: history "A,B" gives region "B", and a current region
     * other than "B" returns true. An empty history returns false.
     */
    private boolean isRegionChanged(Context context) {
        String historyString = OobeUtils.getSAStringOOBEHistory(context);
        if (!TextUtils.isEmpty(historyString)) {
            StringTokenizer st = new StringTokenizer(historyString, ",");
            MdecLogger.i(LOG_TAG,
                    "historyString != null for SA " + MdecLogger.inspector(st.countTokens()));
            String region = "";
            while (st.hasMoreTokens()) {
                region = st.nextToken();
            }
            MdecLogger.i(LOG_TAG, "Region in history is " + region);
            if (!region.equals(CountryUtils.getRegion(context))) {
                MdecLogger.i(LOG_TAG, "Region changed ");
                return true;
            } else {
                MdecLogger.i(LOG_TAG, "Region not changed ");
                return false;
            }

        }
        MdecLogger.i(LOG_TAG, "No history return false");
        return false;
    }

    private void operateSimAbsent(Context context) {
        MdecLogger.i(LOG_TAG, "operateSimAbsent mNetworkStateListenerForSimAbsent");
        registerNetworkCallback(context, mNetworkStateListenerForSimAbsent);
    }

    /**
     * Clears stored data if the account region has changed, then waits for a network
     * to check whether the selected SIM slot has to be updated.
     */
    private void operateSimReady(Context context) {
        String gaiaId = Utils.getSAAccountId(context);
        MdecLogger.i(LOG_TAG, "onReceive: SIM_STATE_CHANGE_INTENT: saID "
                + MdecLogger.inspector(gaiaId));
        // Nothing happens unless at least one SIM is present and both the account id and the
        // country code are non-empty; only then is the SIM-loaded callback registered.
        if (SimUtils.getPresentSimCount(context) > 0) {
            if (!TextUtils.isEmpty(gaiaId) &&
                    !TextUtils.isEmpty(CountryUtils.getCountryCode(context))) {
                // Without OOBE history, a region mismatch posts the re-authentication notification
                // and clears all data. With history, CMC OOBE is set on and no region check is
                // made.
                if (!OobeUtils.isExistOobeHistory(context)) {
                    if (isRegionChanged(context)) {
                        MdecLogger.i(LOG_TAG, "Region not same");
                        NotificationChannelUtils.postNotificationForReAuth(context);
                        CommonUtils.clearAll(context);

                    }
                } else {
                    MdecLogger.i(LOG_TAG, "SA with same region was already registered,"
                            + " hence set oobe ");
                    ServiceConfigHelper.setCmcOobe(context, ServiceConfigEnums.CMC_OOBE.on);
                }
                MdecLogger.i(LOG_TAG, "operateSimReady mNetworkStateListenerForSimLoaded");
                registerNetworkCallback(context, mNetworkStateListenerForSimLoaded);
            }
        }
    }

    /**
     * Requests a network that has the internet capability on either cellular or Wi-Fi; listed
     * transports match if any one applies. A registration failure, including registering a
     * callback object that is still registered, is only logged, so that callback's follow-up step
     * never runs.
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

    /**
     * The listener is registered before any intent is handled, so the update requested in
     * onHandleIntent can be reported back.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MdecInterfaceFactory.getMdecInterface().
                registerUpdateInfoEventListener(updateSimInfoListener);
    }

    /**
     * Slot handling runs first and the SIM info request second. The callbacks both steps register
     * fire later, outside this worker thread, after this method returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.d(LOG_TAG, "SimEventHandleService onHandleIntent");
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        doReceiveSimStateChangeIntent(context);
        updateSimInfo(context);
    }

}
