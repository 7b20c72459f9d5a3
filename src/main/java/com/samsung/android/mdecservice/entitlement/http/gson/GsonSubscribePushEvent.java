package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.samsung.android.mdeccommon.utils.Logger;

/**
 * Body for a push subscription: account type, push type and token.
 */
public class GsonSubscribePushEvent implements Parcelable {

    /*
    账户类型：“Samsung Account”
        "push_token": "qweqwewt...",
        "push_type": "gcm",
        "account_type": "Samsung Account"
     */

    @SerializedName("account_type")
    public String mAccountType;
    @SerializedName("push_type")
    public String mPushType;
    @SerializedName("push_token")
    public String mPushToken;

    public GsonSubscribePushEvent() {
    }

    /**
     * Reads account type, push type, then token, matching writeToParcel.
     */
    public GsonSubscribePushEvent(Parcel in) {
        mAccountType = in.readString();
        mPushType = in.readString();
        mPushToken = in.readString();
    }

    @Override
    public String toString() {
        // Only the token goes through Logger.hide.
        return "account=" + mAccountType + " type=" + mPushType + " token=" + Logger.hide(mPushToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountType);
        dest.writeString(mPushType);
        dest.writeString(mPushToken);
    }

    public static final Creator<GsonSubscribePushEvent> CREATOR = new Creator<GsonSubscribePushEvent>() {
        @Override
        public GsonSubscribePushEvent createFromParcel(Parcel in) {
            return new GsonSubscribePushEvent(in);
        }

        @Override
        public GsonSubscribePushEvent[] newArray(int size) {
            return new GsonSubscribePushEvent[size];
        }
    };

    public static final class Builder {
        public String mPushToken;

        public Builder() {
        }


        public Builder pushToken(String pushToken) {
            mPushToken = pushToken;
            return this;
        }


        /**
         * Account type and push type are always the fixed values "Samsung Account" and "gcm"; only
         * the token comes from the caller. A null or empty token throws IllegalArgumentException,
         * so no object is returned.
         */
        public GsonSubscribePushEvent build() {
            GsonSubscribePushEvent vo = new GsonSubscribePushEvent();
            vo.mAccountType = "Samsung Account";
            vo.mPushType = "gcm";
            if (TextUtils.isEmpty(mPushToken)) {
                throw new IllegalArgumentException("invalid push token");
            }
            vo.mPushToken = mPushToken;
            return vo;
        }
    }
}
