/*
 * Asks the default ACS server for a user's local ACS address via GET 1.0/users/ followed by
 * aUserId and /localacsaddress, sending the access token and ACS URL headers but no device ID.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class GetUserLocalAcsAddress extends HttpRequest {
    private HttpsURLConnection mUrlConnection;
    private Context mContext;

    public GetUserLocalAcsAddress(Context context, String aUserId) {
        mUrlConnection = init(getBaseUri(context, HttpRequest.SERVER_DEFAULT_ACS), "1.0/users/" + aUserId + "/localacsaddress");
        mContext = context;
    }

    public EntitlementHttpResponse request(String aAccessToken, String aAcsServerUrl) {
        if(setConnectionParam(mUrlConnection, null, aAccessToken, aAcsServerUrl, REQUEST_TYPE_GET, false)) {
            // Context is non-null, so commonRequest also adds the SA headers before reading the
            // reply.
            return commonRequest(mContext, mUrlConnection, true);
        }
        return null;
    }
}
