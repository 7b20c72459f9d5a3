/*
 * Reports whether the ActiveServices of one device, chosen from the request parameters, list
 * messaging as supported. The answer is an int under message_allowed_sd_by_pd. A missing device or
 * missing ActiveServices returns the invalid-request result rather than 0.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetMessageAllowedSdByPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo deviceInfo = SdkUtils.getSpecificDeviceInfoInternal(bundleParams, cachedData);
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        ActiveServices activeServices = deviceInfo.getActiveServices();
        if (activeServices == null) {
            return getInvalidRequestResult();
        }

        boolean isMessageSupported = activeServices.isMessageSupported();
        MdecLogger.d(LOG_TAG, "message_allowed_sd_by_pd : " + isMessageSupported);
        // True is sent as 1 and false as 0, the same int form GetDeviceInfo uses for this key.
        return getSuccessResult("message_allowed_sd_by_pd", isMessageSupported ? 1 : 0);
    }
}
