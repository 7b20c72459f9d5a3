/*
 * Defines a Binder IPC contract of six account requests that each return a boolean. Stub is the
 * receiving side: onTransact checks the interface token, unpacks the arguments for the numbered
 * transaction, calls the matching abstract method and writes the result back. Proxy is the calling
 * side: each method packs the same arguments in the same order, sends them synchronously over the
 * wrapped IBinder and decodes the reply, handing the call to a process-wide default implementation
 * when the remote does not handle it. asInterface chooses between a local Stub and a Proxy, and
 * Default answers false to every request.
 */
package com.samsung.android.wearable.samsungaccount;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method except cancelRequest takes an int id, a callback, two strings and an optional
 * Bundle, and they go on the wire in that order.
 */
public interface ISAInterfaceBinder extends IInterface {
    public boolean cancelRequest(String requestId, String requestType,
            Bundle bundle) throws RemoteException;

    public boolean checkSigninState(int requestId,
            ISAInterfaceCallback remoteCallback, String packageName,
            String scope, Bundle bundle) throws RemoteException;

    public boolean requestAccessToken(int requestId,
            ISAInterfaceCallback remoteCallback, String packageName,
            String scope, Bundle bundle) throws RemoteException;

    public boolean requestAuthCode(int requestId,
            ISAInterfaceCallback remoteCallback, String packageName,
            String scope, Bundle bundle) throws RemoteException;

    public boolean requestAuthInfo(int requestId,
            ISAInterfaceCallback remoteCallback, String packageName,
            String scope, Bundle bundle) throws RemoteException;

    public boolean requestRunestoneInfo(int requestId,
            ISAInterfaceCallback remoteCallback, String packageName,
            String scope, Bundle bundle) throws RemoteException;

    /**
     * Base class for the serving object: a subclass supplies the six methods, and constructing it
     * registers the object under the interface descriptor.
     */
    public static abstract class Stub extends Binder implements ISAInterfaceBinder {
        /**
         * Both sides share this token, but the code repeats it as literals in the constructor,
         * asInterface, onTransact and Proxy instead of using the constant, so every copy must be
         * changed together.
         */
        public static final String DESCRIPTOR = "com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder";
        /**
         * onTransact's switch and the Proxy's transact calls use the literal numbers 1 to 6, which
         * must stay equal to these values; renumbering breaks callers built against the old
         * numbers.
         */
        public static final int TRANSACTION_cancelRequest = 5;
        public static final int TRANSACTION_checkSigninState = 4;
        public static final int TRANSACTION_requestAccessToken = 1;
        public static final int TRANSACTION_requestAuthCode = 2;
        public static final int TRANSACTION_requestAuthInfo = 3;
        public static final int TRANSACTION_requestRunestoneInfo = 6;

        /**
         * attachInterface lets queryLocalInterface return this object directly, so callers in the
         * same process skip parceling.
         */
        public Stub() {
            attachInterface(this, "com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
        }

        /**
         * A null binder gives null. A local object that implements this interface is returned as
         * it is, and any other binder, including a local object of another type, is wrapped in a
         * new Proxy.
         */
        public static ISAInterfaceBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
            if (iInterface == null || !(iInterface instanceof ISAInterfaceBinder)) {
                return new Proxy(obj);
            }
            return (ISAInterfaceBinder) iInterface;
        }

        /**
         * Returns whatever Proxy.sDefaultImpl holds, which is null until setDefaultImpl succeeds.
         */
        public static ISAInterfaceBinder getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once per process. A null argument returns false and stores
         * nothing, and any call after a successful one throws IllegalStateException, even when it
         * passes the same object.
         */
        public static boolean setDefaultImpl(ISAInterfaceBinder impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * i is the transaction code, parcel the incoming data, parcel2 the reply and i2 the call
         * flags; returning true tells Binder the code was handled.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1598968902 is INTERFACE_TRANSACTION
            if (i != 1598968902) {
                // One bundle variable serves all cases; every case returns, so it is assigned at
                // most once per call.
                Bundle bundle = null;
                boolean _result;
                switch (i) {
                    case 1:
                        // Reads the token that Proxy wrote first and throws if it differs, so a
                        // call meant for another interface is rejected before any argument is
                        // read.
                        parcel.enforceInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                        int _arg0 = parcel.readInt();
                        // The callback is rebuilt from whatever binder the caller sent; Proxy
                        // sends a null binder when it is given no callback.
                        ISAInterfaceCallback _arg1 = com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback.Stub.asInterface(parcel.readStrongBinder());
                        String _arg2 = parcel.readString();
                        String _arg3 = parcel.readString();
                        // A 0 flag means the Bundle is null, and any other value means Bundle data
                        // follows; this must mirror the 1 or 0 the Proxy writes.
                        if (parcel.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                        }
                        _result = requestAccessToken(_arg0, _arg1, _arg2, _arg3, bundle);
                        // writeNoException must come before the result, because Proxy calls
                        // readException before readInt; the boolean goes out as 1 or 0.
                        parcel2.writeNoException();
                        parcel2.writeInt(_result ? 1 : 0);
                        return true;
                    case 2:
                        parcel.enforceInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                        int _arg02 = parcel.readInt();
                        ISAInterfaceCallback _arg12 = com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback.Stub.asInterface(parcel.readStrongBinder());
                        String _arg22 = parcel.readString();
                        String _arg32 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                        }
                        _result = requestAuthCode(_arg02, _arg12, _arg22, _arg32, bundle);
                        parcel2.writeNoException();
                        parcel2.writeInt(_result ? 1 : 0);
                        return true;
                    case 3:
                        parcel.enforceInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                        int _arg03 = parcel.readInt();
                        ISAInterfaceCallback _arg13 = com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback.Stub.asInterface(parcel.readStrongBinder());
                        String _arg23 = parcel.readString();
                        String _arg33 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                        }
                        _result = requestAuthInfo(_arg03, _arg13, _arg23, _arg33, bundle);
                        parcel2.writeNoException();
                        parcel2.writeInt(_result ? 1 : 0);
                        return true;
                    case 4:
                        parcel.enforceInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                        int _arg04 = parcel.readInt();
                        ISAInterfaceCallback _arg14 = com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback.Stub.asInterface(parcel.readStrongBinder());
                        String _arg24 = parcel.readString();
                        String _arg34 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                        }
                        _result = checkSigninState(_arg04, _arg14, _arg24, _arg34, bundle);
                        parcel2.writeNoException();
                        parcel2.writeInt(_result ? 1 : 0);
                        return true;
                    // cancelRequest carries no id and no callback, so only two strings and the
                    // optional Bundle are read.
                    case 5:
                        parcel.enforceInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                        String _arg05 = parcel.readString();
                        String _arg15 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                        }
                        _result = cancelRequest(_arg05, _arg15, bundle);
                        parcel2.writeNoException();
                        parcel2.writeInt(_result ? 1 : 0);
                        return true;
                    // Code 6 uses the same layout as codes 1 to 4.
                    case 6:
                        parcel.enforceInterface("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                        int _arg06 = parcel.readInt();
                        ISAInterfaceCallback _arg16 = com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback.Stub.asInterface(parcel.readStrongBinder());
                        String _arg25 = parcel.readString();
                        String _arg35 = parcel.readString();
                        if (parcel.readInt() != 0) {
                            bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                        }
                        _result = requestRunestoneInfo(_arg06, _arg16, _arg25, _arg35, bundle);
                        parcel2.writeNoException();
                        parcel2.writeInt(_result ? 1 : 0);
                        return true;
                    // Codes outside 1 to 6 go to Binder's own handling, which covers the
                    // framework's built-in transactions and returns false for the rest.
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                // The reply holds the descriptor, so the caller can check which interface this
                // binder serves.
                parcel2.writeString("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                return true;
            }
        }

        /**
         * Client-side wrapper around a remote IBinder. Each method obtains a data Parcel and a
         * reply Parcel, writes the token and the arguments, and calls transact with flags 0 so
         * that it blocks until the reply arrives. It then reads the result and recycles both
         * parcels in finally.
         */
        public static class Proxy implements ISAInterfaceBinder {
            /**
             * Static, so one fallback is shared by every Proxy in the process; it is written only
             * through Stub.setDefaultImpl.
             */
            public static ISAInterfaceBinder sDefaultImpl;
            /**
             * The binder given to the constructor; asBinder also returns it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder";
            }

            /**
             * The parameter names here differ from the interface declaration, but only position
             * matters: the third argument is written first and arrives as the Stub's third
             * parameter, and the fourth arrives as its fourth.
             */
            public boolean requestAccessToken(int version, ISAInterfaceCallback callback, String scope,
                                              String packageName, Bundle optParams) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                    _data.writeInt(version);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(scope);
                    _data.writeString(packageName);
                    if (optParams != null) {
                        _data.writeInt(1);
                        optParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If the remote handled the call, or no default is set, the reply is decoded.
                    // Only a false return from transact while a default is present sends the same
                    // arguments to the default instead.
                    if (this.mRemote.transact(1, _data, _reply, 0) || getDefaultImpl() == null) {
                        // Rethrows any exception the remote side recorded in the reply, before the
                        // result int is read.
                        _reply.readException();
                        // Any nonzero int in the reply counts as true.
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return getDefaultImpl().requestAccessToken(version, callback, scope, packageName, optParams);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean requestAuthCode(int version, ISAInterfaceCallback callback, String scope,
                                           String packageName, Bundle optParams) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                    _data.writeInt(version);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(scope);
                    _data.writeString(packageName);
                    if (optParams != null) {
                        _data.writeInt(1);
                        optParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 must match case 2 in onTransact.
                    if (this.mRemote.transact(2, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return getDefaultImpl().requestAuthCode(version, callback, scope, packageName, optParams);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean requestAuthInfo(int version, ISAInterfaceCallback callback, String packageName,
                                           String scope, Bundle params) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                    _data.writeInt(version);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(packageName);
                    _data.writeString(scope);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 3 must match case 3 in onTransact.
                    if (this.mRemote.transact(3, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return getDefaultImpl().requestAuthInfo(version, callback, packageName, scope, params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean checkSigninState(int version, ISAInterfaceCallback callback, String packageName,
                                            String scope, Bundle params) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                    _data.writeInt(version);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(packageName);
                    _data.writeString(scope);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 4 must match case 4 in onTransact.
                    if (this.mRemote.transact(4, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return getDefaultImpl().checkSigninState(version, callback, packageName, scope, params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the two strings and the optional Bundle, to match code 5 in onTransact.
             */
            public boolean cancelRequest(String scope, String packageName, Bundle params) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                    _data.writeString(scope);
                    _data.writeString(packageName);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(5, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return getDefaultImpl().cancelRequest(scope, packageName, params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same wire layout as checkSigninState, sent under code 6.
             */
            public boolean requestRunestoneInfo(int version, ISAInterfaceCallback callback, String packageName,
                                                String scope, Bundle params) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder");
                    _data.writeInt(version);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(packageName);
                    _data.writeString(scope);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(6, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return getDefaultImpl().requestRunestoneInfo(version, callback, packageName, scope, params);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Being nested in an interface, this class is implicitly public and static. Every request
     * method returns false and does nothing else, and asBinder returns null, so it answers calls
     * without any remote service; it can be installed through Stub.setDefaultImpl.
     */
    class Default implements ISAInterfaceBinder {
        public boolean requestAccessToken(int requestId, ISAInterfaceCallback remoteCallback,
                                          String packageName, String scope, Bundle bundle) {
            return false;
        }

        public boolean requestAuthCode(int requestId, ISAInterfaceCallback remoteCallback,
                                       String packageName, String scope, Bundle bundle) {
            return false;
        }

        public boolean requestAuthInfo(int requestId, ISAInterfaceCallback remoteCallback,
                                       String packageName, String scope, Bundle bundle) {
            return false;
        }

        public boolean checkSigninState(int requestId, ISAInterfaceCallback remoteCallback,
                                        String packageName, String scope, Bundle bundle) {
            return false;
        }

        public boolean cancelRequest(String scope, String packageName, Bundle bundle) {
            return false;
        }

        public boolean requestRunestoneInfo(int requestId, ISAInterfaceCallback remoteCallback,
                                            String packageName, String scope, Bundle bundle) {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
