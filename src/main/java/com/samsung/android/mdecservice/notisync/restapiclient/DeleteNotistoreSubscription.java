/*
 * Sends a DELETE for one subscription, addressed by box id and subscription id under the v2
 * notistore path. The URI is built once in the constructor. Each request call opens a connection
 * and returns NotiSyncNullResponse when setConnectionParam fails. Otherwise it passes the
 * connection and params on to requestForCommonLog.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeleteNotistoreSubscription extends HttpRequest implements RestAPIClient {

    private Context context;
    private String requestUri;

    public DeleteNotistoreSubscription(RestAPIClientRequest request ) {
        this.requestUri = "/nms/v2/notistore/box:" + request.getBoxid() + "/subscriptions/"
                + request.getSubscriptionId();
        this.context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject params) {
        HttpsURLConnection connection = init(requestUri, context);
        boolean result = setConnectionParam(connection, "DELETE");
        if(!result) {
            return new NotiSyncNullResponse();
        }
        HttpRequestParam httpRequestParam = new HttpRequestParam(this.context, connection, params);
        return requestForCommonLog(httpRequestParam);
    }
}
