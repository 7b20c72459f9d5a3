/*
 * Holds an access type number and an allowed flag for activation control, mapped from the JSON
 * names access_type and value, and passes both through a Parcel.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicyActivationControl implements Parcelable {
    @SerializedName(value = "access_type")
    public int mAccessType;
    @SerializedName(value = "value")
    public boolean mIsAllowed;

    /**
     * Leaves the access type at 0 and allowed at false until they are set. The Builder uses this
     * constructor.
     */
    public GsonCmcPolicyActivationControl() {
    }

    public int getAccessType() {
        return this.mAccessType;
    }

    public boolean isAllowed() {
        return this.mIsAllowed;
    }

    /**
     * Reads the int and then the boolean, matching the order in writeToParcel.
     */
    public GsonCmcPolicyActivationControl(Parcel in) {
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

    public static final Creator<GsonCmcPolicyActivationControl> CREATOR = new Creator<GsonCmcPolicyActivationControl>() {
        public GsonCmcPolicyActivationControl createFromParcel(Parcel in) {
            return new GsonCmcPolicyActivationControl(in);
        }

        public GsonCmcPolicyActivationControl[] newArray(int size) {
            return new GsonCmcPolicyActivationControl[size];
        }
    };

    public static final class Builder {
        public boolean mIsAllowed;

        public Builder allowed(boolean allowed) {
            this.mIsAllowed = allowed;
            return this;
        }

        /**
         * Sets only the allowed flag, so a built instance always has access type 0. For example,
         * new Builder().allowed(true).build() gives getAccessType() 0 and isAllowed() true.
         */
        public GsonCmcPolicyActivationControl build() {
            GsonCmcPolicyActivationControl instance = new GsonCmcPolicyActivationControl();
            instance.mIsAllowed = this.mIsAllowed;
            return instance;
        }
    }
}
