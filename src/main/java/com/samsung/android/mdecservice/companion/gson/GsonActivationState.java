/*
 * Holds the activation-state message exchanged with a wearable: an activated flag and a GUID under
 * the JSON keys shown below, next to the action tag. The no-arg constructor fixes the action to
 * REQUEST_ACTIVATION_STATE, so Gson-built and Builder-built instances both carry it, and the
 * Builder copies its two fields into a new instance on build.
 */
package com.samsung.android.mdecservice.companion.gson;

import com.google.gson.annotations.SerializedName;

import com.samsung.android.mdeccommon.utils.Logger;

/**
 * ActivationState
 * <pre>
 * {
 *     "action": "REQUEST_ACTIVATION_STATE",
 *     "is_activated": true,
 *     "sa_guid": "..."
 * }
 * </pre>
 */
public class GsonActivationState extends GsonMessage {

    @SerializedName("is_activated")
    public boolean mIsActivated;

    @SerializedName("sa_guid")
    public String mGuid;

    public GsonActivationState() {
        super(Action.REQUEST_ACTIVATION_STATE);
    }

    public String getGuid() {
        return mGuid;
    }

    public boolean isActivated() {
        return mIsActivated;
    }

    @Override
    public String toString() {
        return super.toString()
                + " isActivated=" + mIsActivated
                + " saGuid=" + Logger.hide(mGuid);
    }

    public static final class Builder {

        public boolean mIsActivated;

        public String mGuid;

        public Builder activated(final boolean isActivated) {
            mIsActivated = isActivated;
            return this;
        }

        /**
         * Unset builder fields keep their defaults, so build() without activated() or guid()
         * yields isActivated=false and a null GUID.
         */
        public GsonActivationState build() {
            GsonActivationState instance = new GsonActivationState();
            instance.mIsActivated = mIsActivated;
            instance.mGuid = mGuid;
            return instance;
        }

        public Builder guid(final String guid) {
            mGuid = guid;
            return this;
        }
    }
}
