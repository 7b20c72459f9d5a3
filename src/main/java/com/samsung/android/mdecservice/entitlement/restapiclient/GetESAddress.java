/*
 * Fetches a default entitlement server address with a GET that carries no user, line or digest.
 * The constructor builds the connection and keeps no context.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class GetESAddress extends HttpRequest {
    private HttpsURLConnection mUrlConnection;

    public GetESAddress(Context context) {
        mUrlConnection = init(getBaseUri(context, 1),
                "1.0/defaultentitlementserveraddress");
    }

    public EntitlementHttpResponse request() {
        if (setConnectionParam(mUrlConnection, null, null, null, "GET", false) == false) {
            return null;
        }
        // A null context is passed because this class never stores one, together with false where
        // the other GET classes pass true.
        return commonRequest(null, mUrlConnection, false);
    }
}
