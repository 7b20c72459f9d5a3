/*
 * Returns this device's own id from the cached data under own_device_id, without searching the
 * device list.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetOwnDeviceId extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        // No null or empty check is made, so whatever the cache holds is passed through.
        String ownDeviceId = cachedData.getCmcDeviceId();

        MdecLogger.d(LOG_TAG, "ownDeviceId : " + ownDeviceId);
        return getSuccessResult("own_device_id", ownDeviceId);
    }
}
