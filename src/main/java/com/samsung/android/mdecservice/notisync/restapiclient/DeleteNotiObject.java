/*
 * Sends a DELETE for a single object, using the same v1 path shape and the same flow as
 * DeleteEventObject. Box, app and object ids are read once in the constructor. Each request call
 * returns NotiSyncNullResponse if setConnectionParam fails, and otherwise returns
 * requestForCommonLog's result.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeleteNotiObject extends HttpRequest implements RestAPIClient {

    private Context context;
    private String requestUri;

    public DeleteNotiObject(RestAPIClientRequest request) {
        this.requestUri = "/nms/v1/notistore/box:" + request.getBoxid() + "/objects/" + request.getAppId() + "/" + request.getObjId();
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
