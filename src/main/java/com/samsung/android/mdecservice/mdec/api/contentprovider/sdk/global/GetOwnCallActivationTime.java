/*
 * Returns the call activation time under own_call_activation_time, using the same helper as the
 * main and message variants but with CMC_ACTIVATION_TYPE.call.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION_TYPE;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetOwnCallActivationTime extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        long cmcCallActivationTime = getCmcCallActivationTime();
        MdecLogger.d(LOG_TAG, "cmcCallActivationTime : " + cmcCallActivationTime);
        return getSuccessResult("own_call_activation_time", cmcCallActivationTime);
    }

    /**
     * Any negative value from the helper is replaced by 0, for example -5 becomes 0, whereas a
     * positive time is returned as is; the value stays a long throughout, so large times are not
     * truncated.
     */
    private long getCmcCallActivationTime() {
        long cmcCallActivationTime = ServiceActivationHelper.getCmcActivationTime(context, CMC_ACTIVATION_TYPE.call);
        if (cmcCallActivationTime < 0) {
            return 0;
        }
        return cmcCallActivationTime;
    }
}
