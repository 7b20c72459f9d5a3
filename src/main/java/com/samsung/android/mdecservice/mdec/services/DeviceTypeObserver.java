/*
 * Checks the device type each time the global cmc_device_type setting changes and, when
 * CommonUtils reports it invalid, resets the device type and its preference.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

class DeviceTypeObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + DeviceTypeObserver.class.getSimpleName();

    public DeviceTypeObserver(Handler handler) {
        super(handler);
    }

    @Override public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "DeviceTypeObserver onChange");
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        // A valid type produces no action, and nothing at all runs while the app context is null;
        // the reset follows only a failed check.
        if (!CommonUtils.isValidDeviceType(context)) {
            MdecLogger.e(LOG_TAG, "invalid device type");

            CommonUtils.resetDeviceTypeAndPreference(context);
        }
    }
}
