/*
 * Holds one policy entry that Gson fills from the JSON keys access_type and value, and lets it
 * cross process boundaries as a Parcelable. writeToParcel writes the int and then the boolean, and
 * the Parcel constructor, reached through CREATOR, reads them back in that order, so the two must
 * change together.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcPolicyRemoveControl implements Parcelable {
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

  public static final Parcelable.Creator<GsonCmcPolicyRemoveControl> CREATOR =
      new Parcelable.Creator<GsonCmcPolicyRemoveControl>() {

        @Override
        public GsonCmcPolicyRemoveControl createFromParcel(final Parcel parcel) {
          return new GsonCmcPolicyRemoveControl(parcel);
        }

        @Override
        public GsonCmcPolicyRemoveControl[] newArray(final int size) {
          return new GsonCmcPolicyRemoveControl[size];
        }
      };

  /**
   * This is the only constructor the class declares, and it assigns the fields in the order
   * writeToParcel wrote them.
   */
  public GsonCmcPolicyRemoveControl(final Parcel parcel) {
    mAccessType = parcel.readInt();
    mIsEnabled = parcel.readBoolean();
  }
}
