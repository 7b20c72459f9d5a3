/*
 * Mutable holder for an account's user id, access token, API server URL, birthday and country and
 * region codes; it does no parsing or checking of any value.
 */
package com.samsung.android.mdeccommon.obj;

public class SamsungAccountInfo {
    /**
     * Every field starts as "", so an object from the no-argument constructor returns no nulls;
     * the seven-argument constructor and the setters can still store null.
     */
    private String mAccessToken = "";
    private String mApiServerUrl = "";
    private String mBirthday = "";
    private String mCc = "";
    private String mMcc = "";
    private String mRegionMcc = "";
    private String mUserId = "";

    public SamsungAccountInfo() {
    }

    /**
     * Parameters differ in order from the fields: uid first, then token, URL, mcc, regionMcc, cc,
     * and birthday last. All are String, so swapped arguments still compile.
     */
    public SamsungAccountInfo(String uid, String accessToken, String apiServerUrl,
                              String mcc, String regionMcc, String cc, String birthday) {
        this.mUserId = uid;
        this.mAccessToken = accessToken;
        this.mApiServerUrl = apiServerUrl;
        this.mMcc = mcc;
        this.mRegionMcc = regionMcc;
        this.mCc = cc;
        this.mBirthday = birthday;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getApiServerUrl() {
        return mApiServerUrl;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getCc() {
        return mCc;
    }

    public String getMcc() {
        return mMcc;
    }

    public String getRegionMcc() {
        return mRegionMcc;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setApiServerUrl(String apiServerUrl) {
        this.mApiServerUrl = apiServerUrl;
    }

    public void setBirthday(String birthday) {
        this.mBirthday = birthday;
    }

    public void setCc(String cc) {
        this.mCc = cc;
    }

    public void setMcc(String mcc) {
        this.mMcc = mcc;
    }

    public void setRegionMcc(String regionMcc) {
        this.mRegionMcc = regionMcc;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
