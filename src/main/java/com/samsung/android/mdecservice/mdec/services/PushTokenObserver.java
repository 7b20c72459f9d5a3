package com.samsung.android.mdecservice.mdec.services;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

/**
 * Reacts to changes of the entitlement push info table. With CMC on, the notistore subscription
 * is refreshed, and RefreshSubscriptionHandler compares the stored push token with the new one.
 */
class PushTokenObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + PushTokenObserver.class.getSimpleName();

    public PushTokenObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "PushTokenObserver onChange");
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        if (ServiceActivationHelper.isCmcMainOn(context)) {
            ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
        }
    }
}
