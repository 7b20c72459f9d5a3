/*
 * Removes a preregistered device at the same path as RemovePreregisteredDevice, but through the
 * auto-deletion setup and request methods, which take no test mode.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class RemovePreregisteredDeviceUsingCMCToken extends HttpRequest {
    private HttpsURLConnection mUrlConnection = null;
    private Context mContext = null;
    private String mTargetDeviceId = null;

    public RemovePreregisteredDeviceUsingCMCToken(Context context, String userId, String deviceId) {
        mUrlConnection = init(getBaseUri(context, 2), "1.0" + "/users/" + userId + "/preregistered_devices/" + deviceId);
        mContext = context;
        mTargetDeviceId = deviceId;
    }

    public EntitlementHttpResponse request(String token, String requestId) {

        // The token is not passed to the connection setup; it reaches only requestForAutoDelete
        // below. Null is returned if setup fails.
        if(!setConnectionParamForAutoDeletion(mUrlConnection, requestId)){
            return null;
        }

        return requestForAutoDelete(mContext, mUrlConnection, null, REQUEST_TYPE.RemovePreregisteredDevice, token, mTargetDeviceId);
    }
}
