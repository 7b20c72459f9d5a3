/*
 * Reads connectivity and device settings from Android's global and secure settings and turns them
 * into booleans, strings or enum constants. Public methods check the context for null, log an
 * error and return false or null, then delegate to private readers that assume a non-null context.
 * Every method except getAndroidId is static synchronized, so they share the class lock, and the
 * public ones re-enter it when calling the private readers. A missing setting defaults to 0, which
 * maps to off.
 */
package com.samsung.android.mdeccommon.systemconfig;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class SystemConfigHelper {
    private static final String LOG_TAG = "mdec/" + SystemConfigHelper.class.getSimpleName();

    /**
     * Only a stored 1 gives on; any other value, including the default 0 for a missing setting,
     * gives off.
     */
    private static synchronized SystemConfigEnums.AIRPLANE_MODE_STATUS getAirplaneModeStatus(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1 ?
                SystemConfigEnums.AIRPLANE_MODE_STATUS.on : SystemConfigEnums.AIRPLANE_MODE_STATUS.off;
    }

    /**
     * Returns null rather than a constant when the context is null, so a caller comparing the
     * result with on gets false.
     */
    public static synchronized SystemConfigEnums.DATA_ROAMING_STATUS getDataRoamingStatus(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1 ?
                SystemConfigEnums.DATA_ROAMING_STATUS.on : SystemConfigEnums.DATA_ROAMING_STATUS.off;
    }

    /**
     * Can return null when no device name is stored, as well as when the context is null.
     */
    public static synchronized String getDeviceName(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    private static synchronized SystemConfigEnums.MOBILE_DATA_STATUS getMobileDataStatus(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1 ?
                SystemConfigEnums.MOBILE_DATA_STATUS.on : SystemConfigEnums.MOBILE_DATA_STATUS.off;
    }

    /**
     * Maps stored codes 0 to 3 one-to-one onto WIFI_STATUS; any other code throws
     * IllegalStateException, which isWifiOn passes on to its caller.
     */
    private static synchronized SystemConfigEnums.WIFI_STATUS getWifiStatus(Context context) {
        int wifiStatus = Settings.Global.getInt(context.getContentResolver(), Settings.Global.WIFI_ON, 0);
        SystemConfigEnums.WIFI_STATUS wifiStatusEnum;
        switch (wifiStatus) {
            case 0:
                wifiStatusEnum = SystemConfigEnums.WIFI_STATUS.off;
                break;
            case 1:
                wifiStatusEnum = SystemConfigEnums.WIFI_STATUS.on;
                break;
            case 2:
                wifiStatusEnum = SystemConfigEnums.WIFI_STATUS.on_airplane_override;
                break;
            case 3:
                wifiStatusEnum = SystemConfigEnums.WIFI_STATUS.off_airplane_on;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + wifiStatus);
        }
        return wifiStatusEnum;
    }

    public static synchronized boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }
        return getAirplaneModeStatus(context) == SystemConfigEnums.AIRPLANE_MODE_STATUS.on;
    }

    public static synchronized boolean isDataRoamingOn(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }
        // Roaming counts as on only when the telephony service exists and the roaming setting is
        // 1, so on a device with no telephony service this returns false whatever the setting
        // holds.
        final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager != null && getDataRoamingStatus(context) == SystemConfigEnums.DATA_ROAMING_STATUS.on;
    }
    
    public static synchronized boolean isMobileDataOn(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }
        return getMobileDataStatus(context) == SystemConfigEnums.MOBILE_DATA_STATUS.on;
    }

    public static synchronized boolean isWifiOn(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }
        SystemConfigEnums.WIFI_STATUS wifiStatus = getWifiStatus(context);
        // Code 2 (Wi-Fi left on in airplane mode) counts as on; code 3 counts as off.
        return (wifiStatus == SystemConfigEnums.WIFI_STATUS.on) || (wifiStatus == SystemConfigEnums.WIFI_STATUS.on_airplane_override);
    }

    /**
     * Reads the secure Android ID string without taking the class lock, so it can run alongside
     * the synchronized readers.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
