/*
 * Issues a POST with no body object through commonRequest, setting up the connection without a
 * token. It returns null if that setup fails.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RegisterPDPAgreement extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;

    public RegisterPDPAgreement(Context context, String token) {
        // Unlike the other requests here, this path has no "1.0" prefix, and the token value fills
        // the users segment.
        mUrlConnection = init(getBaseUri(context, 2), "pdp_agreement" + "/users/" + token);
        mContext = context;
    }

    public EntitlementHttpResponse request(String testMode, String requestId) {
        if(!setConnectionParam(mUrlConnection, null, testMode, requestId, "POST", false)){
            return null;
        }
        return commonRequest(mContext, mUrlConnection, true);
    }
}
