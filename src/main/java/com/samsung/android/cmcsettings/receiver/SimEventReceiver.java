/*
 * Handles SIM_STATE_CHANGED broadcasts in two steps. First it always relays a
 * "sim_state_change_event" message over the in-app local broadcast from ReceiverUtils. Then, only
 * when Utils.getMyDeviceType returns 1, it starts SimEventHandleService. Any other action is
 * logged and dropped before either step.
 */
package com.samsung.android.cmcsettings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.receiver.services.SimEventHandleService;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class SimEventReceiver extends BroadcastReceiver {
    private String LOG_TAG = "mdec/" + SimEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + action);
        if (!"android.intent.action.SIM_STATE_CHANGED".equals(action)) {
            MdecLogger.e(LOG_TAG, "invalid intent");
            return;
        }
        // Sent before the device-type check, so local listeners are notified on every device type,
        // not only type 1.
        ReceiverUtils.sendMessage(context, "sim_state_change_event");

        int deviceType = Utils.getMyDeviceType(context);
        if (deviceType == 1) {
            // The service intent carries no data from the broadcast; the service gets only the
            // fact that it was started.
            Intent serviceIntent = new Intent(context, SimEventHandleService.class);
            context.startService(serviceIntent);
        }
    }
}
