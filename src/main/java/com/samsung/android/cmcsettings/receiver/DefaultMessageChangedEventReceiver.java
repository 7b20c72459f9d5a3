/*
 * Reacts to the internal broadcast sent when the default SMS app changes. If CMCDatabaseHelper
 * reports this device as activated, it shows a toast about the change and asks the mdec interface
 * to refresh the default app name; otherwise it returns without side effects.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

public class DefaultMessageChangedEventReceiver extends BroadcastReceiver {
    private String LOG_TAG = "mdec/" + DefaultMessageChangedEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + action);
        // Compared without regard to case; any other action falls through and does nothing, apart
        // from the log line above.
        if ("android.provider.action.DEFAULT_SMS_PACKAGE_CHANGED_INTERNAL".equalsIgnoreCase(action)) {
            boolean isCMCServiceActive = CMCDatabaseHelper.isDeviceActivated(context);
            if (!isCMCServiceActive) {
                return;
            }

            MdecLogger.i(LOG_TAG, "messageAppChangeReceiver");
            ViewUtils.showToastForDefaultMessageAppChange(context);
            MdecInterfaceFactory.getMdecInterface().updateDefaultAppName();
        }
    }
}
