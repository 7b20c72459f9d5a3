/*
 * Models application data with a device type, a list of active service types and nested gear info,
 * mapped from JSON and able to pass through a Parcel. The Builder fixes the device type to "gear"
 * and the services to calllog and message, so the caller supplies only the gear info. The public
 * constructor rejects a null gear info, and the device id getters delegate to the nested
 * GsonApplicationDataGearInfo.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonApplicationData implements Parcelable {
    @SerializedName(value = "device_type")
    public String mDeviceType;
    @SerializedName(value = "gearinfo")
    public GsonApplicationDataGearInfo mGearInfo;
    @SerializedName(value = "active_service_type")
    public List<String> mActiveServiceTypes;

    /**
     * Throws IllegalArgumentException when gearInfo is null. deviceType and activeServiceTypes are
     * not checked and may be null.
     */
    public GsonApplicationData(String deviceType, List<String> activeServiceTypes, GsonApplicationDataGearInfo gearInfo) {
        if (gearInfo == null) {
            throw new IllegalArgumentException("invalid gearinfo");
        }
        this.mDeviceType = deviceType;
        this.mActiveServiceTypes = activeServiceTypes;
        this.mGearInfo = gearInfo;
    }

    public GsonApplicationData(Parcel parcel) {
        this.mDeviceType = parcel.readString();
        this.mActiveServiceTypes = parcel.createStringArrayList();
        this.mGearInfo = (GsonApplicationDataGearInfo) parcel.readParcelable(GsonApplicationDataGearInfo.class.getClassLoader());
    }

    /**
     * Returns a new empty list rather than null when no service types are set, so callers can
     * iterate without a null check. Changes made to that fresh list are not kept in this object.
     */
    public List<String> getActiveServiceTypes() {
        if (this.mActiveServiceTypes == null) {
            return new ArrayList<String>();
        }
        return this.mActiveServiceTypes;
    }

    public String getDeviceType() {
        return this.mDeviceType;
    }

    /**
     * Returns null when no gear info is present. This can happen after unparceling, because only
     * the public constructor checks that field.
     */
    public String getPrimaryDeviceId() {
        if (this.mGearInfo != null) {
            return this.mGearInfo.getPrimaryDeviceId();
        }
        return null;
    }

    public String getSecondaryDeviceId() {
        if (this.mGearInfo != null) {
            return this.mGearInfo.getSecondaryDeviceId();
        }
        return null;
    }

    public String toString() {
        return "device type=" + this.mDeviceType + " active service=" + this.mActiveServiceTypes + " " + this.mGearInfo;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order (string, string list, parcelable) must match the read order in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDeviceType);
        dest.writeStringList(this.mActiveServiceTypes);
        dest.writeParcelable(this.mGearInfo, flags);
    }

    public static final Creator<GsonApplicationData> CREATOR = new Creator<GsonApplicationData>() {
        public GsonApplicationData createFromParcel(Parcel in) {
            return new GsonApplicationData(in);
        }

        public GsonApplicationData[] newArray(int size) {
            return new GsonApplicationData[size];
        }
    };

    public static final class Builder {
        public GsonApplicationDataGearInfo mGearInfo;

        public Builder gearInfo(GsonApplicationDataGearInfo gearInfo) {
            this.mGearInfo = gearInfo;
            return this;
        }

        /**
         * Builds with device type "gear" and active services [calllog, message]. Arrays.asList
         * gives a fixed-size list, so adding to what getActiveServiceTypes returns throws
         * UnsupportedOperationException. A builder that was never given gearInfo makes build throw
         * IllegalArgumentException.
         */
        public GsonApplicationData build() {
            return new GsonApplicationData("gear", Arrays.asList("calllog", "message"), this.mGearInfo);
        }
    }
}
