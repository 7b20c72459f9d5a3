/*
 * Periodic job that, every 15 minutes while switched on, enqueues the one-time heartbeat of
 * HeartbeatWork. heartBeat registers or cancels it as unique work under this class's simple name.
 * It also tags the work with TAG_HEARTBEATS, so HeartbeatWork.cancelAll stops it as well.
 */
package com.samsung.android.mdecservice.entitlement.work;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.concurrent.TimeUnit;

public class HeartbeatPeriodicWork extends HeartbeatWork {
  public static final String TAG = HeartbeatPeriodicWork.class.getSimpleName();

  public HeartbeatPeriodicWork(Context context, WorkerParameters params) {
    super(context, params);
  }

  /**
   * TAG here is this class's own field, which hides HeartbeatWork.TAG. The name passed to
   * isFinished, enqueueUniquePeriodicWork, cancelUniqueWork and showWorks therefore differs from the
   * parent's.
   */
  public static void heartBeat(Context context, boolean isSwitch) {
    Logger.i(TAG, "isSwitch=" + isSwitch);

    if (isSwitch) {
      // An existing unfinished registration is left in place, so repeated switch-on calls do not
      // restart the period.
      if (!isFinished(context, TAG)) {
        return;
      }

      Constraints.Builder constraintsBuilder = new Constraints.Builder();
      constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
      Constraints constraints = constraintsBuilder.build();

      // Serves as both the period and the initial delay, so the first run comes about 15 minutes
      // after enqueueing; 15 minutes is also WorkManager's smallest allowed period.
      long interval = 15;
      PeriodicWorkRequest heartBeat =
          (PeriodicWorkRequest) ((PeriodicWorkRequest.Builder) ((PeriodicWorkRequest.Builder) ((PeriodicWorkRequest.Builder) new PeriodicWorkRequest.Builder(HeartbeatPeriodicWork.class,
              interval, TimeUnit.MINUTES)
              .setConstraints(constraints))
              .setInitialDelay(interval, TimeUnit.MINUTES))
              .addTag(TAG_HEARTBEATS))
              .build();
      Logger.i(TAG, "workId heartbeat=" + heartBeat.getId());
      WorkManager.getInstance(context)
          .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, heartBeat);
    } else {
      // Cancels only this periodic registration; a one-time heartbeat it already enqueued keeps
      // running.
      WorkManager.getInstance(context)
          .cancelUniqueWork(TAG);
    }
    showWorks(context, TAG);
  }

  @Override
  public ListenableWorker.Result doWork() {
    Logger.i(TAG, "id=" + getId() + " attemptCount=" + getRunAttemptCount());

    // enqueues the one-time heartbeat work of the parent class
    HeartbeatWork.heartBeat(getApplicationContext(), true);

    // Success is returned whether or not a heartbeat was enqueued, and the periodic schedule
    // continues after it.
    return ListenableWorker.Result.success();
  }
}
