/*
 * Wraps a single service type object, mapped from the JSON name cmc_service_type, and passes it
 * through a Parcel as a nested parcelable. Instances come from the no-argument constructor, the
 * Builder or a Parcel, and none of these checks the service type, so it may be null.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcCapability implements Parcelable {
    @SerializedName(value = "cmc_service_type")
    public GsonCmcServiceType mCmcServiceType;

    public GsonCmcCapability() {
    }

    /**
     * Uses the service type class's loader so the nested object can be recreated. A null written
     * by writeToParcel reads back as null.
     */
    public GsonCmcCapability(Parcel parcel) {
        this.mCmcServiceType = parcel.readParcelable(GsonCmcServiceType.class.getClassLoader());
    }

    public GsonCmcServiceType getCmcServiceType() {
        return this.mCmcServiceType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mCmcServiceType, flags);
    }

    public static final Creator<GsonCmcCapability> CREATOR = new Creator<GsonCmcCapability>() {
        public GsonCmcCapability createFromParcel(Parcel in) {
            return new GsonCmcCapability(in);
        }

        public GsonCmcCapability[] newArray(int size) {
            return new GsonCmcCapability[size];
        }
    };

    public static final class Builder {
        public GsonCmcServiceType mCmcServiceType;

        public Builder cmcServiceType(GsonCmcServiceType cmcServiceType) {
            this.mCmcServiceType = cmcServiceType;
            return this;
        }

        /**
         * Copies the builder's reference, so the built instance shares the same service type
         * object as the builder.
         */
        public GsonCmcCapability build() {
            GsonCmcCapability instance = new GsonCmcCapability();
            instance.mCmcServiceType = this.mCmcServiceType;
            return instance;
        }
    }
}
