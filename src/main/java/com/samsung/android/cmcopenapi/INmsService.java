/*
 * Binder interface of the message store service (nms.NmsServiceStub serves it, CmcManager calls it).
 * Generated from its AIDL declaration (interface token = class name; transaction codes in declaration order).
 */
package com.samsung.android.cmcopenapi;
/**
 * Contract shared by the three implementations below: Default answers locally with fixed values,
 * Stub receives calls arriving over binder and dispatches them to a subclass, and Proxy turns each
 * call into a parcel sent to a remote Stub. Every method declares RemoteException because a call
 * through Proxy can fail in transport or carry back an exception raised on the serving side.
 */
public interface INmsService extends android.os.IInterface
{
  /** Default implementation for INmsService. */
  public static class Default implements com.samsung.android.cmcopenapi.INmsService
  {
    /**
     * Default does no work: its boolean methods answer false, getRcsCapability answers null and
     * its void methods return at once. It matters only once installed through Stub.setDefaultImpl,
     * where Proxy calls it whenever the remote side does not handle a transaction code.
     */
    @Override public boolean registerCallback(com.samsung.android.cmcopenapi.INmsServiceCallback callback) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean unregisterCallback(com.samsung.android.cmcopenapi.INmsServiceCallback callback) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerNmsSubscriptionListener(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener listener, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException
    {
    }
    @Override public void unregisterNmsSubscriptionListener(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener listener, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException
    {
    }
    @Override public boolean isNmsSubscribed(int slotIndex, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isInitialized() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void requestToServer(java.lang.String serviceType, java.lang.String requestType, java.lang.String configType, java.util.List<android.os.Bundle> configDetails) throws android.os.RemoteException
    {
    }
    @Override public void onRequestToAppCompleted(java.lang.String transactionId, java.lang.String dataType, java.lang.String requestType, java.util.List<android.os.Bundle> resultList) throws android.os.RemoteException
    {
    }
    /**
     * Returns null, not an empty list, so a caller that reaches this through the fallback must
     * check for null before iterating.
     */
    @Override public java.util.List<android.os.Bundle> getRcsCapability(java.util.List<java.lang.String> userList) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void sendMessageSetting(java.lang.String serverSetting) throws android.os.RemoteException
    {
    }
    @Override public void sendMessageSettingExt(java.lang.String serverSetting) throws android.os.RemoteException
    {
    }
    @Override public void sendRelayRCS(java.lang.String appSubType, java.util.List<android.os.Bundle> rcsBundle) throws android.os.RemoteException
    {
    }
    @Override public void sendrelayMMS(java.util.List<android.os.Bundle> data, java.util.List<android.os.Bundle> messageid) throws android.os.RemoteException
    {
    }
    @Override public void sendrelaySMS(java.util.List<android.os.Bundle> data) throws android.os.RemoteException
    {
    }
    @Override public void getMessageSetting() throws android.os.RemoteException
    {
    }
    @Override public void getAllCif() throws android.os.RemoteException
    {
    }
    /**
     * No binder backs this object, so asBinder answers null and it cannot be handed to another
     * process.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.cmcopenapi.INmsService
  {
    /**
     * Interface token: Proxy writes it first in every request, onTransact checks it before reading
     * any argument, and asInterface looks up local objects under it. Both processes must use the
     * same string, so changing it breaks every peer built with the old one.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.cmcopenapi.INmsService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
      // finds it, which lets asInterface skip Proxy and parcels entirely.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.cmcopenapi.INmsService interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.cmcopenapi.INmsService asInterface(android.os.IBinder obj)
    {
      // A null binder yields null instead of a Proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // In the serving process the binder is the Stub itself, found by its token, and calls go
      // straight to its methods on the caller's thread without parceling; arguments are then the
      // very objects the caller passed.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.cmcopenapi.INmsService))) {
        return ((com.samsung.android.cmcopenapi.INmsService)iin);
      }
      // From another process queryLocalInterface finds nothing, so each call creates a fresh Proxy
      // around the binder; a Proxy holds no state besides it.
      return new com.samsung.android.cmcopenapi.INmsService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is itself the binder, so no separate object has to be kept alive for it.
      return this;
    }
    /**
     * Entry point for calls from other processes, run on a binder thread of the serving process,
     * so implementations can see concurrent calls. Each case reads the arguments in exactly the
     * order and encoding the matching Proxy method wrote them, calls the method, then writes a
     * no-exception marker and any result.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The only case that does not call enforceInterface; it answers the framework's interface
        // query with the token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          // Rejects a request whose leading token is not DESCRIPTOR, so a parcel meant for another
          // interface is never read as these arguments; it also consumes the token so the next
          // read starts at the first argument.
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.INmsServiceCallback _arg0;
          // The caller's callback arrives as a binder and is wrapped for calls back into the
          // caller's process; whether it is kept past this call is up to registerCallback.
          _arg0 = com.samsung.android.cmcopenapi.INmsServiceCallback.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerCallback(_arg0);
          // The no-exception marker must come before the result because Proxy calls readException
          // before readInt; the boolean then travels as 1 or 0.
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.INmsServiceCallback _arg0;
          _arg0 = com.samsung.android.cmcopenapi.INmsServiceCallback.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.unregisterCallback(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        // Listener calls have the shape of registerCallback but return nothing, so the reply holds
        // only the no-exception marker.
        case TRANSACTION_registerNmsConfigListener:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.config.INmsConfigListener _arg0;
          _arg0 = com.samsung.android.cmcopenapi.config.INmsConfigListener.Stub.asInterface(data.readStrongBinder());
          this.registerNmsConfigListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterNmsConfigListener:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.config.INmsConfigListener _arg0;
          _arg0 = com.samsung.android.cmcopenapi.config.INmsConfigListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterNmsConfigListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerNmsSubscriptionListener:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener _arg0;
          _arg0 = com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener.Stub.asInterface(data.readStrongBinder());
          com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType _arg1;
          // A nullable parcelable travels as a presence int followed by its fields: 0 means null
          // and nothing follows, any other value means NmsSubscriptionType.CREATOR reads the
          // fields next. For a null type Proxy writes just the 0.
          if ((0!=data.readInt())) {
            _arg1 = com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.registerNmsSubscriptionListener(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterNmsSubscriptionListener:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener _arg0;
          _arg0 = com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener.Stub.asInterface(data.readStrongBinder());
          com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType _arg1;
          // Same presence-flag decoding as in the register case; a null type is passed on
          // unchanged and its meaning is left to the implementation.
          if ((0!=data.readInt())) {
            _arg1 = com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.unregisterNmsSubscriptionListener(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isNmsSubscribed:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // slotIndex is read before the type's presence flag because Proxy writes it first;
          // swapping the reads would take the slot number as the flag.
          _arg0 = data.readInt();
          com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _result = this.isNmsSubscribed(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isInitialized:
        {
          data.enforceInterface(descriptor);
          // Takes no arguments, so only the token is checked before the call.
          boolean _result = this.isInitialized();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_requestToServer:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The three strings are read in declaration order and may each be null; the Bundle list
          // is rebuilt with Bundle.CREATOR, and a list Proxy wrote as null arrives as null rather
          // than empty.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.util.List<android.os.Bundle> _arg3;
          _arg3 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.requestToServer(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRequestToAppCompleted:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.util.List<android.os.Bundle> _arg3;
          // Same layout as requestToServer, three strings then a Bundle list, so only the
          // transaction code tells the two apart.
          _arg3 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.onRequestToAppCompleted(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getRcsCapability:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          // userList arrives as a list of strings, null if Proxy wrote null.
          _arg0 = data.createStringArrayList();
          java.util.List<android.os.Bundle> _result = this.getRcsCapability(_arg0);
          reply.writeNoException();
          // The returned list is written with writeTypedList, so a null result, as Default gives,
          // reaches Proxy as null.
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_sendMessageSetting:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.sendMessageSetting(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendMessageSettingExt:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.sendMessageSettingExt(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendRelayRCS:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The string precedes the Bundle list, the order in which Proxy's sendRelayRCS writes
          // them.
          _arg0 = data.readString();
          java.util.List<android.os.Bundle> _arg1;
          _arg1 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.sendRelayRCS(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendrelayMMS:
        {
          data.enforceInterface(descriptor);
          java.util.List<android.os.Bundle> _arg0;
          // Two Bundle lists are read back to back; the first becomes data and the second
          // messageid, so Proxy must write them in that order.
          _arg0 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          java.util.List<android.os.Bundle> _arg1;
          _arg1 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.sendrelayMMS(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendrelaySMS:
        {
          data.enforceInterface(descriptor);
          java.util.List<android.os.Bundle> _arg0;
          _arg0 = data.createTypedArrayList(android.os.Bundle.CREATOR);
          this.sendrelaySMS(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getMessageSetting:
        {
          data.enforceInterface(descriptor);
          // No arguments go in and no result comes back in the reply, so anything this call
          // produces has to reach the caller another way.
          this.getMessageSetting();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAllCif:
        {
          data.enforceInterface(descriptor);
          this.getAllCif();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes outside this interface go to Binder, which handles its own framework codes and
          // answers false for unknown ones; that false reaches Proxy as a false return from
          // transact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side used across processes. Each method takes two pooled parcels, writes the token
     * and its arguments, and calls transact with flags 0, which blocks the calling thread until
     * the server replies; then it rethrows any server exception, reads the result and returns both
     * parcels to the pool in finally. A call made on the main thread therefore waits for the
     * remote method to finish.
     */
    private static class Proxy implements com.samsung.android.cmcopenapi.INmsService
    {
      /**
       * Binder of the serving process.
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
      /**
       * Answers the token locally without a round trip; it is not part of INmsService.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public boolean registerCallback(com.samsung.android.cmcopenapi.INmsServiceCallback callback) throws android.os.RemoteException
      {
        // Parcels come from a pool and must go back through recycle; the finally block does this
        // on every path, including the early return into the default implementation and thrown
        // exceptions.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder; otherwise its binder is sent so the server
          // can call back into this process.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Flags 0 make this a two-way call; transact returns false when the server did not
          // handle the code, for example one whose onTransact has no case for it.
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          // Only then, and only if a default implementation was installed through setDefaultImpl,
          // is the call answered locally by it instead of from the reply.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().registerCallback(callback);
          }
          // Reads the status the server wrote with writeNoException; an exception the server
          // reported is rethrown here in the caller, before any result is read.
          _reply.readException();
          // Any nonzero int counts as true, matching the 1 or 0 that onTransact writes.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean unregisterCallback(com.samsung.android.cmcopenapi.INmsServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().unregisterCallback(callback);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerNmsConfigListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // Void methods return right after the fallback call; the finally block still recycles
            // both parcels.
            getDefaultImpl().registerNmsConfigListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterNmsConfigListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterNmsConfigListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerNmsSubscriptionListener(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener listener, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // Writes the presence flag onTransact expects: 1 followed by the type's own fields, or
          // just 0 for null.
          if ((subscriptionType!=null)) {
            _data.writeInt(1);
            // Flags 0 ask for a plain write, not one marked as a return value.
            subscriptionType.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerNmsSubscriptionListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerNmsSubscriptionListener(listener, subscriptionType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterNmsSubscriptionListener(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener listener, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          if ((subscriptionType!=null)) {
            _data.writeInt(1);
            subscriptionType.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterNmsSubscriptionListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterNmsSubscriptionListener(listener, subscriptionType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isNmsSubscribed(int slotIndex, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The slot index goes before the type, the order onTransact reads them.
          _data.writeInt(slotIndex);
          if ((subscriptionType!=null)) {
            _data.writeInt(1);
            subscriptionType.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_isNmsSubscribed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isNmsSubscribed(slotIndex, subscriptionType);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isInitialized() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The request carries only the token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_isInitialized, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isInitialized();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void requestToServer(java.lang.String serviceType, java.lang.String requestType, java.lang.String configType, java.util.List<android.os.Bundle> configDetails) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(serviceType);
          _data.writeString(requestType);
          _data.writeString(configType);
          // writeTypedList accepts null and marks it, so the server receives null rather than an
          // empty list.
          _data.writeTypedList(configDetails);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestToServer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestToServer(serviceType, requestType, configType, configDetails);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRequestToAppCompleted(java.lang.String transactionId, java.lang.String dataType, java.lang.String requestType, java.util.List<android.os.Bundle> resultList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(transactionId);
          _data.writeString(dataType);
          _data.writeString(requestType);
          _data.writeTypedList(resultList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestToAppCompleted, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRequestToAppCompleted(transactionId, dataType, requestType, resultList);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<android.os.Bundle> getRcsCapability(java.util.List<java.lang.String> userList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<android.os.Bundle> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // userList is written as plain strings; null is allowed and arrives as null.
          _data.writeStringList(userList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRcsCapability, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getRcsCapability(userList);
          }
          _reply.readException();
          // The capability list is rebuilt from the reply; it is null when the server returned
          // null.
          _result = _reply.createTypedArrayList(android.os.Bundle.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void sendMessageSetting(java.lang.String serverSetting) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // One string is the whole request; sendMessageSettingExt below sends the same layout
          // under a different code, so only the code decides which server method runs.
          _data.writeString(serverSetting);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessageSetting, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendMessageSetting(serverSetting);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendMessageSettingExt(java.lang.String serverSetting) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(serverSetting);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessageSettingExt, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendMessageSettingExt(serverSetting);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendRelayRCS(java.lang.String appSubType, java.util.List<android.os.Bundle> rcsBundle) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appSubType);
          // The string is written before the Bundle list, matching the reads in onTransact.
          _data.writeTypedList(rcsBundle);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendRelayRCS, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendRelayRCS(appSubType, rcsBundle);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendrelayMMS(java.util.List<android.os.Bundle> data, java.util.List<android.os.Bundle> messageid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // data is written before messageid and the server reads the two lists in this order, so
          // swapping these lines would swap the lists on the other side.
          _data.writeTypedList(data);
          _data.writeTypedList(messageid);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendrelayMMS, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendrelayMMS(data, messageid);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendrelaySMS(java.util.List<android.os.Bundle> data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A single Bundle list and no result.
          _data.writeTypedList(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendrelaySMS, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendrelaySMS(data);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getMessageSetting() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMessageSetting, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getMessageSetting();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getAllCif() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Carries only the token, like getMessageSetting.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllCif, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getAllCif();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Fallback shared by every Proxy in the process; set once through Stub.setDefaultImpl and
       * read through getDefaultImpl.
       */
      public static com.samsung.android.cmcopenapi.INmsService sDefaultImpl;
    }
    /**
     * Transaction codes are FIRST_CALL_TRANSACTION plus the method's position, from 1 + 0 = 1 for
     * registerCallback to 1 + 17 = 18 for getAllCif. Client and server must number methods
     * identically, so inserting or reordering a method shifts every later code and makes an
     * unchanged peer run the wrong method.
     */
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_registerNmsConfigListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_unregisterNmsConfigListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_registerNmsSubscriptionListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_unregisterNmsSubscriptionListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_isNmsSubscribed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_isInitialized = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_requestToServer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onRequestToAppCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getRcsCapability = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_sendMessageSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_sendMessageSettingExt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_sendRelayRCS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_sendrelayMMS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_sendrelaySMS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_getMessageSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    /**
     * Last code in use; a method appended after getAllCif would take FIRST_CALL_TRANSACTION + 18
     * and leave earlier codes intact.
     */
    static final int TRANSACTION_getAllCif = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    /**
     * Installs the fallback only once: the first non-null impl is kept and true returned; a null
     * impl, or any call after one was set, returns false and changes nothing, so the fallback
     * cannot be replaced or cleared.
     */
    public static boolean setDefaultImpl(com.samsung.android.cmcopenapi.INmsService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Null until setDefaultImpl succeeds; Proxy reads it whenever transact reports an unhandled
     * code.
     */
    public static com.samsung.android.cmcopenapi.INmsService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The boolean is the server's answer, carried back as 1 or 0; Default answers false.
   */
  public boolean registerCallback(com.samsung.android.cmcopenapi.INmsServiceCallback callback) throws android.os.RemoteException;
  public boolean unregisterCallback(com.samsung.android.cmcopenapi.INmsServiceCallback callback) throws android.os.RemoteException;
  public void registerNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener listener) throws android.os.RemoteException;
  public void unregisterNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener listener) throws android.os.RemoteException;
  public void registerNmsSubscriptionListener(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener listener, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException;
  public void unregisterNmsSubscriptionListener(com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener listener, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException;
  /**
   * slotIndex travels as an int and subscriptionType as a nullable parcelable; the implementation
   * decides what a null type means.
   */
  public boolean isNmsSubscribed(int slotIndex, com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType subscriptionType) throws android.os.RemoteException;
  public boolean isInitialized() throws android.os.RemoteException;
  /**
   * Each string and the Bundle list may arrive as null when called through Proxy.
   */
  public void requestToServer(java.lang.String serviceType, java.lang.String requestType, java.lang.String configType, java.util.List<android.os.Bundle> configDetails) throws android.os.RemoteException;
  public void onRequestToAppCompleted(java.lang.String transactionId, java.lang.String dataType, java.lang.String requestType, java.util.List<android.os.Bundle> resultList) throws android.os.RemoteException;
  /**
   * May return null, as Default does.
   */
  public java.util.List<android.os.Bundle> getRcsCapability(java.util.List<java.lang.String> userList) throws android.os.RemoteException;
  public void sendMessageSetting(java.lang.String serverSetting) throws android.os.RemoteException;
  public void sendMessageSettingExt(java.lang.String serverSetting) throws android.os.RemoteException;
  public void sendRelayRCS(java.lang.String appSubType, java.util.List<android.os.Bundle> rcsBundle) throws android.os.RemoteException;
  /**
   * Two Bundle lists whose order is fixed by the layout Proxy and onTransact share.
   */
  public void sendrelayMMS(java.util.List<android.os.Bundle> data, java.util.List<android.os.Bundle> messageid) throws android.os.RemoteException;
  public void sendrelaySMS(java.util.List<android.os.Bundle> data) throws android.os.RemoteException;
  /**
   * Neither takes arguments nor returns a result, yet both are two-way calls, so a remote caller
   * still blocks until the server finishes.
   */
  public void getMessageSetting() throws android.os.RemoteException;
  public void getAllCif() throws android.os.RemoteException;
}
