/*
 * Groups three service entries, for call forking, call log sync and message sync, under their JSON
 * keys for Gson, and passes them between processes as nested Parcelables. writeToParcel writes
 * each child with writeParcelable in a fixed order. The Parcel constructor reads them back in that
 * same order, using each child type's class loader, so both sides must change together. The
 * Builder assembles an instance one field at a time for code that does not parse JSON.
 */
package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GsonCmcServiceType implements Parcelable {
  @SerializedName("call_forking")
  public GsonCmcServiceTypeCallForking mCallforking;

  @SerializedName("call_log_sync")
  public GsonCmcServiceTypeCallLogSync mCallLogSync;

  @SerializedName("message_sync")
  public GsonCmcServiceTypeMessageSync mMessageSync;

  public GsonCmcServiceTypeCallForking getCallForking() {
    return mCallforking;
  }

  public GsonCmcServiceTypeCallLogSync getCallLogSync() {
    return mCallLogSync;
  }

  public GsonCmcServiceTypeMessageSync getMessageSync() {
    return mMessageSync;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // writeParcelable stores the child's class name before its data and writes a null child as a
    // null marker, so an entry that was missing from the JSON comes back as null after the round
    // trip.
    parcel.writeParcelable(mCallforking, flags);
    parcel.writeParcelable(mCallLogSync, flags);
    parcel.writeParcelable(mMessageSync, flags);
  }

  public static final Parcelable.Creator<GsonCmcServiceType> CREATOR =
      new Parcelable.Creator<GsonCmcServiceType>() {

        @Override
        public GsonCmcServiceType createFromParcel(final Parcel parcel) {
          return new GsonCmcServiceType(parcel);
        }

        @Override
        public GsonCmcServiceType[] newArray(final int size) {
          return new GsonCmcServiceType[size];
        }
      };

  public GsonCmcServiceType() {}

  public GsonCmcServiceType(final Parcel parcel) {
    // Each child type's class loader lets readParcelable resolve the stored class name and call
    // that type's CREATOR. Each read must match the position of the corresponding write.
    mCallforking =
        parcel.readParcelable(GsonCmcServiceTypeCallForking.class.getClassLoader());
    mCallLogSync =
        parcel.readParcelable(GsonCmcServiceTypeCallLogSync.class.getClassLoader());
    mMessageSync =
        parcel.readParcelable(GsonCmcServiceTypeMessageSync.class.getClassLoader());
  }

  /**
   * Each setter replaces the stored reference and returns the same builder for chaining. Entries
   * that were never set stay null in the built instance.
   */
  public static final class Builder {
    public GsonCmcServiceTypeCallForking mCallforking;
    public GsonCmcServiceTypeCallLogSync mCallLogSync;
    public GsonCmcServiceTypeMessageSync mMessageSync;

    public Builder callForking(GsonCmcServiceTypeCallForking callforking) {
      mCallforking = callforking;
      return this;
    }

    public Builder callLogSync(GsonCmcServiceTypeCallLogSync callLogSync) {
      mCallLogSync = callLogSync;
      return this;
    }

    public Builder messageSync(GsonCmcServiceTypeMessageSync messageSync) {
      mMessageSync = messageSync;
      return this;
    }

    /**
     * Copies references, not objects, so the built instance shares its child entries with the
     * builder.
     */
    public GsonCmcServiceType build() {
      GsonCmcServiceType instance = new GsonCmcServiceType();
      instance.mCallforking = mCallforking;
      instance.mCallLogSync = mCallLogSync;
      instance.mMessageSync = mMessageSync;
      return instance;
    }
  }
}
