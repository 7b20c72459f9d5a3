/*
 * Sends a DELETE for one device on a user's line. The device id is kept so that the device-log
 * request receives it together with the connection and token.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RemoveDevice extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;
    private String mTargetDeviceId = null;

    public RemoveDevice(Context context, String userId, String lineId, String deviceId) {
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + userId + "/lines/" + lineId + "/devices/" + deviceId);
        mContext = context;
        mTargetDeviceId = deviceId;
    }

    public EntitlementHttpResponse request(String token, String testMode, String requestId) {

        // A failed setup returns null before any request is made, so callers must handle null as
        // well as a response.
        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "DELETE", false)){
            return null;
        }

        return requestForDeviceLog(mContext, mUrlConnection, null, REQUEST_TYPE.RemoveDevice, token, mTargetDeviceId);
    }
}
