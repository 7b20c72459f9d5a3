/*
 * Receives an OkHttpController request's outcome: a string body, a buffered download stream, a
 * failure status, or download progress counts.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;

import java.io.BufferedInputStream;

public interface IOkHttpRequestCallback {

    void onSuccessResponse(String result, HttpResponse response);
    void onSuccessResponse(BufferedInputStream reader, HttpResponse response);
    void onFailureResponse(HttpResponse response);
    void onProgress(long bytesWritten, long totalSize, boolean done);
}
