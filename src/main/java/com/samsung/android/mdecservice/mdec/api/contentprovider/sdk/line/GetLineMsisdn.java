/*
 * Returns the msisdn of the cached line info under msisdn, or logs and returns an invalid-request
 * result when no line info is cached.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetLineMsisdn extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        CmcLineInfo lineInfo = cachedData.getCmcLineInfo();
        if (lineInfo == null) {
            MdecLogger.d(LOG_TAG, "lineInfo is null");
            return getInvalidRequestResult();
        }
        String msisdn = lineInfo.getMsisdn();
        // The number goes through MdecLogger.inspector before it reaches the debug log.
        MdecLogger.d(LOG_TAG, "msisdn : " + MdecLogger.inspector(msisdn));
        return getSuccessResult("msisdn", msisdn);
    }
}
