/*
 * Tells a caller whether this device takes part in the service by reading its configured device
 * type and mapping it to a boolean under cmc_supported.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_DEVICE_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetCmcSupported extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        CMC_DEVICE_TYPE deviceType = ServiceConfigHelper.getCmcDeviceType(context);
        // Only pd and sd count as supported; any other constant, or null from the helper, yields
        // false because both comparisons fail.
        boolean isCmcSupported = (deviceType == CMC_DEVICE_TYPE.pd || deviceType == CMC_DEVICE_TYPE.sd);
        MdecLogger.d(LOG_TAG, "deviceType(" + deviceType + "), isCmcSupported(" + isCmcSupported + ")");
        return getSuccessResult("cmc_supported", isCmcSupported);
    }
}
