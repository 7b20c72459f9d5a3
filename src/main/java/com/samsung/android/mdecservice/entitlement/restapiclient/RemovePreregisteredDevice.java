/*
 * Sends a DELETE for a preregistered device under a user and passes the device id to the
 * device-log request. A setup failure yields null.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RemovePreregisteredDevice extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;
    private String mTargetDeviceId = null;

    public RemovePreregisteredDevice(Context context, String userId, String deviceId) {
        // The connection is created once here, so every request() call on this object works on
        // this same connection; build a new object for another request.
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + userId + "/preregistered_devices/" + deviceId);
        mContext = context;
        mTargetDeviceId = deviceId;
    }

    public EntitlementHttpResponse request(String token, String testMode, String requestId) {

        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "DELETE", false)){
            return null;
        }

        return requestForDeviceLog(mContext, mUrlConnection, null, REQUEST_TYPE.RemovePreregisteredDevice, token, mTargetDeviceId);
    }
}
