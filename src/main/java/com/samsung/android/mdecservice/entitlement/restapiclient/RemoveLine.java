/*
 * Sends a DELETE, with no body, for a line under a user through the shared common-log request. A
 * null result means the connection could not be set up.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RemoveLine extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;

    public RemoveLine(Context context, String userId, String lineId) {
        // For userId "u1" and lineId "l2" the path is "1.0/users/u1/lines/l2".
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + userId + "/lines/" + lineId);
        mContext = context;
    }

    public EntitlementHttpResponse request(String token, String testMode, String requestId) {

        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "DELETE", false)){
            return null;
        }
        return requestForCommonLog(mContext, mUrlConnection, null, REQUEST_TYPE.RemoveLine, token);
    }
}
