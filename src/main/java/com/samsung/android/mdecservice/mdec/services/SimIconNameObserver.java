package com.samsung.android.mdecservice.mdec.services;

import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

/**
 * Reacts to changes of the global SIM icon and SIM name settings (select_icon_1/2,
 * select_name_1/2). The SIM info update it asks for is debounced by MdecInterfaceImpl.
 */
class SimIconNameObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + SimIconNameObserver.class.getSimpleName();

    public SimIconNameObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "SimIconNameObserver onChange");

        MdecInterfaceFactory.getMdecInterface().updateSimInfo();
    }
}
