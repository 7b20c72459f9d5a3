// Stand-in for the vendor messaging app's AIDL com.android.mms.transaction.ISnsRemoteServiceCallback
// (that app's own interface, not served by any registry): the send result callback.
package com.android.mms.transaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy writes the token and three ints and sends them with FLAG_ONEWAY and no reply parcel, so
 * the caller does not wait. Stub.onTransact checks the token, reads the ints in the same order and
 * writes no reply.
 */
public interface ISnsRemoteServiceCallback extends IInterface {
    void onResponse(int appId, int msgId, int result) throws RemoteException;

    abstract class Stub extends Binder implements ISnsRemoteServiceCallback {
        static final String DESCRIPTOR = "com.android.mms.transaction.ISnsRemoteServiceCallback";
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISnsRemoteServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISnsRemoteServiceCallback) {
                return (ISnsRemoteServiceCallback) local;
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
            if (code == TRANSACTION_onResponse) {
                data.enforceInterface(DESCRIPTOR);
                onResponse(data.readInt(), data.readInt(), data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISnsRemoteServiceCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(int appId, int msgId, int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(appId);
                    data.writeInt(msgId);
                    data.writeInt(result);
                    mRemote.transact(TRANSACTION_onResponse, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
