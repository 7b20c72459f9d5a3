/*
 * Defines string constants whose values are distinct names that all begin with extraBundle. They
 * carry no logic, so code that stores a keyed value and code that reads it back must use the same
 * constant for the lookup to match.
 */
package com.samsung.android.mdecservice.constant;

public class ExtraConstant {
    public static final String EXTRA_BUNDLE = "extraBundle";
    public static final String EXTRA_BUNDLE_REASON = "extraBundleReason";
    public static final String EXTRA_BUNDLE_REMOTELY_CONNECTED = "extraBundleRemotelyConnected";
    public static final String EXTRA_BUNDLE_HEARTBEAT_NOISE = "extraBundleHeartbeatNoise";
    public static final String EXTRA_BUNDLE_ACTIVATION_STATE = "extraBundleActivationState";
    /**
     * The constant name contains SA but the stored key text does not. Lookups compare the value,
     * so "extraBundleActivationGuid" is the text that must match.
     */
    public static final String EXTRA_BUNDLE_ACTIVATION_SA_GUID = "extraBundleActivationGuid";
    public static final String EXTRA_BUNDLE_WEARABLE_CAPABILITY_STATE = "extraBundleWearableCapabilityState";
    public static final String EXTRA_BUNDLE_WEARABLE_CAPABILITY_NAME = "extraBundleWearableCapabilityName";
    public static final String EXTRA_BUNDLE_WEARABLE_NODE_ID = "extraBundleWearableNodeId";
    public static final String EXTRA_BUNDLE_WEARABLE_REQUEST_ID = "extraBundleWearableRequestId";
    public static final String EXTRA_BUNDLE_RESULT_RECEIVER = "extraBundleResultReceiver";
    public static final String EXTRA_BUNDLE_CACHED_ENROLL_STATUS = "extraBundleCachedEnrollStatus";
}
