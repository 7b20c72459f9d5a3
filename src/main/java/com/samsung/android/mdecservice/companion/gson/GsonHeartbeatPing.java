/*
 * Carries a heartbeat ping whose one field is a timestamp in whole seconds since the Unix epoch;
 * the no-arg constructor fixes the action to HEARTBEAT_PING, and the Builder copies the timestamp
 * into a new instance.
 */
package com.samsung.android.mdecservice.companion.gson;

import com.google.gson.annotations.SerializedName;

/**
 * HeartbeatPing
 * <pre>
 * {
 *     "action": "HEARTBEAT_PING",
 *     "epochInSecond": 1575157314
 * }
 * </pre>
 */
public class GsonHeartbeatPing extends GsonMessage {

    @SerializedName("epochInSecond")
    public long mEpochInSecond;

    public GsonHeartbeatPing() {
        super(Action.HEARTBEAT_PING);
    }

    public long getEpochInSecond() {
        return mEpochInSecond;
    }

    @Override
    public String toString() {
        return super.toString()
                + " epochInSecond=" + mEpochInSecond;
    }

    public static final class Builder {

        public long mEpochInSecond;

        /**
         * Without a call to epochInSecond() the ping is built with a timestamp of 0.
         */
        public GsonHeartbeatPing build() {
            GsonHeartbeatPing instance = new GsonHeartbeatPing();
            instance.mEpochInSecond = mEpochInSecond;
            return instance;
        }

        public Builder epochInSecond(final long epoch) {
            mEpochInSecond = epoch;
            return this;
        }
    }
}
