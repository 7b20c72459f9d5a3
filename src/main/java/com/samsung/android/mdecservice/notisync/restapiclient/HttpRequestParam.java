/*
 * Bundles the context, connection, optional JSON body and multimedia flag that requestForCommonLog
 * reads.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpRequestParam {
    Context context;
    HttpsURLConnection connection;
    JSONObject dataJsonObj;
    boolean isForMultimedia;

    public HttpRequestParam(Context context, HttpsURLConnection connection, JSONObject dataJsonObj) {
        super();
        this.context = context;
        this.connection = connection;
        this.dataJsonObj = dataJsonObj;
        // Multimedia is off unless setForMultimedia is called; when on, the body is sent as
        // multipart text instead of plain JSON, and a null dataJsonObj means no body at all.
        this.isForMultimedia = false;
    }

    public HttpsURLConnection getConnection() {
        return connection;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getDataJsonObj() {
        return dataJsonObj;
    }

    public boolean isForMultimedia() {
        return isForMultimedia;
    }

    public void setForMultimedia(boolean isForMultimedia) {
        this.isForMultimedia = isForMultimedia;
    }

}
