// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims;

import com.sec.ims.settings.ImsProfile;

import java.util.HashSet;
import java.util.Set;

public class ImsRegistration {
    private final int mPhoneId;
    private final String mOwnNumber;
    private final ImsProfile mProfile;
    private final Set<String> mServices;

    public ImsRegistration(int phoneId, String ownNumber, ImsProfile profile, Set<String> services) {
        mPhoneId = phoneId;
        mOwnNumber = ownNumber;
        mProfile = profile;
        mServices = services == null ? new HashSet<>() : services;
    }

    public int getPhoneId() {
        return mPhoneId;
    }

    public String getOwnNumber() {
        return mOwnNumber;
    }

    public ImsProfile getImsProfile() {
        return mProfile;
    }

    public Set<String> getServices() {
        return mServices;
    }

    public boolean hasVolteService() {
        return mServices.contains("mmtel");
    }
}
