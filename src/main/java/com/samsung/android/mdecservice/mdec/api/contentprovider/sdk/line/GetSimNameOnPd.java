/*
 * Returns the name of the SIM slot chosen by the request parameters under "sim_name_on_pd". If no
 * slot matches, the caller gets an invalid-request result instead of a name.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetSimNameOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);

        if(simSlotData == null) {
            return getInvalidRequestResult();
        }

        return getSuccessResult("sim_name_on_pd", simSlotData.getName());
    }
}
