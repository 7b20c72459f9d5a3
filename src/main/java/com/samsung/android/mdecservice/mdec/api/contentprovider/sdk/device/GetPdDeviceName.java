/*
 * Returns the name of the first device in the cached list that is the line owner, under
 * pd_device_name. An absent or empty list, or a list with no line owner, yields the
 * invalid-request result.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

import java.util.ArrayList;

public class GetPdDeviceName extends SdkApi {

    private MdecDeviceInfo getPdInfo(ArrayList<MdecDeviceInfo> deviceInfoList) {
        // List order decides the answer when more than one entry is a line owner, since only the
        // first one is returned. Null entries are passed over.
        for (MdecDeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo != null && deviceInfo.isLineOwner()) {
                return deviceInfo;
            }
        }
        return null;
    }

    @Override
    public Bundle executeV1Api() {
        ArrayList<MdecDeviceInfo> deviceInfoList = cachedData.getCmcDeviceInfoList();

        if (deviceInfoList == null || deviceInfoList.size() <= 0) {
            MdecLogger.e(LOG_TAG, "cmcDeviceInfoList is null or data is not exist");
            return getInvalidRequestResult();
        }

        MdecDeviceInfo deviceInfo = getPdInfo(deviceInfoList);
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        String deviceName = deviceInfo.getDeviceName();
        MdecLogger.d(LOG_TAG, "pdDeviceName : " + deviceName);
        return getSuccessResult("pd_device_name", deviceName);
    }
}
