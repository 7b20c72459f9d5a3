package com.samsung.android.mdecservice.entitlement.obj;

/**
 * One privacy-notice agreement entry of the server's pdp_agreement list: when, and which version.
 */
public class EntitlementPDP {
    private final String mDate;
    private final String mVersion;

    public EntitlementPDP(String date, String version) {
        mDate = date;
        mVersion = version;
    }

    public String getDate() {
        return mDate;
    }

    public String getVersion() {
        return mVersion;
    }
}
