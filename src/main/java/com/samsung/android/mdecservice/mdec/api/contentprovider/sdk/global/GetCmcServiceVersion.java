/*
 * Returns the service version string read from ServiceConfigHelper under the key
 * own_service_version, logging it first; the value is passed through as returned, with no check
 * for null or empty.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetCmcServiceVersion extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        String cmcServiceVersion = ServiceConfigHelper.getCmcServiceVersion(context);
        MdecLogger.d(LOG_TAG, "cmcServiceVersion : " + cmcServiceVersion);
        return getSuccessResult("own_service_version", cmcServiceVersion);
    }
}
