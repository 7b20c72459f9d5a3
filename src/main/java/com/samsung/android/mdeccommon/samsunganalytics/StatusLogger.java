/*
 * Base for the device-specific status loggers. Subclasses supply registerStatus and
 * updateAllOfStatus, and share the key-set name, the NMS key and helpers that read the CMC
 * switches and network type. The NMS working result lives in one static field, so a value set
 * through updateNmsWorkingStatus is seen by every logger instance created afterwards.
 */
package com.samsung.android.mdeccommon.samsunganalytics;

import android.content.Context;

import com.samsung.android.mdeccommon.log.SharedPrefHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

/**
 * SD/PD Device Status Logger
 */

public abstract class StatusLogger {

    protected static final String CMC_NMS_WORKING = "NMS Working";
    protected static final String PREF_NAME = "statuslog";
    final private static int UNKNOWN = -1; //To initialize
    final private static int WORKING = 0;
    final private static int NOT_WORKING = 1;

    /**
     * Stays UNKNOWN until the first updateNmsWorkingStatus call. The field is not persisted here,
     * so each new process starts again at UNKNOWN.
     */
    private static int mNmsWorking = UNKNOWN;

    public StatusLogger() {
    }

    public static void updateNmsWorkingStatus(boolean isSuccess) {
        if (isSuccess) {
            mNmsWorking = WORKING;
        } else {
            mNmsWorking = NOT_WORKING;
        }
    }

    abstract public void registerStatus();

    abstract public void updateAllOfStatus(Context context);

    /**
     * Returns 1 for wifiOnly, 0 for any other network type and -1 when none is configured.
     */
    protected int getUseWifiOnly(Context context) {
        int ret = UNKNOWN;
        ServiceConfigEnums.CMC_NETWORK_TYPE networkType = ServiceConfigHelper.getCmcNetworkType(context);
        if (networkType != null) {
            switch (networkType) {
                case wifiOnly:
                    ret = 1;
                    break;
                default:
                    ret = 0;
            }
        }
        return ret;
    }

    protected void saveNmsWorking(Context context) {
        if (mNmsWorking == UNKNOWN) return; //if the value is -1(UNKNOWN), do not update.
        //saved as true when NMS is working, false when it is not
        SharedPrefHelper.save(-1, context, PREF_NAME, CMC_NMS_WORKING, mNmsWorking == WORKING ? true : false);
    }

    protected boolean isCmcActivation(Context context) {
        return ServiceActivationHelper.isCmcMainOn(context);
    }

    /**
     * True only when the OOBE setting equals on; any other value, or null, gives false.
     */
    protected boolean isCmcOobe(Context context) {
        return ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on;
    }

}
