/*
 * Fetches a user's PDP agreement data with a GET to pdp_agreement/users/{userId}, a path outside
 * the 1.0 prefix the other requests use. The constructor builds the connection, and request
 * configures and sends it.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class GetPDPAgreement extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public GetPDPAgreement(Context context, String userId) {
        mUrlConnection = init(getBaseUri(context, 2),
                "pdp_agreement/users/" + userId);
        mContext = context;
    }

    public EntitlementHttpResponse request(String phoneNumber, String digest) {
        // The userId is only in the path, so null takes its place here, and the phone number goes
        // in the msisdn position.
        if (setConnectionParam(mUrlConnection, null, phoneNumber, digest, "GET", false) == false) {
            return null;
        }
        return commonRequest(mContext, mUrlConnection, true);
    }
}
