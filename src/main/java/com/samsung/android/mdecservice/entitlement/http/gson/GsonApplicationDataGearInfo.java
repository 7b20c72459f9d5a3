/*
 * Carries primary and secondary device ids and a sync mode, which Gson maps to pd_bt_id, sd_bt_id
 * and sync_mode, and passes them through a Parcel. The public constructor and the Builder set only
 * the secondary id. The primary id and sync mode stay null until they are filled from JSON or a
 * Parcel.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GsonApplicationDataGearInfo implements Parcelable {
    @SerializedName(value = "pd_bt_id")
    public String mPrimaryDeviceId;
    @SerializedName(value = "sd_bt_id")
    public String mSecondaryDeviceId;
    @SerializedName(value = "sync_mode")
    public String mSyncMode;

    /**
     * Rejects a null or empty id, so new GsonApplicationDataGearInfo("") throws
     * IllegalArgumentException.
     */
    public GsonApplicationDataGearInfo(String secondaryDeviceId) {
        if (TextUtils.isEmpty(secondaryDeviceId)) {
            throw new IllegalArgumentException("invalid secondary device id");
        }
        this.mSecondaryDeviceId = secondaryDeviceId;
    }

    /**
     * Reads three strings in the order writeToParcel writes them: primary id, secondary id, sync
     * mode. Because all three are strings, a mismatched order would not fail but would silently
     * swap values.
     */
    public GsonApplicationDataGearInfo(Parcel parcel) {
        this.mPrimaryDeviceId = parcel.readString();
        this.mSecondaryDeviceId = parcel.readString();
        this.mSyncMode = parcel.readString();
    }

    public String getPrimaryDeviceId() {
        return this.mPrimaryDeviceId;
    }

    public String getSecondaryDeviceId() {
        return this.mSecondaryDeviceId;
    }

    public String toString() {
        return "pdbtId=" + this.mPrimaryDeviceId + " sdbtId=" + this.mSecondaryDeviceId + " sync mode=" + this.mSyncMode;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPrimaryDeviceId);
        dest.writeString(this.mSecondaryDeviceId);
        dest.writeString(this.mSyncMode);
    }

    public static final Creator<GsonApplicationDataGearInfo> CREATOR = new Creator<GsonApplicationDataGearInfo>() {
        public GsonApplicationDataGearInfo createFromParcel(Parcel in) {
            return new GsonApplicationDataGearInfo(in);
        }

        public GsonApplicationDataGearInfo[] newArray(int size) {
            return new GsonApplicationDataGearInfo[size];
        }
    };

    public static final class Builder {
        public String mSecondaryDeviceId;

        public Builder secondaryDeviceId(String secondaryDeviceId) {
            this.mSecondaryDeviceId = secondaryDeviceId;
            return this;
        }

        /**
         * Delegates to the validating constructor, so build throws IllegalArgumentException when
         * secondaryDeviceId was never set or is empty.
         */
        public GsonApplicationDataGearInfo build() {
            return new GsonApplicationDataGearInfo(this.mSecondaryDeviceId);
        }
    }
}
