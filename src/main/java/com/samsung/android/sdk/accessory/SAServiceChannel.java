/*
 * Immutable description of one service channel: an id plus the data rate, priority and reliability
 * settings defined by the constants here. Only code in this package can create instances. The
 * one-argument constructor picks the lowest settings (low data rate, low priority, reliability
 * disabled), while the four-argument form stores whatever values it is given without checking them
 * against the constants.
 */
package com.samsung.android.sdk.accessory;

public class SAServiceChannel {
    public static final int DATARATE_HIGH = 1;
    public static final int DATARATE_LOW = 0;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_MEDIUM = 1;
    public static final int RELIABILITY_DISABLE = 0;
    public static final int RELIABILITY_ENABLE = 1;
    private int mChannelId;
    private int mDataRate;
    private int mPriority;
    private int mReliability;

    SAServiceChannel(int channelId) {
        this.mChannelId = channelId;
        this.mDataRate = DATARATE_LOW;
        this.mPriority = PRIORITY_LOW;
        this.mReliability = RELIABILITY_DISABLE;
    }

    SAServiceChannel(int channelId, int dataRate, int priority, int reliability) {
        this.mChannelId = channelId;
        this.mDataRate = dataRate;
        this.mPriority = priority;
        this.mReliability = reliability;
    }

    public int getChannelId() {
        return this.mChannelId;
    }

    public int getDataRate() {
        return this.mDataRate;
    }

    public int getPriority() {
        return this.mPriority;
    }

    public int getReliability() {
        return this.mReliability;
    }
}
