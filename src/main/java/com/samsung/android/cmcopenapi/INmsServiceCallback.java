/*
 * Defines a Binder callback contract with four one-way notifications, each carrying strings and
 * lists of Bundles. A caller holding a remote IBinder gets a Proxy through Stub.asInterface. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends it without
 * waiting for a reply. On the receiving side, a subclass of Stub gets onTransact, which checks the
 * token, reads the arguments back in the same order and calls the matching abstract method. Proxy
 * and Stub share the transaction codes and must also agree on the read and write order of every
 * argument.
 */
package com.samsung.android.cmcopenapi;

public interface INmsServiceCallback extends android.os.IInterface
{
  /**
   * Interface token that every Proxy call writes first and onTransact checks; both ends must use
   * the same string or enforceInterface rejects the call.
   */
  public static final java.lang.String DESCRIPTOR = "com.samsung.android.cmcopenapi.INmsServiceCallback";
  /** Default implementation for INmsServiceCallback. */
  public static class Default implements INmsServiceCallback
  {
    /**
     * Every method of Default does nothing, so it can stand in where a callback object is required
     * but no notifications need handling.
     */
    @Override public void onRelayCompleted(java.util.List<android.os.Bundle> httpResponse, java.lang.String subScenario) throws android.os.RemoteException
    {
    }
    @Override public void onRequestToServerCompleted(java.lang.String httpResult, java.lang.String clientTransId, java.lang.String url, java.util.List<android.os.Bundle> httpResponse) throws android.os.RemoteException
    {
    }
    @Override public void onRelayRcsCompleted(java.util.List<android.os.Bundle> scenarioResponse) throws android.os.RemoteException
    {
    }
    @Override public void onRcsCapabilityChanged(java.util.List<android.os.Bundle> rcsCapabilities) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No Binder sits behind Default, so callers asking it for one get null.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements INmsServiceCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so queryLocalInterface on the same Binder returns
      // it, which lets asInterface skip the Proxy in-process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.cmcopenapi.INmsServiceCallback interface,
     * generating a proxy if needed.
     */
    public static INmsServiceCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // If the Binder lives in this process, queryLocalInterface returns the Stub itself and calls
      // go direct without parceling; otherwise it is null and a Proxy wraps the remote Binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof INmsServiceCallback))) {
        return ((INmsServiceCallback)iin);
      }
      return new INmsServiceCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      String descriptor = DESCRIPTOR;
      // Only codes in the user transaction range must start with the interface token; system codes
      // such as INTERFACE_TRANSACTION arrive without it.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a descriptor query with DESCRIPTOR and reads no arguments.
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onRelayCompleted:
        {
          java.util.List<android.os.Bundle> _arg0;
          // Reads arguments in the order Proxy.onRelayCompleted wrote them, the Bundle list first
          // and then the string; changing the order on only one side misreads the parcel.
          _arg0 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onRelayCompleted(_arg0, _arg1);
          break;
        }
        case TRANSACTION_onRequestToServerCompleted:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.util.List<android.os.Bundle> _arg3;
          _arg3 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.onRequestToServerCompleted(_arg0, _arg1, _arg2, _arg3);
          break;
        }
        case TRANSACTION_onRelayRcsCompleted:
        {
          java.util.List<android.os.Bundle> _arg0;
          _arg0 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.onRelayRcsCompleted(_arg0);
          break;
        }
        case TRANSACTION_onRcsCapabilityChanged:
        {
          java.util.List<android.os.Bundle> _arg0;
          _arg0 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.onRcsCapabilityChanged(_arg0);
          break;
        }
        default:
        {
          // Codes not listed here fall through to Binder's own handling of system transactions.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // The reply parcel stays empty because all four calls are one-way, and returning true
      // reports the code as handled.
      return true;
    }
    private static class Proxy implements INmsServiceCallback
    {
      /**
       * Remote Binder that every call is sent through; asBinder returns it unchanged.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onRelayCompleted(java.util.List<android.os.Bundle> httpResponse, java.lang.String subScenario) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(httpResponse);
          _data.writeString(subScenario);
          // FLAG_ONEWAY with a null reply lets transact return once the data is handed off,
          // without waiting for the receiver to run the callback.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRelayCompleted, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // The parcel goes back to the pool in finally, even when transact throws
          // RemoteException.
          _data.recycle();
        }
      }
      @Override public void onRequestToServerCompleted(java.lang.String httpResult, java.lang.String clientTransId, java.lang.String url, java.util.List<android.os.Bundle> httpResponse) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(httpResult);
          _data.writeString(clientTransId);
          _data.writeString(url);
          _data.writeTypedList(httpResponse);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestToServerCompleted, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onRelayRcsCompleted(java.util.List<android.os.Bundle> scenarioResponse) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(scenarioResponse);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRelayRcsCompleted, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onRcsCapabilityChanged(java.util.List<android.os.Bundle> rcsCapabilities) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(rcsCapabilities);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRcsCapabilityChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, and both Proxy and
     * onTransact use these constants; a peer built with different numbers would dispatch calls to
     * the wrong method.
     */
    static final int TRANSACTION_onRelayCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onRequestToServerCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onRelayRcsCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onRcsCapabilityChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }
  public void onRelayCompleted(java.util.List<android.os.Bundle> httpResponse, java.lang.String subScenario) throws android.os.RemoteException;
  public void onRequestToServerCompleted(java.lang.String httpResult, java.lang.String clientTransId, java.lang.String url, java.util.List<android.os.Bundle> httpResponse) throws android.os.RemoteException;
  public void onRelayRcsCompleted(java.util.List<android.os.Bundle> scenarioResponse) throws android.os.RemoteException;
  public void onRcsCapabilityChanged(java.util.List<android.os.Bundle> rcsCapabilities) throws android.os.RemoteException;
  /** Helpers for nullable typed objects, written with a presence flag. */
  public static class _Parcel {
    /**
     * Reads the int presence flag written by writeTypedObject: a nonzero flag means an object
     * follows and the creator builds it, while zero gives null.
     */
    private static <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    /**
     * Writes 1 and then the object, or only 0 for null, so readTypedObject can restore null
     * without reading further.
     */
    private static <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
