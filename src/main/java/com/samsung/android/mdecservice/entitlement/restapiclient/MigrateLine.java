/*
 * Sends one POST with a JSON body to migrate a line. The constructor builds the connection, and
 * request() configures it and then passes it to the shared common-log request.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MigrateLine extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;

    public MigrateLine(Context context, String userId, String lineId) {
        // For userId "u1" and lineId "l2" the path is "1.0/users/u1/lines/l2/migrate".
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + userId + "/lines/" + lineId + "/migrate");
        mContext = context;
    }

    public EntitlementHttpResponse request(JSONObject postObj, String token, String testMode, String requestId) {

        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "POST", true)){
            return null;
        }
        return requestForCommonLog(mContext, mUrlConnection, postObj, REQUEST_TYPE.MigrateLine, token);
    }
}
