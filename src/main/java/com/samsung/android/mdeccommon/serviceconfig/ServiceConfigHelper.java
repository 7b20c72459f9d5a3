/*
 * Reads and writes CMC configuration values kept in Settings.Global, with one read from
 * Settings.Secure, and converts between their stored int or string forms and the enums in
 * ServiceConfigEnums. Most public methods are static synchronized, so calls into them from one
 * process take turns on the class lock; nested calls are fine because Java locks are reentrant.
 * initEssentialValues seeds defaults at startup, mostly filling only keys that are absent, which
 * is detected by reading with a -2 default. Switching OOBE off also resets shared preferences and
 * notifies the UI. Most methods log and return a fallback on a null context, but the leave-state,
 * leave-info and update methods do not check for it.
 */
package com.samsung.android.mdeccommon.serviceconfig;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.eventsender.EventSenderToUI;
import com.samsung.android.mdeccommon.preference.PreferenceHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_DEVICE_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_NETWORK_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_OOBE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.LEAVE_STATE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.PREREGISTERED_STATUS;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.SPI_AGREEMENT_STATUS;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdeccommon.utils.SimUtils.SIM_SLOT;

//Helper class to access CMC configuration values in Settings.Global
public class ServiceConfigHelper {

    /**
     * Prefixes the simple class name with "mdec/"; every log call in this class uses this tag.
     */
    private static final String LOG_TAG = "mdec/" + ServiceConfigHelper.class.getSimpleName();

    /**
     * Returns false without writing when context is null or key is null or empty; otherwise
     * returns the result of Settings.Global.putInt.
     */
    public static synchronized boolean putIntFromGlobal(Context context, String key, int value) {
        if (context != null) {
            if (TextUtils.isEmpty(key)) {
                MdecLogger.e(LOG_TAG, "key is null");
                return false;
            }
            return Settings.Global.putInt(context.getContentResolver(), key, value);
        }
        MdecLogger.e(LOG_TAG, "context is null");
        return false;
    }

    /**
     * Has the same guards as putIntFromGlobal; only the key is checked, so a null value is passed
     * through unchanged.
     */
    public static synchronized boolean putStringFromGlobal(Context context, String key, String value) {
        if (context != null) {
            if (TextUtils.isEmpty(key)) {
                MdecLogger.e(LOG_TAG, "key is null");
                return false;
            }
            return Settings.Global.putString(context.getContentResolver(), key, value);
        }
        MdecLogger.e(LOG_TAG, "context is null");
        return false;
    }

    /**
     * Returns defaultValue on a null context; otherwise Settings.Global.getInt itself returns
     * defaultValue when the key is absent or does not parse as an int. Unlike the put methods, an
     * empty key is not rejected here.
     */
    public static synchronized int getIntFromGlobal(Context context, String key, int defaultValue) {
        if (context != null) {
            return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
        }
        MdecLogger.e(LOG_TAG, "context is null");
        return defaultValue;
    }

    /**
     * Returns null both for a null context and for a key with no stored value, so callers cannot
     * tell the two cases apart.
     */
    public static synchronized String getStringFromGlobal(Context context, String key) {
        if (context != null) {
            return Settings.Global.getString(context.getContentResolver(), key);
        }
        MdecLogger.e(LOG_TAG, "context is null");
        return null;
    }

    /**
     * This is the only read from Settings.Secure in this class; it uses the same fallback rules as
     * getIntFromGlobal.
     */
    public static synchronized int getIntFromSecure(Context context, String key, int defaultValue) {
        if (context != null) {
            return Settings.Secure.getInt(context.getContentResolver(), key, defaultValue);
        }
        MdecLogger.e(LOG_TAG, "context is null");
        return defaultValue;
    }

    /**
     * Writes only on a real change. For example, stored off and a request for on writes 1 and
     * sends the event, while stored off and a request for off does nothing at all: no write, no
     * reset and no event.
     */
    public static synchronized void setCmcOobe(Context context, CMC_OOBE cmcOobe) {
        if (context != null) {
            //Check if the oobe value should be updated
            if (isNeedToUpdateOobe(context, cmcOobe)) {
                Settings.Global.putInt(context.getContentResolver(), "cmc_oobe",
                        cmcOobe == CMC_OOBE.on ? 1 : 0);
                // Turning OOBE off wipes the shared preference data, and this happens before the
                // change event is sent.
                if (cmcOobe == CMC_OOBE.off) {
                    PreferenceHelper.resetSharedPreferencesData(context);
                }
                // The event is sent for both directions, on and off.
                EventSenderToUI.sendOobeChangedEvent(context);
            }
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    public static synchronized CMC_OOBE getCmcOobe(Context context) {
        if(context != null) {
            // The -1 default marks a missing key. Only a stored 1 maps to on, and 0, -1 or any
            // other value map to off. A null context returns null rather than off.
            int rawValue = Settings.Global.getInt(context.getContentResolver(), "cmc_oobe", -1);
            return rawValue == 1 ? CMC_OOBE.on : CMC_OOBE.off;
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
    }

    public static synchronized void setCmcDeviceType(Context context, CMC_DEVICE_TYPE deviceType) {
        if (context != null) {
            // Only pd and sd are stored. unknown or null is ignored, which leaves the previous
            // value in place.
            if (deviceType == CMC_DEVICE_TYPE.pd || deviceType == CMC_DEVICE_TYPE.sd) {
                // getCmcDeviceType matches the literal texts "pd" and "sd", so reading the value
                // back works only while toString() yields exactly those texts.
                Settings.Global.putString(context.getContentResolver(), "cmc_device_type", deviceType.toString());
            }
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    public static synchronized CMC_DEVICE_TYPE getCmcDeviceType(Context context) {
        CMC_DEVICE_TYPE cmcDeviceType;
        if(context != null) {
            String deviceType = Settings.Global.getString(context.getContentResolver(), "cmc_device_type");
            // Calling equals on the literal handles a missing key, which comes back as null, and
            // maps it to unknown.
            if("pd".equals(deviceType))
                cmcDeviceType = CMC_DEVICE_TYPE.pd;
            else if("sd".equals(deviceType))
                cmcDeviceType = CMC_DEVICE_TYPE.sd;
            else
                cmcDeviceType = CMC_DEVICE_TYPE.unknown;
        } else {
            cmcDeviceType = CMC_DEVICE_TYPE.unknown;
            MdecLogger.e(LOG_TAG, "context is null");
        }
        return cmcDeviceType;
    }

    /**
     * cmcNetworkType must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static synchronized void setCmcNetworkType(Context context, CMC_NETWORK_TYPE cmcNetworkType) {
        if (context != null) {
            int value;
            // useMobileData is stored as 0 and wifiOnly as 1; any other constant, such as unknown,
            // is stored as -1, which the getters read back as unknown.
            switch (cmcNetworkType) {
                case useMobileData:
                    value = 0;
                    break;
                case wifiOnly:
                    value = 1;
                    break;
                default:
                    value = -1;
                    break;
            }
            MdecLogger.i(LOG_TAG, "set cmc network type: " + value);
            Settings.Global.putInt(context.getContentResolver(), "cmc_network_type", value);
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    public static synchronized CMC_NETWORK_TYPE getCmcNetworkType(Context context) {
        if (context != null) {
            // A missing key reads as -1, and any value other than 0 or 1 becomes unknown; a null
            // context returns null instead.
            int value = Settings.Global.getInt(context.getContentResolver(), "cmc_network_type", -1);
            CMC_NETWORK_TYPE cmcNetworkType = null;
            switch (value) {
                case 0:
                    cmcNetworkType = CMC_NETWORK_TYPE.useMobileData;
                    break;
                case 1:
                    cmcNetworkType = CMC_NETWORK_TYPE.wifiOnly;
                    break;
                default:
                    cmcNetworkType = CMC_NETWORK_TYPE.unknown;
                    break;
            }
            return cmcNetworkType;
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
    }

    public static synchronized int getCmcNetworkTypeByInteger(Context context) {
        if (context != null) {
            // This is the integer form of getCmcNetworkType. For example, a stored 5 becomes -1, a
            // stored 1 stays 1, and a null context also yields -1.
            int value = Settings.Global.getInt(context.getContentResolver(), "cmc_network_type", -1);
            if (value != 0 && value != 1)
                value = -1; // unknown
            return value;
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            return -1;
        }
    }

    /**
     * On a null context getCmcDeviceType returns unknown, so both isSd and isPd return false in
     * that case.
     */
    public static boolean isSd(Context context) {
        return getCmcDeviceType(context) == CMC_DEVICE_TYPE.sd;
    }

    public static boolean isPd(Context context) {
        return getCmcDeviceType(context) == CMC_DEVICE_TYPE.pd;
    }

    public static synchronized void setCmcPreregistered(Context context, PREREGISTERED_STATUS preregisteredStatus) {
        if (context != null) {
            // Any status other than preregistered, including null, is stored as 0.
            int value = preregisteredStatus == PREREGISTERED_STATUS.preregistered ? 1 : 0;
            Settings.Global.putInt(context.getContentResolver(), "cmc_preregistered", value);
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    public static synchronized PREREGISTERED_STATUS getCmcPreregistered(Context context) {
        if (context != null) {
            // A missing key defaults to 0, which means not_preregistered.
            int value = Settings.Global.getInt(context.getContentResolver(),
                    "cmc_preregistered", 0);
            return value == 1 ? PREREGISTERED_STATUS.preregistered : PREREGISTERED_STATUS.not_preregistered;
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
    }

    /**
     * Returns the stored text as is; initServiceVersion rewrites it to "2.0" on every run of
     * initEssentialValues.
     */
    public static synchronized String getCmcServiceVersion(Context context) {
        if (context != null) {
            return Settings.Global.getString(context.getContentResolver(), "cmc_service_version");
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
    }

    public static synchronized void setSPIAgreementStatus(Context context, SPI_AGREEMENT_STATUS status) {
        if (context != null) {
            // Only agree is stored as 1; notAgree and null are both stored as 0.
            int value = status == SPI_AGREEMENT_STATUS.agree ? 1 : 0;
            Settings.Global.putInt(context.getContentResolver(), "cmc_spi_consent", value);
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    public static synchronized SPI_AGREEMENT_STATUS getSPIAgreementStatus(Context context) {
        if (context != null) {
            int value = Settings.Global.getInt(context.getContentResolver(),
                    "cmc_spi_consent", 0);
            return value == 1 ?
                    SPI_AGREEMENT_STATUS.agree : SPI_AGREEMENT_STATUS.notAgree;
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
    }

    /**
     * Overwrites consent and activation history with the toInt() encodings of notAgree and none,
     * whatever was stored before.
     */
    public static synchronized void initValueForSPI(Context context) {
        if (context != null) {
            Settings.Global.putInt(context.getContentResolver(), "cmc_spi_consent",
                    ServiceConfigEnums.SPI_AGREEMENT_STATUS.notAgree.toInt());
            Settings.Global.putInt(context.getContentResolver(), "cmc_activation_history",
                    ServiceConfigEnums.ACTIVATION_HISTORY.none.toInt());
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    /**
     * Resets the leave state only when it is started or failed; requested and submitted are kept.
     * getLeaveCMCState is called again inside the same lock, which the reentrant lock allows.
     */
    public static synchronized void initLeaveCMCState(Context context) {
        if (context != null) {
            if( getLeaveCMCState(context) == LEAVE_STATE.started ||
                    getLeaveCMCState(context) == LEAVE_STATE.failed) {
                setLeaveCMCState(context, LEAVE_STATE.none);
                MdecLogger.i(LOG_TAG, "init leave state!");
            }
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    /**
     * Unlike most setters, this does not check context, and a null leaveState throws at the
     * switch. The numbers 0 to 4 used here must stay in step with the switch in getLeaveCMCState.
     */
    public static synchronized void setLeaveCMCState(Context context, LEAVE_STATE leaveState) {
        int value;
        switch (leaveState) {
            case none:
                value = 0;
                break;
            case started:
                value = 1;
                break;
            case requested:
                value = 2;
                break;
            case submitted:
                value = 3;
                break;
            case failed:
                value = 4;
                break;
            default:
                value = 0;
                break;
        }
        Settings.Global.putInt(context.getContentResolver(), "cmc_leave_state", value);
    }

    /**
     * A missing key or an unrecognised number returns none. The context must not be null, because
     * it is used without a check.
     */
    public static synchronized LEAVE_STATE getLeaveCMCState(Context context) {
        LEAVE_STATE leaveState = LEAVE_STATE.none;
        int value = Settings.Global.getInt(context.getContentResolver(), "cmc_leave_state", 0);
        switch (value) {
            case 1:
                leaveState = LEAVE_STATE.started;
                break;
            case 2:
                leaveState = LEAVE_STATE.requested;
                break;
            case 3:
                leaveState = LEAVE_STATE.submitted;
                break;
            case 4:
                leaveState = LEAVE_STATE.failed;
                break;
            default:
                break;
        }
        return leaveState;
    }

    /**
     * Stores the JSON text as given, without checking or parsing it; the context must not be null.
     */
    public static synchronized void setLeaveCMCInfo(Context context, String jsonString) {
        Settings.Global.putString(context.getContentResolver(), "cmc_leave_info", jsonString );
    }

    public static synchronized String getLeaveCMCInfo(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "cmc_leave_info");
    }


    /**
     *
     * CMC Common
     *
     */

    public static void updateIsDualSimFeatureSupportedOnPd(Context context, boolean isSupported) {
        // Acts only on an sd device; a pd, an unknown type or a null context returns without
        // writing anything.
        if (getCmcDeviceType(context) != CMC_DEVICE_TYPE.sd) {
            return;
        }
        int newValue = isSupported ? 1 : 0;
        updateSupported(context, "cmc_is_dual_sim_supported_on_pd", newValue);
    }

    /**
     * Reading with -2 makes an absent key always differ from 0 or 1, so it gets written, while an
     * unchanged value skips the write. This helper is not synchronized, so the read and the write
     * are not atomic.
     */
    private static void updateSupported(Context context, String key, int newValue) {
        int currentValue = Settings.Global.getInt(context.getContentResolver(), key,
                -2);
        if (newValue != currentValue) {
            Settings.Global.putInt(context.getContentResolver(), key, newValue);
        }
    }

    public static void updateSelectedSimsOnPd(Context context) {
        // Takes the saved slot from SimUtils as its toInt() value and writes it only if it
        // differs; a missing key reads as -2, so the write happens unless toInt() returns -2.
        int slotType = SimUtils.getStoredSelectedSlotType(context).toInt();
        int selectedSims = Settings.Global.getInt(context.getContentResolver(),
                "cmc_selected_sims_on_pd", -2);
        if (slotType != selectedSims) {
            Settings.Global.putInt(context.getContentResolver(), "cmc_selected_sims_on_pd", slotType);
        }
    }

    /**
     * Runs its steps in order. The watch-activation and service-version keys are overwritten every
     * time, dual-SIM support is recomputed and written only when it changes, the other steps only
     * fill absent keys, and the last step clears a leave that was left in progress.
     */
    public static synchronized void initEssentialValues(Context context) {
        if(context != null) {
            initCmcOobe(context);
            initCmcActivation(context);
            initPhase1WatchEnabled(context);
            initServiceVersion(context);
            initIsDualSimFeatureSupported(context);
            initIsDualSimFeatureSupportedOnPd(context);
            initSelectedSimsOnPd(context);
            initCmcNetworkType(context);
            initLeaveCMCState(context);
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
        }
    }

    /**
     * Called only after setCmcOobe has checked the context, so storedOobe is on or off here, with
     * a missing key counting as off.
     */
    private static boolean isNeedToUpdateOobe(Context context, CMC_OOBE newOobe) {
        CMC_OOBE storedOobe = getCmcOobe(context);
        MdecLogger.i(LOG_TAG, "storedOobe(" + storedOobe + "), newOobe(" + newOobe + ")");
        return storedOobe != newOobe;
    }

    private static void initCmcOobe(Context context) {
        // The -2 default marks an absent key; any stored value, even -1, is kept, and only a
        // missing key gets 0.
        int value = Settings.Global.getInt(context.getContentResolver(), "cmc_oobe",
                -2);
        if (value == -2) {
            Settings.Global.putInt(context.getContentResolver(), "cmc_oobe",
                    0);
        }
    }

    private static void initCmcActivation(Context context) {
        int value = Settings.Global.getInt(context.getContentResolver(), "cmc_activation",
                -2);
        if (value == -2) {
            Settings.Global.putInt(context.getContentResolver(), "cmc_activation",
                    0);
        }
    }

    private static void initPhase1WatchEnabled(Context context) {
        // Written unconditionally, so every initialisation run forces cmc_watch_activation back to
        // 0.
        Settings.Global.putInt(context.getContentResolver(),
                "cmc_watch_activation", 0);
    }

    private static void initServiceVersion(Context context) {
        // Overwritten on every run, whatever value was there before.
        Settings.Global.putString(context.getContentResolver(), "cmc_service_version",
                "2.0");
    }

    private static void initIsDualSimFeatureSupported(Context context) {
        // Recomputed from CommonUtils at each run; updateSupported writes only when the value
        // changed.
        int newValue = (CommonUtils.isDualSimFeatureSupported(context))
                ? 1 : 0;
        updateSupported(context, "cmc_is_dual_sim_supported", newValue);
    }

    private static void initIsDualSimFeatureSupportedOnPd(Context context) {
        // On an sd device an absent key gets 0 here, and updateIsDualSimFeatureSupportedOnPd later
        // writes the real value; other device types skip this step.
        if (getCmcDeviceType(context) != CMC_DEVICE_TYPE.sd) {
            return;
        }
        int currentValue = Settings.Global.getInt(context.getContentResolver(), "cmc_is_dual_sim_supported_on_pd",
                -2);
        if (currentValue == -2) {
            Settings.Global.putInt(context.getContentResolver(), "cmc_is_dual_sim_supported_on_pd",
                    0);
        }
    }

    private static void initSelectedSimsOnPd(Context context) {
        int currentValue = Settings.Global.getInt(context.getContentResolver(), "cmc_selected_sims_on_pd",
                -2);
        if (currentValue == -2) {
            // An absent key defaults to SIM_SLOT.invalid.toInt() until updateSelectedSimsOnPd
            // writes the saved slot.
            Settings.Global.putInt(context.getContentResolver(), "cmc_selected_sims_on_pd",
                    SIM_SLOT.invalid.toInt());
        }
    }

    private static void initCmcNetworkType(Context context) {
        // Fills only an absent key; a stored -1 stays as it is and is reported as unknown by
        // getCmcNetworkType.
        int currentValue = Settings.Global.getInt(context.getContentResolver(), "cmc_network_type",
                -2);
        if (currentValue == -2) {
            // defaults to wifi only
            Settings.Global.putInt(context.getContentResolver(), "cmc_network_type",
                    1);
        }
    }

    /**
     * Always returns true, regardless of device or settings.
     */
    public static boolean isCallforkingCapabilitySupported() {
        return true;
    }

    public static boolean isMsgSyncCapabilitySupported() {
        // Returns false on devices that CountryUtils reports as Japanese, and true on all others.
        return !CountryUtils.isJapanDevice();
    }
}
