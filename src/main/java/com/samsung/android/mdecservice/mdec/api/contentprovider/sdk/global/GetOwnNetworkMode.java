/*
 * Translates the configured network type into an integer mode under network_mode, for callers that
 * receive a number rather than the enum.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_NETWORK_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetOwnNetworkMode extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        int networkMode = getNetworkMode();
        MdecLogger.d(LOG_TAG, "cmcNetworkType : " + networkMode);
        return getSuccessResult("network_mode", networkMode);
    }

    private int getNetworkMode() {
        CMC_NETWORK_TYPE cmcNetworkType = ServiceConfigHelper.getCmcNetworkType(context);
        // useMobileData maps to 0; every other type, and null, maps to 1, so any enum constant
        // added later also yields 1.
        return (cmcNetworkType == CMC_NETWORK_TYPE.useMobileData) ? 0 : 1;
    }
}
