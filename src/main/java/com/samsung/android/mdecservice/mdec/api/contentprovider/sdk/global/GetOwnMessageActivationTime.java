/*
 * Returns the message activation time under own_message_activation_time, read with
 * CMC_ACTIVATION_TYPE.message and clamped the same way as the main and call variants.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION_TYPE;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetOwnMessageActivationTime extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        long cmcMessageActivationTime = getCmcMessageActivationTime();
        MdecLogger.d(LOG_TAG, "cmcMessageActivationTime : " + cmcMessageActivationTime);
        return getSuccessResult("own_message_activation_time", cmcMessageActivationTime);
    }

    /**
     * A negative reading such as -1 is mapped to 0, so the reported time is never below zero; zero
     * and positive readings are returned unchanged.
     */
    private long getCmcMessageActivationTime() {
        long cmcMessageActivationTime = ServiceActivationHelper.getCmcActivationTime(context, CMC_ACTIVATION_TYPE.message);
        if (cmcMessageActivationTime < 0) {
            return 0;
        }
        return cmcMessageActivationTime;
    }
}
