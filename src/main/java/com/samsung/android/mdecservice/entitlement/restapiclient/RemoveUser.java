/*
 * Sends a DELETE for a whole user through the common-log request path, and returns null if the
 * connection cannot be set up.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RemoveUser extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;

    public RemoveUser(Context context, String userId) {
        // This call uses base URI selector 3, where each of the other request classes here passes
        // 2.
        mUrlConnection = init(getBaseUri(context, 3), "1.0" + "/users/" + userId);
        mContext = context;
    }

    public EntitlementHttpResponse request(String token, String testMode, String requestId) {

        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "DELETE", false)){
            return null;
        }

        return requestForCommonLog(mContext, mUrlConnection, null, REQUEST_TYPE.RemoveUser, token);
    }
}
