package com.samsung.android.mdecservice.entitlement.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import b.l.g_2;
import b.l.n;
import b.l.o;
import b.l.v;
import b.l.w;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.companion.service.CmcWearableListenerMessageService;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HeartbeatWork extends Worker {
  public static final String TAG = HeartbeatWork.class.getSimpleName();

  public static final String TAG_HEARTBEATS = "heartbeats";

  public static final int MAX_ATTEMPT_COUNT = 2;

  public HeartbeatWork(Context context, WorkerParameters params) {
    super(context, params);
  }

  /**
   * TAG_HEARTBEATS is the string that both this class and HeartbeatPeriodicWork hand to a() when
   * building their work, unlike the per-class TAG used by heartBeat.
   */
  public static void cancelAll(Context context) {
    Logger.i(TAG, "");
    w.i(context)
        .b(TAG_HEARTBEATS);
    showWorks(context, TAG_HEARTBEATS);
  }

  public static void heartBeat(Context context, boolean isSwitch) {
    Logger.i(TAG, "isSwitch=" + isSwitch);

    if (isSwitch) {
      // Returns without scheduling unless isFinished is true, and that includes the case of an
      // exception inside isFinished.
      if (!isFinished(context, TAG)) {
        return;
      }

      b.l.c_2.a_2 constraintsBuilder = new b.l.c_2.a_2();
      constraintsBuilder.b(n.CONNECTED);
      b.l.c_2 constraints = constraintsBuilder.a();

      o heartBeat =
          (o) ((o.a_2) ((o.a_2) ((o.a_2) new o.a_2(HeartbeatWork.class)
              .e(b.l.a_2.LINEAR, 10, TimeUnit.SECONDS))
              .f(constraints))
              .a(TAG_HEARTBEATS))
              .b();
      Logger.i(TAG, "workId heartbeat=" + heartBeat.a());
      w.i(context)
          .g(TAG, g_2.REPLACE, heartBeat);

    } else {
      w.i(context)
          .c(TAG);
    }
    showWorks(context, TAG);
  }

  /**
   * Only logs. Every exception is caught here, so callers never see a failure.
   */
  public static void showWorks(Context context, String tag) {
    try {
      List<v> works = w.i(context)
          .j(tag).get();
      if (works != null) {
        for (v workInfo : works) {
          Logger.i(TAG, "" + workInfo);
        }
      }
    } catch (Exception e) {
      Logger.e(TAG, "exception=" + e.getMessage());
    }
  }

  @Override
  public ListenableWorker.a_2 doWork() {
    Logger.i(TAG, "id=" + this.getId() + " attemptCount=" + this.getRunAttemptCount());

    // A failed send passes remotelyConnected(false) through launch and returns a_2.a() at any
    // attempt count.
    if (!CmcWearableListenerMessageService.sendHeartbeat(this.getApplicationContext())) {
      Logger.e(TAG, "failed to send heartbeat");
      launch();
      return ListenableWorker.a_2.a();
    }

    // After a successful send, attempt counts 0 and 1 return a_2.b(). From 2 on, launch still
    // passes remotelyConnected(false) before a_2.c() is returned.
    if (this.getRunAttemptCount() >= MAX_ATTEMPT_COUNT) {
      Logger.w(TAG, "reached to max attempt count");
      launch();
      return ListenableWorker.a_2.c();
    }

    return ListenableWorker.a_2.b();
  }

  private void launch() {
    new EntitlementServiceLauncher.Builder(getApplicationContext())
        .action(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
        .reason("heartbeat failure of " + this.getId())
        .remotelyConnected(false)
        .build()
        .launch();
  }

  /**
   * True when no work exists under tag or when the first entry's a().a() is true, and only that
   * first entry is checked. A null list or any exception gives false.
   */
  public static boolean isFinished(Context context, String tag) {
    boolean result = false;
    try {
      List<v> works = w.i(context)
          .k(tag).get();
      if (works != null) {
        v workInfo = works.stream().findFirst().orElse(null);
        if (workInfo == null || workInfo.a().a()) {
          result = true;
        }
      }
    } catch (Exception e) {
      Logger.e(TAG, "exception=" + e.getMessage(), e);
    }
    return result;
  }
}
