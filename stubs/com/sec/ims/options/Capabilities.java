// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims.options;

import com.sec.ims.util.ImsUri;

import java.util.Date;

public class Capabilities {
    public static final long FEATURE_NOT_UPDATED = 0x1L << 62;
    public static final long FEATURE_NON_RCS_USER = 0x1L << 61;

    private ImsUri mUri;
    private String mNumber;
    private long mFeatures;
    private long mAvailableFeatures;
    private boolean mAvailable;
    private Date mTimestamp = new Date();

    public ImsUri getUri() {
        return mUri;
    }

    public String getNumber() {
        return mNumber;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public long getFeature() {
        return mFeatures;
    }

    public long getAvailableFeatures() {
        return mAvailableFeatures;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    public void setFeatures(long features) {
        mFeatures = features;
    }

    public boolean hasFeature(long feature) {
        return (mFeatures & feature) == feature;
    }
}
