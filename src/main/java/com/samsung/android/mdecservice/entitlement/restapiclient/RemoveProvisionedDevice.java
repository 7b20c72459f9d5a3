/*
 * Sends a DELETE for a provisioned device under a user. The device id is kept so that
 * requestForDeviceLog receives it with the connection and token.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RemoveProvisionedDevice extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;
    private String mTargetDeviceId = null;

    public RemoveProvisionedDevice(Context context, String userId, String deviceId) {
        // For userId "u1" and deviceId "d3" the path is "1.0/users/u1/provisioned_devices/d3".
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + userId + "/provisioned_devices/" + deviceId);
        mContext = context;
        mTargetDeviceId = deviceId;
    }

    public EntitlementHttpResponse request(String token, String testMode, String requestId) {

        // Returns null when setup fails, before any request is sent.
        if(!setConnectionParam(mUrlConnection, token, testMode, requestId, "DELETE", false)){
            return null;
        }

        return requestForDeviceLog(mContext, mUrlConnection, null, REQUEST_TYPE.RemoveProvisionedDevice, token, mTargetDeviceId);
    }
}
