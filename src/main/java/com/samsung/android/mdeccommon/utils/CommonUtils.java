/*
 * Static helpers for the CMC service that reset activation settings, derive device identity and
 * type, and decide feature support from system properties, global settings and entitlement data
 * read through EntitlementProviderDao. The setters setEmergencyCallStatus and
 * setSameWifiNetworkStatus write global integers that isOwnEmergencyCallSupported and
 * isSameWifiRequiredForCall compare against 1, so those reads return false until the setters have
 * run. The reset methods clearAll, clearAllForTest and disableCMCForMUM are static synchronized,
 * so they lock the same class object and cannot interleave. Dump-log text goes through
 * storeDumpLog to the shared MdecEventHandler.esDumpLog field.
 */
package com.samsung.android.mdeccommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.PreferenceHelper;
import com.samsung.android.mdeccommon.preference.PreferenceName;
import com.samsung.android.mdeccommon.preference.ServerCountryCodeStore;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_DEVICE_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_NETWORK_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_OOBE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao.SEARCH_DEVICE_TYPE;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.services.MdecEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonUtils {
    private static final String LOG_TAG = "mdec/" + CommonUtils.class.getSimpleName();

    /**
     * Turns off every activation, sets OOBE off and the network type to wifiOnly, logs the
     * resulting main activation, and refreshes analytics status. Entitlement data is wiped only
     * when no Samsung account is signed in, so a signed-in user keeps it. A null context returns
     * before anything changes.
     */
    public static synchronized void clearAll(Context context) {
        if (context == null) {
            MdecLogger.d(LOG_TAG, "context is null");
            return;
        }
        ServiceActivationHelper.setAllActivations(context, CMC_ACTIVATION.off);
        ServiceConfigHelper.setCmcOobe(context, CMC_OOBE.off);
        ServiceConfigHelper.setCmcNetworkType(context, CMC_NETWORK_TYPE.wifiOnly);

        // Reads the activation back after the writes, so the dump log records the stored value
        // rather than the one that was requested.
        CMC_ACTIVATION cmcActivation = ServiceActivationHelper.getCmcActivation(context, CMC_ACTIVATION_TYPE.main);
        storeDumpLog(LOG_TAG, "clearAll : cmc_activation(" + cmcActivation + ")");

        SamsungAnalyticsLogger.updateAllOfStatus(context);

        if (!SamsungAccountUtils.isSaLogined(context)) {
            EntitlementProviderDao.deleteEntitlementProviderData(context);
            EntitlementProviderDao.setGlobalSettingsDataInfo(context, "", "", "", null);
        }

    }
    /**
     * Runs clearAll, then also resets the SPI values and deletes entitlement data whether or not
     * an account is signed in. Unlike clearAll, it passes an empty string as the last
     * global-settings argument.
     */
    public static synchronized void clearAllForTest(Context context) {
        CommonUtils.clearAll(context);
        ServiceConfigHelper.initValueForSPI(context);

        EntitlementProviderDao.deleteEntitlementProviderData(context);
        EntitlementProviderDao.setGlobalSettingsDataInfo(context, "", "", "", "");
    }

    public static synchronized void disableCMCForMUM(Context context) {
        ServiceActivationHelper.turnOffCmcForMum(context);

        CMC_ACTIVATION cmcActivation = ServiceActivationHelper.getCmcActivation(context, CMC_ACTIVATION_TYPE.main);
        storeDumpLog(LOG_TAG, "disableCMCForMUM : cmc_activation(" + cmcActivation + ")");
    }

    /**
     * Hashes the build serial, or the Android ID when the serial is empty, together with the
     * Samsung account user id through the SHA-256 helper. It returns an empty string when both
     * device identifiers are missing or when the user id is missing, so callers must treat an
     * empty result as failure. For example, with an empty serial, Android ID "abc" and user id
     * "g", the result is the hash of ("abc", "g").
     */
    public static String generateDeviceId(Context context) {
        String serialNum = Build.getSerial();
        if (TextUtils.isEmpty(serialNum)) {
            MdecLogger.i(LOG_TAG, "androidId is exist for generate device id");
            serialNum = SystemConfigHelper.getAndroidId(context);
            if (TextUtils.isEmpty(serialNum)) {
                MdecLogger.e(LOG_TAG, "serial num and android id are empty");
                return "";
            }
        }

        String guid = EntitlementProviderDao.getSaUserId(context);
        if (TextUtils.isEmpty(guid)) {
            MdecLogger.e(LOG_TAG, "guid id empty");
            return "";
        }

        return HashUtils.generateSHA256HashedResultForDeviceId(serialNum, guid);
    }

    /**
     * Decides the type from the hardware tablet feature alone (sd for a tablet, pd otherwise) and
     * never reads the stored device type.
     */
    public static CMC_DEVICE_TYPE getDefaultDeviceType() {
        CMC_DEVICE_TYPE deviceType = CMC_DEVICE_TYPE.pd;

        if (CommonUtils.isTablet()) {
            deviceType = CMC_DEVICE_TYPE.sd;
            MdecLogger.i(LOG_TAG, "device is tablet. Set cmc device type as sd");
        } else {
            MdecLogger.i(LOG_TAG, "device is not tablet. Set cmc device type as pd");
        }
        return deviceType;
    }
    
    public static String getDeviceCategory(String id) {
        // Looks up the row with the application context, not a caller's context. It returns null
        // when no device matches the id.
        MdecDeviceInfo mdecDeviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(MdecServiceApp.getAppContext(), id);
        if (mdecDeviceInfo == null) {
            return null;
        }
        return mdecDeviceInfo.getDeviceCategoryStr();
    }

    /**
     * Falls back from the system device name to the floating-feature brand name and then to the
     * literal "Empty", so the result is never empty.
     */
    public static String getDeviceName(Context context) {
        String deviceName = SystemConfigHelper.getDeviceName(context);

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_SETTINGS_CONFIG_BRAND_NAME");
            if(TextUtils.isEmpty(deviceName)) {
                deviceName = "Empty";
            }
        }
        return deviceName;
    }

    public static String getDeviceNameByModel() {
        // Removes only the first "SAMSUNG-" match, wherever it appears. For example,
        // "SAMSUNG-SM-X100" becomes "SM-X100".
        String model = Build.MODEL.replaceFirst("SAMSUNG-", "");

        if(TextUtils.isEmpty(model)) {
            model = "Empty";
        }

        return model;
    }

    /**
     * Starts at true and becomes false only when a running process whose name equals the package
     * name has foreground importance. A missing ActivityManager or process list leaves the result
     * at true.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        if(activityManager != null) {
            runningProcesses = activityManager.getRunningAppProcesses();
        }

        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(context.getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInBackground = false;
                    }
                }
            }
        }
        MdecLogger.d(LOG_TAG, "is app in background: " + isInBackground);
        return isInBackground;
    }

    /**
     * An unknown type is never supported and sd is always supported without checking SIMs. Any
     * other type needs exactly two SIM slots with CBRS eSIM hiding disabled.
     */
    public static boolean isDualSimFeatureSupported(Context context) {
        CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if (cmcDeviceType == CMC_DEVICE_TYPE.unknown) {
            return false;
        } else if (cmcDeviceType == CMC_DEVICE_TYPE.sd) {
            return true;
        } else {
            return SimUtils.getPhoneSimSlotCount(context) == 2 && !SimUtils.isEnableHidingEsimForCBRS(context);
        }
    }

    /**
     * Requires both this device's own global flag and the DeviceData of the first pd entry in the
     * list. Other pd entries are not consulted, and an empty list or missing DeviceData gives
     * false.
     */
    public static boolean isEmergencyCallSupported(Context context) {
        ArrayList<MdecDeviceInfo> mdecDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.pd);
        if (mdecDeviceInfoList.size() < 1 || !isOwnEmergencyCallSupported(context)) {
            return false;
        }
        MdecDeviceInfo mdecDeviceInfo = mdecDeviceInfoList.get(0);
        DeviceData pdDeviceData = mdecDeviceInfo.getDeviceData();
        if (pdDeviceData == null) {
            MdecLogger.e(LOG_TAG, "pdDeviceData is null");
            return false;
        }
        return pdDeviceData.isEmergencyCallSupported();
    }

    public static boolean isLeaveTimeLapsed(Context context) {
        // The comparison is strict: exactly 24 hours after the stored leave time gives false, and
        // one millisecond later gives true.
        boolean result = System.currentTimeMillis() - LeaveUtils.getLeaveCMCTime(context) > TimeUnit.HOURS.toMillis(24);
        MdecLogger.i(LOG_TAG, "isLeaveTimeLapsed : " + result);
        return result;
    }

    public static boolean isNeedTurnOffByNotMatchedOS() {
        String buildVersionRelease = SemSystemProperties.get("ro.build.version.release", "");
        // Keeps the text before the first dot. For example, "13.1" gives "13", and an empty
        // property gives an empty string, which does not equal "14".
        String currentMajorVersion = buildVersionRelease.split("\\.")[0];
        // A mismatch is reported only on user binary builds, so any other build type always
        // returns false.
        boolean isOsNotMatched = !"14".equals(currentMajorVersion) && BuildConstants.isUserBinary();

        if(isOsNotMatched) {
            MdecLogger.e(LOG_TAG, "OS is not matched");
            return true;
        }

        return false;
    }

    /**
     * Applies only to sd devices. It compares the ISO3 code derived from the paired pd line's MCC
     * with this device's server country code. Every branch after the device-type check records a
     * status code in ServerCountryCodeStore. The non-sd return leaves the stored status unchanged.
     */
    public static boolean isRestrictedCountry(Context context) {
        CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if(cmcDeviceType != CMC_DEVICE_TYPE.sd) {
            MdecLogger.i(LOG_TAG, "device type is not sd");
            return false;
        }

        String pdMcc = EntitlementProviderDao.getLineMcc(context);
        // The MCC "000" is handled the same way as an empty MCC and records status 1.
        if(TextUtils.isEmpty(pdMcc) || pdMcc.equalsIgnoreCase("000")) {
            MdecLogger.i(LOG_TAG, "pdMcc is empty");
            ServerCountryCodeStore.setRestrictedCountryStatus(context, 1);
            return false;
        }

        String pdCcIso = CountryCodeUtility.getIso3CountryCode(pdMcc);
        if(TextUtils.isEmpty(pdCcIso)){
            MdecLogger.i(LOG_TAG, "pdCcIso is empty");
            ServerCountryCodeStore.setRestrictedCountryStatus(context, 1);
            return false;
        }

        // A missing own-region code records -1, which differs from the 1 recorded when the pd side
        // is missing.
        String ownRegionCcIso = ServerCountryCodeStore.getIso3ServerCountryCode(context);
        if(TextUtils.isEmpty(ownRegionCcIso)){
            MdecLogger.i(LOG_TAG, "ownRegionCcIso is empty");
            ServerCountryCodeStore.setRestrictedCountryStatus(context, -1);
            return false;
        }

        MdecLogger.i(LOG_TAG, "ownRegionCcIso(" + ownRegionCcIso + "), pdCcIso(" + pdCcIso + ")");

        // Equal regions, compared case-insensitively, record 0 and are never restricted, even when
        // that region appears in the restricted list.
        if(ownRegionCcIso.equalsIgnoreCase(pdCcIso)) {
            MdecLogger.i(LOG_TAG, "same region");
            ServerCountryCodeStore.setRestrictedCountryStatus(context, 0);
            return false;
        }

        // Only the own region is checked against the list; the pd region is not. The first match
        // records 3 if a VPN was used or 2 if not, then returns true.
        for (String restrictedCountry : EntitlementProviderDao.getRestrictedCountries(context)) {
            if(ownRegionCcIso.equalsIgnoreCase(restrictedCountry)) {
                boolean isUsedVpn = ServerCountryCodeStore.isUsedVpn(context);
                MdecLogger.i(LOG_TAG, "restricted case : isUsedVpn(" + isUsedVpn + ")");
                if(isUsedVpn) {
                    ServerCountryCodeStore.setRestrictedCountryStatus(context, 3);
                } else {
                    ServerCountryCodeStore.setRestrictedCountryStatus(context, 2);
                }
                return true;
            }
        }

        // Reached when the regions differ and the own region is not in the list.
        ServerCountryCodeStore.setRestrictedCountryStatus(context, 4);
        return false;
    }

    public static boolean isUsDevice() {
        String localCountryCode = SemSystemProperties.get("ro.csc.country_code", "");
        MdecLogger.i(LOG_TAG, "cscCountryCode : " + localCountryCode);
        // The CSC country code comparison is case-insensitive, and an empty property gives false.
        return "USA".equalsIgnoreCase(localCountryCode);
    }

    /**
     * Valid when the stored type equals the hardware default, or whenever the temporary test flag
     * is set, whatever the stored type.
     */
    public static boolean isValidDeviceType(Context context) {
        CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        CMC_DEVICE_TYPE deviceTypeByHW  = CommonUtils.getDefaultDeviceType();
        MdecLogger.i(LOG_TAG, "storedDeviceType(" + cmcDeviceType + "), defaultDeviceType(" + deviceTypeByHW + "), isTestFlag(" + TemporaryData.isTemporaryTestFlag(context) + ")");
        return deviceTypeByHW == cmcDeviceType || TemporaryData.isTemporaryTestFlag(context);
    }

    /**
     * Only logs the stored activation, OOBE, device-type and version values and writes nothing. A
     * null context returns early.
     */
    public static void printSettingsDbLogs(Context context) {
        if (context == null) {
            MdecLogger.d(LOG_TAG, "context is null");
            return;
        }

        MdecLogger.i(LOG_TAG, "cmc_oobe : " +  ServiceConfigHelper.getCmcOobe(context));
        MdecLogger.i(LOG_TAG, ("cmc_activation : " + ServiceActivationHelper.getCmcActivation(context, CMC_ACTIVATION_TYPE.main)));
        MdecLogger.i(LOG_TAG, ("cmc_activation_for_skt : " + ServiceActivationHelper.getCmcActivationForSkt(context)));
        MdecLogger.i(LOG_TAG, ("cmc_device_type : " + ServiceConfigHelper.getCmcDeviceType(context)));
        MdecLogger.i(LOG_TAG, ("cmc_service_version : " + ServiceConfigHelper.getCmcServiceVersion(context)));
        MdecLogger.i(LOG_TAG, ("cmc_activation_time : " + ServiceActivationHelper.getCmcActivationTime(context, CMC_ACTIVATION_TYPE.main)));

        MdecLogger.i(LOG_TAG, ("cmc_message_activation : " + ServiceActivationHelper.getCmcActivation(context, CMC_ACTIVATION_TYPE.message)));
        MdecLogger.i(LOG_TAG, ("cmc_message_activation_time : " + ServiceActivationHelper.getCmcActivationTime(context, CMC_ACTIVATION_TYPE.message)));

        MdecLogger.i(LOG_TAG, ("cmc_call_activation : " + ServiceActivationHelper.getCmcActivation(context, CMC_ACTIVATION_TYPE.call)));
        MdecLogger.i(LOG_TAG, ("cmc_call_activation_time : " + ServiceActivationHelper.getCmcActivationTime(context, CMC_ACTIVATION_TYPE.call)));
    }

    /**
     * Tries ro.csc.sales_code first, then ril.sales_code when the first is empty. An exception is
     * logged, and the value read so far, initially empty, is returned.
     */
    public static String readSalesCode() {
        String salesCode = "";
        try {
            salesCode = SemSystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesCode)) {
                salesCode = SemSystemProperties.get("ril.sales_code", "");
            }
        } catch (Exception exception) {
            MdecLogger.e(LOG_TAG, "readSalesCode failed");
        }
        return salesCode;
    }

    /**
     * Restores the hardware-default device type, then deletes the preference file named for
     * ServerCountryCodeStore.
     */
    public static void resetDeviceTypeAndPreference(Context context) {
        restoreDeviceTypeToDefault(context);
        PreferenceHelper.deleteSharedPreferencesData(context, PreferenceName.ResetTable.ServerCountryCodeStore.toString());
    }

    public static void setEmergencyCallStatus(Context context) {
        // Writes 1 or 0 only when it differs from the stored value. The -1 default for a missing
        // key guarantees the first call writes.
        int emergencyCallStatus = isNaDeltaSupported() ? 1 : 0;

        if(emergencyCallStatus != ServiceConfigHelper.getIntFromGlobal(context, "cmc_is_emergency_call_supported", -1)) {
            ServiceConfigHelper.putIntFromGlobal(context, "cmc_is_emergency_call_supported", emergencyCallStatus);
        }
    }

    public static void setSameWifiNetworkStatus(Context context) {
        // Writes 1 when NA delta is supported or the device is a China device, and only when that
        // differs from the stored value, as in setEmergencyCallStatus.
        int sameWifiNetworkStatus = isNaDeltaSupported() || CountryUtils.isChinaDevice() ? 1 : 0;

        if(sameWifiNetworkStatus != ServiceConfigHelper.getIntFromGlobal(context, "cmc_same_wifi_network_status", -1)) {
            ServiceConfigHelper.putIntFromGlobal(context, "cmc_same_wifi_network_status", sameWifiNetworkStatus);
        }
    }

    /**
     * When esDumpLog is null, the text is not recorded anywhere; only an error naming the null log
     * is written under the given tag.
     */
    public static void storeDumpLog(String tag, String text) {
        SimpleEventLog esDumpLog = MdecEventHandler.esDumpLog;
        if (esDumpLog == null) {
            MdecLogger.e(tag, "es dump is null");
            return;
        }
        esDumpLog.logAndAdd(tag, text);
    }

    /**
     * Acts only on sd devices whose OneUI property is at most 60000; a missing property reads -1
     * and also passes. The combined flag is true only when calls are on here and on the pd, and it
     * is written only when it changes. For example, own on and pd off gives false, which replaces
     * a stored on with off.
     */
    public static void updateBothCallActivation(Context context) {
        if (getOneUIVersion() <= 60000 && ServiceConfigHelper.isSd(context)) {
            boolean isOwnCallActivated = ServiceActivationHelper.isCmcCallOn(context);
            boolean isPdCallActivated = EntitlementProviderDao.isCallActivatedOnPd(context);
            boolean isCurBothCallActivated = (isOwnCallActivated && isPdCallActivated);
            boolean isStoredBothCallActivated = ServiceActivationHelper.isCmcBothCallOn(context);
            MdecLogger.i(LOG_TAG, "isOwnCallActivated(" + isOwnCallActivated
                    + "), isPdCallActivated(" + isPdCallActivated
                    + "), isCurBothCallActivated(" + isCurBothCallActivated
                    + "),  isStoredBothCallActivated(" + isStoredBothCallActivated + ")");

            if (isCurBothCallActivated != isStoredBothCallActivated) {
                CMC_ACTIVATION cmcActivation = isCurBothCallActivated? CMC_ACTIVATION.on : CMC_ACTIVATION.off;
                ServiceActivationHelper.setBothCallActivation(context, cmcActivation);
            }
        }
    }

    public static String getCmcDeviceId(Context context) {
        return EntitlementProviderDao.getCmcDeviceId(context);
    }

    public static int getOneUIVersion() {
        // Returns -1 when the property is not set.
        return SemSystemProperties.getInt("ro.build.version.oneui", -1);
    }

    /**
     * Sales code "SPR", matched case-insensitively, is the only excluded code.
     */
    private static boolean isNaDeltaNotSupportedSalesCode() {
        String salesCode = readSalesCode();
        return "SPR".equalsIgnoreCase(salesCode);
    }

    public static boolean isNaDeltaSupported() {
        return !isNaDeltaNotSupportedSalesCode() && isUsDevice();
    }

    public static boolean isOwnEmergencyCallSupported(Context context) {
        // Only a stored 1 counts, so an unset value (-1) or 0 gives false.
        return ServiceConfigHelper.getIntFromGlobal(context, "cmc_is_emergency_call_supported", -1) == 1;
    }

    public static boolean isSameWifiRequiredForCall(Context context) {
        // Only a stored 1 counts; a missing key reads -1 and gives false.
        return ServiceConfigHelper.getIntFromGlobal(context, "cmc_same_wifi_network_status", -1) == 1;
    }

    public static boolean isTablet() {
        // Uses the application context, so it needs no caller context.
        return FeatureUtils.hasTabletFeature(MdecServiceApp.getAppContext());
    }

    private static void restoreDeviceTypeToDefault(Context context) {
        ServiceConfigHelper.setCmcDeviceType(context, getDefaultDeviceType());
    }
}
