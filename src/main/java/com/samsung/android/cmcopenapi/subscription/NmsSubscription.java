/*
 * Holds one message store subscription as a Parcelable value with five fields: phone id, service
 * type, device id, client correlator and subscription id. Instances come only from the Builder or
 * from CREATOR, because the constructor is private. writeToParcel and createFromParcel must keep
 * the same field order, since Parcel reads values back by position. The service enum crosses the
 * parcel as its constant name.
 */
package com.samsung.android.cmcopenapi.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/** A message store subscription as reported to INmsSubscriptionListener. */
public class NmsSubscription implements Parcelable {
    private int mPhoneId;
    private NmsSubscriptionType mService;
    private String mPdDeviceId;
    private String mClientCorrelator;
    private String mSubId;

    /**
     * The constructor is private, so a subscription can only come from the Builder or from
     * CREATOR.
     */
    private NmsSubscription() {
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public int getPhoneId() {
        return mPhoneId;
    }

    public NmsSubscriptionType getService() {
        return mService;
    }

    public String getPdDeviceId() {
        return mPdDeviceId;
    }

    public String getClientCorrelator() {
        return mClientCorrelator;
    }

    public String getSubId() {
        return mSubId;
    }

    @Override
    public String toString() {
        return "NmsSubscription{phoneId=" + mPhoneId + ", service=" + mService + ", subId=" + mSubId
                + ", clientCorrelator=" + mClientCorrelator + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPhoneId);
        // The enum is written as its constant name, such as "MESSAGE", and a null service is
        // written as a null string.
        dest.writeString(mService == null ? null : mService.name());
        dest.writeString(mPdDeviceId);
        dest.writeString(mClientCorrelator);
        dest.writeString(mSubId);
    }

    public static final Creator<NmsSubscription> CREATOR = new Creator<NmsSubscription>() {
        @Override
        public NmsSubscription createFromParcel(Parcel in) {
            // Fields are read in exactly the order writeToParcel wrote them: int, service name,
            // device id, correlator, sub id.
            NmsSubscription subscription = new NmsSubscription();
            subscription.mPhoneId = in.readInt();
            String service = in.readString();
            // Enum.valueOf throws IllegalArgumentException if the name matches no
            // NmsSubscriptionType constant.
            subscription.mService = service == null ? null : NmsSubscriptionType.valueOf(service);
            subscription.mPdDeviceId = in.readString();
            subscription.mClientCorrelator = in.readString();
            subscription.mSubId = in.readString();
            return subscription;
        }

        @Override
        public NmsSubscription[] newArray(int size) {
            return new NmsSubscription[size];
        }
    };

    public static class Builder {
        /**
         * The builder fills this one instance directly.
         */
        private final NmsSubscription mSubscription = new NmsSubscription();

        private Builder() {
        }

        public Builder setPhoneId(int phoneId) {
            mSubscription.mPhoneId = phoneId;
            return this;
        }

        public Builder setService(NmsSubscriptionType service) {
            mSubscription.mService = service;
            return this;
        }

        public Builder setPdDeviceId(String pdDeviceId) {
            mSubscription.mPdDeviceId = pdDeviceId;
            return this;
        }

        public Builder setClientCorrelator(String clientCorrelator) {
            mSubscription.mClientCorrelator = clientCorrelator;
            return this;
        }

        public Builder setSubId(String subId) {
            mSubscription.mSubId = subId;
            return this;
        }

        /**
         * The same instance is returned on every call, so setters used after build change the
         * object already handed out.
         */
        public NmsSubscription build() {
            return mSubscription;
        }
    }
}
