/*
 * Collects the device id of each non-null entry in the cached device info list and returns them
 * under device_id_list. An absent or empty cached list yields the invalid-request result, not an
 * empty list.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

import java.util.ArrayList;

public class GetDeviceIdList extends SdkApi {

    private ArrayList<String> getDeviceIdList(ArrayList<MdecDeviceInfo> deviceInfoList) {
        ArrayList<String> deviceIdList = new ArrayList<>();
        // Null entries are skipped, so the output can be shorter than the input: three entries
        // with one null give two ids. Ids are added exactly as returned, so an entry whose id is
        // null still adds a null.
        for (MdecDeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo != null) {
                deviceIdList.add(deviceInfo.getDeviceId());
            }
        }
        MdecLogger.d(LOG_TAG, "deviceIdList(" + deviceIdList + "), deviceIdListSize(" + deviceIdList.size() + ")");
        return deviceIdList;
    }

    @Override
    public Bundle executeV1Api() {
        ArrayList<MdecDeviceInfo> deviceInfoList = cachedData.getCmcDeviceInfoList();

        if (deviceInfoList == null || deviceInfoList.size() <= 0) {
            MdecLogger.e(LOG_TAG, "cmcDeviceInfoList is null or data is not exist");
            return getInvalidRequestResult();
        }

        return getSuccessResult("device_id_list", getDeviceIdList(deviceInfoList));
    }
}
