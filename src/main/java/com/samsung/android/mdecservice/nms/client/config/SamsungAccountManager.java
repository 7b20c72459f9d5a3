/*
 * Obtains and caches the Samsung account access token, account id and auth URL. It starts
 * SaService and waits for a local broadcast reply, retrying on its own Handler with randomized
 * exponential backoff until a reply arrives. requestSamsungAccountInfo starts the service and
 * schedules EVENT_ES_REQUEST_SA_INFO; if that message fires first, handleMessage requests again
 * with a higher retry count. Every reply cancels the pending retry and resets the count. Only a
 * changed token or id updates the cache, notifies the client manager and makes the entitlement
 * manager re-evaluate its state.
 */
package com.samsung.android.mdecservice.nms.client.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.mdecservice.authentication.SaBroadcastListener;
import com.samsung.android.mdecservice.authentication.SaBroadcastReceiver;
import com.samsung.android.mdecservice.authentication.SaService;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

public class SamsungAccountManager extends Handler {
    private final String LOG_TAG = SamsungAccountManager.class.getSimpleName();

    private static final int EVENT_ES_REQUEST_SA_INFO = 100;
    /**
     * Both wait constants are in seconds; requestSamsungAccountInfo multiplies by 1000 when
     * scheduling.
     */
    private static final int SA_REQUEST_WAIT_TIME_BASE = 20; //20sec
    private static final int SA_REQUEST_WAIT_TIME_MAX = 14400; //4hrs

    /**
     * Guards only the check-then-schedule sequence in requestSamsungAccountInfo, so two concurrent
     * callers cannot both start the service.
     */
    private final Object mSamsungAccountInfoLock = new Object();
    private final EntitlementProfileManager mEntitlementProfileMan;
    private final INmsClientManagerInternal mNmsClientMan;
    private String mSaAccessToken = "";
    private String mSaId = "";
    private String mSaAuthUrl = "";
    private SaBroadcastReceiver mSaBroadcastReceiver;
    /**
     * Requests sent since the last reply or flush; it is incremented before the wait is computed,
     * so the first wait uses exponent 0.
     */
    private int mSaRetryCount;
    private final Context mContext;

    private final SaBroadcastListener mSaBroadcastListener = new SaBroadcastListener() {
        @Override
        public void onRecvSamsungAccountInfo(String sAId, String accessToken,
                                             String birthday, String authUrl) {
            NMSLog.d(LOG_TAG, "onRecvSamsungAccountInfo");
            NMSLog.d(LOG_TAG, "old mSaAccessToken=" + NMSLog.hideLog(mSaAccessToken, true)
                    + ", new accessToken=" + NMSLog.hideLog(accessToken, true));
            NMSLog.d(LOG_TAG, "old mSaId=" + NMSLog.hideLog(mSaId, true)
                    + ", new accountId=" + NMSLog.hideLog(sAId, true));
            //remove EVENT_ES_REQUEST_SA_INFO on Handler
            if (hasMessages(EVENT_ES_REQUEST_SA_INFO)) {
                removeMessages(EVENT_ES_REQUEST_SA_INFO);
            }
            // Resetting here makes the next request start again from the 20-second base wait.
            mSaRetryCount = 0;

            // Null inputs become empty strings so the equals comparison below never sees null.
            String accessTokenTmp = NMSUtil.emptyIfNull(accessToken);
            String accountIdTmp = NMSUtil.emptyIfNull(sAId);
            // A reply whose token and id both match the cache changes nothing, even when authUrl
            // differs.
            if (!accessTokenTmp.equals(mSaAccessToken) || !accountIdTmp.equals(mSaId)) {
                mSaAccessToken = accessTokenTmp;
                mSaId = accountIdTmp;
                mSaAuthUrl = authUrl;
                mEntitlementProfileMan.logAndAddOnHistory("notify Samsung Account Info changed,"
                        + " accessToken=" + NMSLog.hideLog(mSaAccessToken, true));
                mNmsClientMan.onSamsungAccountInfoChanged(mSaAccessToken, mSaAuthUrl);
                mEntitlementProfileMan.updateEntitlementState();
            }
        }
        @Override
        public void onRecvSamsungAccountError(int errorCode) {
            //don't use
        }
    };

    public SamsungAccountManager(Context context, Looper looper,
                                 INmsClientManagerInternal nmsClientManager,
                                 EntitlementProfileManager entitlementProfileMan) {
        super(looper);
        mContext = context;
        mNmsClientMan = nmsClientManager;
        mEntitlementProfileMan = entitlementProfileMan;

        mSaRetryCount = 0;
    }

    /**
     * Returns seconds despite the variable name: 20 * 2^(retry-1). Retry 1 gives 20, retry 3 gives
     * 80, retry 10 gives 10240, and retry 11 gives 20480, which is capped to 14400.
     */
    private int getWaitTime() {
        int waitMs = SA_REQUEST_WAIT_TIME_BASE
                * (int) Math.pow(2, mSaRetryCount - 1);

        // For very large retry counts the cast saturates at Integer.MAX_VALUE and multiplying by
        // 20 wraps to a negative int; that case falls back to the cap.
        if (waitMs < 0) {
            waitMs = SA_REQUEST_WAIT_TIME_MAX;
        } else {
            waitMs = Math.min(waitMs, SA_REQUEST_WAIT_TIME_MAX);
        }

        return waitMs;
    }

    private int getActualWaitTime() {
        // Randomized delay between 50 - 100% of getWaitTime()
        int retryWaitTime = getWaitTime();
        // Scales by a factor in [0.5, 1.0) and truncates; a base wait of 80 seconds yields 40 to
        // 79 seconds.
        retryWaitTime = (int) (retryWaitTime * (0.5 + Math.random() * 0.5));
        return retryWaitTime;
    }

    private static String getMsgName(int msg) {
        switch (msg) {
        case EVENT_ES_REQUEST_SA_INFO:
            return "EVENT_ES_REQUEST_SA_INFO";
        default:
            return "no such message: " + msg;
        }
    }

    public void deInit() {
        // Drops any scheduled retry so no new SaService request is started after teardown.
        removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSaBroadcastReceiver);
    }

    /**
     * After clearing, the next reply counts as changed unless its token and id are both empty, so
     * clients are notified again.
     */
    public void flushCachedSamsungAccountInfo() {
        mSaAccessToken = "";
        mSaId = "";
        mSaAuthUrl = "";
        mSaRetryCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NMSLog.d(LOG_TAG, "handleMessage: msg=" + getMsgName(msg.what));
        switch (msg.what) {
            case EVENT_ES_REQUEST_SA_INFO:
                // The timer fired before any reply reset the state, so another request goes out
                // without the expired-token extra, and the count keeps growing.
                requestSamsungAccountInfo(false);
                break;
            default:
                break;
        }
    }

    public void init() {
        mSaBroadcastReceiver = new SaBroadcastReceiver();
        mSaBroadcastReceiver.setSaBroadcastListner(mSaBroadcastListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.mdec.entitlement.receiver.action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSaBroadcastReceiver,
                intentFilter);
        // The receiver is registered before the first request so that its reply has somewhere to
        // arrive.
        requestSamsungAccountInfo(false);
    }

    public void requestSamsungAccountInfo(boolean needBackoff) {
        synchronized (mSamsungAccountInfoLock) {
            // A pending retry means a request is already outstanding; this call is dropped,
            // including its needBackoff flag.
            if (hasMessages(EVENT_ES_REQUEST_SA_INFO)) {
                NMSLog.d(LOG_TAG, "Request already ongoing");
                return;
            }

            Intent saIntent = new Intent(mContext, SaService.class);
            if (needBackoff) {
                // Passes the currently cached token to the service as the expired one.
                saIntent.putExtra("EXPIRED_ACCESS_TOKEN", mSaAccessToken);
            }
            NMSUtil.startService(mContext, saIntent);

            mSaRetryCount++;
            int waitTime = getActualWaitTime();
            mEntitlementProfileMan.logAndAddOnHistory("requestSamsungAccountInfo: retry="
                    + mSaRetryCount + ", wait for " + waitTime + "sec.");
            // Wait time is in seconds; 1000L converts it to milliseconds in long arithmetic.
            sendMessageDelayed(obtainMessage(EVENT_ES_REQUEST_SA_INFO), waitTime * 1000L);
        }
    }

    /**
     * Ready only when all three values are non-empty; a null authUrl from a reply also counts as
     * not ready.
     */
    public boolean isSaInfoReady() {
        if (!TextUtils.isEmpty(mSaAccessToken) && !TextUtils.isEmpty(mSaId)
                && !TextUtils.isEmpty(mSaAuthUrl)) {
            return true;
        }
        return false;
    }
}
