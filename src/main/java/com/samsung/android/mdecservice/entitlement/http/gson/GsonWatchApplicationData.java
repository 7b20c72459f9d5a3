/*
 * Carries the watch-specific part of a device object: the primary device's Bluetooth MAC address
 * and an access type. Gson maps it to JSON, and it is passed across processes as a Parcelable.
 * Instances come from Gson, from a Parcel through CREATOR, or from the Builder.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * the part of device object
 * with the extra information for watch device
 */
public class GsonWatchApplicationData implements Parcelable {
    @SerializedName("pd_bt_mac_address")
    public String mPrimaryBtAddress;

    @SerializedName("access_type")
    public int mAccessType;

    public GsonWatchApplicationData() { }

    public int getAccessType() {
        return mAccessType;
    }

    public String getPrimaryBtAddress() {
        return mPrimaryBtAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The access type is written before the address, the reverse of the field order, and the
        // Parcel constructor reads it the same way; change both together.
        dest.writeInt(mAccessType);
        dest.writeString(mPrimaryBtAddress);
    }

    public GsonWatchApplicationData(Parcel in) {
        mAccessType = in.readInt();
        mPrimaryBtAddress = in.readString();
    }

    public static final Parcelable.Creator<GsonWatchApplicationData> CREATOR = new Creator<GsonWatchApplicationData>() {
        @Override
        public GsonWatchApplicationData createFromParcel(Parcel source) {
            return new GsonWatchApplicationData(source);
        }

        @Override
        public GsonWatchApplicationData[] newArray(int size) {
            return new GsonWatchApplicationData[size];
        }
    };

    /**
     * Sets only the Bluetooth address.
     */
    public static final class Builder {
        public String mPrimaryBtAddress;

        public Builder() { }

        public Builder primaryBtAddress(String primaryBtAddress) { mPrimaryBtAddress = primaryBtAddress; return this; }

        /**
         * Only the address is copied, so a built object keeps mAccessType at 0, the int default.
         */
        public GsonWatchApplicationData build() {
            GsonWatchApplicationData data = new GsonWatchApplicationData();
            data.mPrimaryBtAddress = mPrimaryBtAddress;
            return data;
        }
    }
}
