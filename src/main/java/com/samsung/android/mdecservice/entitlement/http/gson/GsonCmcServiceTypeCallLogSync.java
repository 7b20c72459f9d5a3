/*
 * Holds the call log sync entry, which Gson fills from access_type and supported, and passes it
 * between processes as a Parcelable. writeToParcel writes the int and then the boolean, and the
 * Parcel constructor reached through CREATOR reads them in that order. A Builder creates an
 * instance in code.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcServiceTypeCallLogSync implements Parcelable {
  @SerializedName("access_type")
  public int mAccessType;

  @SerializedName("supported")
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

  public static final Parcelable.Creator<GsonCmcServiceTypeCallLogSync> CREATOR =
      new Parcelable.Creator<GsonCmcServiceTypeCallLogSync>() {

        @Override
        public GsonCmcServiceTypeCallLogSync createFromParcel(final Parcel parcel) {
          return new GsonCmcServiceTypeCallLogSync(parcel);
        }

        @Override
        public GsonCmcServiceTypeCallLogSync[] newArray(final int size) {
          return new GsonCmcServiceTypeCallLogSync[size];
        }
      };

  /**
   * Used by the Builder, and it leaves mAccessType at 0 and mIsSupported at false until they are
   * assigned.
   */
  public GsonCmcServiceTypeCallLogSync() {}

  public GsonCmcServiceTypeCallLogSync(final Parcel parcel) {
    mAccessType = parcel.readInt();
    mIsSupported = parcel.readBoolean();
  }

  /**
   * Sets only the supported flag, so a built instance keeps mAccessType at 0. For example, new
   * Builder().supported(false).build() writes 0 and then false to a Parcel.
   */
  public static final class Builder {
    public boolean mIsSupported;

    public Builder supported(boolean isSupported) {
      mIsSupported = isSupported;
      return this;
    }

    public GsonCmcServiceTypeCallLogSync build() {
      GsonCmcServiceTypeCallLogSync instance = new GsonCmcServiceTypeCallLogSync();
      instance.mIsSupported = mIsSupported;
      return instance;
    }
  }
}
