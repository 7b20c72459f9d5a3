/*
 * Stand-in for the accessory framework's callback AIDL ISAPeerAgentCallback (com.samsung.accessory.api), which
 * no registry serves; generated from an AIDL declaration of the methods the accessory SDK copy uses.
 */
package com.samsung.accessory.api;
public interface ISAPeerAgentCallback extends android.os.IInterface
{
  /** Default implementation for ISAPeerAgentCallback. */
  public static class Default implements com.samsung.accessory.api.ISAPeerAgentCallback
  {
    @Override public void onPeerAgentsFound(android.os.Bundle data) throws android.os.RemoteException
    {
    }
    @Override public void onPeerAgentUpdated(android.os.Bundle data) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.accessory.api.ISAPeerAgentCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.samsung.accessory.api.ISAPeerAgentCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.accessory.api.ISAPeerAgentCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.accessory.api.ISAPeerAgentCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.accessory.api.ISAPeerAgentCallback))) {
        return ((com.samsung.accessory.api.ISAPeerAgentCallback)iin);
      }
      return new com.samsung.accessory.api.ISAPeerAgentCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onPeerAgentsFound:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onPeerAgentsFound(_arg0);
          return true;
        }
        case TRANSACTION_onPeerAgentUpdated:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onPeerAgentUpdated(_arg0);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.samsung.accessory.api.ISAPeerAgentCallback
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
      @Override public void onPeerAgentsFound(android.os.Bundle data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPeerAgentsFound, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPeerAgentsFound(data);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onPeerAgentUpdated(android.os.Bundle data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPeerAgentUpdated, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPeerAgentUpdated(data);
            return;
          }
        }
        finally {
          _data.recycle();
        }
      }
      public static com.samsung.accessory.api.ISAPeerAgentCallback sDefaultImpl;
    }
    static final int TRANSACTION_onPeerAgentsFound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPeerAgentUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.samsung.accessory.api.ISAPeerAgentCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.accessory.api.ISAPeerAgentCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onPeerAgentsFound(android.os.Bundle data) throws android.os.RemoteException;
  public void onPeerAgentUpdated(android.os.Bundle data) throws android.os.RemoteException;
}
