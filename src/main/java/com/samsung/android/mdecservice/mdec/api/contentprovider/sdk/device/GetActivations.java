/*
 * Answers an activation query for one device chosen by SdkUtils from the request parameters and
 * cached data. It reports three activation flags from that device's DeviceData as 0/1 ints, with
 * result set to 1. If the device info or its DeviceData is missing, the invalid-request result
 * comes back instead.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetActivations extends SdkApi {
    private Bundle getResult(DeviceData deviceData) {
        Bundle result = new Bundle();
        result.putInt("result", 1);
        // Each boolean is turned into an int, so true reads 1 and false reads 0. The result key is
        // filled in here directly, not through getSuccessResult.
        result.putInt("activation", deviceData.isActivation() ? 1 : 0);
        result.putInt("message_activation", deviceData.isMessageActivation() ? 1 : 0);
        result.putInt("call_activation", deviceData.isCallActivation() ? 1 : 0);

        return result;
    }

    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo deviceInfo = SdkUtils.getSpecificDeviceInfoInternal(bundleParams, cachedData);
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        DeviceData deviceData = deviceInfo.getDeviceData();
        if (deviceData == null) {
            return getInvalidRequestResult();
        }

        return getResult(deviceData);
    }
}
