/*
 * Sends a POST to the box's objects collection and returns the response. The path is fixed at
 * construction, so box id B gives /nms/v1/notistore/box:B/objects. If setConnectionParam rejects
 * the connection, a NotiSyncNullResponse comes back and nothing is sent.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class RetrieveAllObjects extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;

    public RetrieveAllObjects(RestAPIClientRequest request) {
        requestUri =
                RestApiClientDefaults.URL_BASE + "/box:" + request.getBoxid() + "/" + RestApiClientDefaults.URL_OBJECTS;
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
