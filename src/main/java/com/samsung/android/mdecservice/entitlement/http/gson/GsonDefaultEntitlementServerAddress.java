/*
 * Holds the server address string and a nested response object that Gson reads from
 * entitlement_server_address and response, and lets them travel between processes as a Parcelable.
 * writeToParcel writes the string and then the nested response. The Parcel constructor reached
 * through CREATOR reads them in that same order and loads the response through GsonResponse's
 * class loader.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data class for the default entitlement server address, specialized for Gson.
 */
public class GsonDefaultEntitlementServerAddress implements Parcelable {
  @SerializedName("entitlement_server_address")
  public String mAddress;

  @SerializedName("response")
  public GsonResponse mResponse;

  public String getAddress() {
    return mAddress;
  }

  public GsonResponse getResponse() {
    return mResponse;
  }

  @Override
  public String toString() {
    return new StringBuilder()
        .append("address=")
        .append(mAddress)
        .append(" response=")
        .append(mResponse)
        .toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // writeString accepts null and readString returns it as null, so a missing address comes back
    // unchanged after the round trip.
    parcel.writeString(mAddress);
    parcel.writeParcelable(mResponse, flags);
  }

  public static final Creator<GsonDefaultEntitlementServerAddress> CREATOR =
      new Creator<GsonDefaultEntitlementServerAddress>() {

        @Override
        public GsonDefaultEntitlementServerAddress createFromParcel(final Parcel parcel) {
          return new GsonDefaultEntitlementServerAddress(parcel);
        }

        @Override
        public GsonDefaultEntitlementServerAddress[] newArray(final int size) {
          return new GsonDefaultEntitlementServerAddress[size];
        }
      };

  /**
   * This is the only constructor the class declares, and it reads the string before the nested
   * response to match the write order.
   */
  public GsonDefaultEntitlementServerAddress(final Parcel parcel) {
    mAddress = parcel.readString();
    mResponse =
        parcel.readParcelable(GsonResponse.class.getClassLoader());
  }
}
