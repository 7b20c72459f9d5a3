/*
 * Computes the secondary-device status values for analytics and stores each through
 * SharedPrefHelper under PREF_NAME, keyed by the constants below. registerStatus tells the
 * SamsungAnalytics instance which keys of that set to report. updateAllOfStatus recomputes every
 * key through updateStatusLoggingHelper, which dispatches on the key to exactly one save method.
 * Each save method starts from NA (-1) and replaces it only when the CMC OOBE or main switch is
 * on, reading primary-device records from EntitlementProviderDao and switch states from
 * ServiceActivationHelper. No state is kept between calls; every value is read fresh from those
 * helpers.
 */
package com.samsung.android.mdeccommon.samsunganalytics;

import android.content.Context;

import com.samsung.android.mdeccommon.log.SharedPrefHelper;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.ServerCountryCodeStore;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.List;

/**
 * SD Device Status Logger
 */

public class SDStatusLogger extends StatusLogger {
    private final static String LOG_TAG = "mdec/" + SDStatusLogger.class.getSimpleName();

    /**
     * Keys for the values saved below. registerStatus, updateAllOfStatus and the switch in
     * updateStatusLoggingHelper all list the same keys, so a new key must be added to all three.
     */
    private static final String CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD = "7511";
    private static final String CMC_USE_WIFI_ONLY_SD = "7512";
    private static final String CMC_CALL_CONTROL = "7513";
    private static final String CMC_MESSAGE_CONTROL = "7514";
    private static final String CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD_AND_PD = "7516";
    private static final String CMC_CALL_CONTROL_SD_AND_PD = "7530";
    private static final String CMC_MESSAGE_CONTROL_SD_AND_PD = "7531";
    private static final String CMC_COUNTRY_STATUS_WITH_PD = "7529";
    /**
     * Value saved when a precondition fails (OOBE off, main switch off, or not exactly one primary
     * device), so every save still writes a value for its key.
     */
    private static final int NA = -1;

    private static final int CMC_OOBE_FALSE = -1; //When the CMC OOBE is not activated
    private static final int CMC_ACTIVATION_FALSE = -1;  //When CMC Activation is not on
    // 0 : Off, 1 : On
    private static final int CMC_STATUS_OFF = 0;
    private static final int CMC_STATUS_ON = 1;
    // 0 : Use Wi-Fi Only Off, 1 : Use Wi-Fi Only On, 2 : Off without PD, 3 : On without PD
    private static final int CMC_SD_USE_WIFI_OFF = 0;
    private static final int CMC_SD_USE_WIFI_ON = 1;
    private static final int CMC_SD_USE_WIFI_OFF_NO_PD = 2;
    private static final int CMC_SD_USE_WIFI_ON_NO_PD = 3;
    // 0 : Off, 1 : On, 2 : Off without PD, 3 : On without PD
    private static final int CMC_SD_MAIN_SWITCH_OFF = 0;
    private static final int CMC_SD_MAIN_SWITCH_ON = 1;
    private static final int CMC_SD_MAIN_SWITCH_OFF_NO_PD = 2;
    private static final int CMC_SD_MAIN_SWITCH_ON_NO_PD = 3;

    /**
     * True only when exactly one primary-device record exists. Zero records, or two or more, both
     * count as no primary device, which leads the callers to the *_NO_PD codes or NA.
     */
    private boolean hasPrimaryDevice(Context context) {
        List<MdecDeviceInfo> devices = EntitlementProviderDao.getDeviceInfoList(context,
                EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        return (devices.size() == 1);
    }


    /**
     * Scans the primary-device records and stops at the first whose DeviceData reports call
     * activation. Records with null DeviceData are skipped, and an empty list yields false.
     */
    private boolean isPdCallActivated(Context context) {
        boolean isCallActivation = false;
        List<MdecDeviceInfo> devices = EntitlementProviderDao.getDeviceInfoList(context,
                EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);

        for (MdecDeviceInfo device : devices) {
            DeviceData deviceData = device.getDeviceData();
            if (deviceData != null && deviceData.isCallActivation()) {
                isCallActivation = true;
                break;
            }
        }

        MdecLogger.d(LOG_TAG, "isPdCallActivated : " + isCallActivation);
        return isCallActivation;
    }

    /**
     * Same scan as isPdCallActivated, but checking message activation instead.
     */
    private boolean isPdMessageActivated(Context context) {
        boolean isMessageActivation = false;
        List<MdecDeviceInfo> devices = EntitlementProviderDao.getDeviceInfoList(context,
                EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);

        for (MdecDeviceInfo device : devices) {
            DeviceData deviceData = device.getDeviceData();
            if (deviceData != null && deviceData.isMessageActivation()) {
                isMessageActivation = true;
                break;
            }
        }

        MdecLogger.d(LOG_TAG, "isPdMessageActivated : " + isMessageActivation);
        return isMessageActivation;
    }

    /**
     * Packs OOBE, main switch and primary-device presence into one value. OOBE off gives -1.
     * Otherwise main on gives 1 with one PD or 3 without, and main off gives 0 or 2. Example: OOBE
     * on, main off and no PD record gives CMC_SD_MAIN_SWITCH_OFF_NO_PD, which is 2.
     */
    private void saveCallAndMessageContinuityStatusSd(Context context) {
        int status = NA;

        if (isCmcOobe(context)) {
            if (isCmcActivation(context)) {
                if (hasPrimaryDevice(context)) {
                    status = CMC_SD_MAIN_SWITCH_ON;
                } else {
                    status = CMC_SD_MAIN_SWITCH_ON_NO_PD;
                }
            } else {
                if (hasPrimaryDevice(context)) {
                    status = CMC_SD_MAIN_SWITCH_OFF;
                } else {
                    status = CMC_SD_MAIN_SWITCH_OFF_NO_PD;
                }
            }
        }
        MdecLogger.d(LOG_TAG, "CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD " + status);
        SharedPrefHelper.save(CMC_OOBE_FALSE, context, PREF_NAME, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD, status);
    }

    /**
     * Computed only while the main switch is on. getUseWifiOnly returns 1 for Wi-Fi only, 0 for
     * other network types and -1 when none is set. Anything but 1 counts as off, so -1 with one PD
     * stores 0.
     */
    private void saveUseWifiOnlySd(Context context) {
        int status = NA;

        if (isCmcActivation(context)) {
            int wifiSetting = getUseWifiOnly(context);
            if (hasPrimaryDevice(context)) {
                if (wifiSetting == 1) {
                    status = CMC_SD_USE_WIFI_ON;
                } else {
                    status = CMC_SD_USE_WIFI_OFF;
                }
            } else {
                if (wifiSetting == 1) {
                    status = CMC_SD_USE_WIFI_ON_NO_PD;
                } else {
                    status = CMC_SD_USE_WIFI_OFF_NO_PD;
                }
            }
        }
        MdecLogger.d(LOG_TAG, "CMC_USE_WIFI_ONLY_SD " + status);
        SharedPrefHelper.save(CMC_ACTIVATION_FALSE, context, PREF_NAME, CMC_USE_WIFI_ONLY_SD, status);
    }

    /**
     * Stores 1 or 0 from the CMC call switch, but only when the main switch is on and exactly one
     * PD exists; otherwise the value stays NA.
     */
    private void saveCallControl(Context context) {
        int status = NA;

        if (isCmcActivation(context)) {
            if (hasPrimaryDevice(context)) {
                status = ServiceActivationHelper.isCmcCallOn(context) ?
                        CMC_STATUS_ON : CMC_STATUS_OFF;
            }
        }
        MdecLogger.d(LOG_TAG, "CMC_CALL_CONTROL " + status);
        SharedPrefHelper.save(CMC_ACTIVATION_FALSE, context, PREF_NAME, CMC_CALL_CONTROL, status);
    }

    /**
     * Message counterpart of saveCallControl, reading the CMC message switch instead.
     */
    private void saveMessageControl(Context context) {
        int status = NA;

        if (isCmcActivation(context)) {
            if (hasPrimaryDevice(context)) {
                status = ServiceActivationHelper.isCmcMsgOn(context) ?
                        CMC_STATUS_ON : CMC_STATUS_OFF;
            }
        }
        MdecLogger.d(LOG_TAG, "CMC_MESSAGE_CONTROL " + status);
        SharedPrefHelper.save(CMC_ACTIVATION_FALSE, context, PREF_NAME, CMC_MESSAGE_CONTROL, status);
    }

    /**
     * With OOBE on, stores 1 only when both this device's main switch and the PD activation are
     * on. The && short-circuits, so EntitlementProviderDao.isPdActivated is not queried while the
     * main switch is off. With OOBE off the value stays NA.
     */
    private void saveCallAndMessageContinuityStatusSdAndPd(Context context) {
        int status = NA;

        if (isCmcOobe(context)) {
            status = isCmcActivation(context) && EntitlementProviderDao.isPdActivated(context) ?
                    CMC_STATUS_ON : CMC_STATUS_OFF;
        }
        MdecLogger.d(LOG_TAG, "CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD_AND_PD " + status);
        SharedPrefHelper.save(CMC_OOBE_FALSE, context, PREF_NAME, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD_AND_PD, status);
    }

    /**
     * Combines the local call switch with any PD record that reports call activation. Unlike
     * saveCallControl, it needs only OOBE on, not the main switch or exactly one PD. Example: call
     * switch on and two PD records, one of them call-activated, gives 1.
     */
    private void saveCallControlSdAndPd(Context context) {
        int status = NA;

        if (isCmcOobe(context)) {
            status = ServiceActivationHelper.isCmcCallOn(context)
                    && isPdCallActivated(context) ?
                    CMC_STATUS_ON : CMC_STATUS_OFF;
        }
        MdecLogger.d(LOG_TAG, "CMC_CALL_CONTROL_SD_AND_PD " + status);
        SharedPrefHelper.save(CMC_OOBE_FALSE, context, PREF_NAME, CMC_CALL_CONTROL_SD_AND_PD, status);
    }

    /**
     * Message counterpart of saveCallControlSdAndPd.
     */
    private void saveMessageControlSdAndPd(Context context) {
        int status = NA;

        if (isCmcOobe(context)) {
            status = ServiceActivationHelper.isCmcMsgOn(context)
                    && isPdMessageActivated(context) ?
                    CMC_STATUS_ON : CMC_STATUS_OFF;
        }
        MdecLogger.d(LOG_TAG, "CMC_MESSAGE_CONTROL_SD_AND_PD " + status);
        SharedPrefHelper.save(CMC_OOBE_FALSE, context, PREF_NAME, CMC_MESSAGE_CONTROL_SD_AND_PD, status);
    }

    /**
     * Stores the restricted-country status from ServerCountryCodeStore unchanged, but only with
     * exactly one PD and OOBE on. hasPrimaryDevice runs first, so the OOBE check is skipped when
     * there is no single PD.
     */
    private void saveCountryStatusWithPd(Context context) {
        int country = NA;
        if (hasPrimaryDevice(context) && isCmcOobe(context)) {
            country = ServerCountryCodeStore.getRestrictedCountryStatus(context);
        }
        MdecLogger.d(LOG_TAG, "CMC_COUNTRY_STATUS_WITH_PD " + country);
        SharedPrefHelper.save(CMC_OOBE_FALSE, context, PREF_NAME, CMC_COUNTRY_STATUS_WITH_PD, country);
    }

    @Override
    public void registerStatus() {
        // Registers every key under PREF_NAME, including CMC_NMS_WORKING inherited from
        // StatusLogger. This list must match the keys that updateAllOfStatus writes.
        LogBuilders.SettingPrefBuilder builder = new LogBuilders.SettingPrefBuilder();
        builder.addKey(PREF_NAME, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD);
        builder.addKey(PREF_NAME, CMC_USE_WIFI_ONLY_SD);
        builder.addKey(PREF_NAME, CMC_CALL_CONTROL);
        builder.addKey(PREF_NAME, CMC_MESSAGE_CONTROL);
        builder.addKey(PREF_NAME, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD_AND_PD);
        builder.addKey(PREF_NAME, CMC_CALL_CONTROL_SD_AND_PD);
        builder.addKey(PREF_NAME, CMC_MESSAGE_CONTROL_SD_AND_PD);
        builder.addKey(PREF_NAME, CMC_COUNTRY_STATUS_WITH_PD);
        builder.addKey(PREF_NAME, CMC_NMS_WORKING);

        SamsungAnalytics.getInstance().registerSettingPref(builder.build());
    }

    @Override
    public void updateAllOfStatus(Context context) {
        // Recomputes each key in turn. Each call re-checks the context, so a null context only
        // logs once per key and writes nothing.
        updateStatusLoggingHelper(context, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD);
        updateStatusLoggingHelper(context, CMC_USE_WIFI_ONLY_SD);
        updateStatusLoggingHelper(context, CMC_CALL_CONTROL);
        updateStatusLoggingHelper(context, CMC_MESSAGE_CONTROL);
        updateStatusLoggingHelper(context, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD_AND_PD);
        updateStatusLoggingHelper(context, CMC_CALL_CONTROL_SD_AND_PD);
        updateStatusLoggingHelper(context, CMC_MESSAGE_CONTROL_SD_AND_PD);
        updateStatusLoggingHelper(context, CMC_COUNTRY_STATUS_WITH_PD);
        updateStatusLoggingHelper(context, CMC_NMS_WORKING);
    }

    private void updateStatusLoggingHelper(Context context, String key) {
        if (context == null) {
            MdecLogger.d(LOG_TAG,"context is null");
            return;
        }

        // A switch on String works here because every case label is a compile-time constant.
        // Unknown keys fall to default and are ignored.
        switch (key) {
            case CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD:
                saveCallAndMessageContinuityStatusSd(context);
                break;
            case CMC_USE_WIFI_ONLY_SD:
                saveUseWifiOnlySd(context);
                break;
            case CMC_CALL_CONTROL:
                saveCallControl(context);
                break;
            case CMC_MESSAGE_CONTROL:
                saveMessageControl(context);
                break;
            case CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_SD_AND_PD:
                saveCallAndMessageContinuityStatusSdAndPd(context);
                break;
            case CMC_CALL_CONTROL_SD_AND_PD:
                saveCallControlSdAndPd(context);
                break;
            case CMC_MESSAGE_CONTROL_SD_AND_PD:
                saveMessageControlSdAndPd(context);
                break;
            case CMC_COUNTRY_STATUS_WITH_PD:
                saveCountryStatusWithPd(context);
                break;
            // Inherited key. saveNmsWorking writes nothing until
            // StatusLogger.updateNmsWorkingStatus has been called.
            case CMC_NMS_WORKING:
                saveNmsWorking(context);
                break;
            default:
                break;
        }
    }
}
