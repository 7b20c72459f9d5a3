/*
 * Reads a user's provisioned device list with a GET to users/{userId}/provisioned_devices. The
 * constructor builds the connection, and request configures it and sends it through
 * requestForRefresh.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class GetProvisionedDeviceList extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public GetProvisionedDeviceList(Context context, String userId) {
        mUrlConnection = init(getBaseUri(context, 2),
                "1.0/users/" + userId + "/provisioned_devices");
        mContext = context;
    }

    public EntitlementHttpResponse request(String userId, String msisdn, String digest) {
        if (setConnectionParam(mUrlConnection, userId, msisdn, digest, "GET", false) == false) {
            return null;
        }
        // The REQUEST_TYPE tag is passed to requestForRefresh with the connection; no body is sent
        // for this GET.
        return requestForRefresh(mContext, mUrlConnection, REQUEST_TYPE.GetProvisionedDeviceList);
    }
}
