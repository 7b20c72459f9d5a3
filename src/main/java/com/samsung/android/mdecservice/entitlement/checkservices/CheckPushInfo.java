/*
 * An IntentService that makes sure the entitlement provider holds a non-empty push token of an
 * accepted type, then reports the outcome to the caller's ResultReceiver. When the stored token is
 * empty or its type is not accepted, it watches the push info table with a content observer and
 * asks the push instance to fetch and store a token. It then blocks its worker thread on a static
 * lock for up to 15 seconds until the observer signals a change, and decides success or failure by
 * reading the provider again. While CMC OOBE is off, it sets the allowed-push-init flag first and
 * clears it after reporting success.
 */
package com.samsung.android.mdecservice.entitlement.checkservices;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.push.PushUtils;

/**
 * get Push token
 */
public class CheckPushInfo extends IntentService {

    private static final String LOG_TAG = "mdec/" + CheckPushInfo.class.getSimpleName();
    /**
     * The wait bound in milliseconds (15 seconds). If no table change arrives in time, the worker
     * goes on and judges the stored values as they are.
     */
    private static final int TIMEOUT_VALUE_PUSH_REFRESH = 15000;
    private ResultReceiver mReceiver;
    /**
     * A new object is created for each refresh in onHandleIntent and is null before the first one,
     * so releasePushLock does nothing until a refresh has begun.
     */
    private static Object mPushRefreshLock = null;
    /**
     * Set under the lock by releasePushLock and checked before waiting, so a change that lands
     * before the worker reaches wait is not lost.
     */
    private static boolean mPushUpdated = false;

    public CheckPushInfo() {
        super("CheckPushInfo");
    }

    /**
     * Only the SMP_FCM, SMP_SPP, GCM and SPP strings pass. Because equals is called on the
     * constants, a null type simply gives false.
     */
    private boolean isValidTokenType(String pushType) {

        MdecLogger.d(LOG_TAG, "isValidTokenType check EntitlementProviderDao.getPushType (" +
                pushType + ")");

        return MdecCommonConstants.PushType.SMP_FCM.getStr().equals(pushType) ||
                MdecCommonConstants.PushType.SMP_SPP.getStr().equals(pushType) ||
                MdecCommonConstants.PushType.GCM.getStr().equals(pushType) ||
                MdecCommonConstants.PushType.SPP.getStr().equals(pushType);
    }

    /**
     * Runs on the main thread from the observer. It sets the flag and then wakes the one worker
     * blocked in onHandleIntent.
     */
    private void releasePushLock() {
        if (mPushRefreshLock != null) {
            synchronized (mPushRefreshLock) {
                MdecLogger.d(LOG_TAG, "mPushRefreshLock notify");
                mPushUpdated = true;
                mPushRefreshLock.notify();
            }
        }
    }

    /**
     * The handler is on the main looper, so onChange is delivered on the main thread while the
     * IntentService worker is blocked in wait.
     */
    private ContentObserver mPushObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    MdecLogger.d(LOG_TAG, "Push token is updated " + MdecLogger.inspector(uri));
                    releasePushLock();
                }
            };

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.d(LOG_TAG, "start onHandleIntent");
        // Without a receiver there is nowhere to report, so the method stops before changing any
        // flag or provider state.
        mReceiver = intent.getParcelableExtra(CheckServicesConstants.EXTRA_KEY_RECEIVER);
        if (mReceiver == null) {
            MdecLogger.e(LOG_TAG, "resultReceiver is null");
            return;

        }
        ContentResolver contentResolver;
        Context context = getApplicationContext();
        if (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.off) {
            TemporaryData.setAllowedPushInit(context, true);
        }
        boolean isEntitlementPushTokenEmpty =
                TextUtils.isEmpty(EntitlementProviderDao.getPushToken(context));

        boolean isInvalidEntitlementTokenType =
                !isValidTokenType(EntitlementProviderDao.getPushType(context));

        if (isEntitlementPushTokenEmpty || isInvalidEntitlementTokenType) {
            // A fresh lock and a cleared flag are set before the observer is registered, so a
            // signal from an earlier request cannot end this wait.
            mPushRefreshLock = new Object();
            mPushUpdated = false;
            contentResolver = getContentResolver();
            // The observer is registered before the fetch starts so the write cannot be missed;
            // notifyForDescendants is false, so only the table URI itself is watched.
            contentResolver.registerContentObserver(
                    EntitlementContract.PushInfo.TABLE_URI, false, mPushObserver);

            PushUtils.getPushInstance(context)
                    .storePushTokenFromServer(context, MdecCommonConstants.PackageType.ENTITLEMENT);

            synchronized (mPushRefreshLock) {
                try {
                    MdecLogger.d(LOG_TAG, "Enter mPushRefreshLock");
                    if (!mPushUpdated) {
                        // The wait ends on notify, on timeout or on a spurious wakeup. In each
                        // case the provider is read again below, so the result rests on the stored
                        // data and not on why the wait ended.
                        mPushRefreshLock.wait(TIMEOUT_VALUE_PUSH_REFRESH);
                    }

                } catch (InterruptedException e) {
                    // An interruption is handled like a timeout, and the checks below still run.
                    MdecLogger.d(LOG_TAG, "interrupted mPushRefreshLock");
                    e.printStackTrace();
                }
            }

            // Unregistered on every path out of the wait, before either failure return.
            contentResolver.unregisterContentObserver(mPushObserver);

            if (TextUtils.isEmpty(EntitlementProviderDao.getPushToken(context))) {
                MdecLogger.e(LOG_TAG, "entitlementPushToken is empty");
                mReceiver.send(CheckServicesConstants.GET_PUSH_INFO_FAILED, Bundle.EMPTY);
                return;
            }

            if (!isValidTokenType(EntitlementProviderDao.getPushType(context))) {
                MdecLogger.e(LOG_TAG, "entitlementPushType is invalid");
                mReceiver.send(CheckServicesConstants.GET_PUSH_INFO_FAILED, Bundle.EMPTY);
                return;
            }
        }

        MdecLogger.d(LOG_TAG, "push token: "
                + MdecLogger.inspector(EntitlementProviderDao.getPushToken(context)));
        mReceiver.send(CheckServicesConstants.GET_PUSH_INFO_SUCCESS, Bundle.EMPTY);

        // Reached only after success; the failure returns above leave the flag as it was set.
        if (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.off) {
            TemporaryData.setAllowedPushInit(context, false);
        }

        MdecLogger.d(LOG_TAG, "end onHandleIntent");
    }
}
