/*
 * Sends an HTTP DELETE for one object addressed by box id, app id and object id, all read from the
 * request at construction. Each request call returns a NotiSyncNullResponse without sending if
 * setConnectionParam fails. Otherwise it hands the connection and params to requestForCommonLog.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeleteEventObject extends HttpRequest implements RestAPIClient {

    private Context context;
    private String requestUri;

    public DeleteEventObject(RestAPIClientRequest request) {
        // Same v1 path as DeleteNotiObject; for example, box "b1", app "a" and object "7" give
        // "/nms/v1/notistore/box:b1/objects/a/7".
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
