/*
 * Reacts to the platform's user-switch broadcast by setting the CMC switches to suit the user now
 * in front. For the owner user the stored CMC activation is restored; for any other user CMC is
 * turned off. Every other action is ignored.
 */
package com.samsung.android.mdecservice.mdec.receivers.explicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;

public class MultiUserModeEventReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "mdec/" + MultiUserModeEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // The action is matched ignoring case, and any action other than a user switch falls
        // through without effect.
        if (Intent.ACTION_USER_SWITCHED.equalsIgnoreCase(intent.getAction())) {
            if (SemUtils.isOwnerUser()) {
                MdecLogger.d(LOG_TAG, "onReceive MUM event (OWNER) - restore CMC switch");
                ServiceActivationHelper.restoreCMCActivation(context);
            } else {
                MdecLogger.d(LOG_TAG, "onReceive MUM event (Subuser) - turn off CMC swtich");
                CommonUtils.disableCMCForMUM(context);
            }
        }
    }
}
