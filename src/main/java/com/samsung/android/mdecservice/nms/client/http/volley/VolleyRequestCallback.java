/*
 * Default IVolleyRequestCallback whose four handlers only write a debug log line and return.
 * VolleyController calls the JSON or String success variant or onFailureResponse, so an instance
 * used as-is just logs each outcome.
 */
package com.samsung.android.mdecservice.nms.client.http.volley;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import org.json.JSONObject;

/**
 * Internal callback class for Volley network request
 */
public class VolleyRequestCallback implements IVolleyRequestCallback {
    private static final String LOG_TAG = "VolleyRequestCallback";
    @Override
    public void onSuccessResponse(JSONObject jsonObjResp, JSONObject resultHeader) {
        NMSLog.d(LOG_TAG, "I've been called back");
    }

    @Override
    public void onSuccessResponse(String strResp, JSONObject resultHeader) {
        NMSLog.d(LOG_TAG, "I've been called back strResp");

    }

    @Override
    public void onSuccessResponse(byte[] binaryResp, JSONObject resultHeader) {
        NMSLog.d(LOG_TAG, "I've been called back binaryResp");
    }

    @Override
    public void onFailureResponse(HttpResponse httpResponse) {
        NMSLog.d(LOG_TAG, "Failure Response:: I've been called back");
    }

}
