/*
 * An IntentService that makes sure the SA user id (guid) is stored while the user is logged in to
 * SA, and replies to the caller's ResultReceiver. If the guid is empty, it listens for SA
 * broadcasts and starts the SA token service. It then blocks on a static lock for up to 15 seconds
 * until the listener calls doNotify, and judges the result by reading the guid again. When the
 * user is not logged in, it deletes any stored SA info rows and reports failure.
 */
package com.samsung.android.mdecservice.entitlement.checkservices;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.authentication.SaBroadcastListener;
import com.samsung.android.mdecservice.authentication.SaBroadcastReceiver;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

/**
 * get SA information
 */
public class CheckSaInfo extends IntentService {
    private static final String LOG_TAG = "mdec/" + CheckSaInfo.class.getSimpleName();
    /**
     * The wait bound in milliseconds (15 seconds) for the SA reply.
     */
    public static final int TIMEOUT_VALUE_SA_REFRESH = 15000;

    private ResultReceiver mReceiver;
    /**
     * A new object is created for each request and is null before the first one, so doNotify does
     * nothing until a request has begun.
     */
    private static Object mSaLock = null;
    /**
     * Set under the lock by doNotify and checked before waiting, so a reply that comes before the
     * worker waits still ends the wait at once.
     */
    private static boolean mSaNotified = false;

    /**
     * Both listener callbacks call this, so either an account reply or an error ends the wait.
     * Success is still decided by the stored guid.
     */
    private void doNotify() {
        if (mSaLock != null) {
            synchronized (mSaLock) {
                MdecLogger.d(LOG_TAG, "mEntitlementStateLock notify");
                mSaNotified = true;
                mSaLock.notify();
            }
        }
    }

    private SaBroadcastListener mSaBroadcastListener = new SaBroadcastListener() {
        @Override
        public void onRecvSamsungAccountInfo(String deviceId, String countryCode,
                                             String email, String accountType) {
            MdecLogger.d(LOG_TAG, "onRecvSamsungAccountInfo");
            doNotify();
        }

        @Override
        public void onRecvSamsungAccountError(int status) {
            MdecLogger.d(LOG_TAG, "onRecvSamsungAccountError : " + status);
            doNotify();
        }
    };

    public CheckSaInfo() {
        super("CheckSaInfo");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.d(LOG_TAG, "start onHandleIntent");
        mReceiver = intent.getParcelableExtra(CheckServicesConstants.EXTRA_KEY_RECEIVER);
        if (mReceiver == null) {
            MdecLogger.e(LOG_TAG, "resultReceiver is null");
            return;

        }
        Context context = getApplicationContext();

        if (SamsungAccountUtils.isSaLogined(context)) {
            // Stays true when a guid is already stored, so that case reports success with no wait.
            boolean isGuidAvailable = true;
            String guid = EntitlementProviderDao.getSaUserId(context);
            MdecLogger.d(LOG_TAG, "guid : " + MdecLogger.inspector(guid));
            if (TextUtils.isEmpty(guid)) {

                // A fresh lock and a cleared flag for this request keep an older signal from
                // ending this wait.
                mSaLock = new Object();
                mSaNotified = false;
                // A new receiver per request, registered with LocalBroadcastManager for one
                // action, so only in-process broadcasts reach the listener.
                SaBroadcastReceiver saBroadcastReceiver = new SaBroadcastReceiver();
                saBroadcastReceiver.setSaBroadcastListner(mSaBroadcastListener);
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(saBroadcastReceiver,
                        new IntentFilter("com.samsung.android.mdec.entitlement.receiver.action"));

                // Started after the receiver is registered, so the reply cannot arrive unheard.
                ServiceStartHelper.startSaServiceForToken(context);
                synchronized (mSaLock) {
                    try {
                        MdecLogger.d(LOG_TAG, "Enter EntitlementStateLock");
                        if (!mSaNotified) {
                            // A timeout, a notify or an interruption all fall through to the guid
                            // re-read below.
                            mSaLock.wait(TIMEOUT_VALUE_SA_REFRESH);
                        }

                    } catch (InterruptedException e) {
                        MdecLogger.d(LOG_TAG, "interrupted EntitlementStateLock");
                        e.printStackTrace();
                    }
                }

                guid = EntitlementProviderDao.getSaUserId(context);
                if (TextUtils.isEmpty(guid)) {
                    MdecLogger.e(LOG_TAG, "guid is empty");
                    isGuidAvailable = false;
                }

                // Unregistered whether or not the guid turned up.
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(saBroadcastReceiver);
            }

            mReceiver.send(isGuidAvailable ? CheckServicesConstants.GET_SA_INFO_SUCCESS
                            : CheckServicesConstants.GET_SA_INFO_FAILED,
                    Bundle.EMPTY);

        } else {
            MdecLogger.e(LOG_TAG, "not sa login");
            /* delete previous SA info if currently user logged out */
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = EntitlementContract.SaInfo.TABLE_URI;
            // The query is used only to count rows; a null cursor ends the request with failure.
            Cursor saCursor = contentResolver.query(uri, null, null, null, null);
            if (saCursor == null) {
                MdecLogger.e(LOG_TAG, "saInfoCursor is null");
                mReceiver.send(CheckServicesConstants.GET_SA_INFO_FAILED, Bundle.EMPTY);
                return;
            }

            int countSaInfo = saCursor.getCount();
            // The cursor is closed before the delete, and only a non-empty table is deleted.
            saCursor.close();
            if (countSaInfo > 0) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                    MdecLogger.e(LOG_TAG, "Exception is occurred: " + e);
                }
            }
            // Without an SA login the reply is always failure, even after stale data is removed.
            mReceiver.send(CheckServicesConstants.GET_SA_INFO_FAILED, Bundle.EMPTY);
        }

        MdecLogger.d(LOG_TAG, "end onHandleIntent");
    }
}
