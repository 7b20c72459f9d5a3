/*
 * Reports under "dual_sim_supported" whether the dual-SIM feature is supported. It asks
 * CommonUtils with the context, not cachedData as GetSelectedSimSlots does.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others;

import android.os.Bundle;

import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class IsDualSimSupported extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        return getSuccessResult("dual_sim_supported",
                CommonUtils.isDualSimFeatureSupported(context));
    }
}
