/*
 * Holds an access type number and a supported flag for emergency call policy, mapped from the JSON
 * names access_type and supported, and passes both through a Parcel. It has no Builder and no
 * no-argument constructor, so instances come from a Parcel or from Gson filling it from JSON.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicyEmergencyCall implements Parcelable {
    @SerializedName(value = "access_type")
    public int mAccessType;
    @SerializedName(value = "supported")
    public boolean mIsSupported;

    /**
     * Reads the int before the boolean, the order writeToParcel uses.
     */
    public GsonCmcPolicyEmergencyCall(Parcel in) {
        this.mAccessType = in.readInt();
        this.mIsSupported = in.readBoolean();
    }

    public int getAccessType() {
        return this.mAccessType;
    }

    public boolean isSupported() {
        return this.mIsSupported;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAccessType);
        dest.writeBoolean(this.mIsSupported);
    }

    public static final Creator<GsonCmcPolicyEmergencyCall> CREATOR = new Creator<GsonCmcPolicyEmergencyCall>() {
        public GsonCmcPolicyEmergencyCall createFromParcel(Parcel in) {
            return new GsonCmcPolicyEmergencyCall(in);
        }

        public GsonCmcPolicyEmergencyCall[] newArray(int size) {
            return new GsonCmcPolicyEmergencyCall[size];
        }
    };
}
