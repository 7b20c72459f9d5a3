/*
 * Holds a consent status code and version, which Gson maps from the JSON names consent_status and
 * consent_version, and lets the pair pass through an Android Parcel.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonAmConsentStatus implements Parcelable {
    @SerializedName(value = "consent_status")
    public int mStatus;
    @SerializedName(value = "consent_version")
    public String mVersion;

    /**
     * Reads the int first and then the string, the same order writeToParcel writes them. Changing
     * one order without the other would shift every value.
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
