package com.samsung.android.cmcopenapi.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kinds of message store subscription. The index keys per-type arrays; the tag names the type
 * to the server (subscription filter value, search object type, client correlator prefix).
 */
public enum NmsSubscriptionType implements Parcelable {
    MESSAGE(0, "message"),
    CALLLOG(1, "calllog");

    private final int mIdx;
    private final String mTag;

    NmsSubscriptionType(int idx, String tag) {
        mIdx = idx;
        mTag = tag;
    }

    public int getIdx() {
        return mIdx;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<NmsSubscriptionType> CREATOR = new Creator<NmsSubscriptionType>() {
        @Override
        public NmsSubscriptionType createFromParcel(Parcel in) {
            return NmsSubscriptionType.valueOf(in.readString());
        }

        @Override
        public NmsSubscriptionType[] newArray(int size) {
            return new NmsSubscriptionType[size];
        }
    };
}
