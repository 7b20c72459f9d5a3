package com.samsung.android.mdecservice.entitlement.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import b.l.f_2;
import b.l.n;
import b.l.q;
import b.l.w;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.concurrent.TimeUnit;

public class HeartbeatPeriodicWork extends HeartbeatWork {
  public static final String TAG = HeartbeatPeriodicWork.class.getSimpleName();

  public HeartbeatPeriodicWork(Context context, WorkerParameters params) {
    super(context, params);
  }

  /**
   * TAG here is this class's own field, which hides HeartbeatWork.TAG. The name passed to
   * isFinished, f, c and showWorks therefore differs from the parent's.
   */
  public static void heartBeat(Context context, boolean isSwitch) {
    Logger.i(TAG, "isSwitch=" + isSwitch);

    if (isSwitch) {
      // Nothing is scheduled unless isFinished is true. An exception inside isFinished also ends
      // the call here.
      if (!isFinished(context, TAG)) {
        return;
      }

      b.l.c_2.a_2 constraintsBuilder = new b.l.c_2.a_2();
      constraintsBuilder.b(n.CONNECTED);
      b.l.c_2 constraints = constraintsBuilder.a();

      long interval = 15;
      q heartBeat =
          (q) ((q.a_2) ((q.a_2) ((q.a_2) new q.a_2(HeartbeatPeriodicWork.class,
              interval, TimeUnit.MINUTES)
              .f(constraints))
              .g(interval, TimeUnit.MINUTES))
              .a(TAG_HEARTBEATS))
              .b();
      Logger.i(TAG, "workId heartbeat=" + heartBeat.a());
      w.i(context)
          .f(TAG, f_2.KEEP, heartBeat);
    } else {
      w.i(context)
          .c(TAG);
    }
    showWorks(context, TAG);
  }

  /**
   * HeartbeatWork.heartBeat is called by class name because the static heartBeat in this class
   * hides it.
   */
  @Override
  public ListenableWorker.a_2 doWork() {
    Logger.i(TAG, "id=" + getId() + " attemptCount=" + getRunAttemptCount());

    // enqueues the one-time heartbeat work of the parent class
    HeartbeatWork.heartBeat(getApplicationContext(), true);

    return ListenableWorker.a_2.c();
  }
}
