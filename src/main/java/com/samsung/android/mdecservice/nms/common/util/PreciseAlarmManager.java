/*
 * Delivers Handler Messages after a delay. A background thread polls a priority queue every 250 ms
 * and sends each entry whose timeout, measured in elapsedRealtime, has passed. sendMessageDelayed
 * and removeMessage change the queue under mTimerLock and then re-arm one AlarmTimer broadcast for
 * the first usable entry the queue's iterator returns. When that broadcast arrives,
 * mIntentReceiver takes a 10-second partial wake lock so the polling thread can run and send due
 * messages. getInstance creates the single instance on the application context and starts the
 * thread, except when isRoboUnitTest reports true.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

public class PreciseAlarmManager {
    private static final String LOG_TAG = "PreciseAlarmManager";
    protected static final String INTENT_ALARM_TIMEOUT = "com.samsung.android.mdecservice.alarmmanager";
    /**
     * The polling thread sleeps this long between passes, so a message can be sent up to about one
     * period after its timeout.
     */
    private static final int PRECISION = 250; // 250 msec check period
    private static final int WAKE_LOCK_TIMEOUT = 10000; // 10sec
    /**
     * Only ever assigned an instance built on the application context in getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PreciseAlarmManager sInstance = null;
    Context mContext = null;
    Thread mThread = null;

    /**
     * Ordered by DelayedMessage.compareTo, that is by timeout. Every read and write in this class
     * happens while holding mTimerLock.
     */
    PriorityBlockingQueue<DelayedMessage> mTimers = new PriorityBlockingQueue<>();
    PowerManager.WakeLock mWakeLock;
    private final Object mTimerLock = new Object();

    /**
     * The alarm does not send anything itself. It only holds the CPU awake for WAKE_LOCK_TIMEOUT
     * so the polling loop gets a chance to send due messages.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NMSLog.d(LOG_TAG, "sendMessageDelayed: get intent, get wake lock for "
                    + WAKE_LOCK_TIMEOUT / 1000 + "secs.");
            synchronized (mTimerLock) {
                mWakeLock.acquire(WAKE_LOCK_TIMEOUT);
            }
        }
    };

    /**
     * The receiver is registered as not exported, so other apps cannot trigger the wake-lock path.
     */
    private PreciseAlarmManager(Context context) {
        mContext = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ALARM_TIMEOUT);
        mContext.registerReceiver(mIntentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        createWakelock();
    }

    private void createWakelock() {
        synchronized (mTimerLock) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running without the screen. Each acquire in this class
            // passes a timeout, so it ends without an explicit release.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NmsService");
        }
    }

    /**
     * The first call fixes the context for the whole process; the context passed on later calls is
     * ignored.
     */
    public static PreciseAlarmManager getInstance(Context context) {
        synchronized (PreciseAlarmManager.class) {
            if (sInstance == null) {
                synchronized (PreciseAlarmManager.class) {
                    if (sInstance == null) {
                        sInstance = new PreciseAlarmManager(context.getApplicationContext());
                        if (!isRoboUnitTest()) sInstance.start();
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * Both branches build the same package-scoped intent with request code 0, so start and stop
     * always refer to the same PendingIntent and re-arming replaces the earlier alarm. Entries
     * without a message or target are skipped here; only the polling loop removes them. If only
     * such entries remain, the alarm is neither armed nor stopped.
     */
    private void registerAlarmManager() {
        synchronized (mTimerLock) {
            if (mTimers.size() > 0) {
                Iterator<DelayedMessage> iterator = mTimers.iterator();
                while (iterator.hasNext()) {
                    DelayedMessage nearest = iterator.next();
                    if (nearest == null || nearest.getMessage() == null
                            || nearest.getMessage().getTarget() == null) {
                        continue;
                    }
                    NMSLog.d(LOG_TAG, "next the soonest timer: " + nearest.getMessage().what
                            + " from " + nearest.getMessage().getTarget()
                            + " timeout=" + nearest.getTimeout()
                            + " after msec=" + (nearest.getTimeout() - SystemClock.elapsedRealtime()));
                    Intent intent = new Intent(INTENT_ALARM_TIMEOUT);
                    intent.setPackage(mContext.getPackageName());
                    PendingIntent requestIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0x44000000);
                    // An entry that is already overdue gets a delay of 0 rather than a negative
                    // value.
                    long startInMs = nearest.getTimeout() - SystemClock.elapsedRealtime();
                    if (startInMs <= 0) startInMs = 0;

                    AlarmTimer.start(mContext, requestIntent, startInMs);
                    return;
                }
            } else {
                NMSLog.d(LOG_TAG, "No pended alarm Timer. remove the registered timer from alarmManager.");
                Intent intent = new Intent(INTENT_ALARM_TIMEOUT);
                intent.setPackage(mContext.getPackageName());
                PendingIntent requestIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0x44000000);
                AlarmTimer.stop(mContext, requestIntent);
            }
        }
    }

    /**
     * Polling loop. Entries with no message or target are dropped. Each due message is sent after
     * taking a timed wake lock, then removed. Entries not yet due are kept for a later pass.
     */
    private void start() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    synchronized (mTimerLock) {
                        // The size is recorded so the alarm is re-armed only when this pass
                        // removed something.
                        int beforeSize = mTimers.size();
                        if (beforeSize > 0) {
                            long curTS = SystemClock.elapsedRealtime();
                            Iterator<DelayedMessage> iterator = mTimers.iterator();
                            while (iterator.hasNext()) {
                                DelayedMessage timer = iterator.next();
                                if (timer == null || timer.getMessage() == null
                                        || timer.getMessage().getTarget() == null) {
                                    iterator.remove();
                                    continue;
                                }
                                // The comparison is strict, so an entry due exactly at curTS waits
                                // for the next pass.
                                if (timer.getTimeout() < curTS) {
                                    mWakeLock.acquire(WAKE_LOCK_TIMEOUT);
                                    timer.getMessage().sendToTarget();
                                    iterator.remove();
                                } else {
                                    continue;
                                }
                            }
                            if (mTimers.size() != beforeSize) {
                                // Called while still holding mTimerLock; this works because Java
                                // monitors are re-entrant and registerAlarmManager locks the same
                                // object.
                                registerAlarmManager();
                            }
                        }
                    }
                    // The sleep happens outside the lock, so other threads can add or remove
                    // timers between passes. The loop has no exit condition.
                    try {
                        Thread.sleep(PRECISION);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * Matching uses DelayedMessage.equals, which ignores the timeout, so a probe with timeout 0
     * finds the queued entry. Only what, target and arg1 are compared, and at most one matching
     * entry is removed.
     */
    public synchronized void removeMessage(Message message) {
        NMSLog.d(LOG_TAG, "removeMessage: " + message.what);
        synchronized (mTimerLock) {
            mTimers.remove(new DelayedMessage(message, 0));
        }
        registerAlarmManager();
    }

    /**
     * The timeout is stored as an absolute elapsedRealtime value, so time the device spends asleep
     * counts toward it. Duplicate messages are queued as separate entries.
     */
    public synchronized void sendMessageDelayed(String intentFilter, Message message, long timerDuration) {
        synchronized (mTimerLock) {
            mTimers.put(new DelayedMessage(message, SystemClock.elapsedRealtime() + timerDuration));
            NMSLog.d(LOG_TAG, "sendMessageDelayed: " + timerDuration + ", remaining timers:" + mTimers.size());
        }
        registerAlarmManager();
    }

    /**
     * Pairs a Message with the absolute elapsedRealtime at which it becomes due.
     */
    private static class DelayedMessage implements Comparable<DelayedMessage> {
        private final Message msg;
        private final long timeout;

        public DelayedMessage(Message msg, long timeout) {
            this.msg = msg;
            this.timeout = timeout;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;

            DelayedMessage that = (DelayedMessage) obj;
            // An entry with no message equals only another entry with no message.
            if (msg == null) return that.msg == null;

            return msg.what == that.msg.what
                    && msg.getTarget() == that.msg.getTarget()
                    && msg.arg1 == that.msg.arg1;
        }

        @Override
        public int hashCode() {
            final int prime = 7;
            int result = 1;
            if (msg != null) result = prime * result + msg.hashCode();

            return result;
        }

        /**
         * An earlier timeout sorts first; for example, timeouts 1000 and 1500 give -500.
         */
        @Override
        public int compareTo(DelayedMessage mg) {
            return (int) (timeout - mg.timeout);
        }

        Message getMessage() {
            return msg;
        }

        long getTimeout() {
            return timeout;
        }
    }

    /**
     * getInstance uses this check to skip starting the polling thread under unit tests.
     */
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
