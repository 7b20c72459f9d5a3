/*
 * Holds one device record that Gson maps to and from JSON through the keys shown, and that is
 * passed between processes as a Parcelable. Gson or the Parcel constructor fills the public
 * fields, and most getters return them directly. getCmcVersion defaults to "1", and
 * getActiveServices uses that version to choose between the services parsed from the application
 * data JSON string and the plain active services list. The nested Builder assembles an outgoing
 * record: it fixes the account type, checks the required fields and presets the service and
 * counting fields for version "2". writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class GsonDevice implements Parcelable {
    /**
     * Used as the log tag when the application data string fails to parse.
     */
    public static final String TAG = GsonDevice.class.getSimpleName();

    @SerializedName("account_type")
    public String mAccountType;
    @SerializedName("active")
    public boolean mIsActivated;
    @SerializedName("active_services")
    public List<String> mActiveServices;
    @SerializedName("added_at")
    public String mAddedAt;
    /**
     * Kept as a raw JSON string; getApplicationData parses it each time it is called instead of
     * when the record is read.
     */
    @SerializedName("application_data")
    public String mApplicationData;
    @SerializedName("auth_user_id")
    public String mAuthUserId;
    /**
     * May be null or empty; getCmcVersion treats both as "1".
     */
    @SerializedName("cmc_version")
    public String mCmcVersion;
    @SerializedName("include_device_counting")
    public boolean mIsIncludeDeviceCounting;
    @SerializedName("device_data")
    public GsonDeviceData mDeviceData;
    @SerializedName("device_id")
    public String mDeviceId;
    @SerializedName("device_name")
    public String mDeviceName;
    @SerializedName("device_type")
    public String mDeviceType;
    @SerializedName("model_number")
    public String mModelNumber;
    @SerializedName("is_line_owner")
    public boolean mIsLineOwner;
    @SerializedName("push_token")
    public String mPushToken;
    @SerializedName("push_type")
    public String mPushType;
    @SerializedName("remove_condition")
    public String mRemoveCondition;

    public GsonDevice() { }

    public String getAccountType() {
        return mAccountType;
    }

    public boolean isActivated() {
        return mIsActivated;
    }

    /**
     * Returns a new ArrayList on each call, so callers may change it without touching
     * mActiveServices. The result is never null: a missing source gives an empty list.
     */
    public List<String> getActiveServices() {
        final List<String> result = new ArrayList<>();
        // getCmcVersion never returns null, so this comparison cannot throw. For example, a null
        // mCmcVersion becomes "1" and takes this branch.
        if (this.getCmcVersion().equals("1")) {
            /*
             * if it is CMC Ver 1, get active services from application data
             */
            final GsonApplicationData applicationData = getApplicationData();
            // Null when mApplicationData is missing or cannot be parsed, and in either case the
            // result stays empty.
            if (applicationData != null) {
                result.addAll(applicationData.getActiveServiceTypes());
            }
        } else {
            /*
             * otherwise, use the active services list
             */

            if (mActiveServices != null) {
                result.addAll(mActiveServices);
            }
        }
        return result;
    }

    public String getAddedAt() {
        return mAddedAt;
    }

    /**
     * Builds a new Gson and parses mApplicationData on every call, so repeated calls repeat the
     * work and return distinct objects. A null string yields null from Gson. Malformed JSON or any
     * other exception is logged under TAG and also yields null.
     */
    public GsonApplicationData getApplicationData() {
        try {
            return new GsonBuilder().create().fromJson(mApplicationData, GsonApplicationData.class);
        } catch (Exception e) {
            Logger.e(TAG, "exception=" + e.getMessage());
            return null;
        }
    }

    public String getAuthUserId() {
        return mAuthUserId;
    }

    /**
     * An unset version defaults to "1". For example, null or "" gives "1", and "2" gives "2".
     */
    public String getCmcVersion() {
        return TextUtils.isEmpty(mCmcVersion) ? "1" : mCmcVersion;
    }

    public GsonDeviceData getDeviceData() {
        return mDeviceData;
    }

    public boolean isIncludeDeviceCounting() {
        return mIsIncludeDeviceCounting;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public boolean isLineOwner() {
        return mIsLineOwner;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public String getPushType() {
        return mPushType;
    }

    public String getRemoveCondition() {
        return mRemoveCondition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAccountType);
        dest.writeBoolean(this.mIsActivated);
        dest.writeStringList(this.mActiveServices);
        dest.writeString(this.mAddedAt);
        dest.writeString(this.mApplicationData);
        dest.writeString(this.mAuthUserId);
        dest.writeString(this.mCmcVersion);
        // A null mDeviceData is written as a null marker and comes back as null.
        dest.writeParcelable(this.mDeviceData, flags);
        dest.writeString(this.mDeviceId);
        dest.writeString(this.mDeviceName);
        dest.writeString(this.mDeviceType);
        dest.writeBoolean(this.mIsIncludeDeviceCounting);
        dest.writeBoolean(this.mIsLineOwner);
        dest.writeString(this.mModelNumber);
        dest.writeString(this.mPushToken);
        dest.writeString(this.mPushType);
        dest.writeString(this.mRemoveCondition);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    public GsonDevice(Parcel in) {
        this.mAccountType = in.readString();
        this.mIsActivated = in.readBoolean();
        // Pairs with writeStringList, so a null list round-trips as null.
        this.mActiveServices = in.createStringArrayList();
        this.mAddedAt = in.readString();
        this.mApplicationData = in.readString();
        this.mAuthUserId = in.readString();
        this.mCmcVersion = in.readString();
        // Uses GsonDeviceData's class loader so the nested Parcelable can be resolved in the
        // receiving process.
        this.mDeviceData = in.readParcelable(GsonDeviceData.class.getClassLoader());
        this.mDeviceId = in.readString();
        this.mDeviceName = in.readString();
        this.mDeviceType = in.readString();
        this.mIsIncludeDeviceCounting = in.readBoolean();
        this.mIsLineOwner = in.readBoolean();
        this.mModelNumber = in.readString();
        this.mPushToken = in.readString();
        this.mPushType = in.readString();
        this.mRemoveCondition = in.readString();
    }

    /**
     * Required by the Parcelable contract; each parcel is handed to the Parcel constructor.
     */
    public static final Creator<GsonDevice> CREATOR = new Creator<GsonDevice>() {
        @Override
        public GsonDevice createFromParcel(Parcel source) {
            return new GsonDevice(source);
        }

        @Override
        public GsonDevice[] newArray(int size) {
            return new GsonDevice[size];
        }
    };

    /**
     * Collects the fields a client supplies for a new device record; build checks them and fills
     * in the rest.
     */
    public static final class Builder {
        public String mCmcVersion;
        public GsonDeviceData mDeviceData;
        public String mDeviceId;
        public String mDeviceName;
        public String mDeviceType;
        public String mModelNumber;
        public String mPushToken;
        public String mPushType;

        public Builder() { }

        public Builder cmcVersion(final String cmcVersion) {
            this.mCmcVersion = cmcVersion;
            return this;
        }

        public Builder deviceData(final GsonDeviceData deviceData) {
            this.mDeviceData = deviceData;
            return this;
        }

        public Builder deviceId(final String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder deviceName(final String deviceName) {
            this.mDeviceName = deviceName;
            return this;
        }

        public Builder deviceType(final String deviceType) {
            this.mDeviceType = deviceType;
            return this;
        }

        public Builder modelNumber(final String modelNumber) {
            this.mModelNumber = modelNumber;
            return this;
        }

        public Builder pushToken(final String pushToken) {
            this.mPushToken = pushToken;
            return this;
        }

        public Builder pushType(final String pushType) {
            this.mPushType = pushType;
            return this;
        }

        /**
         * Checks the fields in this order: device id, type, name, cmc version, push type, push
         * token. It throws IllegalArgumentException at the first one that fails, so input missing
         * both the device id and the push token reports "invalid device id". Model number and
         * device data are optional and may be null. Added at, auth user id, application data, line
         * owner and activation are never set here and keep their defaults.
         */
        public GsonDevice build() {
            final GsonDevice gsonDevice = new GsonDevice();

            // Every built record gets this same account type, and the builder offers no way to
            // change it.
            gsonDevice.mAccountType = "Samsung Account";

            if (TextUtils.isEmpty(this.mDeviceId)) {
                throw new IllegalArgumentException("invalid device id");
            }
            gsonDevice.mDeviceId = this.mDeviceId;

            if (TextUtils.isEmpty(this.mDeviceType)) {
                throw new IllegalArgumentException("invalid device type");
            }
            gsonDevice.mDeviceType = this.mDeviceType;

            if (TextUtils.isEmpty(this.mDeviceName)) {
                throw new IllegalArgumentException("invalid device name");
            }
            gsonDevice.mDeviceName = this.mDeviceName;

            gsonDevice.mModelNumber = this.mModelNumber;

            gsonDevice.mCmcVersion = this.mCmcVersion;

            // "0" is rejected as well as null or empty, so built records never rely on
            // getCmcVersion's "1" default.
            if (TextUtils.isEmpty(this.mCmcVersion) || this.mCmcVersion.equals("0")) {
                throw new IllegalArgumentException("invalid cmc version="+this.mCmcVersion);
            }

            gsonDevice.mDeviceData = this.mDeviceData;

            // Only version "2" presets these fields. Any other accepted version, such as "1" or
            // "3", leaves mActiveServices null and mIsIncludeDeviceCounting false. The singleton
            // list is immutable, so adding to it later throws.
            if ("2".equals(this.mCmcVersion)) {
                gsonDevice.mActiveServices = Collections.singletonList("callforking");
                gsonDevice.mRemoveCondition = null;
                gsonDevice.mIsIncludeDeviceCounting = true;
            }

            if (TextUtils.isEmpty(this.mPushType)) {
                throw new IllegalArgumentException("invalid push type");
            }
            gsonDevice.mPushType = this.mPushType;

            if (TextUtils.isEmpty(this.mPushToken)) {
                throw new IllegalArgumentException("invalid push token");
            }
            gsonDevice.mPushToken = this.mPushToken;

            return gsonDevice;
        }
    }
}
