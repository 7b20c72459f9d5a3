/*
 * Forwards each non-null broadcast to InCallServiceHandler by starting that service with the same
 * action string. Only the action is copied, so extras and data on the incoming intent are not
 * passed on.
 */
package com.samsung.android.mdecservice.mdec.receivers.explicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdecservice.mdec.services.InCallServiceHandler;

public class InCallServiceEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Intent serviceIntent = new Intent(context, InCallServiceHandler.class);
        serviceIntent.setAction(intent.getAction());
        context.startService(serviceIntent);
    }
}
