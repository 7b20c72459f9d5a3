/*
 * Reports the configured OOBE state as a boolean under the key Fre, building the result bundle by
 * hand instead of going through getSuccessResult.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_OOBE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetFre extends SdkApi {
    /**
     * Sets result to 1 and Fre to true only for CMC_OOBE.on; every other value, including null,
     * gives false.
     */
    private Bundle getResult(CMC_OOBE cmcOobe) {
        Bundle result = new Bundle();
        result.putInt("result", 1);
        result.putBoolean("Fre", cmcOobe == CMC_OOBE.on);
        return result;
    }

    @Override
    public Bundle executeV1Api() {
        CMC_OOBE cmcOobe = ServiceConfigHelper.getCmcOobe(context);
        MdecLogger.d(LOG_TAG, "cmcOobe : " + cmcOobe);
        return getResult(cmcOobe);
    }
}
