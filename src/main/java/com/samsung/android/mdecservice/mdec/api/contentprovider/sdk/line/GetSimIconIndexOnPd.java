/*
 * Returns the icon index of the SIM slot chosen by the request parameters under
 * "sim_icon_index_on_pd". Unlike the ICC ID and MCC queries, a missing slot yields an
 * invalid-request result rather than a placeholder value.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetSimIconIndexOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);

        if(simSlotData == null) {
            return getInvalidRequestResult();
        }

        return getSuccessResult("sim_icon_index_on_pd", simSlotData.getIconIndex());
    }
}
