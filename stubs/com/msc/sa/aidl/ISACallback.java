// Stand-in for the account app's AIDL interface com.msc.sa.aidl.ISACallback, written out as the
// aidl tool would generate it (one-way calls; transaction order is this file's own).
package com.msc.sa.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * All nine one-way callbacks share one wire format, written by Proxy.call and read by the common
 * head of Stub.onTransact: the token, the request id, success as 1 or 0, then either a 1 followed
 * by the Bundle or a 0 for null. Stub.onTransact answers INTERFACE_TRANSACTION with the descriptor
 * and passes codes outside FIRST_CALL_TRANSACTION to +8 on to Binder before reading anything. It
 * then reads the shared fields and picks the method by code, so Proxy and Stub must keep the same
 * code constants and the same field order.
 */
public interface ISACallback extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";
    void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveChecklistValidation(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveAuthCode(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceivePasswordConfirmation(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveRLControlFMM(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveRubinRequest(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;
    void onReceiveRequiredConsent(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ISACallback {
        static final int TRANSACTION_onReceiveAccessToken = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onReceiveChecklistValidation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onReceiveDisclaimerAgreement = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onReceiveAuthCode = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onReceiveSCloudAccessToken = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceivePasswordConfirmation = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onReceiveRLControlFMM = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onReceiveRubinRequest = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onReceiveRequiredConsent = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISACallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISACallback) {
                return (ISACallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 8) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int requestID = data.readInt();
            boolean isSuccess = data.readInt() != 0;
            Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            switch (code) {
                case TRANSACTION_onReceiveAccessToken:
                    onReceiveAccessToken(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveChecklistValidation:
                    onReceiveChecklistValidation(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveDisclaimerAgreement:
                    onReceiveDisclaimerAgreement(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveAuthCode:
                    onReceiveAuthCode(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveSCloudAccessToken:
                    onReceiveSCloudAccessToken(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceivePasswordConfirmation:
                    onReceivePasswordConfirmation(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveRLControlFMM:
                    onReceiveRLControlFMM(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveRubinRequest:
                    onReceiveRubinRequest(requestID, isSuccess, resultData);
                    return true;
                case TRANSACTION_onReceiveRequiredConsent:
                    onReceiveRequiredConsent(requestID, isSuccess, resultData);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISACallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestID);
                    data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveAccessToken, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveChecklistValidation(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveChecklistValidation, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveDisclaimerAgreement, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveAuthCode(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveAuthCode, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveSCloudAccessToken, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceivePasswordConfirmation(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceivePasswordConfirmation, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveRLControlFMM(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveRLControlFMM, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveRubinRequest(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveRubinRequest, requestID, isSuccess, resultData);
            }

            @Override
            public void onReceiveRequiredConsent(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException {
                call(TRANSACTION_onReceiveRequiredConsent, requestID, isSuccess, resultData);
            }
        }
    }
}
