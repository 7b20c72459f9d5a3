/*
 * Binds to the account app's request service, registers the caller's callback on it and asks for
 * an access token, which is delivered to that callback. execute stores the context and callback
 * and starts the bind; onServiceConnected registers the callback and, when that returns a
 * registration code, requestToken sends the request under that code. One shared instance holds
 * this state between the calls. Each failure path calls unbindService, which unregisters, clears
 * the fields and drops the binding; after a successful request the binding stays until
 * unbindService is called.
 */
package com.samsung.android.mdeccommon.samsungaccount;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;

public class SamsungAccountHelper implements ServiceConnection {

    private static final String TAG = "SamsungAccountHelper";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SamsungAccountHelper mInstance = null;
    private ISACallback.Stub mSaCallback;
    private ISAService mSaService;
    private Context mContext;
    /**
     * Registration code returned by registerCallback; requestToken and unregisterCallback both
     * pass it back to the service, and null means nothing is registered.
     */
    private String mCallbackResult;
    private String mExpiredAccessToken = "";

    private void bindService() {
        if (mContext != null) {
            Intent serviceIntent = new Intent(SamsungAccountConstant.SAMSUNG_ACCOUNT_AIDL_SERVICE_NAME);
            serviceIntent.setClassName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                    SamsungAccountConstant.SAMSUNG_ACCOUNT_CLASS_NAME);
            // BIND_AUTO_CREATE starts the service if needed; the connection result arrives later
            // in onServiceConnected, not here.
            mContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public static SamsungAccountHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SamsungAccountHelper();
        }

        return mInstance;
    }

    private void requestToken() {
        if (SamsungAccountUtils.isSaLogined(mContext)) {

            Bundle extraInfo = new Bundle();
            String[] data = new String[] {SamsungAccountConstant.ADDITIONAL_AUTH_SERVER_URL_KEY};
            extraInfo.putStringArray(SamsungAccountConstant.ADDITIONAL_DATA_KEY, data);
            // The expired token is added only when set, so a normal request carries just the
            // extra-data list and the scope.
            if (!mExpiredAccessToken.isEmpty()) {
                extraInfo.putString(SamsungAccountConstant.EXPIRED_ACCESS_TOKEN_KEY,
                        mExpiredAccessToken);
            }

            extraInfo.putString(SamsungAccountConstant.SCOPE_KEY, SamsungAccountConstant.SCOPE);
            try {
                mSaService.requestAccessToken(SamsungAccountConstant.ID_REQUEST_ACCESS_TOKEN,
                        mCallbackResult, extraInfo);
            } catch (RemoteException e) {
                Log.d(TAG, "Failed to requestAccessToken, " + e);
                unbindService();
            }
        } else {
            Log.d(TAG, "Not signed in");
            unbindService();
        }
    }

    public void execute(Context context, ISACallback.Stub callback) {
        mContext = context;
        mSaCallback = callback;
        bindService();
    }

    @Override
    public void onServiceConnected(ComponentName naming, IBinder binder) {
        mSaService = ISAService.Stub.asInterface(binder);
        if (mSaService == null) {
            Log.d(TAG, "SAService is null");
            unbindService();
            return;
        }

        try {
            mCallbackResult = mSaService.registerCallback(SamsungAccountConstant.CLIENT_ID,
                    SamsungAccountConstant.CLIENT_SECRET, mContext.getPackageName(), mSaCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "Fail to register callback: " + e);
        }

        if (mCallbackResult == null) {
            Log.d(TAG, "CallbackResult is null");
            unbindService();
        } else {
            requestToken();
        }
    }

    public void unbindService() {
        // Unregisters only when both a service and a registration code exist, so it can also run
        // from the early failure in onServiceConnected where no code was obtained.
        if (mSaService != null && mCallbackResult != null) {
            try {
                mSaService.unregisterCallback(mCallbackResult);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregisterCallback, " + e);
            }
        }

        mSaService = null;
        mCallbackResult = null;
        if (mContext != null) {
            mContext.unbindService(this);
        }
        // Clearing the context makes bindService a no-op until execute supplies a new one.
        mContext = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Read when requestToken runs after the connection, so it must be set before the service
     * connects to be included in the request.
     */
    public void setExpiredAccessToken(String expiredAccessToken) {
        mExpiredAccessToken = expiredAccessToken;
    }
}
