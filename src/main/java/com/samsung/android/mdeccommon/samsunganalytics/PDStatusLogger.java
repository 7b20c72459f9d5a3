/*
 * Computes status values about this device and its linked devices and stores each one as an
 * integer under the "statuslog" preference name, so that the analytics SDK can report them as
 * setting preferences. registerStatus tells the SamsungAnalytics singleton which feature codes
 * exist. updateAllOfStatus recomputes every code: updateStatusLoggingHelper sends each code to its
 * save method. Each save method checks isCmcOobe or isCmcActivation, then counts entries from the
 * device lists that EntitlementProviderDao returns, and writes the result with
 * SharedPrefHelper.save. When the check fails, the value written is the -1 sentinel. A code added
 * to the registered list also needs a case in updateStatusLoggingHelper, otherwise the default
 * branch never gives it a value.
 */
package com.samsung.android.mdeccommon.samsunganalytics;

import android.content.Context;

import com.samsung.android.mdeccommon.log.SharedPrefHelper;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants.DeviceCategory;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao.SEARCH_DEVICE_TYPE;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Subclass of StatusLogger that supplies the registration list and the recompute pass for these
 * status codes; the gating checks isCmcOobe, isCmcActivation and getUseWifiOnly are called here
 * but not defined in this class.
 */
public class PDStatusLogger extends StatusLogger {
    private static final String LOG_TAG = "mdec/" + PDStatusLogger.class.getSimpleName();

    /**
     * Preference name shared by registerStatus (builder.addKey) and every SharedPrefHelper.save
     * call, so the keys registered with the SDK and the values written line up under one name.
     */
    private static final String SETTINGS_STATUS_LOG_KEY = "statuslog";

    /**
     * Each code string does three jobs: analytics key in registerStatus, case label in
     * updateStatusLoggingHelper, and preference key in its save method. Editing a value here
     * changes all three at once, and the values must stay distinct for the switch to compile.
     */
    private static final String CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_PD = "7501";
    private static final String CMC_USE_WIFI_ONLY = "7502";
    private static final String CMC_REGISTERED_DEVICE_COUNT = "7503";
    private static final String CMC_REGISTERED_TABLET_COUNT = "7504";
    private static final String CMC_REGISTERED_SPEAKER_COUNT = "7505";
    private static final String CMC_REGISTERED_WATCH_COUNT = "7506";
    private static final String CMC_REGISTERED_OTHER_COUNT = "7507";
    private static final String CMC_REGISTERED_PC_COUNT = "7508";
    private static final String NUMBER_OF_DEVICES_SWITCHED_ON = "7518";
    private static final String NUMBER_OF_TABLETS_SWITCHED_ON = "7519";
    private static final String NUMBER_OF_SPEAKERS_SWITCHED_ON = "7520";
    private static final String NUMBER_OF_PC_SWITCHED_ON = "7533";
    private static final String NUMBER_OF_TABLETS_CALLS_ON = "7521";
    private static final String NUMBER_OF_TABLETS_MESSAGES_ON = "7522";
    private static final String NUMBER_OF_TABLETS_ONLY_CALLS_ON = "7523";
    private static final String NUMBER_OF_PC_ONLY_CALLS_ON = "7534";
    private static final String NUMBER_OF_TABLETS_ONLY_MESSAGES_ON = "7524";
    private static final String NUMBER_OF_SPEAKERS_ONLY_MESSAGES_ON = "7525";
    private static final String NUMBER_OF_PC_ONLY_MESSAGES_ON = "7532";
    private static final String MULTIPLE_TABLETS_ON_DIFFERENT_CALLS_AND_MESSAGES_SETTINGS = "7526";
    private static final String NUMBER_OF_DEVICE_TYPE_REGISTERED = "7527";
    private static final String CMC_ACTIVE_USER = "7528";

    private static final int CMC_PD_ACTIVATION_OFF = 0;
    private static final int CMC_PD_ACTIVATION_ON = 1;

    /**
     * Both sentinels are -1, so a disabled or not-yet-set-up state is never confused with a real
     * count of 0.
     */
    private static final int CMC_OOBE_FALSE = -1;
    private static final int CMC_ACTIVATION_FALSE = -1;
    /**
     * Local grouping used by the counting helpers. watch covers both DeviceCategory.watch and
     * bt_watch. others covers tv, laptop and undefined. all means no category filter.
     */
    private enum LOGGING_SD_DEVICE_CATEGORY {
        all,
        tablet,
        speaker,
        watch,
        pc,
        others,
    }

    @Override
    public void registerStatus() {
        LogBuilders.SettingPrefBuilder builder = new LogBuilders.SettingPrefBuilder();
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_PD);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_USE_WIFI_ONLY);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_DEVICE_COUNT);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_TABLET_COUNT);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_SPEAKER_COUNT);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_WATCH_COUNT);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_PC_COUNT);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_OTHER_COUNT);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_DEVICES_SWITCHED_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_SWITCHED_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_SPEAKERS_SWITCHED_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_PC_SWITCHED_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_CALLS_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_MESSAGES_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_ONLY_CALLS_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_PC_ONLY_CALLS_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_ONLY_MESSAGES_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_SPEAKERS_ONLY_MESSAGES_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_PC_ONLY_MESSAGES_ON);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, MULTIPLE_TABLETS_ON_DIFFERENT_CALLS_AND_MESSAGES_SETTINGS);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, NUMBER_OF_DEVICE_TYPE_REGISTERED);
        builder.addKey(SETTINGS_STATUS_LOG_KEY, CMC_ACTIVE_USER);
        // This code exists only as a string literal, repeated here, in updateAllOfStatus and in
        // the switch; all three copies must change together.
        builder.addKey(SETTINGS_STATUS_LOG_KEY, "NMS Working");
        SamsungAnalytics.getInstance().registerSettingPref(builder.build());
    }

    @Override
    public void updateAllOfStatus(Context context) {
        updateStatusLoggingHelper(context, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_PD);
        updateStatusLoggingHelper(context, CMC_USE_WIFI_ONLY);
        updateStatusLoggingHelper(context, CMC_REGISTERED_DEVICE_COUNT);
        updateStatusLoggingHelper(context, CMC_REGISTERED_TABLET_COUNT);
        updateStatusLoggingHelper(context, CMC_REGISTERED_SPEAKER_COUNT);
        updateStatusLoggingHelper(context, CMC_REGISTERED_WATCH_COUNT);
        updateStatusLoggingHelper(context, CMC_REGISTERED_PC_COUNT);
        updateStatusLoggingHelper(context, CMC_REGISTERED_OTHER_COUNT);
        updateStatusLoggingHelper(context, NUMBER_OF_DEVICES_SWITCHED_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_TABLETS_SWITCHED_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_SPEAKERS_SWITCHED_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_PC_SWITCHED_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_TABLETS_CALLS_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_TABLETS_MESSAGES_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_TABLETS_ONLY_CALLS_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_PC_ONLY_CALLS_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_TABLETS_ONLY_MESSAGES_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_SPEAKERS_ONLY_MESSAGES_ON);
        updateStatusLoggingHelper(context, NUMBER_OF_PC_ONLY_MESSAGES_ON);
        updateStatusLoggingHelper(context, MULTIPLE_TABLETS_ON_DIFFERENT_CALLS_AND_MESSAGES_SETTINGS);
        updateStatusLoggingHelper(context, NUMBER_OF_DEVICE_TYPE_REGISTERED);
        updateStatusLoggingHelper(context, CMC_ACTIVE_USER);
        updateStatusLoggingHelper(context, "NMS Working");
    }

    /**
     * Maps one feature code to its save method. The null-context guard runs per code, so with a
     * null context every call of updateAllOfStatus just logs 23 times and writes nothing.
     */
    private void updateStatusLoggingHelper(Context context, String featureCode) {
        if (context == null) {
            MdecLogger.d(LOG_TAG, "context is null");
            return;
        }
        switch (featureCode) {
            case CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_PD:
                saveCallAndMessageContinuityStatusPd(context);
                break;
            case CMC_USE_WIFI_ONLY:
                saveUseWifiOnly(context);
                break;
            case CMC_REGISTERED_DEVICE_COUNT:
                saveRegisteredDeviceCount(context);
                break;
            case CMC_REGISTERED_TABLET_COUNT:
                saveRegisteredTabletCount(context);
                break;
            case CMC_REGISTERED_SPEAKER_COUNT:
                saveRegisteredSpeakerCount(context);
                break;
            case CMC_REGISTERED_WATCH_COUNT:
                saveRegisteredWatchCount(context);
                break;
            case CMC_REGISTERED_PC_COUNT:
                saveRegisteredPcCount(context);
                break;
            case CMC_REGISTERED_OTHER_COUNT:
                saveRegisteredOtherCount(context);
                break;
            case NUMBER_OF_DEVICES_SWITCHED_ON:
                saveNumberOfDevicesSwitchedOn(context);
                break;
            case NUMBER_OF_TABLETS_SWITCHED_ON:
                saveNumberOfTabletsSwitchedOn(context);
                break;
            case NUMBER_OF_SPEAKERS_SWITCHED_ON:
                saveNumberOfSpeakersSwitchedOn(context);
                break;
            case NUMBER_OF_PC_SWITCHED_ON:
                saveNumberOfPcSwitchedOn(context);
                break;
            case NUMBER_OF_TABLETS_CALLS_ON:
                saveNumberOfTabletsCallsOn(context);
                break;
            case NUMBER_OF_TABLETS_MESSAGES_ON:
                saveNumberOfTabletsMessagesOn(context);
                break;
            case NUMBER_OF_TABLETS_ONLY_CALLS_ON:
                saveNumberOfTabletsOnlyCallsOn(context);
                break;
            case NUMBER_OF_PC_ONLY_CALLS_ON:
                saveNumberOfPcOnlyCallsOn(context);
                break;
            case NUMBER_OF_TABLETS_ONLY_MESSAGES_ON:
                saveNumberOfTabletsOnlyMessagesOn(context);
                break;
            case NUMBER_OF_SPEAKERS_ONLY_MESSAGES_ON:
                saveNumberOfSpeakersOnlyMessagesOn(context);
                break;
            case NUMBER_OF_PC_ONLY_MESSAGES_ON:
                saveNumberOfPcOnlyMessagesOn(context);
                break;
            case MULTIPLE_TABLETS_ON_DIFFERENT_CALLS_AND_MESSAGES_SETTINGS:
                saveMultipleTabletsOnDifferentCallsAndMessagesSettings(context);
                break;
            case NUMBER_OF_DEVICE_TYPE_REGISTERED:
                saveNumberOfDeviceTypeRegistered(context);
                break;
            case CMC_ACTIVE_USER:
                saveActiveUser(context);
                break;
            case "NMS Working":
                saveNmsWorking(context);
                break;
            // Unknown codes are ignored without logging, so a misspelled code passes silently.
            default:
                break;
        }
    }

    /**
     * Counts linked entries (the sd search) for a logging category; categories made of several
     * DeviceCategory values add up their separate counts.
     */
    private int getSdCount(Context context, LOGGING_SD_DEVICE_CATEGORY deviceCategory) {
        int count;
        ArrayList<MdecDeviceInfo> linkedDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
        switch (deviceCategory) {
            case all:
                // The all case takes the raw list size, so null entries are counted here while
                // getSpecificSdCount skips them. Example: list [tablet, null, watch] gives all = 3
                // but tablet = 1.
                count = linkedDeviceInfoList.size();
                break;
            case tablet:
                count = getSpecificSdCount(linkedDeviceInfoList, DeviceCategory.tablet);
                break;
            case speaker:
                count = getSpecificSdCount(linkedDeviceInfoList, DeviceCategory.speaker);
                break;
            case watch:
                count = getSpecificSdCount(linkedDeviceInfoList,DeviceCategory.watch);
                // A watch total adds bt_watch entries to plain watch entries. Example: one watch
                // and two bt_watch devices give 3.
                count += getSpecificSdCount(linkedDeviceInfoList,DeviceCategory.bt_watch);
                break;
            case pc:
                count = getSpecificSdCount(linkedDeviceInfoList,DeviceCategory.pc);
                break;
            case others:
                // others adds tv, laptop and undefined; a category not named in any case of this
                // switch is counted only by all.
                count = getSpecificSdCount(linkedDeviceInfoList,DeviceCategory.tv);
                count += getSpecificSdCount(linkedDeviceInfoList,DeviceCategory.laptop);
                count += getSpecificSdCount(linkedDeviceInfoList,DeviceCategory.undefined);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Linear scan that counts entries whose category equals the given constant, skipping null
     * entries; an empty list returns 0.
     */
    private int getSpecificSdCount(ArrayList<MdecDeviceInfo> linkedDeviceInfoList, DeviceCategory category) {

        int count = 0;
        for (MdecDeviceInfo mdecDeviceInfo: linkedDeviceInfoList) {
            if (mdecDeviceInfo != null && mdecDeviceInfo.getDeviceCategory() == category) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts linked devices with calls or messages switched on, filtered to one category or, for
     * all, none. The local enum is mapped to a DeviceCategory first.
     */
    private int getNumberDevicesSwitchOn(Context context, LOGGING_SD_DEVICE_CATEGORY deviceCategory) {
        int count = 0;
        DeviceCategory deviceCategoryConstant = null;
        switch (deviceCategory) {
            case tablet:
                deviceCategoryConstant = DeviceCategory.tablet;
                break;
            case speaker:
                deviceCategoryConstant = DeviceCategory.speaker;
                break;
            case pc:
                deviceCategoryConstant = DeviceCategory.pc;
                break;
            default:
                break;
        }
        // Categories without a mapping (watch, others) return 0 at once without reading the device
        // list. all passes through with a null constant, which the loop below treats as "match
        // every device".
        if (deviceCategoryConstant == null && deviceCategory != LOGGING_SD_DEVICE_CATEGORY.all) {
            return count;
        }
            ArrayList<MdecDeviceInfo> linkedDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
        for(MdecDeviceInfo mdecDeviceInfo : linkedDeviceInfoList){
            if (deviceCategoryConstant == null || deviceCategoryConstant == mdecDeviceInfo.getDeviceCategory()) {
                ActiveServices activeServices = mdecDeviceInfo.getActiveServices();
                if (activeServices != null){
                    // A device counts once if either service is on. Example: tablet A with calls
                    // only and tablet B with both give 2, not 3.
                    if (activeServices.isCallSupported() || activeServices.isMessageSupported()){
                        count++;
                    }
                }
            }
        }
            return count;
    }

    /**
     * Counts tablets whose selected services are on. The flags choose which services qualify:
     * callers pass (false, true) for calls and (true, false) for messages. Passing both true would
     * count a tablet with either service once.
     */
    private int getNumberTabletCallOrMsgSwitchOn(Context context, boolean isIncludedMsg, boolean isIncludedCall) {
        int count = 0;
        ArrayList<MdecDeviceInfo> linkedDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
        for(MdecDeviceInfo mdecDeviceInfo : linkedDeviceInfoList) {
            if (mdecDeviceInfo == null || mdecDeviceInfo.getDeviceCategory() != DeviceCategory.tablet) {
                continue;
            }

            ActiveServices activeServices = mdecDeviceInfo.getActiveServices();
            if (activeServices != null) {
                // With both flags false this condition never holds and the result is 0.
                if ((isIncludedMsg && activeServices.isMessageSupported())
                     || (isIncludedCall && activeServices.isCallSupported())) {
                    count++;
                }
            }
        }
        MdecLogger.d(LOG_TAG, "getNumberTabletCallOrMsgSwitchOn : isIncludedMsg" + isIncludedMsg + "), isIncludedCall("+ isIncludedCall + ")  : " + count);
        return count;
    }

    /**
     * Counts devices of one category where exactly one service is on: calls without messages when
     * isCallOnly, otherwise messages without calls. Example: a tablet with both services on is
     * counted in neither case, and one with neither on is also skipped.
     */
    private int getNumberOnlyCallOrMsgSwitchOn(Context context, DeviceCategory category, boolean isCallOnly) {
        int count = 0;
        ArrayList<MdecDeviceInfo> linkedDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
        for(MdecDeviceInfo mdecDeviceInfo : linkedDeviceInfoList){
            if (mdecDeviceInfo.getDeviceCategory() == category) {
                ActiveServices activeServices = mdecDeviceInfo.getActiveServices();
                if (activeServices != null) {
                    if(isCallOnly){
                        if (activeServices.isCallSupported() && !activeServices.isMessageSupported()){
                            count++;
                        }
                    } else {
                        if (!activeServices.isCallSupported() && activeServices.isMessageSupported()){
                            count++;
                        }
                    }
                }
            }
        }
        MdecLogger.d(LOG_TAG, "getNumberTabletOnlyCallOrMsgSwitchOn(" + category + "), isCallOnly(" + isCallOnly + ") : " + count);
        return count;
    }

    /**
     * Counts linked entries whose DeviceData reports activation. saveActiveUser needs this to be
     * at least 1.
     */
    private int getActivatedLinkedDevicesCount(Context context) {
        int activeDeviceCount = 0;
        ArrayList<MdecDeviceInfo> deviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
        // Unlike getSpecificSdCount, this loop has no check for null entries.
        for(MdecDeviceInfo info:deviceInfoList){
             DeviceData data = info.getDeviceData();
            if (data != null && data.isActivation()){
                activeDeviceCount++;
            }
        }
        MdecLogger.d(LOG_TAG, "getActivatedLinkedDevicesCount : " + activeDeviceCount);
        return activeDeviceCount;
    }

    /**
     * Returns -1 when there is no pd entry, fewer than two sd entries, or fewer than two tablets.
     * Otherwise it returns 0 when every compared tablet matched the first tablet's call and
     * message settings, and 1 when they differ.
     */
    private int getMultipleTabletDifferentSettings(Context context) {
        int res = CMC_ACTIVATION_FALSE;

            //check PD's existence.
            ArrayList<MdecDeviceInfo> pdDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.pd);
            if (pdDeviceInfoList.size() < 1) {
                MdecLogger.d(LOG_TAG, "pdDeviceInfoList is null or pd is not exist");
                return res;
            }

            //check SD's status.
            ArrayList<MdecDeviceInfo> sdDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
            // This checks the whole sd list, not the tablets. A list with one tablet and one watch
            // passes here and is rejected later by the tabletCount check.
            if(sdDeviceInfoList.size() < 2)  {
                MdecLogger.d(LOG_TAG, "sdDeviceInfoList is null or sd is lack");
                return res;
            }

            ActiveServices firstTabletServices = null;
            boolean isFirstTabletServices = true;
            boolean isAllSameSdServices = false;

            int tabletCount = 0;
            for(MdecDeviceInfo mdecDeviceInfo : sdDeviceInfoList){
                 if(mdecDeviceInfo == null || mdecDeviceInfo.getDeviceCategory() != DeviceCategory.tablet){
                     continue;
                 }
                 // tabletCount grows before the ActiveServices null check, so tablets without
                 // services still count toward the two-tablet minimum.
                 tabletCount++;
                 ActiveServices activeServices = mdecDeviceInfo.getActiveServices();
                 if(activeServices == null) {
                     continue;
                 }

                 // The first tablet that has ActiveServices becomes the reference; each later
                 // tablet with services is compared against it, not against its neighbour.
                 if (isFirstTabletServices) {
                     firstTabletServices = activeServices;
                     isAllSameSdServices = false;
                     isFirstTabletServices = false;
                     continue;
                 }

                // Any mismatch in either flag ends the scan with isAllSameSdServices false.
                // Example: A has calls and messages on, B has calls only; the message flags
                // differ, so the result is 1.
                if (firstTabletServices.isCallSupported() != activeServices.isCallSupported()
                        || firstTabletServices.isMessageSupported() != activeServices.isMessageSupported()) {
                    isAllSameSdServices = false;
                    break;
                }
                // The flag is set true only after a successful comparison. If just one tablet has
                // services, no comparison runs: for example two tablets where the second has null
                // services give tabletCount 2, the flag stays false, and the result is 1.
                isAllSameSdServices = true;
            }

            if (tabletCount < 2)  {
                return res;
            }
            // Example: two tablets both with calls on and messages off compare equal, so 0 is
            // returned.
            res = (isAllSameSdServices == true) ? 0 : 1;
            MdecLogger.d(LOG_TAG, "getMultipleTabletDifferentSettings : " + res);
        return res;
    }

    /**
     * Three-state value: -1 when isCmcOobe is false, otherwise 1 when isCmcActivation holds and 0
     * when it does not.
     */
    private void saveCallAndMessageContinuityStatusPd(Context context) {
        int value = CMC_OOBE_FALSE;
        if (isCmcOobe(context)) {
            value = isCmcActivation(context) ? 1 : 0;
        }
        MdecLogger.d(LOG_TAG, "CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_PD " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_CALL_AND_MESSAGE_CONTINUITY_STATUS_PD, value);
    }

    /**
     * Writes getUseWifiOnly's result only while activation holds; otherwise -1. The value is
     * passed through without mapping.
     */
    private void saveUseWifiOnly(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getUseWifiOnly(context);
        }
        MdecLogger.d(LOG_TAG, "CMC_USE_WIFI_ONLY " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_USE_WIFI_ONLY, value);
    }

    /**
     * Count of all linked entries, nulls included, or -1 when not activated. The save methods
     * below follow the same gate-compute-log-save pattern.
     */
    private void saveRegisteredDeviceCount(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getSdCount(context, LOGGING_SD_DEVICE_CATEGORY.all);
        }
        MdecLogger.d(LOG_TAG, "CMC_REGISTERED_DEVICE_COUNT " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_DEVICE_COUNT, value);
    }

    /**
     * Tablet-only count from getSdCount, or -1 when not activated.
     */
    private void saveRegisteredTabletCount(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getSdCount(context, LOGGING_SD_DEVICE_CATEGORY.tablet);
        }
        MdecLogger.d(LOG_TAG, "CMC_REGISTERED_TABLET_COUNT " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_TABLET_COUNT, value);
    }

    /**
     * Speaker count from getSdCount, or -1 when not activated.
     */
    private void saveRegisteredSpeakerCount(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getSdCount(context, LOGGING_SD_DEVICE_CATEGORY.speaker);
        }
        MdecLogger.d(LOG_TAG, "CMC_REGISTERED_SPEAKER_COUNT " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_SPEAKER_COUNT, value);
    }

    /**
     * Total of watch and bt_watch entries, or -1 when not activated.
     */
    private void saveRegisteredWatchCount(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getSdCount(context, LOGGING_SD_DEVICE_CATEGORY.watch);
        }
        MdecLogger.d(LOG_TAG, "CMC_REGISTERED_WATCH_COUNT " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_WATCH_COUNT, value);
    }

    /**
     * PC count from getSdCount, or -1 when not activated.
     */
    private void saveRegisteredPcCount(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getSdCount(context, LOGGING_SD_DEVICE_CATEGORY.pc);
        }
        MdecLogger.d(LOG_TAG, "CMC_REGISTERED_PC_COUNT " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_PC_COUNT, value);
    }

    /**
     * Total of tv, laptop and undefined entries, or -1 when not activated.
     */
    private void saveRegisteredOtherCount(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getSdCount(context, LOGGING_SD_DEVICE_CATEGORY.others);
        }
        MdecLogger.d(LOG_TAG, "CMC_REGISTERED_OTHER_COUNT " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_REGISTERED_OTHER_COUNT, value);
    }

    /**
     * Linked devices of any category with at least one service on, or -1 when not activated.
     */
    private void saveNumberOfDevicesSwitchedOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberDevicesSwitchOn(context, LOGGING_SD_DEVICE_CATEGORY.all);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_DEVICES_SWITCHED_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_DEVICES_SWITCHED_ON, value);
    }

    /**
     * Tablets with at least one service on, or -1 when not activated.
     */
    private void saveNumberOfTabletsSwitchedOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberDevicesSwitchOn(context, LOGGING_SD_DEVICE_CATEGORY.tablet);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_TABLETS_SWITCHED_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_SWITCHED_ON, value);
    }

    /**
     * Speakers with at least one service on, or -1 when not activated.
     */
    private void saveNumberOfSpeakersSwitchedOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberDevicesSwitchOn(context, LOGGING_SD_DEVICE_CATEGORY.speaker);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_SPEAKERS_SWITCHED_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_SPEAKERS_SWITCHED_ON, value);
    }

    /**
     * PCs with at least one service on, or -1 when not activated.
     */
    private void saveNumberOfPcSwitchedOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberDevicesSwitchOn(context, LOGGING_SD_DEVICE_CATEGORY.pc);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_PC_SWITCHED_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_PC_SWITCHED_ON, value);
    }

    /**
     * Arguments (false, true) select calls only; a tablet with messages on and calls off is not
     * counted.
     */
    private void saveNumberOfTabletsCallsOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberTabletCallOrMsgSwitchOn(context, false, true);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_TABLETS_CALLS_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_CALLS_ON, value);
    }

    /**
     * Arguments (true, false) select messages only; the call setting is ignored.
     */
    private void saveNumberOfTabletsMessagesOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberTabletCallOrMsgSwitchOn(context, true, false);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_TABLETS_MESSAGES_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_MESSAGES_ON, value);
    }

    /**
     * Tablets with calls on and messages off, or -1 when not activated.
     */
    private void saveNumberOfTabletsOnlyCallsOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberOnlyCallOrMsgSwitchOn(context, DeviceCategory.tablet, true);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_TABLETS_ONLY_CALLS_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_ONLY_CALLS_ON, value);
    }

    /**
     * PCs with calls on and messages off, or -1 when not activated.
     */
    private void saveNumberOfPcOnlyCallsOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberOnlyCallOrMsgSwitchOn(context, DeviceCategory.pc, true);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_PC_ONLY_CALLS_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_PC_ONLY_CALLS_ON, value);
    }

    /**
     * Tablets with messages on and calls off, or -1 when not activated.
     */
    private void saveNumberOfTabletsOnlyMessagesOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberOnlyCallOrMsgSwitchOn(context, DeviceCategory.tablet, false);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_TABLETS_ONLY_MESSAGES_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_TABLETS_ONLY_MESSAGES_ON, value);
    }

    /**
     * Speakers with messages on and calls off, or -1 when not activated.
     */
    private void saveNumberOfSpeakersOnlyMessagesOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberOnlyCallOrMsgSwitchOn(context, DeviceCategory.speaker, false);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_SPEAKERS_ONLY_MESSAGES_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_SPEAKERS_ONLY_MESSAGES_ON, value);
    }

    /**
     * PCs with messages on and calls off, or -1 when not activated.
     */
    private void saveNumberOfPcOnlyMessagesOn(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getNumberOnlyCallOrMsgSwitchOn(context, DeviceCategory.pc, false);
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_PC_ONLY_MESSAGES_ON " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_PC_ONLY_MESSAGES_ON, value);
    }

    /**
     * Both the activation gate and the helper's own early exits produce -1, so -1 alone does not
     * tell which condition failed.
     */
    private void saveMultipleTabletsOnDifferentCallsAndMessagesSettings(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            value = getMultipleTabletDifferentSettings(context);
        }
        MdecLogger.d(LOG_TAG, "MULTIPLE_TABLETS_ON_DIFFERENT_CALLS_AND_MESSAGES_SETTINGS " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, MULTIPLE_TABLETS_ON_DIFFERENT_CALLS_AND_MESSAGES_SETTINGS, value);
    }

    /**
     * Counts distinct DeviceCategory values among linked entries; the set removes duplicates.
     * Example: [tablet, tablet, watch, bt_watch] gives 3, because watch and bt_watch are separate
     * values here even though getSdCount groups them.
     */
    private void saveNumberOfDeviceTypeRegistered(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcActivation(context)) {
            ArrayList<MdecDeviceInfo> sdList = EntitlementProviderDao.getDeviceInfoList(context, SEARCH_DEVICE_TYPE.sd);
            HashSet<DeviceCategory> deviceCategories = new LinkedHashSet<>();
            for(MdecDeviceInfo mdecDeviceInfo: sdList) {
                deviceCategories.add(mdecDeviceInfo.getDeviceCategory());
            }
            value = deviceCategories.size();
        }
        MdecLogger.d(LOG_TAG, "NUMBER_OF_DEVICE_TYPE_REGISTERED " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, NUMBER_OF_DEVICE_TYPE_REGISTERED, value);
    }

    /**
     * -1 when isCmcOobe is false. Otherwise 1 only when this device is activated and at least one
     * linked device reports activation, and 0 in every other case. Because && short-circuits, the
     * linked-device query runs only when isCmcActivation is true.
     */
    private void saveActiveUser(Context context) {
        int value = CMC_ACTIVATION_FALSE;
        if (isCmcOobe(context)) {
            value = (isCmcActivation(context) == true &&  getActivatedLinkedDevicesCount(context) >= 1) ? 1 : 0;
        }
        MdecLogger.d(LOG_TAG, "CMC_ACTIVE_USER " + value);
        SharedPrefHelper.save(-1, context, SETTINGS_STATUS_LOG_KEY, CMC_ACTIVE_USER, value);
    }
}
