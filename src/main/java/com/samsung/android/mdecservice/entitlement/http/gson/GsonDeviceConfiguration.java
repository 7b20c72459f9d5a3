/*
 * Holds a device configuration reply made of a configurations block and a response block. Gson
 * fills each block from the keys shown, and both travel between processes as nested Parcelables.
 * writeToParcel and the Parcel constructor keep the same order: configurations first, then
 * response. toString joins both blocks through their own toString output and prints null for a
 * missing block.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GsonDeviceConfiguration implements Parcelable {
    @SerializedName("configurations")
    public GsonDeviceConfigurationConfigurations mConfigurations;
    @SerializedName("response")
    public GsonResponse mResponse;

    /**
     * Reads in the order writeToParcel writes, each block with its own class's loader; a block
     * written as null comes back null.
     */
    public GsonDeviceConfiguration(Parcel in) {
        this.mConfigurations = in.readParcelable(GsonDeviceConfigurationConfigurations.class.getClassLoader());
        this.mResponse = in.readParcelable(GsonResponse.class.getClassLoader());
    }

    public static final Creator<GsonDeviceConfiguration> CREATOR = new Creator<GsonDeviceConfiguration>() {
        @Override
        public GsonDeviceConfiguration createFromParcel(Parcel source) {
            return new GsonDeviceConfiguration(source);
        }

        @Override
        public GsonDeviceConfiguration[] newArray(int size) {
            return new GsonDeviceConfiguration[size];
        }
    };

    public GsonDeviceConfigurationConfigurations getConfigurations() {
        return this.mConfigurations;
    }
    public GsonResponse getResponse() {
        return this.mResponse;
    }

    @Override
    public String toString() {
        return "configurations=" + this.mConfigurations + " response=" + this.mResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mConfigurations, flags);
        dest.writeParcelable(this.mResponse, flags);
    }
}
