/*
 * Reports whether a device chosen from the request parameters is the line owner, sent as pd, or
 * not, sent as sd, under device_type.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetDeviceType extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo deviceInfo = SdkUtils.getSpecificDeviceInfoInternal(bundleParams, cachedData);
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        // Only isLineOwner decides the type, so any found device that is not the line owner is
        // reported as sd.
        String deviceType = deviceInfo.isLineOwner() ? "pd" : "sd";
        MdecLogger.d(LOG_TAG, "deviceType : " + deviceType);
        return getSuccessResult("device_type", deviceType);
    }
}
