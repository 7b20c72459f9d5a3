/*
 * Runs after the device has finished booting. Once the null and action checks pass, it clears all
 * CMC data if main CMC activation is on but SA is not logged in. It then always calls
 * MdecEventHandler.initCMC.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.services.MdecEventHandler;

public class BootCompleteReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "mdec/" + BootCompleteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each null check logs an error and returns, so initCMC never runs for a null context or
        // intent.
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }

        MdecLogger.d(LOG_TAG, "onReceive bootcompleted event: " + intent.getAction());

        if (!Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
            return;
        }

        // Clearing happens before initCMC, so initialization sees the cleared state. With main CMC
        // off, the SA login is not checked at all.
        if (ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.main)
                == ServiceConfigEnums.CMC_ACTIVATION.on) {
            // check if SA is logined even if main CMC are on - to clear data for fail case if needed.
            if (!SamsungAccountUtils.isSaLogined(context)) {
                CommonUtils.clearAll(context);
            }
        }

        MdecEventHandler.initCMC(context);
    }
}
