/*
 * Runs a one-shot reset on a worker thread. onHandleIntent asks the MDEC interface for primary and
 * provisioned devices and requests deletion of each. It then blocks on a shared static lock until
 * the delete listener has counted every pending deletion down or ten seconds pass. After that it
 * stores the device type named by an intent extra, calls CommonUtils.clearAllForTest, and
 * optionally reboots. onCreate registers the listener before any intent is handled, because its
 * callbacks are what decrement the counters and wake the waiting thread; onDestroy deregisters it.
 */
package com.samsung.android.cmcsettings.view;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;

import java.util.ArrayList;

public class ResetService extends IntentService {

    /**
     * Boolean extra; when it is absent it reads as false and no reboot happens.
     */
    public static final String KEY_NEED_TO_REBOOT = "key_need_to_reboot";
    /**
     * String extra compared case-insensitively with "pd" and "sd"; any other value, or none,
     * selects CommonUtils.getDefaultDeviceType().
     */
    public static final String KEY_UPDATE_DEVICE_TYPE = "key_update_device_type";
    public static final String LOG_TAG = "mdec/"+ResetService.class.getSimpleName();

    /**
     * Static, so every instance shares it; it is used only for wait/notifyAll and does not guard
     * the counters.
     */
    private static final Object mLockObject = new Object();

    private MdecInterface mMdecInterface;
    private MdecDeleteDeviceListener mdecDeleteDeviceListener;
    /**
     * Deletions still awaited for each kind, decremented by the listener callbacks; checks use <=
     * 0, so extra callbacks still read as done.
     */
    private int mPdCount = 0;
    private int mProvisionedCount = 0;
    private int mPreregisteredCount = 0;

    public ResetService() {
        super("ResetService");
    }

    /**
     * Wakes the waiter only once all three counters are at or below zero. With 2 primary and 1
     * provisioned deletions, only the third callback calls notifyAll.
     */
    private void releaseLock() {
        MdecLogger.d(LOG_TAG, "pd Count : " + mPdCount + ", provisioned Count : " + mProvisionedCount + ", Preregistered Count : " + mPreregisteredCount);
        if (mPdCount <= 0 && mProvisionedCount <= 0 && mPreregisteredCount <= 0) {
            synchronized (mLockObject) {
                mLockObject.notifyAll();
            }
        }
    }

    /**
     * Each count is stored before its deletion loop starts, so a callback that arrives during the
     * loop decrements the full count rather than being overwritten by a later assignment.
     */
    private synchronized void resetAllData() {
        MdecLogger.e(LOG_TAG, "resetAllData");
        ArrayList<MdecDeviceInfo> pd_list = mMdecInterface.getPrimaryDeviceListForDelete();
        if (pd_list != null && pd_list.size() > 0) {
            mPdCount = pd_list.size();
            MdecLogger.d(LOG_TAG, "PD data available for Delete");
            for (MdecDeviceInfo pd : pd_list) {
                if (pd != null) {
                    MdecLogger.d(LOG_TAG, "pd.getLineOwnerDeviceId() = "+pd.getLineOwnerDeviceId());
                    // Primary devices are deleted through ServiceUtils by line-owner ID, while
                    // provisioned ones go straight to the interface by device ID.
                    ServiceUtils.startDeletePrimaryDevice(pd.getLineOwnerDeviceId());
                }
            }
        } else {
            mPdCount = 0;
            MdecLogger.d(LOG_TAG, "PD data is ! available for Delete");
        }

        ArrayList<MdecDeviceInfo> psd_list = mMdecInterface.getProvisionedDeviceList();
        if (psd_list != null && psd_list.size() > 0) {
            mProvisionedCount = psd_list.size();
            MdecLogger.d(LOG_TAG, "P-SD data available for Delete");
            for (MdecDeviceInfo psd : psd_list) {
                MdecLogger.d(LOG_TAG, "psd.getDeviceId() = "+psd.getDeviceId());
                mMdecInterface.deleteProvisionedDevice(psd.getDeviceId());
            }
        } else {
            mProvisionedCount = 0;
            MdecLogger.d(LOG_TAG, "P-SD data is ! available for Delete");
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        MdecLogger.d(LOG_TAG, "onCreate");

        // One interface instance serves both the deletion requests and the listener registration
        // for this service's lifetime.
        mMdecInterface = MdecInterfaceFactory.getMdecInterface();

        mdecDeleteDeviceListener = new MdecDeleteDeviceListener() {
            @Override
            public void onDeletePreregisteredDevice(String lineOwnerId, boolean result, MdecInterface.Reason reason) {
                MdecLogger.d(LOG_TAG, "onDeletePreregisteredDevice : " + lineOwnerId);
                mPreregisteredCount--;
                releaseLock();
            }

            @Override
            public void onDeletePrimaryDevice(String lineOwnerId, boolean result, MdecInterface.Reason reason) {
                MdecLogger.d(LOG_TAG, "onDeletePrimaryDevice : " + lineOwnerId);
                mPdCount--;
                releaseLock();
            }

            @Override
            public void onDeleteProvisionedDevice(String lineOwnerId, boolean result, MdecInterface.Reason reason) {
                MdecLogger.d(LOG_TAG, "onDeleteProvisionedDevice : " + lineOwnerId);
                mProvisionedCount--;
                releaseLock();
            }

            // Secondary-device deletions have no counter here, so they never affect the wait.
            @Override
            public void onDeleteSecondaryDevice(String s, boolean b, MdecInterface.Reason reason) {
                //NOP
            }
        };
        mMdecInterface.registerDeleteDeviceEventListener(mdecDeleteDeviceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMdecInterface.deregisterDeleteDeviceEventListener(mdecDeleteDeviceListener);
    }
    @Override
    protected void onHandleIntent(Intent workIntent) {
        MdecLogger.e(LOG_TAG,"start service");
        // IntentService can deliver a null intent; in that case nothing is reset or changed.
        if (workIntent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }
        resetAllData();

        // The wait is skipped when nothing is pending. Otherwise it ends on notifyAll, on the
        // 10000 ms timeout, or on interruption, and the steps below run in every case.
        if (mPdCount > 0 || mProvisionedCount > 0 || mPreregisteredCount > 0) {
            synchronized (mLockObject) {
                try {
                    mLockObject.wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
       // Runs after the deletions, so the new device type is saved only once they have finished or
       // the wait has timed out.
       String str_device_type = workIntent.getStringExtra(KEY_UPDATE_DEVICE_TYPE);
        if ("pd".equalsIgnoreCase(str_device_type)) {
            ServiceConfigHelper.setCmcDeviceType(getApplicationContext(), ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        } else if ("sd".equalsIgnoreCase(str_device_type)) {
            ServiceConfigHelper.setCmcDeviceType(getApplicationContext(), ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        } else {
            ServiceConfigHelper.setCmcDeviceType(getApplicationContext(), CommonUtils.getDefaultDeviceType());
        }

        CommonUtils.clearAllForTest(getApplicationContext());

        boolean needToReboot= workIntent.getBooleanExtra(KEY_NEED_TO_REBOOT, false);
        if (needToReboot) {
            // Short delay before rebooting the device
            try {
                // Waits 3000 ms before rebooting; an interruption aborts the rest of the intent
                // with a RuntimeException.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null)
                powerManager.reboot("[CMC] reset for test-resetservice");
        }
    }
}
