/*
 * Sends a GET for one subscription, using the same v2 path as DeleteNotistoreSubscription, made of
 * box id plus subscription id and fixed in the constructor. Each request call returns
 * NotiSyncNullResponse without sending if setConnectionParam fails. Otherwise it returns what
 * requestForCommonLog produces from the connection and params.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class GetNotistoreSubscription extends HttpRequest implements RestAPIClient {

    private Context context;
    private String requestUri;

    public GetNotistoreSubscription(RestAPIClientRequest request) {
        this.requestUri = "/nms/v2/notistore/box:" + request.getBoxid() + "/subscriptions/"
                + request.getSubscriptionId();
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
