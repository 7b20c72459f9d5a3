package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import c.a.b.x.c_2;

public class GsonAmConsentStatus implements Parcelable {
    @c_2(value = "consent_status")
    public int mStatus;
    @c_2(value = "consent_version")
    public String mVersion;

    /**
     * Reads the int status and then the version string, the order writeToParcel writes them.
     * Changing one side alone misreads every instance.
     */
    public GsonAmConsentStatus(Parcel parcel) {
        this.mStatus = parcel.readInt();
        this.mVersion = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mStatus);
        dest.writeString(this.mVersion);
    }

    public static final Creator<GsonAmConsentStatus> CREATOR = new Creator<GsonAmConsentStatus>() {
        @Override
        public GsonAmConsentStatus createFromParcel(Parcel in) {
            return new GsonAmConsentStatus(in);
        }

        @Override
        public GsonAmConsentStatus[] newArray(int size) {
            return new GsonAmConsentStatus[size];
        }
    };
}
