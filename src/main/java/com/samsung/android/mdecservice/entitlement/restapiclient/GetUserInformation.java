/*
 * Fetches one user's record with GET 1.0/users/ followed by aUserId on the local ES address.
 * request() adds the device, token and ACS URL headers, then requestForRefresh adds the SA headers
 * and reads the reply.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class GetUserInformation extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public GetUserInformation(Context context, String aUserId) {
        mUrlConnection = init(getBaseUri(context, HttpRequest.SERVER_LOCAL_ES), "1.0/users/" + aUserId);
        mContext = context;
    }

    public EntitlementHttpResponse request(String authDeviceId, String aAccessToken, String aAcsServerUrl) {
        // False also covers a null connection, which happens when the ES address is missing.
        if(setConnectionParam(mUrlConnection, authDeviceId, aAccessToken, aAcsServerUrl, REQUEST_TYPE_GET, false)) {
            return requestForRefresh(mContext, mUrlConnection, HttpRequest.REQUEST_TYPE.GetUserInformation);
        }
        return null;
    }
}
