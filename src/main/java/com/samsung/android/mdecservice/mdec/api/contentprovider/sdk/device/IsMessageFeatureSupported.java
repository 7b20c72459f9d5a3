/*
 * Reports whether a device chosen from the request parameters supports message sync, as given by
 * its DeviceData. The answer is a boolean under message_feature_supported. A missing device or
 * missing DeviceData returns the invalid-request result instead of false.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class IsMessageFeatureSupported extends SdkApi {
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

        return getSuccessResult("message_feature_supported", deviceData.isMsgSyncSupported());
    }
}
