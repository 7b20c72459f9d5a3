/*
 * Holds a device's network details: an access type, Bluetooth and Wi-Fi MAC addresses, and whether
 * the device is cellular. Gson maps them from the keys shown, and the object is carried as a
 * Parcelable. The parcel order is access type, Bluetooth address, Wi-Fi address, then cellular
 * flag. That order differs from the declaration order and must stay the same in writeToParcel and
 * the Parcel constructor. The Builder sets only the cellular flag.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GsonDevicePropertyNetworkInfo implements Parcelable {
    @SerializedName("access_type")
    public int mAccessType;
    @SerializedName("bt_mac_address")
    public String mBluetoothMacAddress;
    @SerializedName("is_cellular_device")
    public boolean mIsCellularDevice;
    @SerializedName("wifi_mac_address")
    public String mWifiMacAddress;

    public GsonDevicePropertyNetworkInfo(Parcel in) {
        this.mAccessType = in.readInt();
        this.mBluetoothMacAddress = in.readString();
        this.mWifiMacAddress = in.readString();
        // The flag travels as one byte, written as 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        this.mIsCellularDevice = in.readByte() != 0;
    }

    public static final Creator<GsonDevicePropertyNetworkInfo> CREATOR = new Creator<GsonDevicePropertyNetworkInfo>() {
        @Override
        public GsonDevicePropertyNetworkInfo createFromParcel(Parcel source) {
            return new GsonDevicePropertyNetworkInfo(source);
        }

        @Override
        public GsonDevicePropertyNetworkInfo[] newArray(int size) {
            return new GsonDevicePropertyNetworkInfo[size];
        }
    };

    public GsonDevicePropertyNetworkInfo() { }

    public int getAccessType() {
       return mAccessType;
    }

    public String getBluetoothMacAddress() {
       return mBluetoothMacAddress;
    }

    public String getWifiMacAddress() {
        return mWifiMacAddress;
    }

    public boolean isCellularDevice() {
        return mIsCellularDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAccessType);
        dest.writeString(this.mBluetoothMacAddress);
        dest.writeString(this.mWifiMacAddress);
        dest.writeByte(this.mIsCellularDevice ? (byte) 1 : (byte) 0);
    }

    public static final class Builder {
        /**
         * Defaults to false, so calling build without cellularDevice gives a non-cellular record.
         */
        public boolean mIsCellularDevice = false;

        public Builder() { }

        public Builder cellularDevice(boolean isCellularDevice) {
            this.mIsCellularDevice = isCellularDevice;
            return this;
        }

        /**
         * Only the cellular flag is copied, so on every built object the access type stays 0 and
         * both MAC addresses stay null.
         */
        public GsonDevicePropertyNetworkInfo build() {
            final GsonDevicePropertyNetworkInfo result = new GsonDevicePropertyNetworkInfo();
            result.mIsCellularDevice = this.mIsCellularDevice;
            return result;
        }
    }
}
