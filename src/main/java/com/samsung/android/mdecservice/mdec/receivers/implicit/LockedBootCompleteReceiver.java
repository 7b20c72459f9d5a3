/*
 * Receives the locked-boot-completed broadcast and only logs it. No CMC state is touched and
 * neither argument is read, so null values have no effect.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class LockedBootCompleteReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "mdec/" + LockedBootCompleteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        MdecLogger.d(LOG_TAG, "onReceive lockedbootcompleted event");
    }
}
