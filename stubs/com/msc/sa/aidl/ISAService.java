// Stand-in for the account app's AIDL interface com.msc.sa.aidl.ISAService, written out as the
// aidl tool would generate it; only the calls the app makes (transaction order is this file's own).
package com.msc.sa.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Only four calls are declared and dispatched here, while the account app's own service interface
 * offers more request calls; any other call transaction code goes to Binder.onTransact, which
 * returns false for it.
 */
public interface ISAService extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISAService";

    String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback) throws RemoteException;

    boolean unregisterCallback(String registrationCode) throws RemoteException;

    boolean requestAccessToken(int requestID, String registrationCode, Bundle data) throws RemoteException;

    boolean requestRequiredConsent(int requestID, String registrationCode, Bundle data) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ISAService {
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestAccessToken = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestRequiredConsent = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISAService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISAService) {
                return (ISAService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = registerCallback(data.readString(), data.readString(), data.readString(),
                            ISACallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = unregisterCallback(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestAccessToken:
                case TRANSACTION_requestRequiredConsent: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestID = data.readInt();
                    String registrationCode = data.readString();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean result = code == TRANSACTION_requestAccessToken
                            ? requestAccessToken(requestID, registrationCode, bundle)
                            : requestRequiredConsent(requestID, registrationCode, bundle);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISAService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientID);
                    data.writeString(clientSecret);
                    data.writeString(packageName);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterCallback(String registrationCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(registrationCode);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private boolean request(int code, int requestID, String registrationCode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestID);
                    data.writeString(registrationCode);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean requestAccessToken(int requestID, String registrationCode, Bundle data) throws RemoteException {
                return request(TRANSACTION_requestAccessToken, requestID, registrationCode, data);
            }

            @Override
            public boolean requestRequiredConsent(int requestID, String registrationCode, Bundle data) throws RemoteException {
                return request(TRANSACTION_requestRequiredConsent, requestID, registrationCode, data);
            }
        }
    }
}
