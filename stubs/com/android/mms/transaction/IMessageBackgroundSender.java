// Stand-in for the vendor messaging app's AIDL com.android.mms.transaction.IMessageBackgroundSender
// (that app's own interface, not served by any registry): the binder contract as the caller uses it.
package com.android.mms.transaction;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageBackgroundSender extends IInterface {
    void connect() throws RemoteException;

    void disconnect() throws RemoteException;

    void sendBackgroundMessage(int app, int msgId, Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements IMessageBackgroundSender {
        private static final String DESCRIPTOR = "com.android.mms.transaction.IMessageBackgroundSender";
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageBackgroundSender asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMessageBackgroundSender) {
                return (IMessageBackgroundSender) local;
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
            switch (code) {
                case TRANSACTION_connect:
                    data.enforceInterface(DESCRIPTOR);
                    connect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disconnect:
                    data.enforceInterface(DESCRIPTOR);
                    disconnect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_send:
                    data.enforceInterface(DESCRIPTOR);
                    int app = data.readInt();
                    int msgId = data.readInt();
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    sendBackgroundMessage(app, msgId, intent);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMessageBackgroundSender {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, int app, int msgId, Intent intent, boolean withArgs)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withArgs) {
                        data.writeInt(app);
                        data.writeInt(msgId);
                        if (intent != null) {
                            data.writeInt(1);
                            intent.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect() throws RemoteException {
                call(TRANSACTION_connect, 0, 0, null, false);
            }

            @Override
            public void disconnect() throws RemoteException {
                call(TRANSACTION_disconnect, 0, 0, null, false);
            }

            @Override
            public void sendBackgroundMessage(int app, int msgId, Intent intent)
                    throws RemoteException {
                call(TRANSACTION_send, app, msgId, intent, true);
            }
        }
    }
}
