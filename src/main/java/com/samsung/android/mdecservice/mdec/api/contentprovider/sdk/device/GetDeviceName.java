/*
 * Finds one device from the request parameters and cached data and returns its name under
 * device_name. If no device is found, it returns the invalid-request result.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetDeviceName extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo deviceInfo = SdkUtils.getSpecificDeviceInfoInternal(bundleParams, cachedData);
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        String deviceName = deviceInfo.getDeviceName();
        MdecLogger.d(LOG_TAG, "deviceName : " + deviceName);
        // The name is passed on as getDeviceName returns it, with no empty-string substitution.
        return getSuccessResult("device_name", deviceName);
    }
}
