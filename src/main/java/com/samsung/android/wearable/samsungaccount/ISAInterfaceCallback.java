/*
 * Carries one response callback across a binder: Stub receives transactions and Proxy sends them.
 * Both sides must agree on the parcel layout, which is the interface token, the request id, the
 * status as 1 or 0, then a 1 or 0 flag saying whether a bundle follows. asInterface chooses
 * between them, using a same-process object directly and wrapping a remote binder in Proxy.
 */
package com.samsung.android.wearable.samsungaccount;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the account service (see ISAInterfaceBinder): the service answers each request
 * with its request id, a success flag and a result bundle.
 */
public interface ISAInterfaceCallback extends IInterface {
    void onReceiveResponse(int requestId, boolean status, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISAInterfaceCallback {
        /**
         * Proxy writes this as the interface token and enforceInterface in onTransact checks it,
         * so both ends must use the same string.
         */
        public static final String DESCRIPTOR = "com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback";
        /**
         * Proxy.transact and onTransact share this code; renumbering only one side breaks
         * dispatch.
         */
        static final int TRANSACTION_onReceiveResponse = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISAInterfaceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the Stub when the binder lives in this process, so calls
            // skip parcelling; for a remote binder it returns null and a Proxy is built.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISAInterfaceCallback) {
                return (ISAInterfaceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor and is answered without reading the
            // data parcel.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onReceiveResponse) {
                data.enforceInterface(DESCRIPTOR);
                int requestId = data.readInt();
                boolean status = data.readInt() != 0;
                // The flag read first mirrors Proxy: 0 means a null bundle was sent, so nothing
                // more is read.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onReceiveResponse(requestId, status, bundle);
                reply.writeNoException();
                return true;
            }
            // Binder handles its own system codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISAInterfaceCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceiveResponse(int requestId, boolean status, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeInt(status ? 1 : 0);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveResponse, data, reply, 0);
                    // Rethrows an exception the receiving side wrote into the reply; on success
                    // onTransact writes none.
                    reply.readException();
                } finally {
                    // Parcels come from a pool, so both are returned in finally even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
