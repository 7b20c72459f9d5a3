/*
 * Wipes CMC data and this app's data when a retail demo reset starts. A broadcast is acted on only
 * when the secure shopdemo setting equals 1 or the build is not a user binary. The action must
 * then match the demo reset action exactly, including case.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;

public class RetailModeReceiver extends BroadcastReceiver {
    private static final String DEMO_RESET_STARTED = "com.samsung.sea.rm.DEMO_RESET_STARTED";
    public static final String LOG_TAG = "mdec/" + RetailModeReceiver.class.getSimpleName();

    /**
     * Runs the pm clear shell command for the given package. The started process is not waited on,
     * and any exception from starting it is only logged.
     */
    private void clearAppData(String packageName) {
        try {
            // clear MDEC app data on retail mode reset
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + packageName);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "onReceive() : fail to clearAppData : " + e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            MdecLogger.d(LOG_TAG, "onReceive | intent or context is null");
            return;
        }

        if (!isShopDemo(context.getApplicationContext()) && BuildConstants.isUserBinary()) {
            // return if retail mode is disabled on user binary
            return;
        }

        String action = intent.getAction();
        MdecLogger.d(LOG_TAG, "onReceive " + action);
        if (DEMO_RESET_STARTED.equals(action)) {
            CommonUtils.clearAllForTest(context);
            clearAppData(context.getApplicationContext().getPackageName());
        }
    }

    private static boolean isShopDemo(Context context) {
        // The secure setting is read with a default of 0, so a missing value counts as not being
        // in shop demo mode.
        int i = ServiceConfigHelper.getIntFromSecure(context, "shopdemo", 0);
        return i == 1;
    }

}
