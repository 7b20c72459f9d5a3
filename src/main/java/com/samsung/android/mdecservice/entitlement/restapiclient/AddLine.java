/*
 * Adds a line for a user by sending a JSON body as a POST to users/{userId}/lines. The constructor
 * builds the connection, and request configures and sends it, returning null if configuration
 * fails.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AddLine extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public AddLine(Context context, String userId) {
        mUrlConnection = init(getBaseUri(context, 2), "1.0/users/" + userId + "/lines");
        mContext = context;
    }

    public EntitlementHttpResponse request(JSONObject jsonObject, String userId, String msisdn, String digest) {
        // The msisdn is only passed to setConnectionParam, because it is not part of this path.
        if (setConnectionParam(mUrlConnection, userId, msisdn, digest, "POST", true) == false) {
            return null;
        }
        return requestForCommonLog(mContext, mUrlConnection, jsonObject, REQUEST_TYPE.AddLine, userId);
    }
}
