/*
 * One-way callback of INmsService: a message or call-log subscription to the message store started or ended.
 * Generated from its AIDL declaration (interface token = class name; transaction codes in declaration order).
 */
package com.samsung.android.cmcopenapi.subscription;
/**
 * Both processes must agree on the descriptor and the transaction codes below. A change to either
 * side alone makes calls fail interface enforcement or reach the wrong method.
 */
public interface INmsSubscriptionListener extends android.os.IInterface
{
  /** Default implementation for INmsSubscriptionListener. */
  public static class Default implements com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener
  {
    /**
     * Calls are ignored and nothing is thrown. Register an instance through Stub.setDefaultImpl to
     * catch calls a remote side did not take.
     */
    @Override public void onSubscribed(com.samsung.android.cmcopenapi.subscription.NmsSubscription subscription) throws android.os.RemoteException
    {
    }
    @Override public void onUnsubscribed(com.samsung.android.cmcopenapi.subscription.NmsSubscription subscription) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder stands behind this object, so it cannot be passed across processes.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener
  {
    /**
     * The proxy writes this token first in every call, and onTransact checks it with
     * enforceInterface before reading any argument.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the stub under the descriptor lets queryLocalInterface return this same object
      // in its own process, so asInterface hands back the stub itself instead of a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null listener, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener))) {
        return ((com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener)iin);
      }
      // The binder is in another process or is not this interface, so calls go through a Proxy
      // that parcels them.
      return new com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener.Stub.Proxy(obj);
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
        case INTERFACE_TRANSACTION:
        {
          // The answer to the framework's descriptor query needs no token check.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onSubscribed:
        {
          // A parcel whose token is not DESCRIPTOR throws here, and no argument is read.
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.subscription.NmsSubscription _arg0;
          // The int flag mirrors the proxy: 0 means the caller passed null, and any other value
          // means a parcelled NmsSubscription follows.
          if ((0!=data.readInt())) {
            _arg0 = com.samsung.android.cmcopenapi.subscription.NmsSubscription.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          // The call is one-way, so no reply is written. Returning true marks the code as handled.
          this.onSubscribed(_arg0);
          return true;
        }
        case TRANSACTION_onUnsubscribed:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.subscription.NmsSubscription _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.samsung.android.cmcopenapi.subscription.NmsSubscription.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onUnsubscribed(_arg0);
          return true;
        }
        default:
        {
          // Codes this interface does not define go to Binder, which handles the framework's own
          // codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener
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
      @Override public void onSubscribed(com.samsung.android.cmcopenapi.subscription.NmsSubscription subscription) throws android.os.RemoteException
      {
        // No reply parcel is obtained because FLAG_ONEWAY returns before the remote side runs. The
        // data parcel is recycled in finally, even when transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The 1 or 0 flag must come before the object, since onTransact reads the flag to choose
          // between null and createFromParcel.
          if ((subscription!=null)) {
            _data.writeInt(1);
            subscription.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // When transact reports false and a default implementation is set, the call is passed to
          // that local object instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSubscribed, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSubscribed(subscription);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onUnsubscribed(com.samsung.android.cmcopenapi.subscription.NmsSubscription subscription) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((subscription!=null)) {
            _data.writeInt(1);
            subscription.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUnsubscribed, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onUnsubscribed(subscription);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      /**
       * One static field shared by every proxy of this interface in the process.
       */
      public static com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener sDefaultImpl;
    }
    /**
     * The codes are offsets from FIRST_CALL_TRANSACTION: 0 for onSubscribed and 1 for
     * onUnsubscribed.
     */
    static final int TRANSACTION_onSubscribed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onUnsubscribed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Only the first non-null implementation is kept. A second call, or a null argument, leaves
     * the field as it is and returns false.
     */
    public static boolean setDefaultImpl(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onSubscribed(com.samsung.android.cmcopenapi.subscription.NmsSubscription subscription) throws android.os.RemoteException;
  public void onUnsubscribed(com.samsung.android.cmcopenapi.subscription.NmsSubscription subscription) throws android.os.RemoteException;
}
