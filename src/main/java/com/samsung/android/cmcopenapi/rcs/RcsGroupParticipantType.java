/*
 * Holds one group chat participant as three immutable strings and carries it between processes as
 * a Parcel. writeToParcel writes name, address and yourOwn in that order, and CREATOR reads them
 * back in the same order. Any field added later must be written and read at the same position.
 */
package com.samsung.android.cmcopenapi.rcs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One participant of an RCS group chat: display name, address, and yourOwn ("true" when the
 * participant is this user, as the server's participant JSON says).
 */
public class RcsGroupParticipantType implements Parcelable {
    private final String mName;
    private final String mAddress;
    private final String mYourOwn;

    public RcsGroupParticipantType(String name, String address, String yourOwn) {
        mName = name;
        mAddress = address;
        mYourOwn = yourOwn;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getYourOwn() {
        return mYourOwn;
    }

    @Override
    public String toString() {
        return "RcsGroupParticipantType{name=" + mName + ", address=" + mAddress + ", yourOwn=" + mYourOwn + "}";
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mYourOwn);
    }

    public static final Creator<RcsGroupParticipantType> CREATOR = new Creator<RcsGroupParticipantType>() {
        @Override
        public RcsGroupParticipantType createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads follow the order of
            // writeToParcel's writes. A null string written there reads back as null here.
            return new RcsGroupParticipantType(in.readString(), in.readString(), in.readString());
        }

        @Override
        public RcsGroupParticipantType[] newArray(int size) {
            return new RcsGroupParticipantType[size];
        }
    };
}
