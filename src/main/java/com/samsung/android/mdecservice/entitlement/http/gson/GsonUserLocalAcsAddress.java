/*
 * Holds the server reply that names a user's local ACS address together with a country code, an
 * MCC and a nested response object. Gson fills it from the JSON keys below, and it is passed
 * across processes as a Parcelable. The Parcel constructor and writeToParcel use the same field
 * order: address, country code, MCC, then the nested response.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonUserLocalAcsAddress implements Parcelable {
    @SerializedName("local_acs_address")
    public String mAddress;

    @SerializedName("sa_country_code")
    public String mSaCountryCode;

    @SerializedName("sa_mcc")
    public String mSaMcc;

    @SerializedName("response")
    public GsonResponse mResponse;

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<GsonUserLocalAcsAddress> CREATOR =
            new Parcelable.Creator<GsonUserLocalAcsAddress>() {
                @Override
                public GsonUserLocalAcsAddress createFromParcel(Parcel source) {
                    return new GsonUserLocalAcsAddress(source);
                }

                @Override
                public GsonUserLocalAcsAddress[] newArray(int size) {
                    return new GsonUserLocalAcsAddress[size];
                }
            };

    /**
     * Must read in exactly the order writeToParcel writes, or every following field shifts.
     */
    public GsonUserLocalAcsAddress(Parcel in) {
        mAddress = in.readString();
        mSaCountryCode = in.readString();
        mSaMcc = in.readString();
        // The nested object is read with GsonResponse's class loader so the unparcelling code can
        // resolve that type; a response written as null reads back as null.
        mResponse = in.readParcelable(GsonResponse.class.getClassLoader());
    }

    public String getAddress() {
        return mAddress;
    }

    public GsonResponse getResponse() {
        return mResponse;
    }

    public String getSaCountryCode() {
        return mSaCountryCode;
    }

    public String getSaMcc() {
        return mSaMcc;
    }

    @Override
    public String toString() {
        return "address=" + mAddress
                + " country=" + mSaCountryCode
                + " mcc=" + mSaMcc
                + " response=" + mResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress);
        dest.writeString(mSaCountryCode);
        dest.writeString(mSaMcc);
        dest.writeParcelable(mResponse, flags);
    }
}
