/*
 * Forces every CMC activation off when the global cmc_oobe setting changes to any value other than
 * on. The write happens only if at least one of main, call or message activation currently reads
 * on, so a change with all three already off writes nothing. An OOBE value of on leaves the
 * activations untouched.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

class OobeObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + OobeObserver.class.getSimpleName();

    public OobeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "OobeObserver onChange");
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        ServiceConfigEnums.CMC_OOBE v = ServiceConfigHelper.getCmcOobe(context);

        if (v != ServiceConfigEnums.CMC_OOBE.on) {
            MdecLogger.e(LOG_TAG, "OobeObserver : " + v);

            if (ServiceActivationHelper.isCmcMainOn(context)
                    || ServiceActivationHelper.isCmcCallOn(context)
                    || ServiceActivationHelper.isCmcMsgOn(context)) {
                // One call turns all activations off even when only one of the three was on, for
                // example message on with main and call off.
                ServiceActivationHelper
                        .setAllActivations(context, ServiceConfigEnums.CMC_ACTIVATION.off);
            }
        }
    }
}
