/*
 * Looks up the requested SIM slot and returns its MNC under "sim_mnc_on_pd". With no matching slot
 * it still returns success, carrying "000" rather than an invalid-request result.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetSimMncOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);
        return getSuccessResult("sim_mnc_on_pd",  simSlotData == null ? "000" : simSlotData.getMnc());
    }
}
