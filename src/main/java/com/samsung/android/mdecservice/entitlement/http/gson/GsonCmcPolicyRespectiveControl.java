/*
 * Carries one policy entry that Gson fills from the JSON keys access_type and value, and moves it
 * between processes as a Parcelable. A Builder also lets code create one directly. writeToParcel
 * writes the int and then the boolean, and the Parcel constructor reached through CREATOR reads
 * them in that order, so a change to one side needs the same change to the other.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicyRespectiveControl implements Parcelable {
  @SerializedName("access_type")
  public int mAccessType;

  @SerializedName("value")
  public boolean mIsSupported;

  public int getAccessType() {
    return mAccessType;
  }

  public boolean isSupported() {
    return mIsSupported;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(mAccessType);
    parcel.writeBoolean(mIsSupported);
  }

  public static final Parcelable.Creator<GsonCmcPolicyRespectiveControl> CREATOR =
      new Parcelable.Creator<GsonCmcPolicyRespectiveControl>() {

        @Override
        public GsonCmcPolicyRespectiveControl createFromParcel(final Parcel parcel) {
          return new GsonCmcPolicyRespectiveControl(parcel);
        }

        @Override
        public GsonCmcPolicyRespectiveControl[] newArray(final int size) {
          return new GsonCmcPolicyRespectiveControl[size];
        }
      };

  /**
   * Used by the Builder, and it leaves mAccessType at 0 and mIsSupported at false until they are
   * assigned.
   */
  public GsonCmcPolicyRespectiveControl() {}

  public GsonCmcPolicyRespectiveControl(final Parcel parcel) {
    mAccessType = parcel.readInt();
    mIsSupported = parcel.readBoolean();
  }

  /**
   * Sets only the supported flag, so a built instance keeps mAccessType at 0. For example, new
   * Builder().supported(true).build() writes 0 and then true to a Parcel.
   */
  public static final class Builder {
    public boolean mIsSupported;

    public Builder supported(boolean isSupported) {
      mIsSupported = isSupported;
      return this;
    }

    public GsonCmcPolicyRespectiveControl build() {
      GsonCmcPolicyRespectiveControl instance = new GsonCmcPolicyRespectiveControl();
      instance.mIsSupported = mIsSupported;
      return instance;
    }
  }
}
