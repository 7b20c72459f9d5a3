/*
 * Reports whether the SIM slot that SdkUtils picks from the request parameters and cached data is
 * embedded. The answer is a boolean under is_esim_card_on_pd.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class IsEsimCardOnPd extends SdkApi {

    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);
        // A missing slot is reported as false, not as an invalid request.
        boolean isEmbedded = (simSlotData == null) ? false : simSlotData.isEmbedded();
        return getSuccessResult("is_esim_card_on_pd", isEmbedded);
    }
}
