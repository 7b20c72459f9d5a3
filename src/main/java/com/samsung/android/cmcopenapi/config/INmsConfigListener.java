/*
 * One-way callback of INmsService: the message store tells a client when caching becomes available or not.
 * Generated from its AIDL declaration (interface token = class name; transaction codes in declaration order).
 */
package com.samsung.android.cmcopenapi.config;
/**
 * The interface token checked on each incoming call is the fully qualified name held in
 * Stub.DESCRIPTOR, so both processes must agree on it exactly.
 */
public interface INmsConfigListener extends android.os.IInterface
{
  /** Default implementation for INmsConfigListener. */
  public static class Default implements com.samsung.android.cmcopenapi.config.INmsConfigListener
  {
    /**
     * Does nothing, so a caller that falls back to this implementation drops the notification
     * without any error.
     */
    @Override public void onCachingAvailabilityChanged(boolean available) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns no binder, so this default cannot be passed to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.cmcopenapi.config.INmsConfigListener
  {
    /**
     * Doubles as the interface token: Proxy writes it first into each parcel, and onTransact
     * checks it with enforceInterface before reading any argument.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.cmcopenapi.config.INmsConfigListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.cmcopenapi.config.INmsConfigListener interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.cmcopenapi.config.INmsConfigListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process this returns the stub itself, so calls go straight to the
      // implementation without parceling. Otherwise the binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.cmcopenapi.config.INmsConfigListener))) {
        return ((com.samsung.android.cmcopenapi.config.INmsConfigListener)iin);
      }
      return new com.samsung.android.cmcopenapi.config.INmsConfigListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query so a remote caller can learn which interface
        // this binder serves.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onCachingAvailabilityChanged:
        {
          // Throws SecurityException when the parcel's token is not DESCRIPTOR, so a call written
          // for another interface never reaches the implementation.
          data.enforceInterface(descriptor);
          boolean _arg0;
          // The boolean travels as an int, and any nonzero value reads as true. For example, 1
          // gives true and 0 gives false, matching what Proxy writes.
          _arg0 = (0!=data.readInt());
          this.onCachingAvailabilityChanged(_arg0);
          // Nothing is written to reply, because the call is one-way.
          return true;
        }
        default:
        {
          // Codes this interface does not know go to Binder's own handling, which includes dump
          // and ping requests.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.samsung.android.cmcopenapi.config.INmsConfigListener
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onCachingAvailabilityChanged(boolean available) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((available)?(1):(0)));
          // FLAG_ONEWAY returns without waiting for the remote side, which is why no reply parcel
          // is passed. A false status means the binder did not take the call, and only then is the
          // default implementation used.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCachingAvailabilityChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCachingAvailabilityChanged(available);
            return;
          }
        }
        finally {
          // Runs even when transact throws, so the pooled parcel is always returned.
          _data.recycle();
        }
      }
      public static com.samsung.android.cmcopenapi.config.INmsConfigListener sDefaultImpl;
    }
    /**
     * Must match the receiving side, which follows the method's order in the AIDL declaration.
     */
    static final int TRANSACTION_onCachingAvailabilityChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Only the first non-null implementation is kept. A second call, or a null argument, returns
     * false and leaves the stored one unchanged.
     */
    public static boolean setDefaultImpl(com.samsung.android.cmcopenapi.config.INmsConfigListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.android.cmcopenapi.config.INmsConfigListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onCachingAvailabilityChanged(boolean available) throws android.os.RemoteException;
}
