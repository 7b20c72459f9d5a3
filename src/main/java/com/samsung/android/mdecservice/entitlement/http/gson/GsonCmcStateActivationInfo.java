/*
 * Holds four integer activation fields that Gson fills from access_type, activation,
 * call_activation and message_activation, and moves them between processes as a Parcelable.
 * writeToParcel writes the four ints in declaration order, and the Parcel constructor reads them
 * in that same order. All four share the int type, so swapping the order on either side would put
 * values into the wrong fields with no error.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcStateActivationInfo implements Parcelable {
  @SerializedName("access_type")
  public int mAccessType;

  @SerializedName("activation")
  public int mActivation;

  @SerializedName("call_activation")
  public int mActivationCall;

  @SerializedName("message_activation")
  public int mActivationMessage;

  public int getAccessType() {
    return mAccessType;
  }

  public int getActivation() {
    return mActivation;
  }

  public int getActivationCall() {
    return mActivationCall;
  }

  public int getActivationMessage() {
    return mActivationMessage;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(mAccessType);
    parcel.writeInt(mActivation);
    parcel.writeInt(mActivationCall);
    parcel.writeInt(mActivationMessage);
  }

  public static final Creator<GsonCmcStateActivationInfo> CREATOR =
      new Creator<GsonCmcStateActivationInfo>() {

        @Override
        public GsonCmcStateActivationInfo createFromParcel(final Parcel parcel) {
          return new GsonCmcStateActivationInfo(parcel);
        }

        @Override
        public GsonCmcStateActivationInfo[] newArray(final int size) {
          return new GsonCmcStateActivationInfo[size];
        }
      };

  public GsonCmcStateActivationInfo() {}

  /**
   * Reads the ints in the exact order writeToParcel wrote them: access type, activation, call
   * activation and then message activation.
   */
  public GsonCmcStateActivationInfo(Parcel parcel) {
    mAccessType = parcel.readInt();
    mActivation = parcel.readInt();
    mActivationCall = parcel.readInt();
    mActivationMessage = parcel.readInt();
  }

  /**
   * The Builder covers only activation and call_activation, so a built instance keeps mAccessType
   * and mActivationMessage at 0. For example, new
   * Builder().activation(1).activationCall(2).build() writes 0, 1, 2 and 0 to a Parcel.
   */
  public static final class Builder {
    public int mActivation;
    public int mActivationCall;

    public Builder activation(int activation) {
      mActivation = activation;

      return this;
    }

    public Builder activationCall(int activationCall) {
      mActivationCall = activationCall;

      return this;
    }

    public GsonCmcStateActivationInfo build() {
      GsonCmcStateActivationInfo instance = new GsonCmcStateActivationInfo();
      instance.mActivation = mActivation;
      instance.mActivationCall = mActivationCall;

      return instance;
    }
  }
}
