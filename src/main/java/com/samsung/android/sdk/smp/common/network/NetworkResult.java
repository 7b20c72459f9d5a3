/*
 * Immutable outcome of a network call. It holds a success flag, a code, and an optional message.
 * NetworkManager uses 200 for success, 1xxx values for internal failures, or the server's own
 * code.
 */
package com.samsung.android.sdk.smp.common.network;

public class NetworkResult {
    private final boolean mIsSuccess;

    private final int mResponseCode;

    private final String mResponseMsg;

    /**
     * The message is left null, as for successful downloads and most error codes.
     */
    public NetworkResult(boolean isSuccess, int responseCode) {
        mIsSuccess = isSuccess;
        mResponseCode = responseCode;
        mResponseMsg = null;
    }

    public NetworkResult(boolean isSuccess, int responseCode, String responseMsg) {
        mIsSuccess = isSuccess;
        mResponseCode = responseCode;
        mResponseMsg = responseMsg;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponseMsg() {
        return mResponseMsg;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
