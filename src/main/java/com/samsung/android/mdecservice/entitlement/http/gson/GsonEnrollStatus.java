package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each constructor sets either the reason or the user line and leaves the other null, so callers
 * must expect one of the two to be null.
 */
public class GsonEnrollStatus implements Parcelable {

    public enum Status {
        NotEnrollable,
        Enrolled,
        Enrollable,
    }

    public static final Creator<GsonEnrollStatus> CREATOR = new Creator<GsonEnrollStatus>() {
        @Override
        public GsonEnrollStatus createFromParcel(Parcel in) {
            return new GsonEnrollStatus(in);
        }

        @Override
        public GsonEnrollStatus[] newArray(int size) {
            return new GsonEnrollStatus[size];
        }
    };

    public final Status mStatus;
    public final String mReason;
    public final GsonLine mUserLine;


    public GsonEnrollStatus(Status status, String reason) {
        this.mStatus = status;
        this.mReason = reason;
        this.mUserLine = null;
    }


    public String getReason() {
        return mReason;
    }

    public Status getStatus() {
        return mStatus;
    }

    public GsonLine getUserLine() {
        return mUserLine;
    }

    @Override
    public String toString() {
        return mStatus + "(" + mReason + ") " + mUserLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status travels by its constant name and is read back with Status.valueOf, so
        // renaming an enum constant breaks parcels written under the old name. mStatus must be
        // non-null here.
        dest.writeString(mStatus.name());
        dest.writeString(mReason);
        dest.writeParcelable(mUserLine, flags);
    }


    public GsonEnrollStatus(Status status, GsonLine userLine) {
        this.mStatus = status;
        this.mReason = null;
        this.mUserLine = userLine;
    }


    /**
     * Reads status, reason and line in the same order writeToParcel writes them.
     */
    public GsonEnrollStatus(Parcel in) {
        mStatus = Status.valueOf(in.readString());
        mReason = in.readString();
        mUserLine = in.readParcelable(GsonLine.class.getClassLoader());
    }

}
