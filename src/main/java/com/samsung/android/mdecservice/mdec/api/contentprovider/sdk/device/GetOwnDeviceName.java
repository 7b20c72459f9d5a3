/*
 * Finds this device's own entry in the cached device list by matching the cached own device id,
 * then returns that entry's name under own_device_name. getOwnDeviceInfo does the search.
 * executeV1Api turns a null from it into the invalid-request result.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

import java.util.ArrayList;

public class GetOwnDeviceName extends SdkApi {

    private MdecDeviceInfo getOwnDeviceInfo() {
        MdecDeviceInfo ownDeviceInfo = null;

        String ownDeviceId = cachedData.getCmcDeviceId();
        ArrayList<MdecDeviceInfo> deviceInfoList = cachedData.getCmcDeviceInfoList();

        // A null or empty own id, or a missing list, ends the search at once with null, before any
        // entry is compared.
        if (TextUtils.isEmpty(ownDeviceId) || deviceInfoList == null) {
            MdecLogger.d(LOG_TAG, "ownDeviceId(" + ownDeviceId + ") or cmcDeviceInfoList is null");
            return null;
        }

        MdecLogger.d(LOG_TAG, "deviceListSize(" + deviceInfoList.size() + ")");
        // The search stops at the first entry whose id equals the own id exactly, with case
        // counted. Null entries are skipped, and if nothing matches the method returns null.
        for (int i = 0;i < deviceInfoList.size();i++) {
            MdecDeviceInfo deviceInfo = deviceInfoList.get(i);
            if (deviceInfo != null && ownDeviceId.equals(deviceInfo.getDeviceId())) {
                ownDeviceInfo = deviceInfo;
                break;
            }
        }

        return ownDeviceInfo;
    }

    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo deviceInfo = getOwnDeviceInfo();
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        String deviceName = deviceInfo.getDeviceName();
        MdecLogger.d(LOG_TAG, "deviceName : " + deviceName);
        return getSuccessResult("own_device_name", deviceName);
    }
}
