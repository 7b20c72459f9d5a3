package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Pairs a device with the id of the line it belongs to.
 */
public class GsonRemovableDevice implements Parcelable {

    public final String mLineId;
    public final GsonDevice mDevice;

    /**
     * This constructor does no checking; only Builder.build validates its input.
     */
    public GsonRemovableDevice(String lineId, GsonDevice device) {
        this.mLineId = lineId;
        this.mDevice = device;
    }

    public GsonDevice getDevice() {
        return mDevice;
    }

    public String getLineId() {
        return mLineId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLineId);
        dest.writeParcelable(mDevice, flags);
    }


    /**
     * Reads the line id, then the device, matching writeToParcel.
     */
    public GsonRemovableDevice(Parcel in) {
        mLineId = in.readString();
        mDevice = in.readParcelable(GsonDevice.class.getClassLoader());
    }

    public static final Creator<GsonRemovableDevice> CREATOR = new Creator<GsonRemovableDevice>() {
        @Override
        public GsonRemovableDevice createFromParcel(Parcel in) {
            return new GsonRemovableDevice(in);
        }

        @Override
        public GsonRemovableDevice[] newArray(int size) {
            return new GsonRemovableDevice[size];
        }
    };

    public static final class Builder {
        public String mLineId;
        public GsonDevice mDevice;

        public Builder() {
        }

        public Builder lineId(String lineId) {
            mLineId = lineId;
            return this;
        }

        public Builder device(GsonDevice device) {
            mDevice = device;
            return this;
        }


        /**
         * Throws IllegalArgumentException for a null or empty line id, and for a null device or
         * one with an empty device id. GsonUserInformation catches this and skips that entry.
         */
        public GsonRemovableDevice build() {
            if (TextUtils.isEmpty(mLineId)) {
                throw new IllegalArgumentException("invalid line id");
            }
            if (mDevice == null || TextUtils.isEmpty(mDevice.getDeviceId())) {
                throw new IllegalArgumentException("invalid device");
            }
            GsonRemovableDevice removableDevice = new GsonRemovableDevice(mLineId, mDevice);
            return removableDevice;
        }
    }
}
