/*
 * Clears one notification when the global cmc_call_activation setting, registered by
 * MdecEventHandler, changes to a state where CMC call reads off on a device for which isPd returns
 * true. Any other combination is left untouched.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

class CallActivationObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + CallActivationObserver.class.getSimpleName();

    public CallActivationObserver(Handler handler) {
        super(handler);
    }

    @Override public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "CallActivationObserver onChange");
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        // Both conditions must hold. With call on, or on a device where isPd is false, the
        // notification with this fixed id stays.
        if (!ServiceActivationHelper.isCmcCallOn(context) && ServiceConfigHelper.isPd(context)) {
            NotificationChannelUtils.removeNotification(
                    context, 20200215);
        }
    }
}
