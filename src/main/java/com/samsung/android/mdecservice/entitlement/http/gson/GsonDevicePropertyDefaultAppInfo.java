/*
 * Holds a device's default call app, default message app and an access type. Gson fills them from
 * the keys shown, and the object is carried as a Parcelable. Instances come from Gson or from a
 * Parcel; there is no builder.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonDevicePropertyDefaultAppInfo implements Parcelable {
    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("access_type")
    public int mAccessType;
    @SerializedName("def_call_app")
    public String mDefaultCallApp;
    @SerializedName("def_msg_app")
    public String mDefaultMessageApp;

    /**
     * The order is access type, call app, then message app, matching writeToParcel. The int is
     * read first, so changing its type on one side alone misaligns both string reads.
     */
    public GsonDevicePropertyDefaultAppInfo(Parcel in) {
        this.mAccessType = in.readInt();
        this.mDefaultCallApp = in.readString();
        this.mDefaultMessageApp = in.readString();
    }

    public static final Creator<GsonDevicePropertyDefaultAppInfo> CREATOR = new Creator<GsonDevicePropertyDefaultAppInfo>() {
        @Override
        public GsonDevicePropertyDefaultAppInfo createFromParcel(Parcel source) {
            return new GsonDevicePropertyDefaultAppInfo(source);
        }

        @Override
        public GsonDevicePropertyDefaultAppInfo[] newArray(int size) {
            return new GsonDevicePropertyDefaultAppInfo[size];
        }
    };

    public int getAccessType() {
        return mAccessType;
    }

    public String getDefaultCallApp() {
        return mDefaultCallApp;
    }

    public String getDefaultMessageApp() {
        return mDefaultMessageApp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAccessType);
        dest.writeString(this.mDefaultCallApp);
        dest.writeString(this.mDefaultMessageApp);
    }
}
