package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.List;

/**
 * One line and the devices registered on it. The parcel layout is set by writeToParcel, not by the
 * order the fields are declared in.
 */
public class GsonLine implements Parcelable {

    @SerializedName("created_at")
    public String mCreatedAt;
    // line id
    @SerializedName("line_id")
    public String mId;
    // Line Name (e.g e-mail)
    @SerializedName("line_name")
    public String mName;
    // device(s) list
    @SerializedName("device")
    public List<GsonDevice> mDevices;
    // impu for ims
    @SerializedName("impu")
    public String mImpu;
    // Is Line Activated
    @SerializedName("line_active")
    public boolean mIsActivated;
    // MSISDN
    @SerializedName("msisdn")
    public String mMsisdn;
    //Mobile Country Code of the service area
    @SerializedName("sa_mcc")
    public String mSaMcc;
    //Mobile Country Code
    @SerializedName("mcc")
    public String mMcc;
    // Mobile network code
    @SerializedName("mnc")
    public String mMnc;
    // device id of the line owner
    @SerializedName("line_owner_device_id")
    public String mLineOwnerDeviceId;
    // user id of the line owner
    @SerializedName("line_owner_user_id")
    public String mLineOwnerUserId;


    /**
     * Must mirror writeToParcel field for field: createdAt, devices, impu, activated, id, name,
     * msisdn, saMcc, mcc, mnc, owner device id, owner user id. Id and name come after the devices
     * here, unlike the declarations.
     */
    public GsonLine(Parcel in) {
        mCreatedAt = in.readString();
        mDevices = in.createTypedArrayList(GsonDevice.CREATOR);
        mImpu = in.readString();
        mIsActivated = in.readBoolean();
        mId = in.readString();
        mName = in.readString();
        mMsisdn = in.readString();
        mSaMcc = in.readString();
        mMcc = in.readString();
        mMnc = in.readString();
        mLineOwnerDeviceId = in.readString();
        mLineOwnerUserId = in.readString();
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Device ids compare ignoring case. A null or empty deviceId matches nothing, and a null
     * device list gives null. If ids repeat, the first match wins.
     */
    public GsonDevice getDevice(String deviceId) {
        if (mDevices != null) {
            return mDevices.stream().filter((device) ->
                    (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(device.getDeviceId())))
                    .findFirst().orElse(null);
        }
        return null;
    }

    public List<GsonDevice> getDevices() {
        return mDevices;
    }

    public String getId() {
        return mId;
    }

    public String getImpu() {
        return mImpu;
    }

    public boolean getIsActivated() {
        return mIsActivated;
    }

    public String getLineOwnerDeviceId() {
        return mLineOwnerDeviceId;
    }

    public String getLineOwnerUserId() {
        return mLineOwnerUserId;
    }

    public String getMcc() {
        return mMcc;
    }

    public String getMnc() {
        return mMnc;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the first device flagged as line owner. It is null when the list is null or no
     * device is flagged.
     */
    public GsonDevice getOwnerDevice() {
        if (mDevices != null) {
            return mDevices.stream().filter(GsonDevice::isLineOwner).findFirst().orElse(null);
        }
        return null;
    }

    public String getSaMcc() {
        return mSaMcc;
    }

    /**
     * Uses the same matching rule as getDevice: ids compare ignoring case, and a null or empty id
     * never matches.
     */
    public boolean hasDevice(String deviceId) {
        if (mDevices != null) {
            return mDevices.stream().anyMatch((device) ->
                    (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(device.getDeviceId())));
        }
        return false;
    }

    /**
     * The line id goes through Logger.hide, while the name is printed as it is.
     */
    @Override
    public String toString() {
        return "lineId=" + Logger.hide(mId) + "(" + mName + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * This order defines the parcel layout. Keep it in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCreatedAt);
        dest.writeTypedList(mDevices);
        dest.writeString(mImpu);
        dest.writeBoolean(mIsActivated);
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mMsisdn);
        dest.writeString(mSaMcc);
        dest.writeString(mMcc);
        dest.writeString(mMnc);
        dest.writeString(mLineOwnerDeviceId);
        dest.writeString(mLineOwnerUserId);
    }


    public static final Creator<GsonLine> CREATOR = new Creator<GsonLine>() {
        @Override
        public GsonLine createFromParcel(Parcel in) {
            return new GsonLine(in);
        }

        @Override
        public GsonLine[] newArray(int size) {
            return new GsonLine[size];
        }
    };

}
