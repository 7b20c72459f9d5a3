/*
 * Fetches the server country code through GetServerCountryCode and hands callers a non-null
 * string, using "" when the request or its response gives nothing.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess;

import android.content.Context;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.restapiclient.GeoIpHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetServerCountryCode;

public class SamsungAccountServerRequest {

    public static final String LOG_TAG = "mdec/" + SamsungAccountServerRequest.class.getSimpleName();

    /**
     * Returns "" both when request() returns null and when the response carries a null code; the
     * two cases differ only in the error logged.
     */
    public static String getServerCountryCode(Context context) {
        String serverCountryCode = "";
        GeoIpHttpResponse response = new GetServerCountryCode(context).request();
        if (response != null) {
            serverCountryCode = response.getServerCountryCode();
            if (serverCountryCode == null) {
                MdecLogger.e(LOG_TAG, "serverCountryCode is null");
                serverCountryCode = "";
            }
        } else {
            MdecLogger.e(LOG_TAG, "getServerCountryCode fail");
        }
        return serverCountryCode;
    }
}
