/*
 * Reacts to the system broadcast announcing a new default dialer app. If CMCDatabaseHelper reports
 * this device as activated, it shows a toast about the change and then asks the mdec interface to
 * refresh the default app name; otherwise nothing happens.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

public class DefaultDialerChangedEventReceiver extends BroadcastReceiver {
    private String LOG_TAG = "mdec/" + DefaultDialerChangedEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        MdecLogger.d(LOG_TAG, "onReceive() : action = " + action);
        // The match ignores case, so an action string that differs from the TelecomManager
        // constant only in letter case is still handled.
        if (TelecomManager.ACTION_DEFAULT_DIALER_CHANGED.equalsIgnoreCase(action)) {
            boolean isCMCServiceActive = CMCDatabaseHelper.isDeviceActivated(context);
            // Returning here means neither the toast nor the name update is issued while the
            // device is not activated.
            if (!isCMCServiceActive) {
                return;
            }

            MdecLogger.d(LOG_TAG, "callAppChangeReceiver");
            ViewUtils.showToastForDefaultCallAppChange(context);
            MdecInterfaceFactory.getMdecInterface().updateDefaultAppName();
        }
    }
}
