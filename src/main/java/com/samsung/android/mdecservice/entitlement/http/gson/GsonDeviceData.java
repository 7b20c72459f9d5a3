/*
 * Groups a device's seven nested data blocks (consent status, capability, policy, state, property,
 * general info and watch application data). Each block is a Parcelable that Gson maps from the
 * keys shown. Instances come from Gson, from the Parcel constructor or from the nested Builder. A
 * device record embeds an instance and parcels it as one nested Parcelable. Parceling writes and
 * reads the seven blocks in one fixed order, each with its own class loader. The Builder sets only
 * five of the blocks, so consent status and general info are null on built objects.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GsonDeviceData implements Parcelable {
    @SerializedName("am_consent_status")
    public GsonAmConsentStatus mAmConsentStatus;

    @SerializedName("cmc_capability")
    public GsonCmcCapability mCmcCapability;

    @SerializedName("cmc_policy")
    public GsonCmcPolicy mCmcPolicy;

    @SerializedName("cmc_state")
    public GsonCmcState mCmcState;

    @SerializedName("device_property")
    public GsonDeviceProperty mDeviceProperty;

    @SerializedName("general_info")
    public GsonGeneralInfo mGeneralInfo;

    @SerializedName("watch_application_data")
    public GsonWatchApplicationData mWatchApplicationData;

    /**
     * Reads the seven blocks in exactly the order writeToParcel writes them; moving or inserting a
     * field on one side alone shifts every later read. Each block is read with its own class's
     * loader so it resolves in the receiving process, and a null block comes back null.
     */
    public GsonDeviceData(Parcel in) {
        this.mAmConsentStatus = in.readParcelable(GsonAmConsentStatus.class.getClassLoader());
        this.mCmcCapability = in.readParcelable(GsonCmcCapability.class.getClassLoader());
        this.mCmcPolicy = in.readParcelable(GsonCmcPolicy.class.getClassLoader());
        this.mCmcState = in.readParcelable(GsonCmcState.class.getClassLoader());
        this.mDeviceProperty = in.readParcelable(GsonDeviceProperty.class.getClassLoader());
        this.mGeneralInfo = in.readParcelable(GsonGeneralInfo.class.getClassLoader());
        this.mWatchApplicationData = in.readParcelable(GsonWatchApplicationData.class.getClassLoader());
    }

    public static final Creator<GsonDeviceData> CREATOR = new Creator<GsonDeviceData>() {
        @Override
        public GsonDeviceData createFromParcel(Parcel source) {
            return new GsonDeviceData(source);
        }

        @Override
        public GsonDeviceData[] newArray(int size) {
            return new GsonDeviceData[size];
        }
    };

    /**
     * Leaves every block null; the Builder starts from this constructor.
     */
    public GsonDeviceData() { }

    public GsonCmcCapability getCmcCapability() {
        return this.mCmcCapability;
    }

    public GsonCmcPolicy getCmcPolicy() {
        return this.mCmcPolicy;
    }

    public GsonCmcState getCmcState() {
        return this.mCmcState;
    }

    public GsonAmConsentStatus getConsentStatus(){
        return this.mAmConsentStatus;
    }

    public GsonDeviceProperty getDeviceProperty() {
        return this.mDeviceProperty;
    }

    public GsonGeneralInfo getGeneralInfo() {
        return mGeneralInfo;
    }

    public GsonWatchApplicationData getWatchApplicationData() {
        return mWatchApplicationData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAmConsentStatus, flags);
        dest.writeParcelable(this.mCmcCapability, flags);
        dest.writeParcelable(this.mCmcPolicy, flags);
        dest.writeParcelable(this.mCmcState, flags);
        dest.writeParcelable(this.mDeviceProperty, flags);
        dest.writeParcelable(this.mGeneralInfo, flags);
        dest.writeParcelable(this.mWatchApplicationData, flags);
    }

    /**
     * Assembles outgoing device data from the blocks a client supplies. Blocks that are not set
     * stay null, and there are no setters for consent status or general info.
     */
    public static final class Builder {
        public GsonCmcCapability mCmcCapability;
        public GsonCmcPolicy mCmcPolicy;
        public GsonCmcState mCmcState;
        public GsonDeviceProperty mDeviceProperty;
        public GsonWatchApplicationData mWatchApplicationData;

        public Builder() { }

        public Builder cmcCapability(GsonCmcCapability cmcCapability) {
            this.mCmcCapability = cmcCapability;
            return this;
        }

        public Builder cmcPolicy(GsonCmcPolicy cmcPolicy) {
            this.mCmcPolicy = cmcPolicy;
            return this;
        }

        public Builder cmcState(GsonCmcState cmcState) {
            this.mCmcState = cmcState;
            return this;
        }

        public Builder deviceProperty(GsonDeviceProperty deviceProperty) {
            this.mDeviceProperty = deviceProperty;
            return this;
        }

        public Builder watchApplicationData(GsonWatchApplicationData watchApplicationData) {
            this.mWatchApplicationData = watchApplicationData;
            return this;
        }

        /**
         * Copies the five blocks by reference and checks nothing. If no setter was called, every
         * block of the result is null, and later changes to a passed-in block show through the
         * built object.
         */
        public GsonDeviceData build() {
            final GsonDeviceData result = new GsonDeviceData();
            result.mCmcCapability = this.mCmcCapability;
            result.mCmcPolicy = this.mCmcPolicy;
            result.mCmcState = this.mCmcState;
            result.mDeviceProperty = this.mDeviceProperty;
            result.mWatchApplicationData = this.mWatchApplicationData;
            return result;

        }
    }
}
