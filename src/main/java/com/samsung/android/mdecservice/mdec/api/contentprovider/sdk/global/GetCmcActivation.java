/*
 * Reports whether the main service switch is on, as an int under cmc_activation: 1 when
 * ServiceActivationHelper.isCmcMainOn is true, otherwise 0.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetCmcActivation extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        boolean isActivation = ServiceActivationHelper.isCmcMainOn(context);
        MdecLogger.d(LOG_TAG, "cmcActivation : " + isActivation);
        return getSuccessResult("cmc_activation", (isActivation) ? 1 : 0);
    }
}
