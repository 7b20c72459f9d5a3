package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Generic Response is simple response which
 * are commonly used by various HTTP GSON items
 */
public class GsonGenericResponse implements Parcelable {

    public static final Creator<GsonGenericResponse> CREATOR = new Creator<GsonGenericResponse>() {
        @Override
        public GsonGenericResponse createFromParcel(Parcel in) {
            return new GsonGenericResponse(in);
        }

        @Override
        public GsonGenericResponse[] newArray(int size) {
            return new GsonGenericResponse[size];
        }
    };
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
     * mResponse stays null until something sets it, such as Builder.build.
     */
    public GsonGenericResponse() {
    }

    public GsonGenericResponse(Parcel in) {
        mResponse = in.readParcelable(GsonResponse.class.getClassLoader());
    }

    /**
     * A missing response gives an empty reason rather than null.
     */
    public String getReason() {
        return (mResponse != null) ? mResponse.getReason() : "";
    }

    /**
     * A missing response counts as a failed result.
     */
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
        // mResponse may be null. The Parcel constructor reads it back with GsonResponse's class
        // loader.
        dest.writeParcelable(mResponse, flags);
    }

    public static final class Builder {
        public boolean mResult;
        public String mReason;

        public Builder() {
        }

        public Builder result(boolean result) {
            mResult = result;
            return this;
        }

        public Builder reason(String reason) {
            mReason = reason;
            return this;
        }


        /**
         * If the setters are never called, result defaults to false and reason to null.
         */
        public GsonGenericResponse build() {
            GsonGenericResponse response = new GsonGenericResponse();
            response.mResponse = new GsonResponse(mResult, mReason);
            return response;
        }
    }
}
