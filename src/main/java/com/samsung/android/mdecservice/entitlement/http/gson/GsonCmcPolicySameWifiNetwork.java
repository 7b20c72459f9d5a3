/*
 * Holds one policy entry that Gson fills from the JSON keys access_type and value, and passes it
 * between processes as a Parcelable. writeToParcel writes the int and then the boolean, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so both sides
 * must be kept in step.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicySameWifiNetwork implements Parcelable {
  @SerializedName("access_type")
  public int mAccessType;

  @SerializedName("value")
  public boolean mIsEnabled;

  public int getAccessType() {
    return mAccessType;
  }

  public boolean isIsEnabled() {
    return mIsEnabled;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(mAccessType);
    parcel.writeBoolean(mIsEnabled);
  }

  public static final Parcelable.Creator<GsonCmcPolicySameWifiNetwork> CREATOR =
      new Parcelable.Creator<GsonCmcPolicySameWifiNetwork>() {

        @Override
        public GsonCmcPolicySameWifiNetwork createFromParcel(final Parcel parcel) {
          return new GsonCmcPolicySameWifiNetwork(parcel);
        }

        @Override
        public GsonCmcPolicySameWifiNetwork[] newArray(final int size) {
          return new GsonCmcPolicySameWifiNetwork[size];
        }
      };

  /**
   * This is the only constructor the class declares, and it reads the fields in the order
   * writeToParcel wrote them.
   */
  public GsonCmcPolicySameWifiNetwork(final Parcel parcel) {
    mAccessType = parcel.readInt();
    mIsEnabled = parcel.readBoolean();
  }
}
