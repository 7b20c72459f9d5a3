/*
 * Wraps one shared CmcSettingManager behind static methods, so callers can read CMC device, line,
 * SIM and activation settings and manage change listeners without holding the manager. init
 * creates the singleton adapter and the manager together. Every other method uses that static
 * manager, so init must run first. Most methods pass straight through to the manager. The PD
 * helpers first find the device whose type is PD and return false or an empty string when none is
 * listed. Listener methods come in register/unregister pairs for each listener type and ignore a
 * null listener.
 */
package com.samsung.android.mdecservice.nms.common.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.cmcsetting.CmcSettingManager;
import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.cmcsetting.listeners.CmcActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcCallActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcDeviceInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcLineInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcNetworkModeInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcWatchActivationInfoChangedListener;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;

public class CmcSettingAdapter {

    private static final String LOG_TAG = CmcSettingAdapter.class.getSimpleName();

    /**
     * Created only inside init. Every static method reads it without a null check.
     */
    private static CmcSettingManager sCmcSettingManager;

    /**
     * Set once by init and never cleared, so later init calls return the first instance and ignore
     * their Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static CmcSettingAdapter sInstance;

    /**
     * A direct call creates no manager; only init pairs construction with manager setup.
     */
    public CmcSettingAdapter() {
        NMSLog.d(LOG_TAG, "init CmcSettingAdapter");
    }

    /**
     * Takes the first entry of the line's address list, so ["a","b"] yields "a". A null or empty
     * list gives "" rather than null.
     */
    public static String getNmsAddrServer() {
        ArrayList<String> lineNmsAddrList = sCmcSettingManager.getLineNmsAddrList();
        if (lineNmsAddrList != null && !lineNmsAddrList.isEmpty()) {
            return lineNmsAddrList.get(0);
        }
        return "";
    }

    /**
     * Scans device ids in list order and returns the first whose type is PD, so with two PD
     * entries the earlier one wins. A null list or no PD match yields "".
     */
    private static String getPdDeviceId() {
        if (sCmcSettingManager.getDeviceIdList() == null) {
            return "";
        }

        // Each id costs one getDeviceType lookup on the manager before the loop can stop.
        for (String deviceId : sCmcSettingManager.getDeviceIdList()) {
            if (sCmcSettingManager.getDeviceType(deviceId) == CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_PD) {
                return deviceId;
            }
        }
        return "";
    }

    /**
     * Synchronized so concurrent first calls create one adapter and one manager. The manager is
     * built and initialised with the given Context only on the first call.
     */
    public static synchronized CmcSettingAdapter init(Context context) {
        if (sInstance == null) {
            sInstance = new CmcSettingAdapter();
            initCmcSettingManager(context);
        }

        return sInstance;
    }

    /**
     * The manager needs init(context) after construction and before any query.
     */
    private static void initCmcSettingManager(Context context) {
        sCmcSettingManager = new CmcSettingManager();
        sCmcSettingManager.init(context);
    }

    /**
     * False when no PD device is listed; otherwise the PD's call activation flag as reported by
     * the manager.
     */
    public static boolean isCallActiveOnPd() {
        String pdDeviceId = getPdDeviceId();
        if (TextUtils.isEmpty(pdDeviceId)) {
            return false;
        }
        return sCmcSettingManager.getCmcCallActivation(pdDeviceId);
    }

    /**
     * Same PD lookup as isCallActiveOnPd, but it reads the message activation flag.
     */
    public static boolean isMessageActiveOnPd() {
        String pdDeviceId = getPdDeviceId();
        if (TextUtils.isEmpty(pdDeviceId)) {
            return false;
        }
        return sCmcSettingManager.getCmcMessageActivation(pdDeviceId);
    }

    /**
     * A null listener is dropped silently here and in each overload below, so the manager never
     * receives null. Pair each register with the unregister overload of the same listener type.
     */
    public static void registerListener(CmcActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    public static void registerListener(CmcWatchActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcWatchActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    public static void registerListener(CmcMessageActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcMessageActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    public static void registerListener(CmcCallActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcCallActivationInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    public static void registerListener(CmcNetworkModeInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcNetworkModeInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    public static void registerListener(CmcDeviceInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcDeviceInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    public static void registerListener(CmcLineInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.registerListener(listener);
    }

    public static void unregisterListener(CmcLineInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        sCmcSettingManager.unregisterListener(listener);
    }

    /**
     * From here on each getter forwards to the manager unchanged, with no caching, and returns
     * whatever the manager returns.
     */
    public static List<Integer> getDetectedSimCardsOnPd() {
        return sCmcSettingManager.getDetectedSimCardsOnPd();
    }

    public static CmcSettingManagerConstants.DeviceCategory getDeviceCategory(String deviceId) {
        return sCmcSettingManager.getDeviceCategory(deviceId);
    }

    public static String getDeviceName(String deviceId) {
        return sCmcSettingManager.getDeviceName(deviceId);
    }

    public static CmcSettingManagerConstants.DeviceType getDeviceType(String deviceId) {
        return sCmcSettingManager.getDeviceType(deviceId);
    }

    public static int getLineActiveSimSlot() {
        return sCmcSettingManager.getLineActiveSimSlot();
    }

    public static String getLineId() {
        return sCmcSettingManager.getLineId();
    }

    public static String getMyDeviceId() {
        return sCmcSettingManager.getOwnDeviceId();
    }

    public static CmcSettingManagerConstants.DeviceType getMyDeviceType() {
        return sCmcSettingManager.getOwnDeviceType();
    }

    public static CmcSettingManagerConstants.NetworkMode getNetworkMode() {
        return sCmcSettingManager.getOwnNetworkMode();
    }

    public static String getPhoneNumberOnPd(int simSlotId) {
        return sCmcSettingManager.getPhoneNumberOnPd(simSlotId);
    }

    public static int getPreferredSimSlotForDataOnPd() {
        return sCmcSettingManager.getPreferredSimSlotForDataOnPd();
    }

    public static int getPreferredSimSlotForMessageOnPd() {
        return sCmcSettingManager.getPreferredSimSlotForMessageOnPd();
    }

    public static List<Integer> getSelectedSimSlotsOnPd() {
        return sCmcSettingManager.getSelectedSimSlotsOnPd();
    }

    public static String getSimIccidOnPd(int simSlotId) {
        return sCmcSettingManager.getSimIccidOnPd(simSlotId);
    }

    /**
     * True when the manager reports at least one SD with call activation. The message variant
     * below does the same for messaging.
     */
    public static boolean isAtLeast1SdReadyForCall() {
        return sCmcSettingManager.isExistCallActivationSD();
    }

    public static boolean isAtLeast1SdReadyForMessage() {
        return sCmcSettingManager.isExistMessageActivationSD();
    }

    public static boolean isCallAllowedByPd(String deviceId) {
        return sCmcSettingManager.isCallAllowedSdByPd(deviceId);
    }

    /**
     * Reads this device's own call activation, unlike isCallActiveOnPd, which reads the PD's.
     */
    public static boolean isCallLocalSwitchEnabled() {
        return sCmcSettingManager.getOwnCmcCallActivation();
    }

    /**
     * Own-device overall CMC activation, separate from the per-service call and message switches.
     */
    public static boolean isCmcActivated() {
        return sCmcSettingManager.getOwnCmcActivation();
    }

    public static boolean isCmcWatchActivated() {
        return sCmcSettingManager.getWatchActivation();
    }

    public static boolean isDualSimSupported() {
        return sCmcSettingManager.isDualSimSupported();
    }

    public static boolean isMessageAllowedByPd(String deviceId) {
        return sCmcSettingManager.isMessageAllowedSdByPd(deviceId);
    }

    public static boolean isMessageLocalSwitchEnabled() {
        return sCmcSettingManager.getOwnCmcMessageActivation();
    }

}
