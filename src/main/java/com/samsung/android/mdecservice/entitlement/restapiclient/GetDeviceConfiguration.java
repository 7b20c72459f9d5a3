/*
 * Fetches a line's device configuration with a GET to
 * users/{userId}/lines/{msisdn}/deviceconfiguration. The connection is built in the constructor,
 * and request configures it, then returns commonRequest's response or null.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class GetDeviceConfiguration extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public GetDeviceConfiguration(Context context, String userId, String msisdn) {
        mUrlConnection = init(getBaseUri(context, 1),
                "1.0/users/" + userId + "/lines/" + msisdn + "/deviceconfiguration");
        mContext = context;
    }

    public EntitlementHttpResponse request(String userId, String msisdn, String digest) {
        // The final false passed here differs from the true the POST classes pass, matching this
        // GET request that sends no body.
        if (setConnectionParam(mUrlConnection, userId, msisdn, digest, "GET", false) == false) {
            return null;
        }
        return commonRequest(mContext, mUrlConnection, true);
    }
}
