/*
 * Holds a device's properties as two nested blocks, default app info and network info. Gson maps
 * them from the keys shown, and they are parceled in that order. The Builder sets only the network
 * info, so default app info is null on every built object.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GsonDeviceProperty implements Parcelable {
    @SerializedName("default_app_info")
    public GsonDevicePropertyDefaultAppInfo mDefaultAppInfo;
    @SerializedName("network_info")
    public GsonDevicePropertyNetworkInfo mNetworkInfo;

    /**
     * Reads default app info and then network info, matching writeToParcel; a null block comes
     * back as null.
     */
    public GsonDeviceProperty(Parcel in) {
        this.mDefaultAppInfo = in.readParcelable(GsonDevicePropertyDefaultAppInfo.class.getClassLoader());
        this.mNetworkInfo = in.readParcelable(GsonDevicePropertyNetworkInfo.class.getClassLoader());
    }

    public static final Creator<GsonDeviceProperty> CREATOR = new Creator<GsonDeviceProperty>() {
        @Override
        public GsonDeviceProperty createFromParcel(Parcel source) {
            return new GsonDeviceProperty(source);
        }

        @Override
        public GsonDeviceProperty[] newArray(int size) {
            return new GsonDeviceProperty[size];
        }
    };

    public GsonDeviceProperty() { }

    public GsonDevicePropertyDefaultAppInfo getDefaultAppInfo() {
        return mDefaultAppInfo;
    }

    public GsonDevicePropertyNetworkInfo getNetworkInfo() {
        return mNetworkInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mDefaultAppInfo, flags);
        dest.writeParcelable(this.mNetworkInfo, flags);
    }

    public static final class Builder {
        public GsonDevicePropertyNetworkInfo mNetworkInfo;

        public Builder() { }

        public Builder networkInfo(GsonDevicePropertyNetworkInfo networkInfo) {
            this.mNetworkInfo = networkInfo;
            return this;
        }

        /**
         * Copies the network info by reference; if networkInfo was never called, both blocks of
         * the result are null.
         */
        public GsonDeviceProperty build() {
            GsonDeviceProperty result = new GsonDeviceProperty();
            result.mNetworkInfo = this.mNetworkInfo;
            return result;
        }
    }
}
