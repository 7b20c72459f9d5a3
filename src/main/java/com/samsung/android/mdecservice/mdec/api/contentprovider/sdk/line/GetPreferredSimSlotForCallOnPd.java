/*
 * Returns the preferred SIM slot for calls, taken from the cached SIM data, under
 * preferred_sim_slot_for_call_on_pd.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetPreferredSimSlotForCallOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimData simData = SdkUtils.getSimData(cachedData);
        // Missing SIM data yields an invalid-request result, unlike the detected-cards query,
        // which answers with an empty list.
        if (simData == null) {
            return getInvalidRequestResult();
        }
        return getSuccessResult("preferred_sim_slot_for_call_on_pd", simData.getPreferredCallSim());
    }
}
