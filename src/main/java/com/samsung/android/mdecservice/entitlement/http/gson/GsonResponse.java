package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Result flag and failure reason of a server reply, nested inside several response types.
 */
public class GsonResponse implements Parcelable {

    /*
        "result": true,
        "reason": "fail_reason"
     */

    @SerializedName("result")
    public boolean mResult;
    @SerializedName("reason")
    public String mReason;

    public GsonResponse(boolean result, String reason) {
        this.mResult = result;
        this.mReason = reason;
    }

    /**
     * The parcel holds the reason first, then the result, which is the reverse of the constructor
     * order. It must match writeToParcel.
     */
    public GsonResponse(Parcel in) {
        mReason = in.readString();
        mResult = in.readBoolean();
    }

    public String getReason() {
        return mReason;
    }

    public boolean getResult() {
        return mResult;
    }

    @Override
    public String toString() {
        // For example, result true with reason "" prints "true()".
        return mResult + "(" + mReason + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReason);
        dest.writeBoolean(mResult);
    }

    public static final Creator<GsonResponse> CREATOR = new Creator<GsonResponse>() {
        @Override
        public GsonResponse createFromParcel(Parcel in) {
            return new GsonResponse(in);
        }

        @Override
        public GsonResponse[] newArray(int size) {
            return new GsonResponse[size];
        }
    };
}
