/*
 * Wraps the activation info found under cmc_activation_info in a JSON response and carries it
 * across processes. The single child is written with writeParcelable and read back with its own
 * class loader, so a null child survives the round trip as null. A Builder sets the child for code
 * that builds the state directly.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcState implements Parcelable {
  @SerializedName("cmc_activation_info")
  public GsonCmcStateActivationInfo mActivationInfo;

  public GsonCmcStateActivationInfo getActivationInfo() {
    return mActivationInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The flags argument i is passed to the child unchanged.
    parcel.writeParcelable(mActivationInfo, i);
  }

  public static final Creator<GsonCmcState> CREATOR =
      new Creator<GsonCmcState>() {

        @Override
        public GsonCmcState createFromParcel(final Parcel parcel) {
          return new GsonCmcState(parcel);
        }

        @Override
        public GsonCmcState[] newArray(final int size) {
          return new GsonCmcState[size];
        }
      };

  public GsonCmcState() {}

  public GsonCmcState(Parcel parcel) {
    mActivationInfo =
        parcel.readParcelable(GsonCmcStateActivationInfo.class.getClassLoader());
  }

  /**
   * build assigns the same child reference to the new instance, so changes made later to that
   * child object show up through both the builder and the built state.
   */
  public static final class Builder {
    public GsonCmcStateActivationInfo mActivationInfo;

    public Builder activationInfo(GsonCmcStateActivationInfo activationInfo) {
      mActivationInfo = activationInfo;

      return this;
    }

    public GsonCmcState build() {
      GsonCmcState instance = new GsonCmcState();
      instance.mActivationInfo = mActivationInfo;

      return instance;
    }
  }
}
