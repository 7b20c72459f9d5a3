/*
 * Asks the mdec interface to refresh, passing false, whenever the global device_name setting it is
 * registered for changes. Unlike the other observers, it reads no application context and has no
 * null check.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

class DeviceNameObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + DeviceNameObserver.class.getSimpleName();

    public DeviceNameObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "DeviceNameObserver onChange");

        MdecInterfaceFactory.getMdecInterface().refresh(false);
    }
}
