/*
 * POSTs the params body to the box's bulkDelete operation path, covering several objects in one
 * call instead of using DELETE. The path depends only on the box id. On each call a connection is
 * opened, a failed setConnectionParam yields NotiSyncNullResponse, and otherwise
 * requestForCommonLog sends the request.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeleteMultipleObjects extends HttpRequest implements RestAPIClient {

    private Context context;
    private String requestUri;

    public DeleteMultipleObjects(RestAPIClientRequest request) {
        this.requestUri = "/nms/v1/notistore/box:" + request.getBoxid() + "/objects/operations/bulkDelete";
        this.context = request.getContext();
    }

    @Override
    public NotiSyncHttpResponse request(JSONObject params) {
        HttpsURLConnection connection = init(requestUri, context);
        boolean result = setConnectionParam(connection, "POST");
        if(!result) {
            return new NotiSyncNullResponse();
        }
        HttpRequestParam httpRequestParam = new HttpRequestParam(this.context, connection, params);
        return requestForCommonLog(httpRequestParam);
    }

}
