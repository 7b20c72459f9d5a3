// Stand-in for the vendor messaging app's AIDL com.android.mms.transaction.ISnsRemoteService
// (that app's own interface, not served by any registry): callback registration.
package com.android.mms.transaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * asInterface gives the local object when the binder lives in this process, and otherwise a Proxy
 * that sends the interface token and the callback's binder and waits for the reply.
 * Stub.onTransact checks the token, turns the binder back into a callback and runs
 * registerCallback or unregisterCallback.
 */
public interface ISnsRemoteService extends IInterface {
    void registerCallback(ISnsRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(ISnsRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISnsRemoteService {
        private static final String DESCRIPTOR = "com.android.mms.transaction.ISnsRemoteService";
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISnsRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISnsRemoteService) {
                return (ISnsRemoteService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == TRANSACTION_register || code == TRANSACTION_unregister) {
                data.enforceInterface(DESCRIPTOR);
                ISnsRemoteServiceCallback cb =
                        ISnsRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                if (code == TRANSACTION_register) {
                    registerCallback(cb);
                } else {
                    unregisterCallback(cb);
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISnsRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, ISnsRemoteServiceCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(ISnsRemoteServiceCallback callback) throws RemoteException {
                call(TRANSACTION_register, callback);
            }

            @Override
            public void unregisterCallback(ISnsRemoteServiceCallback callback)
                    throws RemoteException {
                call(TRANSACTION_unregister, callback);
            }
        }
    }
}
