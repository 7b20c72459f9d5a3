package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only the version string from the "version" key; it is also the only field parcelled.
 */
public class GsonGeneralInfo implements Parcelable {

    @SerializedName("version")
    public String mVersion;


    public String getVersion() {
        return mVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVersion);
    }

    /**
     * Must read exactly what writeToParcel writes, so a new field has to go into both in the same
     * position.
     */
    public GsonGeneralInfo(Parcel in) {
        mVersion = in.readString();
    }

    public static final Creator<GsonGeneralInfo> CREATOR = new Creator<GsonGeneralInfo>() {
        @Override
        public GsonGeneralInfo createFromParcel(Parcel in) {
            return new GsonGeneralInfo(in);
        }

        @Override
        public GsonGeneralInfo[] newArray(int size) {
            return new GsonGeneralInfo[size];
        }
    };

}
