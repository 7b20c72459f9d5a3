/*
 * Sends a POST to a box's subscriptions path. The URI is fixed at construction from the request's
 * box id. Each request call opens a connection to it and returns a NotiSyncNullResponse without
 * sending if setConnectionParam fails. Otherwise it passes the connection and JSON params to
 * requestForCommonLog.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CreateNotistoreSubscription extends HttpRequest implements RestAPIClient {

    private String requestUri;
    private Context context;

    public CreateNotistoreSubscription(RestAPIClientRequest request) {
        // For example, box id "b1" gives "/nms/v2/notistore/box:b1/subscriptions".
        this.requestUri = "/nms/v2/notistore/box:" + request.getBoxid() + "/subscriptions";
        this.context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject params) {
        HttpsURLConnection connection = init(requestUri, context);
        boolean result = setConnectionParam(connection, "POST");
        if (!result) {
            return new NotiSyncNullResponse();
        }
        HttpRequestParam httpRequestParam = new HttpRequestParam(this.context, connection, params);
        return requestForCommonLog(httpRequestParam);
    }
}
