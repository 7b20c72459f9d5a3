/*
 * Posts the given JSON to the box's objects collection, the same /nms/v1/notistore/box:B/objects
 * path that RetrieveAllObjects uses. The path is fixed when the object is built. Unlike
 * StoreObject, it sets no multimedia flag on the HttpRequestParam. A failed setConnectionParam
 * yields NotiSyncNullResponse and no request.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class StoreEventObject extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;

    public StoreEventObject(RestAPIClientRequest request) {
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
        return requestForCommonLog(httpRequestParam);
    }
}
