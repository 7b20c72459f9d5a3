/*
 * Supplies a default IOkHttpRequestCallback whose methods only log that they ran. OkHttpController
 * takes this class rather than the interface, so a caller can extend it and override only the
 * outcomes it needs.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.io.BufferedInputStream;

public class OkHttpRequestCallback implements IOkHttpRequestCallback {

    private static final String LOG_TAG = OkHttpRequestCallback.class.getSimpleName();

    @Override
    public void onSuccessResponse(String result, HttpResponse response) {
        NMSLog.d(LOG_TAG, "I've been called back");
    }

    @Override
    public void onSuccessResponse(BufferedInputStream reader, HttpResponse response) {
        NMSLog.d(LOG_TAG, "onSuccessResponse: I've been called back with reader");
    }

    @Override
    public void onFailureResponse(HttpResponse response) {
        NMSLog.d(LOG_TAG, "Failure Response:: I've been called back");
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize, boolean done) {
        NMSLog.d(LOG_TAG, "onProgress : I've been called back");
    }
}
