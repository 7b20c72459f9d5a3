/*
 * Holds one HTTP response status code, set at construction and read back through its getter.
 */
package com.samsung.android.mdecservice.mdec.network;

public class HttpResponse {

    protected int mResponseCode;

    public HttpResponse(int code) {
        mResponseCode = code;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
