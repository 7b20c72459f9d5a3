/*
 * Sends a PUT with a JSON body to update a line's information through the common-log request path.
 * It returns null if the connection cannot be set up.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpdateLineInformation extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;

    public UpdateLineInformation(Context context, String token, String lineId) {
        // As in UpdateDeviceInformation, the token argument fills the /users/ segment: token "t"
        // and line "l2" give "1.0/users/t/lines/l2".
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + token + "/lines/" + lineId);
        mContext = context;
    }

    public EntitlementHttpResponse request(JSONObject postObj, String token, String testMode, String requestId) {

        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "PUT", true)){
            return null;
        }

        return requestForCommonLog(mContext, mUrlConnection, postObj, REQUEST_TYPE.UpdateLineInformation, token);
    }
}
