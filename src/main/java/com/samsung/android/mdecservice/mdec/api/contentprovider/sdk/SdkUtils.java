/*
 * Shared lookups that SDK handlers use to read device and SIM details out of the cached CMC data.
 * Each helper walks from the data object to a CmcLineInfo or the device list, skips null entries,
 * and returns null, false or -1 when anything along the way is missing, so callers test the return
 * value instead of catching exceptions. getSimSlotData and getSpecificDeviceInfoInternal first
 * read their key from the request bundle, then delegate to the matching lookup. The data argument
 * is dereferenced without a check, so it must be non-null.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.SettingsInternalCmcDataProcess;

import java.util.ArrayList;

public class SdkUtils {

    private static String LOG_TAG = "mdecsdk/" + SdkUtils.class.getSimpleName();

    /**
     * Linear search returning the first non-null entry whose id equals the request; if ids repeat,
     * later duplicates are never reached.
     */
    private static MdecDeviceInfo getDeviceInfo(String requestedDeviceId,
        SettingsInternalCmcDataProcess data) {
        // An empty id, such as the "" default from getSpecificDeviceInfoInternal, stops here
        // before the list is read.
        if (TextUtils.isEmpty(requestedDeviceId)) {
            MdecLogger.d(LOG_TAG, "requestedDeviceId is empty");
            return null;
        }
        ArrayList<MdecDeviceInfo> deviceInfoList = data.getCmcDeviceInfoList();
        if (deviceInfoList == null) {
            MdecLogger.e(LOG_TAG, "deviceInfoList is null");
            return null;
        }
        MdecLogger.d(LOG_TAG, "deviceInfoListSize : " + deviceInfoList.size());
        for (int i = 0; i < deviceInfoList.size(); i++) {
            MdecDeviceInfo deviceInfo = deviceInfoList.get(i);
            String deviceId = null;
            if (deviceInfo != null) {
                deviceId = deviceInfo.getDeviceId();
            }
            if (deviceInfo != null && requestedDeviceId.equals(deviceId)) {
                return deviceInfo;
            }
        }
        return null;
    }

    public static int getLineActiveSimSlotInternal(SettingsInternalCmcDataProcess data) {
        CmcLineInfo lineInfo = data.getCmcLineInfo();
        // -1 is the not-found value returned when no line info is cached; otherwise the slot index
        // comes straight from the line info, unchecked.
        int lineActiveSimSlot = -1;
        if (lineInfo == null) {
            MdecLogger.e(LOG_TAG, "lineInfo is null");
            return lineActiveSimSlot;
        }
        lineActiveSimSlot = lineInfo.getLineSlotIndex();
        return lineActiveSimSlot;
    }

    public static SimSlotData getMatchedSimSlotData(int requestedSlotIndex,
        SettingsInternalCmcDataProcess data) {
        SimData simData = getSimData(data);
        if (simData == null) {
            return null;
        }
        ArrayList<SimSlotData> simSlotDataList = simData.getSimSlotDataList();
        if (simSlotDataList == null) {
            return null;
        }
        for (SimSlotData simSlotData : simSlotDataList) {
            // Returns the first slot whose index matches: requesting 1 against slots [0, 1] skips
            // the 0 entry and returns the second.
            if (simSlotData == null || simSlotData.getSlotIndex() != requestedSlotIndex) {
                continue;
            }
            return simSlotData;
        }
        return null;
    }

    /**
     * Null when no line info is cached; otherwise whatever SimData the line info holds, which may
     * itself be null.
     */
    public static SimData getSimData(SettingsInternalCmcDataProcess data) {
        CmcLineInfo lineInfo = data.getCmcLineInfo();
        if (lineInfo == null) {
            return null;
        }
        return lineInfo.getSimData();
    }

    public static SimSlotData getSimSlotData(Bundle bundleParams, SettingsInternalCmcDataProcess data) {
        if (bundleParams == null) {
            MdecLogger.e(LOG_TAG, "Param is not exist");
            return null;
        }
        // A missing key defaults to -1, which the range check below rejects just like 2 or any
        // other value outside 0 and 1.
        int slotIndex = bundleParams.getInt("sim_slot_index", -1);
        if (slotIndex != 0 && slotIndex != 1) {
            MdecLogger.e(LOG_TAG, "invalid slot index");
            return null;
        }
        SimSlotData matchedSimSlotData = getMatchedSimSlotData(slotIndex, data);
        return matchedSimSlotData;
    }

    public static MdecDeviceInfo getSpecificDeviceInfoInternal(Bundle bundleParams,
        SettingsInternalCmcDataProcess data) {
        if (bundleParams == null) {
            MdecLogger.e(LOG_TAG, "Param is not exist");
            return null;
        }
        String deviceId = bundleParams.getString("device_id", "");
        MdecDeviceInfo result = getDeviceInfo(deviceId, data);
        if (result == null) {
            MdecLogger.d(LOG_TAG, "deviceInfo is null");
            return null;
        }
        return result;
    }

    public static boolean isDualSimSupportedOnPdInternal(SettingsInternalCmcDataProcess data) {
        boolean isDualSimSupported = false;
        ArrayList<MdecDeviceInfo> deviceInfoList = data.getCmcDeviceInfoList();
        if (deviceInfoList == null) {
            MdecLogger.e(LOG_TAG, "deviceInfoList is null");
            return false;
        }
        MdecLogger.d(LOG_TAG, "deviceInfoListSize : " + deviceInfoList.size());

        for (int i = 0; i < deviceInfoList.size(); i++) {
            MdecDeviceInfo deviceInfo = deviceInfoList.get(i);
            // Only the first non-null line-owner entry decides the answer; the loop breaks after
            // it even when its DeviceData is null, which gives false.
            if (deviceInfo == null || !deviceInfo.isLineOwner()) {
                continue;
            }
            DeviceData deviceData = deviceInfo.getDeviceData();
            isDualSimSupported = (deviceData != null) && deviceData.isDualSimSupported();
            break;
        }
        return isDualSimSupported;
    }
}
