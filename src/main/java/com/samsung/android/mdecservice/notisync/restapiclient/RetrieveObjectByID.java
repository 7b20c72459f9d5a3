/*
 * Fetches one object with a GET on a path built once in the constructor, so box B, app A and
 * object O give /nms/v1/notistore/box:B/objects/A/O. request() opens the connection through init.
 * When setConnectionParam fails, it returns NotiSyncNullResponse instead of a server response.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class RetrieveObjectByID extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;

    public RetrieveObjectByID(RestAPIClientRequest request) {
        requestUri = RestApiClientDefaults.URL_BASE
                + "/box:" + request.getBoxid()
                + "/" + RestApiClientDefaults.URL_OBJECTS + "/" + request.getAppId() + "/"
                + request.getObjId();
        context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject inputParam) {
        HttpsURLConnection connection = init(requestUri, context);
        if (!setConnectionParam(connection, "GET")) {
            return new NotiSyncNullResponse();
        }
        return requestForCommonLog(new HttpRequestParam(context, connection, inputParam));
    }
}
