/*
 * Keeps a SimProfile for each of the two SIM slots and tells registered callbacks when either one
 * changes. Line-setting changes and IMS registration or deregistration events each re-read both
 * slots. For each slot, a fresh profile is built from the selected-slot list, the RCS flag and a
 * phone number, then compared with the stored one, and it is logged and stored if it differs.
 * Mode, RCS and number queries answer from the stored map, so they reflect the last refresh, while
 * the SIM-count check reads telephony state directly.
 */
package com.samsung.android.mdecservice.nms.common.sim;

import android.content.Context;
import android.os.SemSystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.cmcsetting.listeners.CmcLineInfoChangedListener;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.database.net.ImsInfoListener;
import com.samsung.android.mdecservice.nms.net.SubscriptionManagerWrapper;
import com.sec.ims.ImsRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class SimProfileManager implements ISimProfileManager {
    private static final String LOG_TAG = SimProfileManager.class.getSimpleName();
    /**
     * Guarded by locking on the list itself; notification iterates over a copy.
     */
    private final ArrayList<ISimProfileManagerCallback> mCallBacks = new ArrayList<ISimProfileManagerCallback>();
    private final SimpleEventLog mSimManagerHistory;
    private final Context mContext;
    /**
     * Keyed by slot index. The constructor seeds keys 0 and 1, and later updates only replace
     * values for those keys, so both keys stay present.
     */
    private final Map<Integer, SimProfile> mActiveSimMap = new ConcurrentHashMap<>();
    private final CmcLineInfoChangedListener mCmcLineInfoChangedListener = new CmcLineInfoChangedListener() {
        @Override
        public void onChangedLineInfo() {
            NMSLog.d(LOG_TAG, "onChangedLineInfo:");
            notifySimProfileIfChanged();
        }
    };

    private final ImsInfoListener.ImsRegistrationListener mImsRegistrationListener = new ImsInfoListener.ImsRegistrationListener() {
        @Override
        public void onDeregistered(ImsRegistration imsRegistration) {
            NMSLog.d(LOG_TAG, "onImsDeregistered:");
            notifySimProfileIfChanged();
        }

        @Override
        public void onRegistered(ImsRegistration imsRegistration) {
            NMSLog.d(LOG_TAG, "onImsRegistered:");
            notifySimProfileIfChanged();
        }
    };
    private final ImsInfoListener mImsInfoListener;

    public SimProfileManager(Context context) {
        mContext = context;
        mSimManagerHistory = new SimpleEventLog(context, LOG_TAG, 100, true);
        CmcSettingAdapter.registerListener(mCmcLineInfoChangedListener);
        mImsInfoListener = new ImsInfoListener(context);
        mImsInfoListener.registerListener(mImsRegistrationListener);
        // Seeding both slots with default profiles means isBothMode and getMsisdn always find an
        // entry, including slot 1 on a single-phone device, which the per-slot check skips.
        mActiveSimMap.put(0, new SimProfile());
        mActiveSimMap.put(1, new SimProfile());
        // load the initial profiles of both slots
        checkIfSimProfileChanged();
    }

    private boolean checkIfSimProfileChanged() {
        boolean isChangedSim1 = checkIfSimProfileChanged(0);
        boolean isChangedSim2 = checkIfSimProfileChanged(1);
        // The non-short-circuit | makes sure slot 1 is refreshed even when slot 0 has already
        // changed.
        return isChangedSim1 | isChangedSim2;
    }

    private String determineMsisdn(int phoneId) {
        // Prefers the number from the line settings and falls back to the IMS listener's number
        // only when the first is null, empty, or the literal Unknown or Empty in any letter case.
        String msisdn = CmcSettingAdapter.getPhoneNumberOnPd(phoneId);
        if (mImsInfoListener != null && !isValidMsisdn(msisdn)) {
            msisdn = mImsInfoListener.getValidMsisdn(phoneId, mContext);
        }
        return msisdn;
    }

    private void notifySimProfileIfChanged() {
        if (checkIfSimProfileChanged()) {
            NMSLog.d(LOG_TAG, "notify sim change");
            List<ISimProfileManagerCallback> callbacks;
            synchronized (mCallBacks) {
                // Takes a snapshot under the lock and calls out without it, so a callback that
                // registers another callback cannot change the list during iteration.
                callbacks = new ArrayList<>(mCallBacks);
            }
            callbacks.forEach((cb) -> cb.onSimProfileChanged());
        }
    }

    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG,
                "Dump of " + this.getClass().getSimpleName() + ":");
        SimpleEventLog.increaseIndent(LOG_TAG);
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "mActiveSimMap=" + mActiveSimMap);
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "isBothMode=" + isBothMode());
        SimpleEventLog.decreaseIndent(LOG_TAG);
        mSimManagerHistory.dump("[NMS2]");
    }

    @Override
    public int getActiveSimForSingleModeSync() {
        // Picks the first entry, in the map's iteration order, whose slot is selected. In both
        // mode that may be either slot, and with no slot selected the method falls back to slot 0.
        Optional<Integer> key = mActiveSimMap.entrySet().stream().filter(
                e -> e.getValue().isCmcSelectedSim()).map(Map.Entry::getKey).findFirst();
        if (key.isPresent()) {
            return key.get().intValue();
        } else {
            return 0;
        }
    }

    protected int getPresentSimCount() {
        // Devices that report fewer than two slots (the property defaults to 1) check only slot 0.
        // A getSimState value of 1 counts as an empty slot here.
        int simCnt = SemSystemProperties.getInt("ro.multisim.simslotcount", 1);
        if (simCnt < 2) {
            boolean isSlotEmpty1 =
                    1 == ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
                            .getSimState(0);
            if (isSlotEmpty1) {
                NMSLog.d(LOG_TAG, "0. return 0");
                return 0;
            }
            NMSLog.d(LOG_TAG, "0. return 1");
            return 1;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int simState1 = tm.getSimState(0);
        int simState2 = tm.getSimState(1);
        boolean isSlotEmpty1 = 1 == simState1;
        boolean isSlotEmpty2 = 1 == simState2;
        NMSLog.d(LOG_TAG, "isSlotEmpty1 = " + isSlotEmpty1 + " isSlotEmpty2 = " + isSlotEmpty2);

        if (isSlotEmpty1 && isSlotEmpty2) {
            NMSLog.d(LOG_TAG, "1. return 0");
            return 0;
        } else if (isSlotEmpty1 || isSlotEmpty2) {
            NMSLog.d(LOG_TAG, "2. return 1");
            return 1;
        } else {
            // Both telephony states say the slots are occupied, so the per-slot ril.ICC_TYPE
            // properties are checked too: a value of "0", or no value, marks that slot empty.
            // Example: both states other than 1, ICC_TYPE0 non-zero and ICC_TYPE1 unset gives 1.
            isSlotEmpty1 = SemSystemProperties.get("ril.ICC_TYPE0", "0").equals("0");
            isSlotEmpty2 = SemSystemProperties.get("ril.ICC_TYPE1", "0").equals("0");
            NMSLog.d(LOG_TAG, "isSlotEmpty1 = " + isSlotEmpty1 + " isSlotEmpty2 = " + isSlotEmpty2);
            if (isSlotEmpty1 || isSlotEmpty2) {
                NMSLog.d(LOG_TAG, "3. return 1");
                return 1;
            }
            NMSLog.d(LOG_TAG, "4. return 2");
            return 2;
        }
    }

    @Override
    public Set<Integer> getRcsAvailableSimSlots() {
        // Returns the slots that are both selected and RCS-enabled as of the last refresh; the set
        // is empty when none qualify.
        return mActiveSimMap.entrySet().stream().filter(e -> e.getValue().isCmcSelectedSim()).
                filter(f -> f.getValue().isRcsEnabled()).map(Map.Entry::getKey).
                collect(Collectors.toSet());
    }

    @Override
    public boolean isBothMode() {
        // True only when both stored profiles are selected. On a single-phone device slot 1 keeps
        // its default unselected profile, so this is false there.
        return mActiveSimMap.get(0).isCmcSelectedSim() &&
                mActiveSimMap.get(1).isCmcSelectedSim();
    }

    public void onDestroy() {
        // Stops both event sources, after which the stored profiles are no longer refreshed.
        mImsInfoListener.onDestroy();
        CmcSettingAdapter.unregisterListener(mCmcLineInfoChangedListener);
    }

    /**
     * Synchronized so that events from the two listeners cannot interleave the compare-and-replace
     * of a slot's entry.
     */
    private synchronized boolean checkIfSimProfileChanged(int phoneId) {
        // On a device with fewer than two phones, slot 1 is skipped and reported unchanged, which
        // leaves its default profile in place.
        if (isInvalidPhoneId(phoneId)) {
            return false;
        }

        NMSLog.d(LOG_TAG, "checkIfSimProfileChanged: phoneId=" + phoneId);
        List<Integer> cmcSelectedSLots = CmcSettingAdapter.getSelectedSimSlotsOnPd();

        SimProfile currentProfile = new SimProfile();
        // Example: a selected-slot list of [1] gives false here for phone 0 and true for phone 1.
        currentProfile.setCmcSelectedSim(cmcSelectedSLots.contains(phoneId));
        currentProfile.setRcsEnabled(mImsInfoListener.isRcsEnabled(phoneId));
        currentProfile.setMsisdn(determineMsisdn(phoneId));
        // update profile if changed
        if (!currentProfile.equals(mActiveSimMap.get(phoneId))) {
            mSimManagerHistory.logAndAdd("[NMS2]", "old sim" + phoneId + " profiles=" +
                    mActiveSimMap.get(phoneId));
            mSimManagerHistory.logAndAdd("[NMS2]", "new sim" + phoneId + " profiles=" +
                    currentProfile);
            mActiveSimMap.put(phoneId, currentProfile);
            return true;
        }
        mSimManagerHistory.logAndAdd("[NMS2]", "no change for sim" + phoneId +
                " profiles=" + mActiveSimMap.get(phoneId));
        return false;
    }

    private boolean isInvalidPhoneId(int phoneId) {
        // Only slot indices above 0 on a device with fewer than two phones count as invalid.
        return (phoneId > 0 && NmsFeature.getPhoneCount() < 2);
    }

    private boolean isValidMsisdn(String msisdn) {
        return !(TextUtils.isEmpty(msisdn) || "Unknown".equalsIgnoreCase(msisdn) ||
                "Empty".equalsIgnoreCase(msisdn));
    }

    @Override
    public String getMsisdn(int phoneId) {
        // Returns the number recorded at the last refresh; only slots 0 and 1 have entries.
        return mActiveSimMap.get(phoneId).getMsisdn();
    }

    @Override
    public int getSimSlotBoundToSelectedModeByPhoneId(int phoneId) {
        // Example: in both mode, phone 1 maps to 1; in single mode with only slot 1 selected,
        // every phone id maps to 1.
        return isBothMode() ? phoneId : getActiveSimForSingleModeSync();
    }

    @Override
    public int getSimSlotBoundToSelectedModeBySubId(int subId) {
        // Converts the subscription id to a slot index first, then applies the same mode mapping.
        return (getSimSlotBoundToSelectedModeByPhoneId(
                SubscriptionManagerWrapper.getSimSlotIndexFromSubId(mContext, subId)));
    }

    @Override
    public boolean hasDualSimInDualSimDevice() {
        // Short-circuiting keeps the telephony SIM-state reads from running on single-phone
        // devices.
        return (NmsFeature.getPhoneCount() > 1) && (getPresentSimCount() > 1);
    }

    @Override
    public void registerSimProfileManagerCallback(ISimProfileManagerCallback callback) {
        synchronized (mCallBacks) {
            mCallBacks.add(callback);
        }
    }
}
