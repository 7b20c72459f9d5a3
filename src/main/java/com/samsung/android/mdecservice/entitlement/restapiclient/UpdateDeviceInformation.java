/*
 * Sends a PUT with a JSON body to update one device on a line. The device id is kept so that
 * requestForDeviceLog receives it, and a setup failure returns null.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpdateDeviceInformation extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;
    private String mTargetDeviceId = null;

    public UpdateDeviceInformation(Context context, String token, String lineId, String deviceId) {
        // The constructor's token argument, not a user id, fills the /users/ segment; for example,
        // token "t", line "l2" and device "d3" give "1.0/users/t/lines/l2/devices/d3".
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + token + "/lines/" + lineId + "/devices/" + deviceId);
        mContext = context;
        mTargetDeviceId = deviceId;
    }

    public EntitlementHttpResponse request(JSONObject postObj, String token, String testMode, String requestId) {

        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "PUT", true)){
            return null;
        }

        return requestForDeviceLog(mContext, mUrlConnection, postObj, REQUEST_TYPE.UpdateDeviceInformation, token, mTargetDeviceId);
    }
}
