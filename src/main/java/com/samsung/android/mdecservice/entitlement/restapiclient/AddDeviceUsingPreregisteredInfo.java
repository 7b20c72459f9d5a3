/*
 * Sends a POST with a JSON body to the same users/{userId}/lines/{msisdn}/devices path that
 * AddDevice uses. The constructor builds the connection, and request configures and sends it.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AddDeviceUsingPreregisteredInfo extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public AddDeviceUsingPreregisteredInfo(Context context, String userId, String msisdn) {
        mUrlConnection = init(getBaseUri(context, 2), "1.0/users/" + userId + "/lines/" + msisdn + "/devices");
        mContext = context;
    }

    public EntitlementHttpResponse request(JSONObject jsonObject, String userId, String msisdn, String digest) {
        if (setConnectionParam(mUrlConnection, userId, msisdn, digest, "POST", true) == false) {
            return null;
        }
        // The REQUEST_TYPE passed here is the only difference from AddDevice's request; a false
        // result from setConnectionParam above returns null instead.
        return requestForCommonLog(mContext, mUrlConnection, jsonObject, REQUEST_TYPE.AddDeviceUsingPreregisteredInfo, userId);
    }
}
