/*
 * Groups seven policy sections (activation control, emergency call, migrate device, native app
 * info, remove control, respective control and same wifi network), each a nested object that Gson
 * fills from its snake_case JSON name. The whole group can cross a Parcel, with every section
 * written and read as a nested parcelable in one fixed order. The Builder sets only activation
 * control, migrate device and respective control, so the other four stay null in a built instance
 * and callers of their getters must handle null.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicy implements Parcelable {
    @SerializedName(value = "activation_control")
    public GsonCmcPolicyActivationControl mPolicyActivationControl;
    @SerializedName(value = "emergency_call")
    public GsonCmcPolicyEmergencyCall mPolicyEmergencyCall;
    @SerializedName(value = "migrate_device")
    public GsonCmcPolicyMigrateDevice mPolicyMigrateDevice;
    @SerializedName(value = "native_app_info")
    public GsonCmcPolicyNativeAppInfo mPolicyNativeAppInfo;
    @SerializedName(value = "remove_control")
    public GsonCmcPolicyRemoveControl mPolicyRemoveControl;
    @SerializedName(value = "respective_control")
    public GsonCmcPolicyRespectiveControl mPolicyRespectiveControl;
    @SerializedName(value = "same_wifi_network")
    public GsonCmcPolicySameWifiNetwork mPolicySameWifiNetwork;

    /**
     * Reads the seven sections in exactly the order writeToParcel writes them, and each
     * readParcelable uses that section's own class loader. A section written as null comes back
     * null. Adding or moving a field means changing both methods together, or every later section
     * is read as the wrong type.
     */
    public GsonCmcPolicy(Parcel parcel) {
        this.mPolicyActivationControl = parcel.readParcelable(GsonCmcPolicyActivationControl.class.getClassLoader());
        this.mPolicyEmergencyCall = parcel.readParcelable(GsonCmcPolicyEmergencyCall.class.getClassLoader());
        this.mPolicyMigrateDevice = parcel.readParcelable(GsonCmcPolicyMigrateDevice.class.getClassLoader());
        this.mPolicyNativeAppInfo = parcel.readParcelable(GsonCmcPolicyNativeAppInfo.class.getClassLoader());
        this.mPolicyRemoveControl = parcel.readParcelable(GsonCmcPolicyRemoveControl.class.getClassLoader());
        this.mPolicyRespectiveControl = parcel.readParcelable(GsonCmcPolicyRespectiveControl.class.getClassLoader());
        this.mPolicySameWifiNetwork = parcel.readParcelable(GsonCmcPolicySameWifiNetwork.class.getClassLoader());
    }

    /**
     * Used by the Builder, and leaves every section null.
     */
    public GsonCmcPolicy() {
    }

    /**
     * Each getter returns the stored reference, or null when the JSON or Parcel lacked that
     * section. None of them creates a default.
     */
    public GsonCmcPolicyActivationControl getPolicyActivationControl() {
        return this.mPolicyActivationControl;
    }

    public GsonCmcPolicyEmergencyCall getPolicyEmergencyCall() {
        return this.mPolicyEmergencyCall;
    }

    public GsonCmcPolicyMigrateDevice getPolicyMigrateDevice() {
        return this.mPolicyMigrateDevice;
    }

    public GsonCmcPolicyNativeAppInfo getPolicyNativeAppInfo() {
        return this.mPolicyNativeAppInfo;
    }

    public GsonCmcPolicyRemoveControl getPolicyRemoveControl() {
        return this.mPolicyRemoveControl;
    }

    public GsonCmcPolicyRespectiveControl getPolicyRespectiveControl() {
        return this.mPolicyRespectiveControl;
    }

    public GsonCmcPolicySameWifiNetwork getPolicySameWifiNetwork() {
        return this.mPolicySameWifiNetwork;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Every nested section is written with the same flags. A null section is written as a null
     * marker, which the Parcel constructor reads back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mPolicyActivationControl, flags);
        dest.writeParcelable(this.mPolicyEmergencyCall, flags);
        dest.writeParcelable(this.mPolicyMigrateDevice, flags);
        dest.writeParcelable(this.mPolicyNativeAppInfo, flags);
        dest.writeParcelable(this.mPolicyRemoveControl, flags);
        dest.writeParcelable(this.mPolicyRespectiveControl, flags);
        dest.writeParcelable(this.mPolicySameWifiNetwork, flags);
    }

    public static final Creator<GsonCmcPolicy> CREATOR = new Creator<GsonCmcPolicy>() {
        public GsonCmcPolicy createFromParcel(Parcel in) {
            return new GsonCmcPolicy(in);
        }

        public GsonCmcPolicy[] newArray(int size) {
            return new GsonCmcPolicy[size];
        }
    };

    public static final class Builder {
        public GsonCmcPolicyActivationControl mPolicyActivationControl;
        public GsonCmcPolicyMigrateDevice mPolicyMigrateDevice;
        public GsonCmcPolicyRespectiveControl mPolicyRespectiveControl;

        public Builder policyActivationControl(GsonCmcPolicyActivationControl policyActivationControl) {
            this.mPolicyActivationControl = policyActivationControl;
            return this;
        }

        public Builder policyMigrateDevice(GsonCmcPolicyMigrateDevice policyMigrateDevice) {
            this.mPolicyMigrateDevice = policyMigrateDevice;
            return this;
        }

        public Builder policyRespectiveControl(GsonCmcPolicyRespectiveControl policyRespectiveControl) {
            this.mPolicyRespectiveControl = policyRespectiveControl;
            return this;
        }

        /**
         * Copies only three of the seven sections. Emergency call, native app info, remove control
         * and same wifi network remain null.
         */
        public GsonCmcPolicy build() {
            GsonCmcPolicy instance = new GsonCmcPolicy();
            instance.mPolicyActivationControl = this.mPolicyActivationControl;
            instance.mPolicyMigrateDevice = this.mPolicyMigrateDevice;
            instance.mPolicyRespectiveControl = this.mPolicyRespectiveControl;
            return instance;
        }
    }
}
