/*
 * Runs entitlement requests on an IntentService worker thread, but only after a chain of
 * prerequisite checks started in onCreate has reported back. The checks are separate services that
 * reply through mEntitlementResultReceiver. Its callback counts the successes, records failures
 * and restricted states in instance flags, and wakes the worker through the shared static lock.
 * onHandleIntent waits on that lock for up to 45 seconds. It then either routes the request by its
 * TYPE extra, with the caller's receiver, to a request class, or replies at once through
 * sendErrorEvent with a failure code.
 */
package com.samsung.android.mdecservice.entitlement;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckPushInfo;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckRestrictedCountryInfo;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckSaInfo;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckServerInfo;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonRequest;
import com.samsung.android.mdecservice.entitlement.internalprocess.device.EntitlementDeviceRequestFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.line.EntitlementLineRequestFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.prereigstered.EntitlementPreregisteredRequest;
import com.samsung.android.mdecservice.entitlement.internalprocess.provisioned.EntitlementProvisionedRequest;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.internal.DbDataSyncService;

public class EntitlementService extends IntentService {
    public static final String LOG_TAG = "mdec/" + EntitlementService.class.getSimpleName();
    /**
     * Longest wait for the checks in onHandleIntent, in milliseconds, so 45 s. When it runs out
     * before any release, mIsCheckedCompleted stays false and the request is refused with error
     * code 13 unless a restricted flag is set.
     */
    private static final int TIMEOUT_VALUE_ENTITLEMENT = 45000;
    /**
     * Static, so every instance of the service waits and notifies on the same monitor;
     * releaseEntitlementLock wakes all waiting threads with notifyAll.
     */
    private static Object mEntitlementLock = new Object();
    private Context mContext;
    /**
     * Checks that must still succeed before requests may run. onCreate sets it to 2: one for the
     * push check and one for the last step of the SA chain, which is server info, or restricted
     * country info on an sd device.
     */
    private int mNeedCheckCount;
    /**
     * mIsCheckedError marks a failed check. mIsCheckedCompleted is set by every release, on
     * failure or success, so a request runs only when it is true and mIsCheckedError is false.
     */
    private boolean mIsCheckedError;
    private boolean mIsCheckedCompleted;
    /**
     * mIsRestrictedUser is set when a failed SA, push or server check carries errorCode 17, and
     * mIsRestrictedCountry when the restricted country check fails; sendErrorEvent turns them into
     * error codes 17 and 18.
     */
    private boolean mIsRestrictedUser;
    private boolean mIsRestrictedCountry;

    public EntitlementService() {
        super("EntitlementService");
    }

    /**
     * The Handler is created when the service object is constructed, so results are delivered on
     * that thread's looper, not on the worker thread blocked in onHandleIntent; that split lets
     * this callback release the lock while the worker waits.
     */
    private ResultReceiver mEntitlementResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            MdecLogger.i(LOG_TAG, "--> onReceiveResult(conditions before sending rest) : " +
                    "resultCode(" + resultCode + " : " + EntitlementUtils.getConditionResultString(resultCode) + ")");

            switch (resultCode) {
                // SA success alone does not count toward mNeedCheckCount; it starts the server
                // info check and passes this same receiver, so that check reports here too.
                case 0: { // GET_SA_INFO_SUCCESS
                    Intent checkServerInfoIntent = new Intent(mContext, CheckServerInfo.class);
                    checkServerInfoIntent.putExtra("receiver", mEntitlementResultReceiver);
                    SemUtils.startServiceForCurrentUser(mContext, checkServerInfoIntent);
                }
                    break;

                case 6: { // GET_SERVER_INFO_SUCCESS
                    // Only an sd device adds the restricted country step; other device types count
                    // server success directly. Trace for a non-sd device: push success takes the
                    // count from 2 to 1, SA success starts the server check, server success takes
                    // it from 1 to 0, and the lock is released with no error.
                    if (ServiceConfigHelper.getCmcDeviceType(mContext) == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
                        Intent checkRestrictedCountryInfoIntent = new Intent(mContext, CheckRestrictedCountryInfo.class);
                        checkRestrictedCountryInfoIntent.putExtra("receiver", mEntitlementResultReceiver);
                        SemUtils.startServiceForCurrentUser(mContext, checkRestrictedCountryInfoIntent);
                    } else {
                        mNeedCheckCount = mNeedCheckCount - 1;
                        if (mNeedCheckCount == 0) {
                            mIsCheckedError = false;
                            releaseEntitlementLock();
                        }
                    }
                }
                    break;

                case 1: // GET_SA_INFO_FAILED
                case 3: // GET_PUSH_INFO_FAILED
                case 7: { // GET_SERVER_INFO_FAILED
                    // A missing bundle or errorCode reads as -1, so only an explicit 17 marks the
                    // user as restricted; any of these failures still ends the wait with an error.
                    if (resultData != null) {
                        int errorCode = resultData.getInt("errorCode", -1);
                        if (17 == errorCode) {
                            mIsRestrictedUser = true;
                        }
                    }

                    mIsCheckedError = true;
                    releaseEntitlementLock();
                }
                    break;

                case 2: // GET_PUSH_INFO_SUCCESS
                case 8: { // GET_RESTRICTED_COUNTRY_INFO_SUCCESS
                    // Order does not matter: on an sd device, push success and restricted country
                    // success each decrement, and whichever brings the count to 0 releases the
                    // lock.
                    mNeedCheckCount = mNeedCheckCount - 1;
                    if (mNeedCheckCount == 0) {
                        mIsCheckedError = false;
                        releaseEntitlementLock();
                    }
                }
                    break;

                // A failed restricted country check counts as a restricted country whatever the
                // bundle holds, so the waiting request later gets error code 18.
                case 9: { // GET_RESTRICTED_COUNTRY_INFO_FAILED
                    mIsRestrictedCountry = true;

                    mIsCheckedError = true;
                    releaseEntitlementLock();
                }
                    break;

                // Other result codes change no state; the worker keeps waiting for a release or
                // the timeout.
                default:
                    break;
            }
        }
    };

    /**
     * The completion flag is set before the monitor is taken. The worker tests that flag inside
     * the same monitor, so a worker arriving after this point skips the wait instead of sleeping
     * until the timeout.
     */
    private void releaseEntitlementLock() {
        mIsCheckedCompleted = true;
        if (mEntitlementLock != null) {
            synchronized (mEntitlementLock) {
                MdecLogger.d(LOG_TAG, "entitlementLock Notify");
                mEntitlementLock.notifyAll();
            }
        }
    }

    /**
     * Routes a request type to its handler, and each handler is given the caller's receiver for
     * the reply. A type with no case here is only logged and the caller gets nothing; this
     * includes 15, which EntitlementSimpleService handles, and -1 for a missing TYPE.
     */
    private void requestEsClientOperation(int requestType, ContentValues values, ResultReceiver resultReceiver) {
        switch (requestType) {
            case 0:
            case 1:
            case 4:
            case 10:
                EntitlementLineRequestFactory.getEntitlementLineRequest(requestType).requestOperation(mContext, values, resultReceiver);
                break;
            case 2:
            case 3:
            case 5:
            case 17: // no request class of its own: the factory's InvalidRequest replies 199
                EntitlementDeviceRequestFactory.getEntitlementDeviceRequest(requestType).requestOperation(mContext, values, resultReceiver);
                break;
            case 7:
                EntitlementProvisionedRequest.addProvisionedDevice(mContext, values, resultReceiver);
                break;
            case 8:
                EntitlementProvisionedRequest.removeProvisionedDevice(mContext, values, resultReceiver);
                break;
            case 13:
                EntitlementPreregisteredRequest.addPreregisteredDevice(mContext, values, resultReceiver);
                break;
            case 14:
                EntitlementPreregisteredRequest.removePreregisteredDevice(mContext, values, resultReceiver);
                break;
            case 6: {
                int result = EntitlementCommonRequest.getUserInformation(mContext, false, resultReceiver);
                // The database sync starts only when getUserInformation returns 0; likewise below,
                // only a true result from doGetAllInformation starts it.
                if (result == 0) {
                    startDbDataSyncService(mContext);
                }
            }
            break;
            case 9:
                EntitlementCommonRequest.getProvisionedDevice(mContext, false, resultReceiver);
                break;
            case 16:
                EntitlementPreregisteredRequest.getPreregisteredDevice(mContext, false, resultReceiver);
                break;
            case 18:
                EntitlementCommonRequest.getPDPAgreement(mContext, resultReceiver);
                break;
            case 11:
                EntitlementCommonRequest.registerPDPAgreement(mContext, resultReceiver);
                break;
            case 12:
                MdecLogger.d(LOG_TAG, "start getAllInformation");
                boolean result = EntitlementCommonRequest.doGetAllInformation(mContext, resultReceiver);
                if (result) {
                    startDbDataSyncService(mContext);
                }
                break;
            case 19:
                EntitlementCommonRequest.removeUser(mContext, resultReceiver);
                break;
            default:
                MdecLogger.d(LOG_TAG, "invalid event type : " + requestType);
                break;
        }
    }

    private void startDbDataSyncService(Context context) {
        // Started for the current user through SemUtils like the check services, with no extras.
        Intent intent = new Intent(context, DbDataSyncService.class);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MdecLogger.d(LOG_TAG, "onCreate");

        // Runs once per service instance, so the checks run once and each intent queued to the
        // same instance reuses their result. Later intents find mIsCheckedCompleted already set
        // and do not wait.
        mNeedCheckCount = 2;
        mIsCheckedError = false;
        mIsCheckedCompleted = false;
        mIsRestrictedUser = false;
        mIsRestrictedCountry = false;

        mContext = getApplicationContext();

        // Both checks start together and report to mEntitlementResultReceiver, so their results
        // may arrive in either order.
        Intent checkSaInfoIntent = new Intent(mContext, CheckSaInfo.class);
        checkSaInfoIntent.putExtra("receiver", mEntitlementResultReceiver);
        SemUtils.startServiceForCurrentUser(mContext, checkSaInfoIntent);

        Intent checkPushInfoIntent = new Intent(mContext, CheckPushInfo.class);
        checkPushInfoIntent.putExtra("receiver", mEntitlementResultReceiver);
        SemUtils.startServiceForCurrentUser(mContext, checkPushInfoIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");

        // Returns with no reply when the context or intent is null, so the caller's receiver is
        // never told.
        if (!EntitlementUtils.isValidConditions(mContext, intent)) {
            return;
        }

        // Without a receiver there is nowhere to send even an error, so the intent is dropped.
        ResultReceiver resultReceiver = intent.getParcelableExtra("receiver");
        if (resultReceiver == null) {
            MdecLogger.e(LOG_TAG, "receiver is null");
            return;
        }

        // Wait until the SA/push/server checks started in onCreate finish, or time out
        synchronized (mEntitlementLock) {
            try {
                // Skips the wait when the checks already ended. On timeout or interruption the
                // code falls through with the flags as they stand, and the test below decides.
                if (!mIsCheckedCompleted && !mIsCheckedError) {
                    MdecLogger.d(LOG_TAG, "Enter entitlementLock");
                    mEntitlementLock.wait(TIMEOUT_VALUE_ENTITLEMENT);
                }
            } catch (InterruptedException e) {
                MdecLogger.d(LOG_TAG, "interrupted entitlementLock");
                e.printStackTrace();
            }
        }

        // -1 when the TYPE extra is missing; that value reaches the default branch of both
        // requestEsClientOperation and sendErrorEvent.
        int category = intent.getIntExtra("TYPE", -1);
        MdecLogger.i(LOG_TAG, "onHandleIntent event type is (" + category + " : " + EntitlementUtils.getRequestString(category) + ")");
        if (mIsCheckedCompleted && !mIsCheckedError && !mIsRestrictedUser && !mIsRestrictedCountry) {
            // When the provider holds no CMC device id yet, a newly generated id is stored as
            // temporary data before the request runs.
            if (TextUtils.isEmpty(EntitlementProviderDao.getCmcDeviceId(mContext))) {
                TemporaryData.setTemporaryDeviceId(mContext, CommonUtils.generateDeviceId(mContext));
            }
            // May be null when the caller put no VALUE; it is passed on unchecked.
            ContentValues values = intent.getParcelableExtra("VALUE");
            requestEsClientOperation(category, values, resultReceiver);
            MdecLogger.i(LOG_TAG, "--> end service");
        } else {
            // Reached on a failed check, a restricted user or country, or a wait that ended before
            // any release.
            sendErrorEvent(category, resultReceiver, mIsRestrictedUser, mIsRestrictedCountry);
        }
    }

    /**
     * Replies once through receiver with the request type's failure code. The bundle's errorCode
     * gives the reason: 18 for a restricted country, else 17 for a restricted user, else 13. When
     * both flags are set, 18 wins.
     */
    public void sendErrorEvent(int requestType, ResultReceiver receiver, boolean isRestrictedUser, boolean isRestrictedCountry) {
        Bundle bundle = new Bundle();
        if (isRestrictedCountry) {
            bundle.putInt("errorCode", 18);
        } else if (isRestrictedUser) {
            bundle.putInt("errorCode", 17);
        } else {
            bundle.putInt("errorCode", 13);
        }
        // Reply with the failure response code of the request type
        switch (requestType) {
            // For types 0 to 14 the code is 101 + 2 × type; for example, type 7 gives 115 and type
            // 14 gives 129. Each is the odd partner of a success code named in
            // getResponseResultString. Types 16, 18 and 19 use 131, 133 and 135, and 17 uses 199.
            case 0:
                receiver.send(101, bundle);
                break;
            case 1:
                receiver.send(103, bundle);
                break;
            case 2:
                receiver.send(105, bundle);
                break;
            case 3:
                receiver.send(107, bundle);
                break;
            case 4:
                receiver.send(109, bundle);
                break;
            case 5:
                receiver.send(111, bundle);
                break;
            case 10:
                receiver.send(121, bundle);
                break;
            case 7:
                receiver.send(115, bundle);
                break;
            case 8:
                receiver.send(117, bundle);
                break;
            case 13:
                receiver.send(127, bundle);
                break;
            case 14:
                receiver.send(129, bundle);
                break;
            case 6:
                receiver.send(113, bundle);
                break;
            case 9:
                receiver.send(119, bundle);
                break;
            case 16:
                receiver.send(131, bundle);
                break;
            case 11:
                receiver.send(123, bundle);
                break;
            case 12:
                receiver.send(125, bundle);
                break;
            // Type 15 replies 129, the same code as type 14.
            case 15:
                receiver.send(129, bundle);
                break;
            case 17:
                receiver.send(199, bundle);
                break;
            case 18:
                receiver.send(133, bundle);
                break;
            case 19:
                receiver.send(135, bundle);
                break;
            // An unknown type sends nothing, so a caller whose TYPE was missing (-1) gets no
            // reply.
            default:
                MdecLogger.d(LOG_TAG, "invalid event type : " + requestType);
                break;
        }
    }
}
