/*
 * Reports as a boolean under dual_sim_supported_on_pd whether dual SIM is supported on pd.
 * SdkUtils does the whole check from the cached data, and the request parameters are not read.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class IsDualSimSupportedOnPd extends SdkApi {

    @Override
    public Bundle executeV1Api() {
        boolean isDualSimSupported = SdkUtils.isDualSimSupportedOnPdInternal(cachedData);
        return getSuccessResult("dual_sim_supported_on_pd", isDualSimSupported);
    }
}
