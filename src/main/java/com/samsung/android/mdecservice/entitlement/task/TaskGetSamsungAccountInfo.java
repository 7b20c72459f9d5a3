/*
 * Obtains the signed-in account's identity details and an access token from an external account
 * service over AIDL, then stores them in the entitlement provider. call() binds to the service and
 * blocks on three one-shot latches in turn. The connection callback releases the first latch. The
 * binder callback releases the second and third as each response arrives, after it has filled the
 * shared fields. Because the latches are never reset, each instance supports a single call().
 * Every failure clears the stored account table, and the result is always read back from the
 * provider rather than from the fields.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.util.ConnectivityUtil;
import com.samsung.android.mdecservice.entitlement.util.HashUtil;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder;
import com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskGetSamsungAccountInfo extends Task<SamsungAccountInfo> {
    public static final String TAG = TaskGetSamsungAccountInfo.class.getSimpleName();

    public static final String ACTION_SA_INTERFACE = "com.samsung.android.samsungaccount.ACTION_AIDL_INTERFACE_SERVICE";
    public static final String SA_PACKAGE_NAME = "com.samsung.android.wearable.samsungaccount";
    /**
     * Wait limits are in milliseconds: 10 s for the connection and 30 s for each request.
     */
    public static final int MAX_TIMEOUT_BIND = 10 * 1000;
    /**
     * Request ids that the service echoes back in onReceiveResponse, which uses them to pick the
     * fields to fill and the latch to release.
     */
    public static final int REQUEST_ID_AUTH_INFO = 1;
    public static final int MAX_TIMEOUT_REQUEST_AUTH_INFO = 30 * 1000;
    public static final int REQUEST_ID_GET_ACCESS_TOKEN = 2;
    public static final int MAX_TIMEOUT_REQUEST_ACCESS_TOKEN = 30 * 1000;
    private static final String MDEC_SERVICE_GUID_TEST = "YOUR_SAMSUNG_ACCOUNT_CLIENT_ID";

    /**
     * Error codes that call() rethrows as an exception after cleanup; any other failure ends in a
     * normal return.
     */
    public static final String[] FILTER_COMPLETE_AUTHENTICATION_ERROR_CODES = new String[] { "SAC_0204", "SAC_0402" };

    /**
     * Each latch starts at 1 and is never reset, so a second call() on the same instance would
     * pass every await at once and reuse the old fields.
     */
    public final CountDownLatch mConnectionLatch = new CountDownLatch(1);
    public final CountDownLatch mAuthLatch = new CountDownLatch(1);
    public final CountDownLatch mTokenLatch = new CountDownLatch(1);
    /**
     * Set by onServiceConnected and cleared on disconnect or binding death; requestAuthInfo and
     * requestAccessToken dereference it without a null check.
     */
    public ISAInterfaceBinder mISaBinder = null;

    /**
     * When true, requestAccessToken sends the currently stored token along with the request,
     * marked as expired.
     */
    public final boolean mRenew;
    public String mGuid = null;
    public String mAccessToken = null;
    public String mApiServerUrl = null;
    public long mAccessTokenExpiresIn = 0;
    public String mMcc = null;
    public String mCountryCode = null;
    /**
     * Shared by both requests and never cleared. An auth-info error stops call() before the token
     * request, and call() checks the final value against the filter codes.
     */
    public String mErrorCode = null;
    public String mErrorMessage = null;
    public boolean mIsBound;

    public TaskGetSamsungAccountInfo(Context context, int startId, Bundle bundle, IExecuteResultCallback callback, boolean renew) {
        super(context, startId, bundle, callback);
        mRenew = renew;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    /**
     * Invoked by the remote service, not on the thread waiting in call(). Each branch writes its
     * fields before countDown, so the values are visible to the waiter once await returns.
     */
    public final ISAInterfaceCallback mSaCallback = new ISAInterfaceCallback.Stub() {
        // Copies the error code and message into the shared fields that the waiting request method
        // checks after its await. For the first filter code it also logs four flags from the
        // bundle.
        private void handleError(int requestId, Bundle bundle) {
            mErrorCode = bundle.getString("error_code");
            mErrorMessage = bundle.getString("error_message");
            Logger.e(TAG, "reqId=" + requestId + " errorCode=" + mErrorCode + "(" + mErrorMessage + ")");

            if ("SAC_0204".equals(mErrorCode)) {
                boolean tncRequired = bundle.getBoolean("tnc_acceptance_required");
                boolean nameVerificationRequired = bundle.getBoolean("name_verification _required");
                boolean emailValidationRequired = bundle.getBoolean("email_validation_required");
                boolean mandatoryInputRequired = bundle.getBoolean("mandatory_input_required");
                Logger.e(TAG, "tncRequired=" + tncRequired + " nameVerificationRequired=" + nameVerificationRequired + " emailValidationRequired=" +
                        emailValidationRequired + " mandatoryInputRequired=" + mandatoryInputRequired);
            }
        }

        @Override
        public void onReceiveResponse(int requestId, boolean status, Bundle bundle) {
            // An unknown request id releases no latch, so the pending request waits out its full
            // 30 s and then fails as a timeout.
            switch (requestId) {
                case REQUEST_ID_AUTH_INFO:
                    if (status) {
                        mGuid = bundle.getString("guid");
                        mMcc = bundle.getString("mcc");
                        mCountryCode = bundle.getString("country_code");
                        Logger.i(TAG, "reqId=" + requestId);
                    } else {
                        handleError(requestId, bundle);
                    }
                    // Released on failure as well as on success, so the waiter wakes at once;
                    // requestAuthInfo tells the two apart only by whether mErrorCode is set.
                    mAuthLatch.countDown();
                    break;
                case REQUEST_ID_GET_ACCESS_TOKEN:
                    if (status) {
                        mAccessToken = bundle.getString("access_token");
                        mApiServerUrl = bundle.getString("api_server_url");
                        mAccessTokenExpiresIn = bundle.getLong("token_expires_in");
                        Logger.i(TAG, "reqId=" + requestId);
                    } else {
                        handleError(requestId, bundle);
                    }
                    mTokenLatch.countDown();
                    break;
                default:
                    Logger.e(TAG, "unhandled reqId=" + requestId);
                    break;
            }
        }
    };

    /**
     * Connection callbacks for the bind made in call(); only onServiceConnected releases
     * mConnectionLatch.
     */
    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            Logger.w(TAG, "name=" + name);
            mISaBinder = null;
            mIsBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "name=" + name);
            // mIsBound tracks whether a connection is live. call() unbinds whenever bindService
            // succeeded, whether or not a connection arrived.
            mISaBinder = ISAInterfaceBinder.Stub.asInterface(service);
            mIsBound = true;
            mConnectionLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.w(TAG, "name=" + name);
            mISaBinder = null;
            mIsBound = false;
        }
    };

    /**
     * Sends the request and waits up to 30 s for the callback. On timeout it cancels the pending
     * request and throws. If the callback reported an error, it throws with the code. Both cases
     * land in call()'s catch.
     */
    private void requestAuthInfo() throws RemoteException, InterruptedException {
        mISaBinder.requestAuthInfo(REQUEST_ID_AUTH_INFO, this.mSaCallback, MDEC_SERVICE_GUID_TEST, "com.samsung.android.mdecservice", null);
        if (!mAuthLatch.await(MAX_TIMEOUT_REQUEST_AUTH_INFO, TimeUnit.MILLISECONDS)) {
            mISaBinder.cancelRequest(MDEC_SERVICE_GUID_TEST, "com.samsung.android.mdecservice", null);
            throw new IllegalStateException("timeout to requestAuthInfo");
        } else if (mErrorCode != null) {
            throw new IllegalStateException("failed to requestAuthInfo error=" + mErrorCode + "(" + mErrorMessage + ")");
        }
    }

    private void requestAccessToken() throws RemoteException, InterruptedException {
        Bundle bundle = new Bundle();

        String accessToken = null;
        if (mRenew) {
            // A missing provider row and a row without a token both give null here, so the request
            // goes out with an empty bundle.
            accessToken = Optional.ofNullable(EntitlementProviderDao.getSaInfo(mContext)).map(SamsungAccountInfo::getAccessToken).orElse(null);
        }

        if (!TextUtils.isEmpty(accessToken)) {
            bundle.putString("expired_access_token", accessToken);
            Logger.i(TAG, "request with expired token[" + Logger.hide(accessToken) + "]");
        }

        // Same wait, cancel and error rules as requestAuthInfo, using mTokenLatch.
        mISaBinder.requestAccessToken(REQUEST_ID_GET_ACCESS_TOKEN, this.mSaCallback, MDEC_SERVICE_GUID_TEST, "com.samsung.android.mdecservice", bundle);
        if (!mTokenLatch.await(MAX_TIMEOUT_REQUEST_ACCESS_TOKEN, TimeUnit.MILLISECONDS)) {
            mISaBinder.cancelRequest(MDEC_SERVICE_GUID_TEST, "com.samsung.android.mdecservice", null);
            throw new IllegalStateException("requestAccessToken timeout");
        } else if (mErrorCode != null) {
            throw new IllegalStateException("failed to requestAccessToken error=" + mErrorCode + "(" + mErrorMessage + ")");
        }
    }

    @Override
    public SamsungAccountInfo call() {
        boolean bound = false;
        try {
            Intent intent = new Intent(ACTION_SA_INTERFACE);
            intent.setPackage(SA_PACKAGE_NAME);

            // If bindService returns false, no connection callback ever arrives, so the wait below
            // runs its full 10 s before throwing.
            bound = mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
            if (!mConnectionLatch.await(MAX_TIMEOUT_BIND, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("bind timeout");
            }

            // The order matters: the token is requested only after auth info succeeded, since any
            // exception skips the remaining steps.
            requestAuthInfo();

            requestAccessToken();

            // Built only when both requests finished without error, so the guid and the token both
            // come from this run.
            SamsungAccountInfo info = new SamsungAccountInfo(mGuid, mAccessToken, mApiServerUrl, mMcc, "", mCountryCode, "");
            EntitlementProviderDao.setSaInfo(mContext, info);
            // The device id is derived from the Bluetooth MAC address and the new guid, so it is
            // rewritten on each successful run.
            EntitlementProviderDao.setCmcDeviceId(mContext, HashUtil.generateSHA256(ConnectivityUtil.getBluetoothMacAddress(), mGuid));
        } catch (Exception e) {
            Logger.e(TAG, "exception=" + e.getMessage());
            // Every exception clears the stored account data, including timeouts, reported errors
            // and bind failures. The final getSaInfo then reflects the failure instead of earlier
            // credentials.
            EntitlementProviderDao.deleteTableData(mContext, EntitlementProviderDao.EntitleTable.SA);
        } finally {
            if (bound) {
                mContext.unbindService(this.mServiceConnection);
            }
        }

        Logger.w(TAG, "guid=" + Logger.hide(mGuid) + " token=" + Logger.hide(mAccessToken) + "(expires in " + mAccessTokenExpiresIn +
                ") countryCode=" + mCountryCode + "(" + mMcc + ") url=" + mApiServerUrl + " errorCode=" + mErrorCode + "(" + mErrorMessage + ")");

        // Runs after unbinding and cleanup. Only the two filter codes reach the caller as an
        // exception; for example, any other error code just leads to the provider read below.
        if (Arrays.stream(FILTER_COMPLETE_AUTHENTICATION_ERROR_CODES).anyMatch(s -> s.equals(mErrorCode))) {
            throw new IllegalStateException("complete error exception " + mErrorCode + "(" + mErrorMessage + ")");
        }

        return EntitlementProviderDao.getSaInfo(mContext);
    }
}
