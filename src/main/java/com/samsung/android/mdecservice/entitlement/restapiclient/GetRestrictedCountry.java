/*
 * Prepares a GET to 1.0/restrictedcountry on the local ACS address when built, and sends it in
 * request() without any auth headers.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

/* Spec for the GET - /1.0/restrictedcountry API
 */
public class GetRestrictedCountry extends HttpRequest {
    private HttpsURLConnection mUrlConnection;

    public GetRestrictedCountry(Context context){
        mUrlConnection = init(getBaseUri(context, HttpRequest.SERVER_LOCAL_ACS), "1.0/restrictedcountry");
    }

    public EntitlementHttpResponse request() {
        if (!setConnectionParam(mUrlConnection, null, null, null, REQUEST_TYPE_GET, false)) {
            return null;
        }
        // Context is null here, so commonRequest skips the SA headers even though the flag is
        // true.
        return commonRequest(null, mUrlConnection, true);
    }
}
