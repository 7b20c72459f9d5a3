// Stand-in for the analytics SDK (com.samsung.context.sdk.samsunganalytics.Configuration): holds
// the settings the app gives; nothing is sent anywhere.
package com.samsung.context.sdk.samsunganalytics;

/**
 * Setters only store values and return this for chaining. Only the tracking ID has a getter, and
 * toString shows all four values.
 */
public class Configuration {
    private String mTrackingId;
    private String mVersion;
    private boolean mAutoDeviceId;
    private boolean mAlwaysRunningApp;

    public Configuration setTrackingId(String trackingId) {
        mTrackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        mVersion = version;
        return this;
    }

    public Configuration enableAutoDeviceId() {
        mAutoDeviceId = true;
        return this;
    }

    public Configuration setAlwaysRunningApp(boolean alwaysRunningApp) {
        mAlwaysRunningApp = alwaysRunningApp;
        return this;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    @Override
    public String toString() {
        return "Configuration{trackingId=" + mTrackingId + ", version=" + mVersion
                + ", autoDeviceId=" + mAutoDeviceId + ", alwaysRunningApp=" + mAlwaysRunningApp + "}";
    }
}
