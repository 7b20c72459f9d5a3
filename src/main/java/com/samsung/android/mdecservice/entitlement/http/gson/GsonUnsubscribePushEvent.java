package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps only the nested response object; the only constructor shown builds it from a Parcel.
 */
public class GsonUnsubscribePushEvent implements Parcelable {

    /*
    {
        "response": {
            "result": true,
            "reason": ""
        }
    }
     */
    @SerializedName("response")
    public GsonResponse mResponse;

    /**
     * Reads the nullable response with GsonResponse's class loader, matching writeToParcel.
     */
    public GsonUnsubscribePushEvent(Parcel in) {
        mResponse = in.readParcelable(GsonResponse.class.getClassLoader());
    }

    /**
     * A missing response gives an empty reason and, below, a false result.
     */
    public String getReason() {
        return (mResponse != null) ? mResponse.getReason() : "";
    }

    public boolean getResult() {
        return (mResponse != null) && mResponse.getResult();
    }

    @Override
    public String toString() {
        return (mResponse != null) ? mResponse.toString() : "null";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mResponse, flags);
    }

    public static final Creator<GsonUnsubscribePushEvent> CREATOR = new Creator<GsonUnsubscribePushEvent>() {
        @Override
        public GsonUnsubscribePushEvent createFromParcel(Parcel in) {
            return new GsonUnsubscribePushEvent(in);
        }

        @Override
        public GsonUnsubscribePushEvent[] newArray(int size) {
            return new GsonUnsubscribePushEvent[size];
        }
    };

}
