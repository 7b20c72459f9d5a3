/*
 * Posts an object to /nms/v1/notistore/box:B/objects and tells HttpRequestParam whether the body
 * is multimedia. The flag and path are read from the RestAPIClientRequest in the constructor, so
 * one instance always sends with the same settings. A rejected setConnectionParam returns
 * NotiSyncNullResponse.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class StoreObject extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;
    private boolean isMultimedia;

    public StoreObject(RestAPIClientRequest request) {
        isMultimedia = request.isMultimedia();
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
        HttpRequestParam httpRequestParam = new HttpRequestParam(context, connection, inputParam);
        // The flag has to be on the param before requestForCommonLog receives it.
        httpRequestParam.setForMultimedia(isMultimedia);

        return requestForCommonLog(httpRequestParam);
    }
}
