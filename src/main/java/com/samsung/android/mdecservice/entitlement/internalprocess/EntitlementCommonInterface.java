/*
 * Refreshes account credentials by starting a token-refresh service and blocking the calling
 * thread until a local broadcast listener reports a result, for up to three 15-second waits. The
 * waiting thread and the listener callbacks share the static mSaLock and mSaWaitFlag. The waiter
 * sets the flag, and a callback clears it and notifies. After each wake-up the stored account info
 * is re-read and checked. It also forwards a result Bundle to a ResultReceiver, logging it first.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.authentication.SaBroadcastListener;
import com.samsung.android.mdecservice.authentication.SaBroadcastReceiver;
import com.samsung.android.mdecservice.entitlement.EntitlementUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class EntitlementCommonInterface {

    private static final String LOG_TAG = "mdec/" + EntitlementCommonInterface.class.getSimpleName();

    /**
     * With a 15000 ms wait per attempt, retryGetSaProcess can block for about 45 seconds in the
     * worst case.
     */
    private static final int AUTHENTICATION_RETRY_NUM = 3;

    /**
     * True while a waiter expects a callback. A wait that returns with the flag still set is
     * treated as a timeout.
     */
    private static boolean mSaWaitFlag;
    /**
     * Replaced by a new object on each retryGetSaProcess call. Callbacks lock and notify whichever
     * object is current.
     */
    private static Object mSaLock;

    public static final int HTTPS_NOT_ACCEPTABLE = 406;

    /**
     * Success and error callbacks do the same thing: they only wake the waiter, which then decides
     * the outcome by reading the provider.
     */
    private static SaBroadcastListener mSaBroadcastListener = new SaBroadcastListener() {

        @Override
        public void onRecvSamsungAccountInfo(String userId, String access_token,
                                             String api_server_url, String auth_server_url) {
            MdecLogger.d(getLogTag(), "onRecvSamsungAccountInfo");
            EntitlementCommonInterface.releaseSaLock();
        }

        @Override
        public void onRecvSamsungAccountError(int errorCode) {
            MdecLogger.d(getLogTag(), "onRecvSamsungAccountError : " + errorCode);
            EntitlementCommonInterface.releaseSaLock();
        }
    };

    static String getLogTag() {
        return LOG_TAG;
    }

    static void releaseSaLock() {
        releasePushLock();
    }

    private static void releasePushLock() {
        // A callback that arrives before any retry has created the lock is ignored. The notify is
        // sent only while a waiter has the flag set.
        if (mSaLock != null) {
            synchronized (mSaLock) {
                if (mSaWaitFlag) {
                    mSaWaitFlag = false;
                    MdecLogger.d(LOG_TAG, "mEntitlementStateLock notify");
                    mSaLock.notify();
                }
            }
        }
    }

    /**
     * Returns true only when the refreshed info has a non-empty user id, access token, API server
     * URL and MCC. The receiver is unregistered on both return paths.
     */
    public static boolean retryGetSaProcess(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }

        SaBroadcastReceiver saReceiverr = new SaBroadcastReceiver();
        saReceiverr.setSaBroadcastListner(mSaBroadcastListener);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                saReceiverr,
                new IntentFilter("com.samsung.android.mdec.entitlement.receiver.action"));

        mSaLock = new Object();

        for (int i = 1; i <= AUTHENTICATION_RETRY_NUM; i++) {
            synchronized (mSaLock) {
                try {
                    // The flag is set and the service started while holding the lock. A callback
                    // needs the same lock, so it cannot clear the flag until wait has released the
                    // lock.
                    mSaWaitFlag = true;
                    ServiceStartHelper.startSaServiceForRefreshToken(context,
                            EntitlementProviderDao.getSaAccessToken(context));
                    mSaLock.wait(15000L);
                    if (mSaWaitFlag) {
                        MdecLogger.e(LOG_TAG, "sa timeout");
                        continue;
                    }
                    SamsungAccountInfo saInfo =
                            EntitlementProviderDao.getSaInfo(context);
                    if (saInfo == null) {
                        continue;
                    }

                    if (TextUtils.isEmpty(saInfo.getUserId())) {
                        continue;
                    }

                    if (TextUtils.isEmpty(saInfo.getAccessToken())) {
                        continue;
                    }

                    if (TextUtils.isEmpty(saInfo.getApiServerUrl())) {
                        continue;
                    }

                    if (TextUtils.isEmpty(saInfo.getMcc())) {
                        continue;
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(saReceiverr);
                    return true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(saReceiverr);
        return false;
    }

    /**
     * This method is easy to check errorCode and result by log.
     */
    public static void sendToResultReceiver(int result, Bundle b, ResultReceiver receiver) {
        if (receiver == null) {
            MdecLogger.e(LOG_TAG, "receiver is null");
            return;
        }
        // Falls back to -1 when the bundle has no errorCode, as with the getRestrictedCountry
        // bundle. b must not be null.
        int errorCode = b.getInt("errorCode", -1);

        MdecLogger.i(LOG_TAG, "result(" + result + " : " +
                EntitlementUtils.getResponseResultString(result) + "), " +
                "reasonCode(" + errorCode + " : " + EntitlementUtils.getErrorCodeString(errorCode) + "), ");
        receiver.send(result, b);
    }
}
