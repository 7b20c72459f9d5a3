/*
 * Sends a JSON body as a POST to users/{userId}/preregistered_devices. The constructor builds the
 * connection, and request configures it, then sends it through requestForCommonLog tagged
 * AddPreregisteredDevice.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AddPreregisteredDevice extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public AddPreregisteredDevice(Context context, String userId) {
        mUrlConnection = init(getBaseUri(context, 2), "1.0/users/" + userId + "/preregistered_devices");
        mContext = context;
    }

    public EntitlementHttpResponse request(JSONObject jsonObject, String userId, String msisdn, String digest) {
        // A false result here makes request return null before anything is sent through
        // requestForCommonLog.
        if (setConnectionParam(mUrlConnection, userId, msisdn, digest, "POST", true) == false) {
            return null;
        }
        return requestForCommonLog(mContext, mUrlConnection, jsonObject, REQUEST_TYPE.AddPreregisteredDevice, userId);
    }
}
