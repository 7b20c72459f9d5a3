/*
 * Registers a device under one of a user's lines by sending a JSON body as a POST to the
 * users/{userId}/lines/{msisdn}/devices path. The constructor builds the connection, and request
 * then configures it and sends the body.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AddDevice extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public AddDevice(Context context, String userId, String msisdn) {
        mUrlConnection = init(getBaseUri(context, 2), "1.0/users/" + userId + "/lines/" + msisdn + "/devices");
        mContext = context;
    }

    public EntitlementHttpResponse request(JSONObject jsonObject, String userId, String msisdn, String digest) {
        // When setConnectionParam returns false, request returns null without calling
        // requestForCommonLog, so callers must handle a null response.
        if (setConnectionParam(mUrlConnection, userId, msisdn, digest, "POST",true) == false) {
            return null;
        }
        return requestForCommonLog(mContext, mUrlConnection, jsonObject, REQUEST_TYPE.AddDevice, userId);
    }
}
