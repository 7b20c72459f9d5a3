/*
 * Holds the state recorded for one id: an availability flag, two feature values, and the last
 * update and refresh times. Everything except the id can be changed through setters, and toString
 * prints all six fields for logging.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

public class RcsContactInfo {
    private long mAvailableFeatures;

    private long mFeatures;

    private String mId;

    private boolean mIsAvailable;

    private long mLastRefreshTime;

    private long mLastUpdateTime;

    /**
     * Starting state for an id with nothing known yet: unavailable, both feature values 0 and both
     * times 0.
     */
    public RcsContactInfo(String id) {

        mIsAvailable = false;
        mFeatures = 0;
        mAvailableFeatures = 0;
        mLastUpdateTime = 0;
        mLastRefreshTime = 0;
        mId = id;

    }

    @Override
    public String toString() {
        // For a new contact with id x this gives "RcsContactInfo = mId[x] mIsAvailable[false]
        // mFeatures[0] mAvailableFeatures[0] mLastUpdateTime[0] mLastRefreshTime[0] ", ending in a
        // trailing space.
        StringBuffer buff = new StringBuffer();
        buff.append("RcsContactInfo = ");
        buff.append("mId[" + mId + "] ");
        buff.append("mIsAvailable[" + mIsAvailable + "] ");
        buff.append("mFeatures[" + mFeatures + "] ");
        buff.append("mAvailableFeatures[" + mAvailableFeatures + "] ");
        buff.append("mLastUpdateTime[" + mLastUpdateTime + "] ");
        buff.append("mLastRefreshTime[" + mLastRefreshTime + "] ");
        return buff.toString();
    }

    /**
     * Sets the full state in one step; values are stored as given, with no range checks.
     */
    public RcsContactInfo(String id, boolean isAvailable,
            long features, long availableFeatures,
            long lastUpdateTime, long lastRefreshTime) {
        mId = id;
        mIsAvailable = isAvailable;
        mFeatures = features;
        mAvailableFeatures = availableFeatures;
        mLastUpdateTime = lastUpdateTime;
        mLastRefreshTime = lastRefreshTime;
    }

    public long getAvailableFeatures() {
        return mAvailableFeatures;
    }

    public long getFeatures() {
        return mFeatures;
    }

    public String getId() {
        return mId;
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public void setAvailable(boolean available) {
        mIsAvailable = available;
    }

    public void setAvailableFeatures(long availableFeatures) {
        mAvailableFeatures = availableFeatures;
    }

    public void setFeatures(long features) {
        mFeatures = features;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

}
