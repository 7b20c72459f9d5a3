/*
 * Fetches an object's payload with a GET on the object path plus /payload, so box B, app A and
 * object O give /nms/v1/notistore/box:B/objects/A/O/payload. The path is fixed in the constructor,
 * and the JSON argument is still handed to HttpRequestParam. A rejected connection setup returns
 * NotiSyncNullResponse without sending.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class RetrieveMObjectByPaload extends HttpRequest implements RestAPIClient {
    private String requestUri;
    private Context context;

    public RetrieveMObjectByPaload(RestAPIClientRequest request) {
        requestUri = RestApiClientDefaults.URL_BASE
                + "/box:" + request.getBoxid()
                + "/" + RestApiClientDefaults.URL_OBJECTS + "/" + request.getAppId() + "/"
                + request.getObjId() + "/payload";
        context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject inputParam) {
        HttpsURLConnection connection = init(requestUri, context);
        if (!setConnectionParam(connection, "GET")) {
            return new NotiSyncNullResponse();
        }
        return requestForCommonLog(new HttpRequestParam(context,connection, inputParam));
    }
}
