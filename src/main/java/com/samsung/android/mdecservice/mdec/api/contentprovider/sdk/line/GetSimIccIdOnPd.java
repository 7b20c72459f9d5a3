/*
 * Returns the ICC ID of the SIM slot chosen by the request parameters under "sim_iccid_on_pd".
 * When no slot data matches, it still reports success, with the literal "000" in place of an
 * error.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetSimIccIdOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);

        return getSuccessResult("sim_iccid_on_pd",
                simSlotData == null ? "000" : simSlotData.getIccId());
    }
}
