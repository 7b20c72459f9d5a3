/*
 * Holds an access type number and an allowed flag for device migration, mapped from the JSON names
 * access_type and value. It uses the same int-then-boolean Parcel order as the activation control
 * policy.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicyMigrateDevice implements Parcelable {
    @SerializedName(value = "access_type")
    public int mAccessType;
    @SerializedName(value = "value")
    public boolean mIsAllowed;

    public GsonCmcPolicyMigrateDevice() {
    }

    public int getAccessType() {
        return this.mAccessType;
    }

    /**
     * The getter is named isIsAllowed, not isAllowed, and callers must use that name.
     */
    public boolean isIsAllowed() {
        return this.mIsAllowed;
    }

    /**
     * Reads the int and then the boolean, in the order writeToParcel writes them.
     */
    public GsonCmcPolicyMigrateDevice(Parcel in) {
        this.mAccessType = in.readInt();
        this.mIsAllowed = in.readBoolean();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAccessType);
        dest.writeBoolean(this.mIsAllowed);
    }

    public static final Creator<GsonCmcPolicyMigrateDevice> CREATOR = new Creator<GsonCmcPolicyMigrateDevice>() {
        public GsonCmcPolicyMigrateDevice createFromParcel(Parcel in) {
            return new GsonCmcPolicyMigrateDevice(in);
        }

        public GsonCmcPolicyMigrateDevice[] newArray(int size) {
            return new GsonCmcPolicyMigrateDevice[size];
        }
    };

    public static final class Builder {
        public boolean mIsAllowed;

        public Builder allowed(boolean allowed) {
            this.mIsAllowed = allowed;
            return this;
        }

        /**
         * Copies only the allowed flag, so the access type stays 0 in every built instance.
         */
        public GsonCmcPolicyMigrateDevice build() {
            GsonCmcPolicyMigrateDevice instance = new GsonCmcPolicyMigrateDevice();
            instance.mIsAllowed = this.mIsAllowed;
            return instance;
        }
    }
}
