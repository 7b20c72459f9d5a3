/*
 * Tracks whether the NMS client may sync, using a four-state machine driven by CMC settings,
 * network, power-mode and Samsung account callbacks. It also keeps a per-slot map of entitlement
 * profiles built from CMC settings. The public on* handlers either re-check readiness through
 * updateEntitlementState or rebuild the profile map through checkIfCmcSettingUpdated. Both routes
 * then run onEntitlementStateChanged, which picks READYTOSYNC or ACTIVE from account readiness and
 * profile validity, and hands the map to INmsClientManagerInternal. Remote config listeners are
 * told about caching availability whenever the computed flag flips. The server-address getters
 * read the same map and append version-specific suffixes.
 */
package com.samsung.android.mdecservice.nms.client.config;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.config.INmsConfigListener;
import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdeccommon.net.WifiEventHandler;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.Feature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntitlementProfileManager {
    /**
     * The hash code is in the tag so that log lines from separate instances can be told apart.
     */
    private final String LOG_TAG = "EntitlementProfileMgr[" + hashCode() + "]";
    private final Context mContext;
    private final EntitlementProfileObserver mEntitlementProfileObserver;
    private final EntitlementProfileLogger mEntitlementProfileLogger;
    private final SystemConfigMediator mSystemConfigMediator;
    private final SamsungAccountManager mSamsungAccountManager;
    /**
     * Holds the transition and status messages written by logAndAddOnHistory; dump() passes it to
     * the logger.
     */
    private final SimpleEventLog mProfileManHistory;
    private final INmsClientManagerInternal mNmsClientMan;
    /**
     * Created lazily on the first successful registration; notify and unregister both check for
     * null before using it.
     */
    private RemoteCallbackList<INmsConfigListener> mConfigListeners;
    private final Object mCallbackLock = new Object();
    /**
     * The caching availability most recently reported to listeners. New targets are compared
     * against it, so callbacks fire only when the value changes.
     */
    private boolean isReadyToStartCaching;
    /**
     * Only stored and returned here through its accessors; the constructor clears it.
     */
    private boolean isSearchRequiredAfterAirplaneOff;
    /**
     * Each instance keeps its own value. It starts out null, so the first DEACTIVATED
     * transition in the constructor is not skipped as a no-op.
     */
    protected EntitlementState mEntitlementState;
    /**
     * Keyed by the profile's phone id. It is always replaced with a new map rather than mutated,
     * so a map already handed to onEntitlementProfileUpdated keeps its contents.
     */
    private Map<Integer, EntitlementProfile> mEntitlementProfileMap;

    /**
     * READYTOSYNC_P2P is entered only from onP2pSwitchChanged(true); isReadyToSync counts it as
     * ready just like READYTOSYNC.
     */
    protected enum EntitlementState {
        DEACTIVATED,
        ACTIVE,
        READYTOSYNC,
        READYTOSYNC_P2P
    }

    /**
     * The history log must exist before the first transitEntitlementState call, because that call
     * logs into it. The constructor can reach ACTIVE at most; READYTOSYNC is decided only in
     * onEntitlementStateChanged.
     */
    public EntitlementProfileManager(Context context, Looper looper,
            INmsClientManagerInternal mdecMan) {
        mEntitlementProfileMap = new ConcurrentHashMap<>();
        mContext = context;
        mEntitlementProfileLogger = new EntitlementProfileLogger(context, this);
        mSystemConfigMediator = new SystemConfigMediator(context, this);
        mEntitlementProfileObserver = new EntitlementProfileObserver(this);
        mSamsungAccountManager = new SamsungAccountManager(context, looper, mdecMan,
                this);
        mEntitlementProfileObserver.initCmcSettingListeners();
        mProfileManHistory = new SimpleEventLog(context, LOG_TAG, 100, true);

        mNmsClientMan = mdecMan;
        transitEntitlementState(EntitlementState.DEACTIVATED, "default state");
        // Only activation readiness is checked here; profile validity and account info are not
        // looked at until a later state evaluation.
        if (isReadyToActivate()) {
            transitEntitlementState(EntitlementState.ACTIVE, "Mdec should be ACTIVE from init time");
        } else {
            logAndAddOnHistory("status is DEACTIVE at init time " + mEntitlementProfileLogger
                    .makeLogForReadyToActivate());
        }
        // Seeds the caching flag from CMC or watch activation alone. checkIfProfileValid later
        // narrows it to profiles that include the message service.
        this.isReadyToStartCaching = CmcSettingAdapter.isCmcWatchActivated()
                || CmcSettingAdapter.isCmcActivated();
        setSearchRequiredAfterAirplaneOff(false);

        NMSLog.d(LOG_TAG, "Register mdecservice registerReceiver");
        mSystemConfigMediator.init();
        mSamsungAccountManager.init();
    }

    /**
     * Builds a one-entry map from the CMC settings and swaps it in when it differs from the
     * current map by Map.equals. Returns true only on a swap. With no selected SIM slot it returns
     * false and leaves the map untouched. It does not notify the client manager itself, so callers
     * follow it with onEntitlementStateChanged when they need that.
     */
    private boolean checkIfCmcSettingUpdated() {
        NMSLog.d(LOG_TAG, "checkIfCmcSettingUpdated:");

        if (!isSimSlotPrepared()) {
            NMSLog.d(LOG_TAG, "sim slots are not ready, wait for it");
            return false;
        }

        EntitlementProfile entitlementProfileByCmcSetting = EntitlementProfileLoader
                .createProfileFromCmcSettings();
        Map<Integer, EntitlementProfile> entitlementProfilesByLineSlotId = new ConcurrentHashMap<>();

        entitlementProfilesByLineSlotId.put(entitlementProfileByCmcSetting.getPhoneId(),
                entitlementProfileByCmcSetting);
        int activeSimSlotId = entitlementProfileByCmcSetting.getPhoneId();

        NMSLog.d(LOG_TAG, "old profiles=" + mEntitlementProfileMap.toString());
        NMSLog.d(LOG_TAG, "new profiles=" + entitlementProfilesByLineSlotId);
        NMSLog.d(LOG_TAG, "active sim slot=" + activeSimSlotId);

        boolean hasEntitlementProfileUpdated = !mEntitlementProfileMap.equals(
                entitlementProfilesByLineSlotId);

        if (hasEntitlementProfileUpdated) {
            // The line id for the same active slot is read before and after the swap.
            // Deregistration fires only when both are non-empty and differ: "A" to "B"
            // deregisters, while "" to "B" (first fill) does not.
            String oldLineId = getLineId(CmcSettingAdapter.getLineActiveSimSlot());
            mEntitlementProfileMap = entitlementProfilesByLineSlotId;
            String newLineId = getLineId(CmcSettingAdapter.getLineActiveSimSlot());

            if (!TextUtils.isEmpty(oldLineId) && !TextUtils.isEmpty(newLineId)
                    && !oldLineId.equals(newLineId)) {
                NMSLog.d(LOG_TAG, "Line Id changed. trigger deregister");
                mNmsClientMan.publishTryDeregisterEvent();
            }
            return true;
        }
        return false;
    }

    /**
     * A profile set counts as valid when at least one profile has a non-empty active service set
     * and a non-empty server address. As a side effect, when caching is compatible it recomputes
     * caching availability: true only if some profile lists "message" and CMC or the watch is
     * activated. An empty map yields invalid and a caching target of false.
     */
    private boolean checkIfProfileValid() {
        boolean isEsProfileValid = false;
        boolean isEsProfileWithoutMessage = true;
        for (EntitlementProfile entitlementProfile : mEntitlementProfileMap.values()) {
            if (entitlementProfile.getActiveServiceSet().contains("message")) {
                isEsProfileWithoutMessage = false;
            }
            if (!entitlementProfile.getActiveServiceSet().isEmpty()
                    && !TextUtils.isEmpty(entitlementProfile.getNmsServerAddr())) {
                isEsProfileValid = true;
            } else {
                NMSLog.d(LOG_TAG, "Invalid profile, " + entitlementProfile);
            }
        }

        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0001_EVENT_CACHING)) {
            boolean targetCachingState = false;
            if (!isEsProfileWithoutMessage && (CmcSettingAdapter.isCmcWatchActivated()
                    || CmcSettingAdapter.isCmcActivated())) {
                targetCachingState = true;
            }

            // Listeners receive the new target before the field is updated, and only when the
            // target differs from the last reported value.
            if (this.isReadyToStartCaching != targetCachingState) {
                notifyCachingAvailabilityChanged(targetCachingState);
                this.isReadyToStartCaching = targetCachingState;
            }
        }
        return isEsProfileValid;
    }

    /**
     * Order matters here: state goes to DEACTIVATED first, then the map and cached account info
     * are cleared, and only then is the now-empty map reported to the client manager.
     */
    private void inactivateEntitlementProfile() {
        String reason = "inactivateEntitlementProfile:"
                + mEntitlementProfileLogger.makeLogForReadyToActivate();
        transitEntitlementState(EntitlementState.DEACTIVATED, reason);

        initEntitlementProfile();

        NMSLog.d(LOG_TAG, "notify Entitlement State Changed");
        mNmsClientMan.onEntitlementProfileUpdated(mEntitlementProfileMap);
    }

    private void initEntitlementProfile() {
        NMSLog.d(LOG_TAG, "initEntitlementProfile:");
        // A fresh map is assigned instead of calling clear(), so any map already passed to the
        // client manager is left intact.
        mEntitlementProfileMap = new ConcurrentHashMap<>();

        mSamsungAccountManager.flushCachedSamsungAccountInfo();
    }

    private boolean isMdecActivated() {
        boolean isCmcActivated = CmcSettingAdapter.isCmcActivated();
        boolean isCmcWatchActivated = CmcSettingAdapter.isCmcWatchActivated();
        boolean isActivated = isCmcActivated || isCmcWatchActivated;

        NMSLog.d(LOG_TAG, "isMdecActivated=" + isActivated
                + " [isCmcActivated=" + isCmcActivated
                + ", isCmcWatchActivated=" + isCmcWatchActivated
                + "]");

        return isActivated;
    }

    /**
     * Ready means CMC or the watch is activated, data is enabled, EM/UPSM is off, and the data
     * restriction is met. If any one of these fails, the result is false.
     */
    private boolean isReadyToActivate() {
        boolean isReady = false;
        if (isMdecActivated()
                && mSystemConfigMediator.isDataEnabled()
                && !mSystemConfigMediator.isEmOrUpsmEnabled()
                && isDataRestrictionSatisfied()) {
            isReady = true;
        }
        NMSLog.d(LOG_TAG, "isReadyToActivate: " + isReady);
        return isReady;
    }

    /**
     * Holding mCallbackLock keeps broadcasts from overlapping, which RemoteCallbackList does not
     * allow between beginBroadcast and finishBroadcast. Listeners are walked from the last index
     * down to zero. A RemoteException from one listener is caught so the remaining listeners are
     * still called.
     */
    private void notifyCachingAvailabilityChanged(boolean active) {
        NMSLog.d(LOG_TAG, "notifyonCachingAvailabilityChanged: active=" + active);
        synchronized (mCallbackLock) {
            if (mConfigListeners != null) {
                int len = mConfigListeners.beginBroadcast();
                while (len > 0) {
                    len--;
                    try {
                        mConfigListeners.getBroadcastItem(len).onCachingAvailabilityChanged(active);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                NMSLog.d(LOG_TAG, "notify notifyCachingAvailabilityChange finish");
                mConfigListeners.finishBroadcast();
            }
        }
    }

    /**
     * When DEACTIVATED, only caching availability is re-evaluated, from CMC or watch activation
     * without any profile check, and the client manager is not notified. In every other state the
     * client manager is always notified, even if the state did not change.
     */
    private void onEntitlementStateChanged() {
        NMSLog.d(LOG_TAG, "onEntitlementStateChanged: [" + mEntitlementState + "]");
        if (mEntitlementState == EntitlementState.DEACTIVATED) {
            if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0001_EVENT_CACHING)) {
                boolean targetCachingState = false;
                if (CmcSettingAdapter.isCmcActivated() || CmcSettingAdapter.isCmcWatchActivated()) {
                    targetCachingState = true;
                }

                if (this.isReadyToStartCaching != targetCachingState) {
                    notifyCachingAvailabilityChanged(targetCachingState);
                    this.isReadyToStartCaching = targetCachingState;
                }
            }
            return;
        }

        // Readiness is read before the request is made, so an answer that arrives later does not
        // count in this pass.
        boolean isSaInfoReady = mSamsungAccountManager.isSaInfoReady();
        if (!isSaInfoReady) {
            // Passes false, unlike the public requestSamsungAccountInfo, which passes true.
            mSamsungAccountManager.requestSamsungAccountInfo(false);
        }

        boolean isEsProfileValid = false;
        if (mEntitlementProfileMap.size() > 0) {
            isEsProfileValid = checkIfProfileValid();
        }

        // The map is rebuilt from CMC settings only when it is empty or invalid. A valid map is
        // kept here even if the settings have changed; changed settings are picked up by the
        // line/device handler instead.
        if (mEntitlementProfileMap.isEmpty() || !isEsProfileValid) {
            checkIfCmcSettingUpdated();
            if (mEntitlementProfileMap.size() > 0) {
                isEsProfileValid = checkIfProfileValid();
            }
        }

        NMSLog.d(LOG_TAG, "isSaInfoReady=" + isSaInfoReady + ", isEsProfileValid=" + isEsProfileValid);

        // Any failed check lands in ACTIVE, which also moves the state out of READYTOSYNC_P2P if
        // it was there.
        if (isSaInfoReady && isEsProfileValid) {
            transitEntitlementState(EntitlementState.READYTOSYNC,
                    "Ready to sync with profile=" + mEntitlementProfileMap.toString());
        } else {
            transitEntitlementState(EntitlementState.ACTIVE,
                    "ES profile is not ready yet, isSaInfoReady=" + isSaInfoReady
                            + ", isEsProfileValid=" + isEsProfileValid);
        }

        NMSLog.d(LOG_TAG, "notify Entitlement State Changed");
        mNmsClientMan.onEntitlementProfileUpdated(mEntitlementProfileMap);
    }

    /**
     * Moving to the same state is a no-op with no logging. Otherwise the history records the old
     * and new states before the field is assigned.
     */
    private void transitEntitlementState(EntitlementState state, String reason) {
        if (mEntitlementState == state) {
            return;
        }
        NMSUtil.setSttsRunning(mContext);
        logAndAddOnHistory(
                "transitEntitlementState: new [" + state + "], old [" + mEntitlementState + "]" +
                        " " + reason);
        mEntitlementState = state;
    }

    /**
     * Returns "" when the slot has no profile.
     */
    public String getLineId(int simSlot) {
        return mEntitlementProfileMap.get(simSlot) != null ?
                mEntitlementProfileMap.get(simSlot).getLineId() : "";
    }

    /**
     * The base address comes from the slot's profile, or "" when there is none. Only version 1 has
     * a content suffix; any other version returns the base address unchanged.
     */
    public String getNmsContentServerAddr(int lineSlotId, int apiVersion) {
        String serverAddr = "";
        if (mEntitlementProfileMap.get(lineSlotId) != null) {
            serverAddr = mEntitlementProfileMap.get(lineSlotId).getNmsServerAddr();
        }
        String targetSuffix = "";
        switch (apiVersion) {
            case 1:
                targetSuffix = NmsConstants.NmsServer.NMS_CONTENT_SERVER_URL_POSTFIX_V1;
                break;
        }
        serverAddr += targetSuffix;
        return serverAddr;
    }

    /**
     * Versions 1 and 2 get their own log suffix; for example, version 3 returns the bare server
     * address.
     */
    public String getNmsLogServerAddr(int lineSlotId, int apiVersion) {
        String serverAddr = "";
        if (mEntitlementProfileMap.get(lineSlotId) != null) {
            serverAddr = mEntitlementProfileMap.get(lineSlotId).getNmsServerAddr();
        }
        String targetSuffix = "";
        switch (apiVersion) {
            case 1:
                targetSuffix = NmsConstants.NmsServer.NMS_LOG_SERVER_URL_POSTFIX_V1;
                break;
            case 2:
                targetSuffix = NmsConstants.NmsServer.NMS_LOG_SERVER_URL_POSTFIX_V2;
                break;
        }
        serverAddr += targetSuffix;

        return serverAddr;
    }

    /**
     * Versions 1 and 2 get their own message suffix; any other version returns the bare server
     * address.
     */
    public String getNmsMsgServerAddr(int lineSlotId, int apiVersion) {
        String serverAddr = "";
        if (mEntitlementProfileMap.get(lineSlotId) != null) {
            serverAddr = mEntitlementProfileMap.get(lineSlotId).getNmsServerAddr();
        }
        String targetSuffix = "";
        switch (apiVersion) {
            case 1:
                targetSuffix = NmsConstants.NmsServer.NMS_MSG_SERVER_URL_POSTFIX_V1;
                break;
            case 2:
                targetSuffix = NmsConstants.NmsServer.NMS_MSG_SERVER_URL_POSTFIX_V2;
                break;
        }
        serverAddr += targetSuffix;
        return serverAddr;
    }

    /**
     * Returns the text before the first underscore of the line id, so "abc_1" gives "abc". A line
     * id with no underscore is returned whole, and a leading underscore gives "".
     */
    public String getPdDeviceId(int lineSlotId) {
        String lineId = getLineId(lineSlotId);
        if (TextUtils.isEmpty(lineId)) {
            return "";
        }
        String[] pdDeviceIdItems = lineId.split("_");
        String pdDeviceId = pdDeviceIdItems[0];
        return pdDeviceId;
    }

    /**
     * An activated watch or a connected Wi-Fi always satisfies the restriction. Otherwise mobile
     * data must be on and the network mode must not be Wi-Fi only. For example, with no watch, no
     * Wi-Fi and mobile data on in Wi-Fi-only mode, the result is false.
     */
    public boolean isDataRestrictionSatisfied() {
        boolean isWifiConnected = WifiEventHandler.getInstance(mContext).isWifiConnected();
        boolean isMobileDataRestricted = CmcSettingAdapter.getNetworkMode() ==
                CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_WIFI_ONLY;
        boolean isCmcWatchActivated = CmcSettingAdapter.isCmcWatchActivated();
        boolean isMobileDataOn = SystemConfigHelper.isMobileDataOn(mContext);

        boolean isDataRestrictionSatisfied = true;

        if (!isCmcWatchActivated) {
            if (!isWifiConnected) {
                if (isMobileDataRestricted || !isMobileDataOn) {
                    isDataRestrictionSatisfied = false;
                }
            }
        }
        NMSLog.d(LOG_TAG, "isDataRestrictionSatisfied=" + isDataRestrictionSatisfied
                        + " [isMobileDataRestricted=" + isMobileDataRestricted
                        + ", isWifiConnected=" + isWifiConnected
                        + ", isCmcWatchActivated=" + isCmcWatchActivated
                        + "]"
        );
        return isDataRestrictionSatisfied;
    }

    public boolean isDeactivated() {
        NMSLog.d(LOG_TAG, "getEntitlementState: [" + mEntitlementState + "]");
        return mEntitlementState == EntitlementState.DEACTIVATED;
    }

    public boolean isReadyToSync() {
        NMSLog.d(LOG_TAG, "getEntitlementState: [" + mEntitlementState + "]");
        return mEntitlementState == EntitlementState.READYTOSYNC
                || mEntitlementState == EntitlementState.READYTOSYNC_P2P;
    }

    /**
     * Prepared means the list of SIM slots selected on the PD is non-null and non-empty.
     */
    protected boolean isSimSlotPrepared() {
        List<Integer> simSlotIds = CmcSettingAdapter.getSelectedSimSlotsOnPd();
        boolean isPrepared = (simSlotIds != null && simSlotIds.size() > 0);

        NMSLog.d(LOG_TAG, "isSimSlotPrepared=" + isPrepared);
        return isPrepared;
    }

    /**
     * Runs the full readiness check followed by state evaluation.
     */
    public void onCmcActivationChanged() {
        NMSLog.d(LOG_TAG, "onCmcActivationChanged:");
        updateEntitlementState();
    }

    /**
     * The map is rebuilt in every state, but state evaluation runs only when the rebuilt map
     * differs from the old one. No readiness check happens on this path.
     */
    public void onCmcLineOrDeviceChanged() {
        NMSLog.d(LOG_TAG, "onCmcLineOrDeviceChanged:");
        boolean hasEntitlementProfileUpdated = checkIfCmcSettingUpdated();
        if (hasEntitlementProfileUpdated) {
            onEntitlementStateChanged();
        }
    }

    public void onCmcNetworkModeChanged() {
        NMSLog.d(LOG_TAG, "onCmcNetworkModeChanged:");
        updateEntitlementState();
    }

    public void onCmcServiceActivationChanged() {
        NMSLog.d(LOG_TAG, "onCmcServiceActivationChanged:");
        // Handled only when NmsFeature.isPrimaryDeviceInternal() is false; otherwise the change is
        // ignored.
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            boolean hasEntitlementProfileUpdated = checkIfCmcSettingUpdated();
            if (hasEntitlementProfileUpdated) {
                onEntitlementStateChanged();
            }
        }
    }

    public void onCmcWatchActivationChanged() {
        NMSLog.d(LOG_TAG, "onCmcWatchActivationChanged:");
        // Readiness is re-checked only if the CMC-settings profile changed. A watch toggle that
        // leaves the profile equal does not re-check readiness here.
        boolean check = checkIfCmcSettingUpdated();
        if (check) {
            updateEntitlementState();
        }
    }

    /**
     * Refreshes the map outside DEACTIVATED but neither re-evaluates state nor notifies the client
     * manager. The line-id deregistration inside the refresh can still fire.
     */
    public void onDefaultSmsAppChanged() {
        NMSLog.d(LOG_TAG, "onDefaultSmsAppChanged:");
        if (mEntitlementState == EntitlementState.DEACTIVATED) {
            return;
        }
        checkIfCmcSettingUpdated();
    }

    /**
     * Releases the collaborators initialised in the constructor; the state and the profile map are
     * left as they are.
     */
    public void onDestroy() {
        mSystemConfigMediator.deInit();
        mSamsungAccountManager.deInit();
        mEntitlementProfileObserver.deInitCmcSettingListeners();
    }

    public void onP2pSwitchChanged(boolean enable) {
        NMSLog.d(LOG_TAG, "onP2pSwitchChanged: enable=" + enable);

        // Enabling moves to READYTOSYNC_P2P without any readiness check. It swaps in the P2P
        // profile and notifies the client manager only when that profile differs from the current
        // map.
        if (enable) {
            transitEntitlementState(EntitlementState.READYTOSYNC_P2P, "P2P enabled");

            EntitlementProfile entitlementProfileForP2p = EntitlementProfileLoader
                    .createProfileForP2p();
            Map<Integer, EntitlementProfile> entitlementProfilesByLineSlotId = new ConcurrentHashMap<>();

            entitlementProfilesByLineSlotId.put(entitlementProfileForP2p.getPhoneId(),
                    entitlementProfileForP2p);
            int activeSimSlotId = entitlementProfileForP2p.getPhoneId();

            NMSLog.d(LOG_TAG, "old profiles=" + mEntitlementProfileMap.toString());
            NMSLog.d(LOG_TAG, "new profiles=" + entitlementProfilesByLineSlotId);
            NMSLog.d(LOG_TAG, "active sim slot=" + activeSimSlotId);

            boolean hasEntitlementProfileUpdated = !mEntitlementProfileMap.equals(
                    entitlementProfilesByLineSlotId);

            if (hasEntitlementProfileUpdated) {
                mEntitlementProfileMap = entitlementProfilesByLineSlotId;

                NMSLog.d(LOG_TAG, "notify Entitlement State Changed");
                mNmsClientMan.onEntitlementProfileUpdated(mEntitlementProfileMap);
            }
        } else {
            // When disabled and ready, the state drops to ACTIVE and is re-evaluated, which may
            // promote it to READYTOSYNC. Otherwise the map is cleared, the state goes to
            // DEACTIVATED, and the empty map is reported.
            if (isReadyToActivate()) {
                transitEntitlementState(EntitlementState.ACTIVE, "p2p disabled");
                onEntitlementStateChanged();
            } else {
                initEntitlementProfile();

                transitEntitlementState(EntitlementState.DEACTIVATED, "p2p disabled");
                mNmsClientMan.onEntitlementProfileUpdated(mEntitlementProfileMap);
            }
        }
    }

    /**
     * A null listener is ignored, and nothing is registered when event caching is not compatible.
     */
    public void registerConfigListener(INmsConfigListener listener) {
        NMSLog.d(LOG_TAG, "registerConfigListener:");

        if (listener == null) {
            NMSLog.d(LOG_TAG, "listener is null..");
            return;
        }

        Feature targetFeature = CompatibilityFeature.Message.M0001_EVENT_CACHING;
        if (!NmsFeature.isCompatible(targetFeature)) {
            NMSLog.d(LOG_TAG, "Compatibility version " + targetFeature.getCompatabilityFeatureName()
                    + " is not satisfied.");
            return;
        }

        if (mConfigListeners == null) {
            mConfigListeners = new RemoteCallbackList<>();
            mConfigListeners.register(listener);
        } else {
            mConfigListeners.register(listener);
        }

        // This broadcasts to every registered listener, not just the new one, so existing
        // listeners receive a repeat of the current value.
        notifyCachingAvailabilityChanged(this.isReadyToStartCaching);
    }

    public void requestSamsungAccountInfo() {
        NMSLog.d(LOG_TAG, "requestSamsungAccountInfo:");
        mSamsungAccountManager.requestSamsungAccountInfo(true);
    }

    /**
     * Only acts in DEACTIVATED. A new empty map is sent even if the map was already empty, so the
     * client manager gets an update regardless of whether anything changed.
     */
    public void triggerDisablingWhenDeactivated() {
        NMSLog.d(LOG_TAG, "triggerDisablingWhenDeactivated:");

        if (mEntitlementState == EntitlementState.DEACTIVATED) {
            // force update any way to trigger disabling message service
            initEntitlementProfile();

            NMSLog.d(LOG_TAG, "notify Entitlement State Changed");
            mNmsClientMan.onEntitlementProfileUpdated(mEntitlementProfileMap);
        }
    }

    /**
     * Before the first registration the list is null, so this call does nothing.
     */
    public void unregisterConfigListener(INmsConfigListener listener) {
        if (mConfigListeners != null) {
            mConfigListeners.unregister(listener);
        }
    }

    /**
     * When ready, READYTOSYNC is left as it is so a synced state is not dropped just to be
     * re-checked; any other state, including READYTOSYNC_P2P, becomes ACTIVE. When not ready,
     * inactivation notifies the client manager once, and the evaluation that follows takes the
     * DEACTIVATED branch and only updates caching.
     */
    public void updateEntitlementState() {
        NMSLog.d(LOG_TAG, "updateEntitlementState:");
        if (isReadyToActivate()) {
            if (mEntitlementState != EntitlementState.READYTOSYNC) {
                transitEntitlementState(EntitlementState.ACTIVE, "updateEntitlementState"
                        + mEntitlementProfileLogger.makeLogForReadyToActivate());
            }
        } else {
            inactivateEntitlementProfile();
        }
        onEntitlementStateChanged();
    }

    /**
     * Hands the history, the current state and the profile map to the logger for output.
     */
    public void dump() {
        mEntitlementProfileLogger.dump(mProfileManHistory, mEntitlementState, mEntitlementProfileMap);
    }

    public boolean isSearchRequiredAfterAirplaneOff() {
        return isSearchRequiredAfterAirplaneOff;
    }

    public void logAndAddOnHistory(String reason) {
        // Every entry is tagged "[NMS2]".
        mProfileManHistory.logAndAdd("[NMS2]", reason);
    }

    public void setSearchRequiredAfterAirplaneOff(boolean isSearchRequiredAfterAirplaneOff) {
        this.isSearchRequiredAfterAirplaneOff = isSearchRequiredAfterAirplaneOff;
    }
}
