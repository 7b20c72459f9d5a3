/*
 * Returns the msisdn of one SIM slot under phone_number_on_pd, finding the slot via
 * SdkUtils.getSimSlotData with the request parameters and cached data.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetPhoneNumberOnPd extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        SimSlotData simSlotData = SdkUtils.getSimSlotData(bundleParams, cachedData);
        // Without slot data the request is answered as invalid rather than with a null number.
        if (simSlotData == null) {
            return getInvalidRequestResult();
        }
        return getSuccessResult("phone_number_on_pd", simSlotData.getMsisdn());
    }
}
