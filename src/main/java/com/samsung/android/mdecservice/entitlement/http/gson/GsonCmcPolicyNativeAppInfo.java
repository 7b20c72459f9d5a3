/*
 * Holds an access type number with an activity name and a package name, mapped from access_type,
 * activity_name and package_name, and passes them through a Parcel. It has no Builder, so
 * instances come only from a Parcel or from Gson.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicyNativeAppInfo implements Parcelable {
    @SerializedName(value = "access_type")
    public int mAccessType;
    @SerializedName(value = "activity_name")
    public String mActivityName;
    @SerializedName(value = "package_name")
    public String mPackageName;

    /**
     * Reads the int, then the activity name, then the package name, the same order writeToParcel
     * writes them. Both names are strings, so swapping the order would not fail but would exchange
     * the two values.
     */
    public GsonCmcPolicyNativeAppInfo(Parcel in) {
        this.mAccessType = in.readInt();
        this.mActivityName = in.readString();
        this.mPackageName = in.readString();
    }

    public int getAccessType() {
        return this.mAccessType;
    }

    public String getActivityName() {
        return this.mActivityName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAccessType);
        dest.writeString(this.mActivityName);
        dest.writeString(this.mPackageName);
    }

    public static final Creator<GsonCmcPolicyNativeAppInfo> CREATOR = new Creator<GsonCmcPolicyNativeAppInfo>() {
        public GsonCmcPolicyNativeAppInfo createFromParcel(Parcel in) {
            return new GsonCmcPolicyNativeAppInfo(in);
        }

        public GsonCmcPolicyNativeAppInfo[] newArray(int size) {
            return new GsonCmcPolicyNativeAppInfo[size];
        }
    };
}
