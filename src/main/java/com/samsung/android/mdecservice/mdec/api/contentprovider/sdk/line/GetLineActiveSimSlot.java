/*
 * Returns the active SIM slot index that SdkUtils.getLineActiveSimSlotInternal computes from the
 * cached data, under active_sim_slot; the index is passed on with no range check here.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetLineActiveSimSlot extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        int simSlotIndex = SdkUtils.getLineActiveSimSlotInternal(cachedData);
        MdecLogger.d(LOG_TAG, "simSlotIndex : " + simSlotIndex);
        return getSuccessResult("active_sim_slot", simSlotIndex);
    }
}
