/*
 * Pairs an HTTP status code with the response body builder. The builder is stored and returned by
 * reference, so text appended through any holder shows up for all of them.
 */
package com.samsung.android.mdecservice.entitlement.obj;

public class HttpResponsePair {
    private int mResponseCode;
    private StringBuilder mResponse;

    public HttpResponsePair(int responseCode, StringBuilder response) {
        mResponseCode = responseCode;
        mResponse = response;
    }

    public StringBuilder getResponse() {
        return mResponse;
    }
    public int getResponseCode() {
        return mResponseCode;
    }
}
