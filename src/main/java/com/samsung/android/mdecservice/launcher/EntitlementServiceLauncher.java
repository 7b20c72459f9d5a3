/*
 * Builds an explicit Intent aimed at the EntitlementService component in the mdecservice package
 * and starts it as a service. The Builder fixes the target package and class when it is created.
 * Its chained setters collect options into one Bundle, and build() attaches that Bundle under the
 * single extra "extraBundle" and wraps the Intent with its Context. launch() then hands the Intent
 * to startService.
 */
package com.samsung.android.mdecservice.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

public final class EntitlementServiceLauncher {
    public final Context mContext;
    public final Intent mIntent;

    public EntitlementServiceLauncher(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    /**
     * Each call passes the same Intent to startService again, so calling it twice sends the
     * request twice.
     */
    public void launch() {
        mContext.startService(mIntent);
    }

    public static final class Builder {
        public final Context mContext;
        public final Intent mIntent;
        public final Bundle mBundle;

        /**
         * Both setPackage and setClassName name the mdecservice package, so the Intent resolves
         * only to that one component; the action stays unset until action() is called.
         */
        public Builder(Context context) {
            mContext = context;
            mIntent = new Intent();
            mIntent.setPackage("com.samsung.android.mdecservice");
            mIntent.setClassName("com.samsung.android.mdecservice",
                    "com.samsung.android.mdecservice.entitlement.service.EntitlementService");
            mBundle = new Bundle();
        }

        public Builder action(String action) {
            mIntent.setAction(action);
            return this;
        }

        public Builder activationSaGuid(String extraBundleActivationGuid) {
            mBundle.putString("extraBundleActivationGuid", extraBundleActivationGuid);
            return this;
        }

        public Builder activationState(boolean extraBundleActivationState) {
            mBundle.putBoolean("extraBundleActivationState", extraBundleActivationState);
            return this;
        }

        /**
         * All options travel inside one nested Bundle under "extraBundle". TaskRequest reads them
         * back with the same inner keys, such as "extraBundleReason" and
         * "extraBundleWearableNodeId".
         */
        public EntitlementServiceLauncher build() {
            mIntent.putExtra("extraBundle", mBundle);
            return new EntitlementServiceLauncher(mContext, mIntent);
        }

        public Builder heartbeatNoise(boolean extraBundleHeartbeatNoise) {
            mBundle.putBoolean("extraBundleHeartbeatNoise", extraBundleHeartbeatNoise);
            return this;
        }

        public Builder reason(String extraBundleReason) {
            mBundle.putString("extraBundleReason", extraBundleReason);
            return this;
        }

        public Builder remotelyConnected(boolean extraBundleRemotelyConnected) {
            mBundle.putBoolean("extraBundleRemotelyConnected", extraBundleRemotelyConnected);
            return this;
        }

        /**
         * Stored as a Parcelable; TaskRequest.getResultReceiver reads it back with getParcelable
         * under the same key.
         */
        public Builder resultReceiver(ResultReceiver extraBundleResultReceiver) {
            mBundle.putParcelable("extraBundleResultReceiver", extraBundleResultReceiver);
            return this;
        }

        /**
         * Writes the name and the state as a pair, so both keys are always present together.
         */
        public Builder wearableCapability(String capabilityName, boolean enable) {
            mBundle.putString("extraBundleWearableCapabilityName", capabilityName);
            mBundle.putBoolean("extraBundleWearableCapabilityState", enable);
            return this;
        }

        public Builder wearableNodeId(String extraBundleWearableNodeId) {
            mBundle.putString("extraBundleWearableNodeId", extraBundleWearableNodeId);
            return this;
        }

        /**
         * TaskRequest returns 0 when this key is absent and omits a 0 id from its toString, so 0
         * cannot be told apart from no id.
         */
        public Builder wearableRequestId(int extraBundleWearableRequestId) {
            mBundle.putInt("extraBundleWearableRequestId", extraBundleWearableRequestId);
            return this;
        }
    }
}
