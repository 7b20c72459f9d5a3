/*
 * Carries the reply to an earlier request: the request id it answers, a success flag and a
 * free-text cause, under the JSON keys shown below. The no-arg constructor fixes the action to
 * RESPONSE_RESULT, and the Builder copies the three fields into a new instance on build.
 */
package com.samsung.android.mdecservice.companion.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Result
 * <pre>
 * {
 *     "action": "RESPONSE_RESULT",
 *     "request_id": 1001,
 *     "is_successful": true,
 *     "cause": ""
 * }
 * </pre>
 */
public class GsonResult extends GsonMessage {

    @SerializedName("request_id")
    public int mRequestId;

    @SerializedName("is_successful")
    public boolean mIsSuccessful;

    @SerializedName("cause")
    public String mCause;

    public GsonResult() {
        super(Action.RESPONSE_RESULT);
    }

    @Override
    public String toString() {
        return super.toString()
                + " reqId=" + mRequestId
                + " isSuccessful=" + mIsSuccessful
                + " cause=" + mCause;
    }

    public static final class Builder {

        public int mRequestId;

        public boolean mIsSuccessful;

        public String mCause;

        /**
         * Fields left unset stay at 0, false and null; a null cause prints as "cause=null" in
         * toString and, with Gson's default settings, is left out of the JSON.
         */
        public GsonResult build() {
            final GsonResult instance = new GsonResult();
            instance.mRequestId = mRequestId;
            instance.mIsSuccessful = mIsSuccessful;
            instance.mCause = mCause;
            return instance;
        }

        public Builder cause(final String cause) {
            mCause = cause;
            return this;
        }

        public Builder isSuccessful(final boolean isSuccessful) {
            mIsSuccessful = isSuccessful;
            return this;
        }

        public Builder requestId(final int requestId) {
            mRequestId = requestId;
            return this;
        }
    }
}
