/*
 * Plain holder for one contact's capability data, keyed by an id fixed at construction, with the
 * other values set through setters and read back unchanged.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

public class ContactCapabilityInfo {
    private String mId;
    private boolean mIsPd = false;
    private boolean mIsRcsUser = false;
    private long mCapabilityFeatures = 0;
    /**
     * Starts as "" and flags start false, so an unset record still prints cleanly in toString.
     */
    private String mExpiryDate = "";

    public ContactCapabilityInfo(String id) {
        mId = id;
    }

    public long getCapabilityFeatures() {
        return mCapabilityFeatures;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public String getId() {
        return mId;
    }

    public boolean isPd() {
        return mIsPd;
    }

    public boolean isRcsUser() {
        return mIsRcsUser;
    }

    /**
     * The boxed Long is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setCapabilityFeatures(Long capabilityFeatures) {
        mCapabilityFeatures = capabilityFeatures;
    }

    public void setExpiryDate(String expiryString) {
        mExpiryDate = expiryString;
    }

    public void setPd(boolean isPd) {
        mIsPd = isPd;
    }

    public void setRcsUser(boolean isRcsUser) {
        mIsRcsUser = isRcsUser;
    }

    @Override
    public java.lang.String toString() {
        return "ContactCapabilityInfo: number=" + mId
                + " isPd=" + mIsPd
                + " isRcsUser=" + mIsRcsUser
                + " capabilityFeature=" + mCapabilityFeatures
                + " expiryDate=" + mExpiryDate;
    }

}
