/*
 * Stand-in for the accessory framework's callback AIDL ISANetworkConnectionCallback (com.samsung.accessory.api). The
 * framework is absent here and the adapter stand-in never hands callbacks to it, so only the
 * interface and its local Binder stub remain.
 */
package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.RemoteException;

public interface ISANetworkConnectionCallback extends android.os.IInterface {
    void onNetworkConnectionResponse(Bundle bundle) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ISANetworkConnectionCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
