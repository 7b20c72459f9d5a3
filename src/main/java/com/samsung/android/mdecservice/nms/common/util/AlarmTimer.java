/*
 * Schedules and cancels exact alarms that wake the device, timed on the elapsed-time clock.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/** An exact wake-up alarm on the elapsed-time clock. */
public final class AlarmTimer {
    private AlarmTimer() {
    }

    /**
     * The trigger is elapsedRealtime plus delayMs, so a 30000 ms delay fires 30 s later, counting
     * deep sleep, and may fire in idle mode; with no AlarmManager nothing is scheduled.
     */
    public static void start(Context context, PendingIntent intent, long delayMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayMs, intent);
    }

    /**
     * Cancels any alarm set with a matching PendingIntent.
     */
    public static void stop(Context context, PendingIntent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(intent);
        }
    }
}
