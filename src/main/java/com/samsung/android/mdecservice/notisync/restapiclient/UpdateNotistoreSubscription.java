/*
 * Posts to one subscription under the v2 base, so box B and subscription S give
 * /nms/v2/notistore/box:B/subscriptions/S, while the object classes use the v1 base. The path is
 * fixed at construction from the request's subscription id. A failed setConnectionParam returns
 * NotiSyncNullResponse without sending.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpdateNotistoreSubscription extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;

    public UpdateNotistoreSubscription(RestAPIClientRequest request) {
        requestUri = RestApiClientDefaults.URL_BASE_SUBSCRIPTION
                + "/box:" + request.getBoxid()
                + "/" + RestApiClientDefaults.URL_SUBSCRIPTIONS + "/"
                + request.getSubscriptionId();
        context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject inputParam) {
        HttpsURLConnection connection = init(requestUri, context);
        if (!setConnectionParam(connection, "POST")) {
            return new NotiSyncNullResponse();
        }
        return requestForCommonLog(new HttpRequestParam(context, connection, inputParam));
    }
}
