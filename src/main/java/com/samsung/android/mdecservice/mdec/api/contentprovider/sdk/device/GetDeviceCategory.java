/*
 * Returns the category string of one device chosen from the request parameters, renaming a Watch
 * category to BT-Watch before sending it. A missing device gives the invalid-request result. A
 * null or empty category is sent as an empty string.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetDeviceCategory extends SdkApi {
    private String getDeviceCategory(MdecDeviceInfo deviceInfo) {
        String deviceCategory = deviceInfo.getDeviceCategoryStr();

        // The constant is on the left, so a null category skips the rename instead of throwing.
        // The match ignores case: watch, Watch and WATCH all become BT-Watch.
        if ("Watch".equalsIgnoreCase(deviceCategory)) {
            deviceCategory = "BT-Watch";
            MdecLogger.d(LOG_TAG, "changed deviceCategory to " + deviceCategory);
        }

        return deviceCategory;
    }

    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo deviceInfo = SdkUtils.getSpecificDeviceInfoInternal(bundleParams, cachedData);
        if (deviceInfo == null) {
            return getInvalidRequestResult();
        }

        String category = getDeviceCategory(deviceInfo);
        // TextUtils.isEmpty covers both null and empty, so the value put into the result is never
        // null.
        category = TextUtils.isEmpty(category) ? "" : category;
        return getSuccessResult("device_category", category);
    }
}
