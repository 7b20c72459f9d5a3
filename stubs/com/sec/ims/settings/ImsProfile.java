// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims.settings;

public class ImsProfile {
    private final int mCmcType;

    public ImsProfile(int cmcType) {
        mCmcType = cmcType;
    }

    public int getCmcType() {
        return mCmcType;
    }
}
