/*
 * Reports the state of the requested SIM slot as an int under "sim_state_on_pd". A missing slot is
 * not treated as an error: the int value of SimState.invalid comes back inside a success result,
 * so callers must check the state value itself.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdeccommon.utils.SimState;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetSimStateOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);

        return getSuccessResult("sim_state_on_pd",
                simSlotData == null ? SimState.invalid.toInt() : simSlotData.getSimState());
    }
}
