/*
 * Fetches one object with a GET on /nms/v1/notistore/box:B/objects/A/O, built once from the
 * request's box, app and object ids. RetrieveObjectByID builds this same path. An id left unset in
 * the builder becomes the text null in the path. A rejected connection setup returns
 * NotiSyncNullResponse.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class RetrieveEventObjectByID extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;

    public RetrieveEventObjectByID(RestAPIClientRequest request) {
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
