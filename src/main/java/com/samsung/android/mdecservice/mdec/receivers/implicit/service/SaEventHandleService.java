/*
 * Handles account sign-out and sign-in broadcasts one at a time on the worker thread of an
 * IntentService. On sign-out, it may request deletion of a preregistered device, removes promotion
 * notifications on a pd device, and clears stored state. On sign-in, the worker asks MdecInterface
 * for a refresh and then blocks on a static lock for up to 30 s. The refresh listener registered
 * in onCreate updates OOBE, may post a promotion notification or update the in-call service, and
 * then wakes the worker. The worker then rechecks the conditions and may start automatic
 * registration.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.ManualOOBEState;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ComponentStatusUpdater;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;

import java.util.ArrayList;

public class SaEventHandleService extends IntentService {

    public static final String LOG_TAG = "mdec/" + SaEventHandleService.class.getSimpleName();

    /**
     * The wait cap in milliseconds (30,000); after it passes, the sign-in path goes on without the
     * refresh result.
     */
    private final int TIMEOUT_VALUE = 30 * 1000;//30s

    /**
     * Static, so every instance shares it: the sign-in path waits on it and releaseSaLock notifies
     * it.
     */
    private static Object mSaLock = new Object();

    private MdecInterface mMdecInterface;
    /**
     * Set at the start of each onHandleIntent; the listener and the helper methods read it, so it
     * stays null until the first intent arrives.
     */
    private Context mContext;

    /**
     * OOBE is switched on only when a country code is known, an OOBE history exists and an own
     * device is registered. Each branch ends in releaseSaLock, so a waiting sign-in worker wakes
     * as soon as this callback completes.
     */
    private MdecRefreshListener mRefreshEventListener = (result, errorCode) -> {
        MdecLogger.d(LOG_TAG, "onRefresh result = " + result + " errorCode = " + errorCode);

        if(!TextUtils.isEmpty(CountryUtils.getCountryCode(mContext)) && OobeUtils.isExistOobeHistory(mContext) && EntitlementProviderDao.isExistOwnDevice(mContext)) {
            ServiceConfigHelper.setCmcOobe(mContext, ServiceConfigEnums.CMC_OOBE.on);
        }

        if (ServiceConfigHelper.getCmcOobe(mContext) == ServiceConfigEnums.CMC_OOBE.on) {
            releaseSaLock();

        } else {
            if (isNeedToShowPromotionNotificationNow()) {
                showPromotionNotification();
            }

            if (isNeedToShowPromotionNotificationDifferentPD()) {
                ComponentStatusUpdater.updateInCallService(mContext, true);
            }

            releaseSaLock();
        }
    };

    /**
     * Returns true at the first pd entry whose id is non-null and differs from this device's
     * generated id. Null entries and null ids are skipped, and an empty list gives false.
     */
    private boolean isSameSAAndDifferentPD(){
        ArrayList<MdecDeviceInfo> pdList = EntitlementProviderDao.getDeviceInfoList(mContext, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);

        boolean isDifferentPDFound = false;

        for(MdecDeviceInfo info: pdList){
            if(info!=null){
                String existPdId = info.getDeviceId();

                if(existPdId != null) {
                    if (!existPdId.equals(CommonUtils.generateDeviceId(mContext))) {
                        isDifferentPDFound = true;
                        MdecLogger.i(LOG_TAG, "isSameSAAndDifferentPD : existPdId(" + existPdId + ")");
                        break;
                    }
                }
            }
        }

        return isDifferentPDFound;
    }

    private void releaseSaLock() {
        if (mSaLock != null) {
            synchronized (mSaLock) {
                mSaLock.notifyAll();
                MdecLogger.d(LOG_TAG, "end wait");
            }
        }
    }

    /**
     * This and the next check share their first two conditions and differ only in the result of
     * isSameSAAndDifferentPD. So, for one refresh, at most one of the two actions runs: a
     * notification or the in-call update.
     */
    private boolean isNeedToShowPromotionNotificationNow() {
        return ServiceConfigHelper.isPd(mContext) &&
                CommonUtils.isLeaveTimeLapsed(mContext) &&
                !isSameSAAndDifferentPD();
    }

    private boolean isNeedToShowPromotionNotificationDifferentPD(){
        return ServiceConfigHelper.isPd(mContext) &&
                CommonUtils.isLeaveTimeLapsed(mContext) &&
                isSameSAAndDifferentPD();
    }

    private void showPromotionNotification() {
        // Falls back to the provisioned device list when no sd devices are stored, and posts
        // nothing when both lists are empty.
        ArrayList<MdecDeviceInfo> sdList = EntitlementProviderDao.getDeviceInfoList(mContext, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        if (sdList.isEmpty()) {
            sdList = EntitlementProviderDao.getProvisionedDeviceInfoList(mContext);

            if (sdList.isEmpty()) {
                return;
            }
        }

        int callOnly = 0;
        int textOnly = 0;
        int both = 0;

        // Each device lands in at most one bucket; entries with no device data or with neither
        // activation flag are not counted. For example, one device with both flags and one with
        // call only give both=1, callOnly=1.
        for (MdecDeviceInfo info : sdList) {
            DeviceData deviceData = info.getDeviceData();
            if (null == deviceData) {
                continue;

            }

            boolean callActivation = deviceData.isCallActivation();
            boolean messageActivation = deviceData.isMessageActivation();
            if (callActivation && messageActivation) {
                both++;
            } else if (callActivation) {
                callOnly++;
            } else if (messageActivation) {
                textOnly++;
            }
        }

        MdecLogger.i(LOG_TAG, "callOnlyCount: " + callOnly + " textOnlyCount: " + textOnly + " bothCount: " + both);

        if (callOnly == 0 && textOnly == 0 && both == 0) {
            return;
        }

        String contents = null;

        // "Both" takes priority, so both=1, callOnly=1 picks the both string. Because the earlier
        // return guarantees that some count is positive, one of these branches always assigns
        // contents. For instance, callOnly=2, textOnly=0 picks call only.
        if (both > 0) {
            contents = mContext.getString(R.string.promo_noti_call_text_both);

        } else if (callOnly > 0 && textOnly > 0) {
            contents = mContext.getString(R.string.promo_noti_call_or_text);

        } else if (callOnly > 0) {
            if (textOnly == 0) {
                contents = mContext.getString(R.string.promo_noti_call_only);

            }
        } else if (textOnly > 0) {
            if (callOnly == 0) {
                contents = mContext.getString(R.string.promo_noti_text_only);

            }
        }

        NotificationChannelUtils.postSASignInCompletedNotification(mContext, contents);
    }

    public SaEventHandleService() {
        super("SaEventHandleService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registering here means the listener is in place before onHandleIntent can trigger a
        // refresh.
        mMdecInterface = MdecInterfaceFactory.getMdecInterface();
        mMdecInterface.registerRefreshEventListener(mRefreshEventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMdecInterface != null) {
            mMdecInterface.deregisterRefreshEventListener(mRefreshEventListener);
            // Nulling the field makes the sign-in path's null check skip refresh after the service
            // is destroyed.
            mMdecInterface = null;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }

        final String action = intent.getAction();
        // Assigned before any branch, because the listener and the helpers depend on it.
        mContext = getApplicationContext();

        CommonUtils.storeDumpLog(LOG_TAG, action);

        // equalsIgnoreCase returns false for a null action, so an intent with no action falls
        // through to the final log.
        if ("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equalsIgnoreCase(action)) {
            if (SamsungAccountUtils.isSaLogined(mContext)) {
                MdecLogger.e(LOG_TAG, "SA already signed in");
                return;
            }

            // The deletion intent is built from the push token, the device id and the user id as
            // they are read at this point, before CommonUtils.clearAll runs.
            if (AutoRegisterUtils.isNeedAutomaticDeleteProcess(mContext)) {
                AutoRegisterUtils.doAutomaticDeletePreregisteredDevice(mContext);
            }

            MdecLogger.d(LOG_TAG, "receive samsung account log out intent... log-out done");

            if (ServiceConfigHelper.isPd(mContext)) {
                NotificationChannelUtils.removePromotionNotifications(mContext);
            }

            CommonUtils.clearAll(mContext);

        } else if ("com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED".equalsIgnoreCase(action)) {
            if (CountryUtils.isChinaDevice()) {
                return;
            }

            // Wait until the refresh listener releases the lock, or the timeout passes
            if (mSaLock != null) {
                // refresh is called while holding the lock. A listener running on another thread
                // therefore blocks in releaseSaLock until wait() gives up the monitor, so its
                // notifyAll cannot fire before the wait begins.
                synchronized (mSaLock) {
                    if (mMdecInterface != null) {
                        mMdecInterface.refresh(true);
                    }
                    try {
                        MdecLogger.d(LOG_TAG, "start wait");
                        // Returns when notified or when 30 s pass. An interrupt is only printed,
                        // and in every case the flow goes on to the registration check.
                        mSaLock.wait(TIMEOUT_VALUE);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Evaluated after the refresh, so an OOBE flag the listener just turned on prevents
            // registration. A manual OOBE state prevents it as well.
            if (AutoRegisterUtils.isNeedAutomaticRegisterProcess(mContext)) {
                if (!ManualOOBEState.isManualOOBEState(mContext)) {
                    MdecLogger.i(LOG_TAG, "CALL AutoRegisterUtils.doAutomaticRegisterProcess");
                    AutoRegisterUtils.doAutomaticRegisterProcess(mContext);
                }
            }
        }

        MdecLogger.d(LOG_TAG, "end service");
    }
}
