/*
 * Stand-in for the accessory framework's callback AIDL ISANetworkConnectionCallback (com.samsung.accessory.api), which
 * no registry serves; generated from an AIDL declaration of the methods the accessory SDK copy uses.
 */
package com.samsung.accessory.api;
public interface ISANetworkConnectionCallback extends android.os.IInterface
{
  /** Default implementation for ISANetworkConnectionCallback. */
  public static class Default implements com.samsung.accessory.api.ISANetworkConnectionCallback
  {
    @Override public void onNetworkConnectionResponse(android.os.Bundle bundle) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.accessory.api.ISANetworkConnectionCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.samsung.accessory.api.ISANetworkConnectionCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.accessory.api.ISANetworkConnectionCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.accessory.api.ISANetworkConnectionCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.accessory.api.ISANetworkConnectionCallback))) {
        return ((com.samsung.accessory.api.ISANetworkConnectionCallback)iin);
      }
      return new com.samsung.accessory.api.ISANetworkConnectionCallback.Stub.Proxy(obj);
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
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onNetworkConnectionResponse:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onNetworkConnectionResponse(_arg0);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.samsung.accessory.api.ISANetworkConnectionCallback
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
      @Override public void onNetworkConnectionResponse(android.os.Bundle bundle) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((bundle!=null)) {
            _data.writeInt(1);
            bundle.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onNetworkConnectionResponse, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onNetworkConnectionResponse(bundle);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      public static com.samsung.accessory.api.ISANetworkConnectionCallback sDefaultImpl;
    }
    static final int TRANSACTION_onNetworkConnectionResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.samsung.accessory.api.ISANetworkConnectionCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.accessory.api.ISANetworkConnectionCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onNetworkConnectionResponse(android.os.Bundle bundle) throws android.os.RemoteException;
}
