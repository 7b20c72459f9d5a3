/*
 * Returns the activation time of the main service under own_activation_time, read through
 * ServiceActivationHelper with CMC_ACTIVATION_TYPE.main.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION_TYPE;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetOwnActivationTime extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        long cmcActivationTime = getCmcActivationTime();
        MdecLogger.d(LOG_TAG, "cmcActivationType : " + cmcActivationTime);
        return getSuccessResult("own_activation_time", cmcActivationTime);
    }

    /**
     * Clamps negative values to 0, so a helper result of -1 is reported as 0 while zero and
     * positive times pass unchanged; callers never receive a negative time from this query.
     */
    private long getCmcActivationTime() {
        long cmcActivationTime = ServiceActivationHelper.getCmcActivationTime(context, CMC_ACTIVATION_TYPE.main);
        if (cmcActivationTime < 0) {
            return 0;
        }
        return cmcActivationTime;
    }
}
