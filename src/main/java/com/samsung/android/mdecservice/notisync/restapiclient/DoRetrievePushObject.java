/*
 * Issues a GET to whatever URL the request carries, rather than building an /nms path from ids as
 * the other clients here do. Each request call opens a connection to that URL and returns
 * NotiSyncNullResponse if setConnectionParam fails. Otherwise it sends the request through
 * requestForCommonLog.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DoRetrievePushObject extends HttpRequest implements RestAPIClient {

    private Context context;
    private String requestUri;

    public DoRetrievePushObject(RestAPIClientRequest request) {
        this.requestUri = request.getRequestUrl();
        this.context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject params) {
        HttpsURLConnection connection = init(requestUri, context);
        boolean result = setConnectionParam(connection, "GET");
        if(!result) {
            return new NotiSyncNullResponse();
        }
        HttpRequestParam httpRequestParam = new HttpRequestParam(this.context, connection, params);
        return requestForCommonLog(httpRequestParam);
    }

}
