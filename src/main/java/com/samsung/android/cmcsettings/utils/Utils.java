/*
 * Static helpers for the cmc settings screens that filter the primary and secondary device lists
 * from MdecInterfaceFactory by their DeviceData flags. They also derive account facts such as the
 * user id, child-account state and age limits from the Samsung account info. A third group keeps
 * the global network type (0 for mobile data, 1 for wifi) in ServiceConfigHelper in step with the
 * per-slot values and joining SIM that MdecUIStateUtil stores under keys 106, 107 and 108. No
 * instance state exists, so each call reads the current device lists and settings again.
 */
package com.samsung.android.cmcsettings.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.WifiOrMobileDataToast;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Resolves to "mdec/Utils" and prefixes every log line written by this class.
     */
    private static final String LOG_TAG = "mdec/" + Utils.class.getSimpleName();

    /**
     * Filters in two stages: first by the DeviceData call-forking flag in
     * getCallForkingSupportedSDList, then by whether call is among the device's active services. A
     * device that supports forking but has call turned off is therefore left out.
     */
    public static ArrayList<MdecDeviceInfo> getActiveSDListForCall() {
        ArrayList<MdecDeviceInfo> activeSDList = new ArrayList<>();
        ArrayList<MdecDeviceInfo> sdList = getCallForkingSupportedSDList();

        for (MdecDeviceInfo mdecDeviceInfo : sdList) {
            if (mdecDeviceInfo != null && mdecDeviceInfo.getActiveServices().isCallSupported()) {
                activeSDList.add(mdecDeviceInfo);
            }
        }
        return activeSDList;
    }

    /**
     * Message counterpart of getActiveSDListForCall: devices must first pass the msg-sync
     * capability filter, then have message among their active services.
     */
    public static ArrayList<MdecDeviceInfo> getActiveSDListForMessage() {
        ArrayList<MdecDeviceInfo> activeSDList = new ArrayList<>();
        ArrayList<MdecDeviceInfo> sdList = getMsgSyncSupportedSDList();

        for (MdecDeviceInfo mdecDeviceInfo : sdList) {
            if (mdecDeviceInfo != null && mdecDeviceInfo.getActiveServices().isMessageSupported()) {
                activeSDList.add(mdecDeviceInfo);
            }
        }
        return activeSDList;
    }

    /**
     * Only the first primary device is consulted; returns null when the list is null or empty, or
     * its first entry is null.
     */
    public static String getAlreadyExistOtherPDName() {
        ArrayList<MdecDeviceInfo> primaryDeviceList = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList();

        if (primaryDeviceList != null && primaryDeviceList.size() > 0 && primaryDeviceList.get(0) != null) {
            return primaryDeviceList.get(0).getDeviceName();
        }

        return null;
    }

    /**
     * The label depends on msg-sync capability: with it the general app name is used, otherwise
     * the call-only label.
     */
    public static String getAppName(Context context) {
        int resId;

        if (ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            resId = R.string.app_name;
        } else {
            resId = R.string.call_on_other_devices;
        }

        return context.getString(resId);
    }

    /**
     * Returns "" when no account info is stored, but passes through whatever getBirthday yields,
     * so callers test with TextUtils.isEmpty, which also covers null.
     */
    public static String getBirthdayInfo(Context context) {
        SamsungAccountInfo saInfo = readSamsungAccountInfo(context);
        String userBirthDate = "";

        if (saInfo != null) {
            userBirthDate = saInfo.getBirthday();
        }

        return userBirthDate;
    }

    /**
     * Never returns null: a missing secondary-device list yields an empty list, and entries that
     * are null or have no DeviceData are skipped.
     */
    public static ArrayList<MdecDeviceInfo> getCallForkingSupportedSDList() {
        ArrayList<MdecDeviceInfo> filterSD = new ArrayList<>();
        List<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();
        if (deviceList == null) {
            return filterSD;
        }
        for (MdecDeviceInfo mdecDeviceInfo : deviceList) {
            if (mdecDeviceInfo != null) {
                DeviceData deviceData = mdecDeviceInfo.getDeviceData();
                if (deviceData != null && deviceData.isCallForkingSupported()) {
                    filterSD.add(mdecDeviceInfo);
                }
            }
        }

        return filterSD;
    }

    /**
     * Country codes are compared case-insensitively as three-letter values; "kor" gives 14, "gbr"
     * gives 18 and any other code gives 0, which no computed age is below.
     */
    public static int getCriteriaAgeForService(String ccode) {
        int criteriaAge = 0;

        if (ccode.equalsIgnoreCase("kor")) {
            criteriaAge = 14;
        } else if (ccode.equalsIgnoreCase("gbr")) {
            criteriaAge = 18;
        }

        return criteriaAge;
    }

    /**
     * Works in whole years: e.g. "19900515xyz" is cut to "19900515", parsed as 15 May 1990, and
     * Period.between against today returns 33 if today falls before 15 May 2024. A string that
     * fails to parse returns -1, which callers treat as unknown rather than as an age.
     */
    private static int getCurrentAge(String serverDate) {
        if (serverDate.length() > 8) {
            serverDate = serverDate.substring(0, 8);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date ymdDate = null;

        try {
            ymdDate = sdf.parse(serverDate);
        } catch (ParseException exception) {
            MdecLogger.e(LOG_TAG, "Exception : " + exception);
        }

        if (ymdDate == null) {
            MdecLogger.i(LOG_TAG, "null Date, parsing error");
            return -1;
        }

        // The Calendar step exists to turn the legacy Date into year, month and day for LocalDate;
        // Calendar.MONTH is zero-based, hence the +1.
        Calendar format = Calendar.getInstance();
        format.setTime(ymdDate);
        LocalDate birthDate = LocalDate.of(format.get(Calendar.YEAR), format.get(Calendar.MONTH) + 1, format.get(Calendar.DATE));
        LocalDate currentDate = LocalDate.now();
        Period age = Period.between(birthDate, currentDate);

        MdecLogger.d(LOG_TAG, "User birthday Info - calculateAge: = " + MdecLogger.inspector(age.getYears())
                + " , ageDifference = " + age + ", user DOB = " + birthDate + ", current date = " + currentDate);
        return age.getYears();
    }

    /**
     * Returns the ISO 639-2 three-letter code of the default locale, such as "eng", unlike
     * getLanguage below which returns the two-letter form.
     */
    public static String getLanguageCode() {
        String langCode = Locale.getDefault().getISO3Language();

        MdecLogger.d(LOG_TAG, "getLanguageCode: langCode = " + langCode);
        return langCode;
    }

    /**
     * Same filtering rules as getCallForkingSupportedSDList, but keyed on the msg-sync flag.
     */
    public static ArrayList<MdecDeviceInfo> getMsgSyncSupportedSDList() {
        ArrayList<MdecDeviceInfo> filterSD = new ArrayList<>();
        List<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();

        if (deviceList == null) {
            return filterSD;
        }

        for (MdecDeviceInfo mdecDeviceInfo : deviceList) {
            if (mdecDeviceInfo != null) {
                DeviceData deviceData = mdecDeviceInfo.getDeviceData();

                if (deviceData != null && deviceData.isMsgSyncSupported()) {
                    filterSD.add(mdecDeviceInfo);
                }
            }
        }

        return filterSD;
    }

    /**
     * 0 -> unknown
     * 1 -> primary device
     * 2 -> secondary device
     */
    public static int getMyDeviceType(Context context) {
        int deviceType;

        // myDeviceType is queried once per comparison, so a value other than "sd" is read twice;
        // anything other than "sd" or "pd" maps to 0.
        if (CMCDatabaseHelper.myDeviceType(context).equals("sd")) {
            deviceType = 2;
        } else if (CMCDatabaseHelper.myDeviceType(context).equals("pd")) {
            deviceType = 1;
        } else {
            deviceType = 0;
        }

        return deviceType;
    }

    /**
     * 0 -> use mobile data
     * 1 -> wifi
     */
    public static int getNetworkType(Context context) {
        // Every value other than useMobileData, including unknown, is reported as 1, so wifi is
        // the fallback.
        ServiceConfigEnums.CMC_NETWORK_TYPE cmcNetworkType = ServiceConfigHelper.getCmcNetworkType(context);
        int networkMode = (cmcNetworkType == ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData) ? 0 : 1;
        return networkMode;
    }

    /**
     * 0 -> use mobile data
     * 1 -> wifi
     */
    public static int getNetworkTypeForSlotId(Context context, int slotID) {
        // Slot 0 and slot 1 map to keys 107 and 108; any other slot returns 1 without reading
        // storage, and 1 is also the fallback value passed to getInt.
        int key = getKeyIDForNetworkTypeSlotId(slotID);
        if (key == -1) {
            return 1;
        }
        return MdecUIStateUtil.getInt(context.getContentResolver(), key, 1);
    }

    /**
     * Lists secondary devices whose DeviceData says dual SIM is not supported; a device without
     * DeviceData is not counted either way.
     */
    public static ArrayList<MdecDeviceInfo> getNonSupportedDualSimFeatureSDsList() {
        ArrayList<MdecDeviceInfo> list = new ArrayList<>();
        List<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();

        if (deviceList == null) {
            return list;
        }

        for (MdecDeviceInfo mdecDeviceInfo : deviceList) {
            if (mdecDeviceInfo != null) {
                DeviceData deviceData = mdecDeviceInfo.getDeviceData();

                if (deviceData != null && !deviceData.isDualSimSupported()) {
                    MdecLogger.i(LOG_TAG, "device id: " + mdecDeviceInfo.getDeviceId() + " isDualSimSupported SD::"
                            + deviceData.isDualSimSupported());
                    list.add(mdecDeviceInfo);
                }
            }
        }

        return list;
    }

    /**
     * Null context and missing account info both return null, each with its own error log, so a
     * null result does not tell the caller which case occurred.
     */
    public static String getSamsungUserId(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }

        SamsungAccountInfo saInfo = readSamsungAccountInfo(context);

        if (saInfo == null) {
            MdecLogger.e(LOG_TAG, "saInfo is null");
            return null;
        }

        return saInfo.getUserId();
    }

    public static int getSimSelectedForJoining(Context context) {
        // On a device with at most one SIM slot the stored choice is ignored and slot 1 is
        // returned; only multi-slot devices read key 106.
        int selectedSim = SimUtils.SIM_SLOT_1;
        int cardCount = SimUtils.getPhoneSimSlotCount(context);

        if (cardCount > 1) {
            selectedSim = MdecUIStateUtil.getInt(context.getContentResolver(), 106, 0);
        }

        return selectedSim;
    }

    /**
     * Three outcomes: an unknown device id gives false, a known device without DeviceData gives
     * true, and otherwise the device's own activation-control flag decides.
     */
    public static boolean isActivationControlAllowed(String deviceId) {
        MdecDeviceInfo mdecDeviceInfo = MdecInterfaceFactory.getMdecInterface().getDeviceInfo(deviceId, MdecDeviceInfoConstants.DeviceType.SecondaryDevice);

        if (mdecDeviceInfo != null) {
            final DeviceData deviceData = mdecDeviceInfo.getDeviceData();

            if (deviceData == null) {
                return true;
            } else {
                return deviceData.isActivationControlAllowed();
            }
        }

        return false;
    }

    public static boolean isChinaSimPresentInGlobalPD(Context context) {
        boolean result = false;
        int myDeviceType = getMyDeviceType(context);

        // Only a primary device (type 1) that is not itself a China device and has at least one
        // SIM goes on to the MCC checks; unknown and secondary devices return false.
        if (myDeviceType == 0
                || myDeviceType == 2
                || CountryUtils.isChinaDevice()
                || SimUtils.isNoSIM(context)) {
            return false;
        }

        int presentSimCount = SimUtils.getPresentSimCount(context);

        // With two SIMs present either slot may match the MCC value 460; otherwise only the slot
        // reported as holding the SIM card is checked.
        if (presentSimCount == 2) {
            String firstSimMcc = SimUtils.getMcc(context, SimUtils.SIM_SLOT_1);
            result = firstSimMcc.equalsIgnoreCase("460")
                    || SimUtils.getMcc(context, SimUtils.SIM_SLOT_2).equalsIgnoreCase("460");
        } else {
            String slotWithSimCard = SimUtils.getMcc(context, SimUtils.getSlotWithSimCard(context));

            if (slotWithSimCard.equalsIgnoreCase("460")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isIntegratedPNSupported(Context context) {
        boolean support = false;

        // Korea or China devices are excluded before the Samsung account package is inspected.
        if (CountryUtils.isKoreaOrChinaDevice(context)) {
            return false;
        }

        ApplicationInfo appInfo = null;

        try {
            // A missing Samsung account package is caught here and leads to false below.
            appInfo = context.getPackageManager().getApplicationInfo(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }

        if (appInfo == null) {
            return false;
        }

        MdecLogger.d(LOG_TAG, appInfo.metaData.toString());
        // Support requires the package's TNC_SYS_VER meta-data float to equal exactly 2.0; any
        // other value, or a missing key read as 0, gives false.
        float integratedProfileVersion = appInfo.metaData.getFloat("TNC_SYS_VER");
        MdecLogger.d(LOG_TAG, String.valueOf(integratedProfileVersion));

        if (integratedProfileVersion == 2.0f) {
            support = true;
        }

        MdecLogger.i(LOG_TAG, "IntegratedPNSupported = " + support);
        return support;
    }

    public static boolean isLimitedSupportForChild(Context context) {
        // Only "kor" and "gbr" can limit service; every other country returns false before the
        // birthday is read.
        String ccode = CountryUtils.getCountryCode(context);
        boolean currentCountry = !ccode.equalsIgnoreCase("kor") && !ccode.equalsIgnoreCase("gbr");

        if (currentCountry) {
            return false;
        }
        // A missing birthday in a limited country is treated as limited, erring toward the child
        // case.
        if (TextUtils.isEmpty(getBirthdayInfo(context))) {
            MdecLogger.i(LOG_TAG, "isRequiredAge - empty birth info");
            return true;
        }

        // Account info is read a second time here. An age of -1 (unparsable date) is not treated
        // as limited; e.g. in "kor" an age of 13 gives true because 13 < 14, while 14 gives false.
        int myAge = getCurrentAge(getBirthdayInfo(context));
        return myAge != -1 && myAge < getCriteriaAgeForService(ccode);
    }

    /**
     * Only the first primary device is inspected, and true is returned whenever the list, its
     * first entry or its DeviceData is missing.
     */
    public static boolean isMsgSyncCapabilitySupportedInPd() {
        ArrayList<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList();

        if (deviceList != null && deviceList.size() > 0) {
            MdecDeviceInfo mdecDeviceInfo = deviceList.get(0);

            if (mdecDeviceInfo != null) {
                DeviceData deviceData = mdecDeviceInfo.getDeviceData();

                if (deviceData != null) {
                    return deviceData.isMsgSyncSupported();
                }
            }
        }

        return true;
    }

    /**
     *
     * @return
     * true, if at least one device is having message feature turned ON and msgsync capability is supported
     * else false
     */
    public static boolean isMsgSyncCapabilitySupportedSdPresentWithTextFeatureTurnedOn() {
        // Stops at the first secondary device that both supports msg sync and has message
        // activation on; an empty or null list returns false.
        List<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();

        if (deviceList != null && deviceList.size() > 0) {
            for (MdecDeviceInfo mdecDeviceInfo : deviceList) {
                if (mdecDeviceInfo != null) {
                    DeviceData deviceData = mdecDeviceInfo.getDeviceData();

                    if (deviceData != null && deviceData.isMsgSyncSupported() && deviceData.isMessageActivation()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Scans every primary device and stops at the first whose DeviceData reports activation; a
     * null list or no active device gives false.
     */
    public static boolean isPDActive() {
        List<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList();
        boolean activationPd = false;

        if (deviceList == null) {
            return activationPd;
        }

        for (MdecDeviceInfo mdecDeviceInfo : deviceList) {
            if (mdecDeviceInfo != null) {
                DeviceData deviceData = mdecDeviceInfo.getDeviceData();

                if (deviceData != null && deviceData.isActivation()) {
                    MdecLogger.i(LOG_TAG, "activation_pd::" + deviceData.isActivation());
                    activationPd = true;
                    break;
                }
            }
        }

        return activationPd;
    }

    /**
     * Tells whether any PD info is available.
     */
    public static boolean isPdInfoAvailable() {
        // True as soon as the primary-device list is non-null and has at least one entry, whether
        // or not that entry is null.
        List<MdecDeviceInfo> deviceList = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList();
        return deviceList != null && deviceList.size() > 0;
    }

    public static boolean isSamsungAccountLogin(Context context) {
        return SamsungAccountUtils.isSaLogined(context);
    }

    /**
     * Queries the Samsung account provider by a content-provider call named "isChildAccount". Any
     * exception thrown by the call, or a null bundle, is treated as not a child account.
     */
    public static boolean isRegisteredChildAccount(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        Bundle result = null;
        try {
            result = contentResolver.call(Uri.parse("content://com.samsung.android.samsungaccount.accountmanagerprovider"),
                    "isChildAccount", "CLIENT_ID_PLACEHOLDER", null);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "samsungaccount.accountmanagerprovider error");
            return false;
        }

        if (result == null) {
            return false;
        }

        // A missing result_code falls back to 1, so a bundle without the key counts as a failed
        // check rather than success.
        int resultCode = result.getInt("result_code", 1);
        String resultMessage = result.getString("result_message", "");

        if (resultCode != 0) {
            MdecLogger.i(LOG_TAG, "checking fail reason :  " + resultMessage);
            return false;
        }

        // Only the exact string "true" in result_message means a child account; any other
        // successful reply logs and returns false.
        if ("true".equals(resultMessage)) {
            return true;
        } else {
            MdecLogger.i(LOG_TAG, "The current account is not child account anymore ");
            return false;
        }
    }

    /**
     * Uses the first primary device's same-wifi-only flag; false when the list is null or empty or
     * the device has no DeviceData.
     */
    public static boolean isSameWifiSupportedOnPD() {
        ArrayList<MdecDeviceInfo> localDeviceList = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList();

        if (localDeviceList != null && localDeviceList.size() > 0) {
            DeviceData deviceData = localDeviceList.get(0).getDeviceData();
            if (deviceData != null) {
                return deviceData.isSameWifiNetworkOnly();
            }
        }

        return false;
    }

    public static boolean isTablet() {
        return CommonUtils.isTablet();
    }

    /**
     * Matches only the exact, case-sensitive strings "Watch" and "BT-Watch"; null gives false.
     */
    public static boolean isWatch(String pdType) {
        return "Watch".equals(pdType)
                || "BT-Watch".equals(pdType);
    }

    /**
     * Wifi being enabled is not enough: WifiInfo.getNetworkId returns -1 when not associated with
     * a network, so that case counts as not connected.
     */
    public static boolean isWifiEnabledAndConnected(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * e.g. an asset holding "a" and "b" on two lines yields "\na\nb". On IOException the text read
     * so far is returned, which is "" if the file could not be opened.
     */
    public static String readTextFromAsset(Context context, String fileName) {
        StringBuilder text = new StringBuilder();

        try (BufferedReader reader =
                     new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            // Every line, including the first, is preceded by a line break.
            while (line != null) {
                text.append('\n');
                text.append(line);

                line = reader.readLine();
            }
        } catch (IOException io) {
            MdecLogger.d(LOG_TAG, "readTextFromAsset - " + io.toString());
        }

        return text.toString();
    }

    /**
     * Reads the stored account info through the entitlement provider DAO; writeSamsungAccountInfo
     * below stores it through the same DAO.
     */
    public static SamsungAccountInfo readSamsungAccountInfo(Context context) {
        return EntitlementProviderDao.getSaInfo(context);
    }

    public static String getSAAccountId(Context context) {
        return SamsungAccountUtils.getSAAccountId(context);
    }

    public static void sendSMSToParent(Context context) {
        // The SMS goes out only when the account is a registered child and DialogUtil says the
        // parent agreement message is required; otherwise nothing happens.
        if (isRegisteredChildAccount(context) && DialogUtil.isParentAgreementLMSRequired(context)) {
            String smsText = "[\uc0bc\uc131\uacc4\uc815] \ubcf4\ud638\uc790 \uac1c\uc778\uc815\ubcf4 \ub3d9\uc758 \uc548\ub0b4\n\n"
                    + SamsungAccountUtils.inspectorUserDisplayName(
                    SamsungAccountUtils.getSamsungAccountUserDisplayName(context))
                    + "\uc758 \ub2e4\ub978 \uae30\uae30\uc5d0\uc11c\ub3c4 \uc804\ud654/\ubb38\uc790\ud558\uae30\uc5d0\uc11c \uc544\ub798 \ud56d\ubaa9\uc744 \ub3d9\uc758\ud588\uc2b5\ub2c8\ub2e4.\n- \uac1c\uc778\uc815\ubcf4 \uc218\uc9d1\u00b7\uc774\uc6a9\n\n* \ubcf8\uc778\uc758 \ud65c\ub3d9\uc774 \uc544\ub2cc \uacbd\uc6b0 1234-5678\uc73c\ub85c \ubb38\uc758 \ubc14\ub78d\ub2c8\ub2e4.\n";
            SamsungAccountUtils.sendMessageToParentForChildConsentAgreement(context, smsText);
            MdecLogger.i(LOG_TAG, "Send SMS to Parent's phone to notify PN agreement on the Child Account");
        }
    }

    public static void setConfigurationForUseMobileData(Context context) {
        // The selected slot and data SIM are read before the device-type check, but only a primary
        // device (type 1) goes on to change anything.
        int networkModeSimSettings = Utils.getStoredSelectedSlotType(context);
        int deviceType = getMyDeviceType(context);
        int dataSim = SimUtils.getDataEnabledSIM(context);

        if (deviceType != 1) {
            return;
        }

        /* 1. If both SIMs are selected and the network type is "Use mobile data",
         *    switch the network type to wifi only.
         */
        if ((networkModeSimSettings == SimUtils.SIM_SLOT_BOTH) && (getNetworkType(context) == 0)) {
            ServiceUtils.startUpdateCmcNetworkTypeStatus(context, true);
            MdecLogger.i(LOG_TAG, "network type set from 0 -> 1");
        } else if ((networkModeSimSettings == dataSim)
                && (getNetworkTypeForSlotId(context, networkModeSimSettings) == 0)
                && (getNetworkType(context) == 1)) {
            /* 2. If the selected SIM is the data SIM and its slot setting is "Use mobile data",
             *    switch the network type to "Use mobile data" and show the wifi toast.
             */
            ServiceUtils.startUpdateCmcNetworkTypeStatus(context, false);
            WifiOrMobileDataToast.setWifiToastState(context, true);
            MdecLogger.i(LOG_TAG, "network type set from 1 -> 0");
        } else if ((getNetworkTypeForSlotId(context, networkModeSimSettings) == 1)
                && (getNetworkType(context) == 0)) {
            /* 3. If the selected SIM's slot setting is wifi only,
             *    switch the network type to wifi only.
             */
            ServiceUtils.startUpdateCmcNetworkTypeStatus(context, true);
            MdecLogger.i(LOG_TAG, "network type set from 0 -> 1");
        }
    }

    public static void setContentDescriptionForCheckBox(Context context, CheckBox checkBox, LinearLayout layout, String text) {
        // Joins the spoken checked state, the caller's text and the spoken control type, e.g.
        // "Checked Sync messages Checkbox". The result is set on the enclosing layout, so it
        // describes the whole row.
        String checkedStatus = checkBox.isChecked() ? context.getResources().getString(R.string.speak_checked) : context.getResources().getString(R.string.speak_not_checked);
        String checkbox = context.getResources().getString(R.string.speak_checkbox);
        String description = checkedStatus + " " + text + " " + checkbox;
        layout.setContentDescription(description);
    }

    /**
     * Updates the network mode after the Use mobile data preference changes.
     */
    public static void setNetworkModeOnMobileDataPreferenceChange(Context context) {
        int dataNetworkModeSimSettings = SimUtils.getDataEnabledSIM(context);
        int simPositionForNetworkModeSetting = getStoredSelectedSlotType(context);

        // When both SIMs are selected, the mobile-data preference change leaves the network mode
        // alone.
        if (simPositionForNetworkModeSetting == SimUtils.SIM_SLOT_BOTH) {
            return;
        }

        if (dataNetworkModeSimSettings == simPositionForNetworkModeSetting) {
            // Here the selected slot is the data SIM, so the global type is made to follow that
            // slot's stored type. true is passed when the stored type is 1 (wifi), and no update
            // is sent when they already agree.
            final int dataNetworkType = getNetworkTypeForSlotId(context, simPositionForNetworkModeSetting);
            final int newNetworkType = getNetworkType(context);

            if (newNetworkType != dataNetworkType) {
                // follow the slot's stored network type
                ServiceUtils.startUpdateCmcNetworkTypeStatus(context, dataNetworkType == 1);
                MdecLogger.d(LOG_TAG, "Use mobile data changed : " + newNetworkType + " -> " + dataNetworkType);
            }
        } else {
            // store the current network type for the slot and switch to wifi only
            int curNetworkType = getNetworkType(context);
            setNetworkTypeForSlotId(context, simPositionForNetworkModeSetting, curNetworkType);
            // if (flag) -> wifi else -> mobile data
            if (getNetworkType(context) != 1) {
                ServiceUtils.startUpdateCmcNetworkTypeStatus(context, true);
            }

            MdecLogger.d(LOG_TAG, "Use mobile data changed : " + curNetworkType + " -> " + 1);
        }
    }

    /**
     * 0 -> use mobile data
     * 1 -> wifi
     */
    public static void setNetworkType(Context context, int value) {
        // Any value other than 0 or 1 stores unknown, which getNetworkType later reads back as 1.
        ServiceConfigEnums.CMC_NETWORK_TYPE networkType = ServiceConfigEnums.CMC_NETWORK_TYPE.unknown;

        if (value == 0) {
            networkType = ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData;
        } else if (value == 1) {
            networkType = ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly;
        }

        ServiceConfigHelper.setCmcNetworkType(context, networkType);
    }

    /**
     * 0 -> use mobile data
     * 1 -> wifi
     */
    public static void setNetworkTypeForSlotId(Context context, int slotID, int value) {
        MdecLogger.i(LOG_TAG, "setNetworkTypeForSlotId for slot -> " + slotID + " value -> " + value);
        // An invalid slot is logged by the key lookup and nothing is written.
        int key = getKeyIDForNetworkTypeSlotId(slotID);
        if (key == -1) {
            return;
        }
        MdecUIStateUtil.putInt(context.getContentResolver(), key, value);
    }

    public static void setSimSelectedForJoining(Context context, int selectedSlot) {
        // Single-slot devices always store 0 under key 106, whatever slot the caller passed.
        int sim = 0;
        int cardCount = SimUtils.getPhoneSimSlotCount(context);

        if (cardCount > 1) {
            sim = selectedSlot;
        }

        MdecUIStateUtil.putInt(context.getContentResolver(), 106, sim);
    }

    public static void showServerConnectionFailedToast(Context context) {
        MdecLogger.e(LOG_TAG, "Error occurred while connecting to server, show toast!");

        Toast.makeText(context, R.string.server_connect_failed_msg, Toast.LENGTH_LONG).show();
    }

    /***
     * Shows a snackbar when both SIMs, or a SIM other than the data SIM, are selected
     * on the network mode setting page.
     * @param simPosition selected SIM slot
     * @param context activity context
     */
    public static void showSimSelectedToast(int simPosition, Context context) {
        // Selecting the data SIM itself shows nothing; only "both SIMs" or a non-data SIM get a
        // snackbar.
        int dataSimPosition = SimUtils.getDataEnabledSIM(context);
        boolean isMsgSyncCapabilitySupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();

        if (simPosition == SimUtils.SIM_SLOT_BOTH) {
            MdecLogger.d(LOG_TAG, "changeSelectedSim: Show both sim toast");
            String message;

            // The call-only message variants are used when msg-sync capability is absent, matching
            // the choice in getAppName.
            if (isMsgSyncCapabilitySupported) {
                message = context.getString(R.string.toast_both_sims_selected, context.getString(R.string.both_sims));
            } else {
                message = context.getString(R.string.toast_both_sims_selected_call_only, context.getString(R.string.both_sims));
            }

            // The context is cast to Activity to reach its root view, so a non-Activity context
            // throws ClassCastException here.
            Snackbar.make(((Activity) context).getWindow().getDecorView().getRootView(),
                    message, Snackbar.LENGTH_SHORT).show();
        } else if (simPosition != dataSimPosition) {
            MdecLogger.d(LOG_TAG, "changeSelectedSim: Show wifi only sim toast");
            String selectedSimName = SimUtils.getSimName(simPosition, context);
            String message;

            if (isMsgSyncCapabilitySupported) {
                message = context.getString(R.string.toast_wifi_only_sim_selected, selectedSimName);
            } else {
                message = context.getString(R.string.toast_wifi_only_sim_selected_call_only, selectedSimName);
            }

            Snackbar.make(((Activity) context).getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the per-slot getter and setter, so both read and write the same keys: 107 for slot
     * 0, 108 for slot 1, and -1 for any other slot.
     */
    private static int getKeyIDForNetworkTypeSlotId(int slotID) {
        if (slotID == 0) {
            return 107;
        } else if (slotID == 1) {
            return 108;
        } else {
            MdecLogger.i(LOG_TAG, "Wrong slot position");
            return -1;
        }
    }

    /**
     * Returns the default locale's language code, e.g. "en", in contrast to the three-letter form
     * from getLanguageCode.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getStoredSelectedSlotType(Context context) {
        // Converts the stored slot choice to the int form compared against SimUtils.SIM_SLOT_BOTH
        // and the data-SIM slot elsewhere in this class.
        return SimUtils.getStoredSelectedSlotType(context).toInt();
    }

    public static boolean isReenteringCMCAfterLeaving(Context context) {
        ServiceConfigEnums.LEAVE_STATE leaveState = ServiceConfigHelper.getLeaveCMCState(context);
        // True only while a leave request is in the submitted state and its leave time has not yet
        // lapsed.
        return leaveState == ServiceConfigEnums.LEAVE_STATE.submitted && !CommonUtils.isLeaveTimeLapsed(context);
    }

    public static void setLargeTextSize(Context context, TextView textView, float originalSize) {
        // The scale is fixed at 1.3 and handed to ViewUtils together with the caller's original
        // size.
        float scale = 1.3F;
        ViewUtils.setTextSize(context, textView, originalSize, scale);
    }

    public static void writeSamsungAccountInfo(Context context, SamsungAccountInfo saInfo) {
        // Stores the account info through the entitlement DAO that readSamsungAccountInfo reads
        // from.
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, saInfo);
    }
}
