/*
 * Stand-in for the accessory SDK's checked exception SAException: an error code from the
 * accessory framework with a message.
 */
package com.samsung.android.sdk.accessory;

public class SAException extends Exception {
    private final int mErrorCode;

    public SAException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
