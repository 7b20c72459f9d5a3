/*
 * Holds the address settings of a device configuration: an es address, an nms address and a pcscf
 * address list. Gson fills them from the keys shown, and the object is carried as a Parcelable.
 * Only the address list has a getter; the two single addresses are read through the public fields
 * or toString.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class GsonDeviceConfigurationConfigurations implements Parcelable {
    @SerializedName("es_address")
    public String mEntitlementAddress;
    @SerializedName("nms_address")
    public String mNmsAddress;
    @SerializedName("pcscf_address_list")
    public List<String> mPcscfAddresses;

    /**
     * The field order must match writeToParcel: es address, nms address, then the list. A null
     * list round-trips as null.
     */
    public GsonDeviceConfigurationConfigurations(Parcel in) {
        this.mEntitlementAddress = in.readString();
        this.mNmsAddress = in.readString();
        this.mPcscfAddresses = in.createStringArrayList();
    }

    public static final Creator<GsonDeviceConfigurationConfigurations> CREATOR = new Creator<GsonDeviceConfigurationConfigurations>() {
        @Override
        public GsonDeviceConfigurationConfigurations createFromParcel(Parcel source) {
            return new GsonDeviceConfigurationConfigurations(source);
        }

        @Override
        public GsonDeviceConfigurationConfigurations[] newArray(int size) {
            return new GsonDeviceConfigurationConfigurations[size];
        }
    };

    public List<String> getPcscfAddresses() {
        return mPcscfAddresses;
    }

    @Override
    public String toString() {
        // Prints the two addresses separated by a space and without labels, then the list; null
        // fields print as "null".
        return this.mEntitlementAddress + " " + this.mNmsAddress + " pcscf=" + this.mPcscfAddresses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEntitlementAddress);
        dest.writeString(this.mNmsAddress);
        dest.writeStringList(this.mPcscfAddresses);
    }
}
