/*
 * Carries a heartbeat pong: an epoch-seconds timestamp plus an optional bounce value under the
 * "bounce" key, which the JSON sample above leaves out. The no-arg constructor fixes the action to
 * HEARTBEAT_PONG, and the Builder copies both fields into a new instance.
 */
package com.samsung.android.mdecservice.companion.gson;

import com.google.gson.annotations.SerializedName;

/**
 * HeartbeatPong
 * <pre>
 * {
 *     "action": "HEARTBEAT_PONG",
 *     "epochInSecond": 1575157314
 * }
 * </pre>
 */
public class GsonHeartbeatPong extends GsonMessage {

    @SerializedName("epochInSecond")
    public long mEpochInSecond;

    /**
     * Stays null when the JSON has no "bounce" key; the message service treats any value other
     * than BOUNCED, null included, as noise and as no remote connection.
     */
    @SerializedName("bounce")
    public Bounce mBounce;

    public GsonHeartbeatPong() {
        super(Action.HEARTBEAT_PONG);
    }

    public Bounce getBounce() {
        return mBounce;
    }

    public long getEpochInSecond() {
        return mEpochInSecond;
    }

    @Override
    public String toString() {
        return super.toString()
                + " epochInSecond=" + mEpochInSecond + " " + mBounce;
    }

    public static final class Builder {

        public long mEpochInSecond;

        public Bounce mBounce;

        public Builder bounce(final Bounce bounce) {
            mBounce = bounce;
            return this;
        }

        public GsonHeartbeatPong build() {
            GsonHeartbeatPong instance = new GsonHeartbeatPong();
            instance.mEpochInSecond = mEpochInSecond;
            instance.mBounce = mBounce;
            return instance;
        }

        public Builder epochInSecond(final long epoch) {
            mEpochInSecond = epoch;
            return this;
        }
    }

    public enum Bounce {
        BOUNCED,
        NOISE_DEVICE_DEACTIVATED,
        ;
    }
}
