/*
 * One-time WorkManager job that sends a heartbeat to the companion device. When the send fails or
 * the attempt limit is reached, it tells the entitlement service launcher that the remote side is
 * not connected. heartBeat enqueues or cancels it as unique work under this class's simple name,
 * using isFinished so a pending heartbeat is not replaced. cancelAll stops every job tagged
 * TAG_HEARTBEATS, including HeartbeatPeriodicWork's. showWorks and isFinished block on WorkManager
 * queries.
 */
package com.samsung.android.mdecservice.entitlement.work;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.companion.service.CmcWearableListenerMessageService;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HeartbeatWork extends Worker {
  public static final String TAG = HeartbeatWork.class.getSimpleName();

  public static final String TAG_HEARTBEATS = "heartbeats";

  /**
   * Attempt count at which a successful send stops retrying; counts start at 0, so at most three
   * sends happen per enqueued work.
   */
  public static final int MAX_ATTEMPT_COUNT = 2;

  public HeartbeatWork(Context context, WorkerParameters params) {
    super(context, params);
  }

  public static void cancelAll(Context context) {
    Logger.i(TAG, "");
    WorkManager.getInstance(context)
        .cancelAllWorkByTag(TAG_HEARTBEATS);
    showWorks(context, TAG_HEARTBEATS);
  }

  public static void heartBeat(Context context, boolean isSwitch) {
    Logger.i(TAG, "isSwitch=" + isSwitch);

    if (isSwitch) {
      // isFinished also gives false when the lookup fails, so heartBeat then returns without
      // enqueuing anything.
      if (!isFinished(context, TAG)) {
        return;
      }

      Constraints.Builder constraintsBuilder = new Constraints.Builder();
      constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
      Constraints constraints = constraintsBuilder.build();

      // Linear backoff of 10 seconds spaces the retries that doWork requests, with the delay
      // growing by 10 seconds per attempt.
      OneTimeWorkRequest heartBeat =
          (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(HeartbeatWork.class)
              .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS))
              .setConstraints(constraints))
              .addTag(TAG_HEARTBEATS))
              .build();
      Logger.i(TAG, "workId heartbeat=" + heartBeat.getId());
      // REPLACE is reached only when the previous work is absent or finished, as checked above.
      WorkManager.getInstance(context)
          .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, heartBeat);

    } else {
      WorkManager.getInstance(context)
          .cancelUniqueWork(TAG);
    }
    showWorks(context, TAG);
  }

  public static void showWorks(Context context, String tag) {
    try {
      // get() waits for WorkManager's answer, so callers block; any failure is logged and dropped,
      // so logging cannot break heartBeat or cancelAll.
      List<WorkInfo> works = WorkManager.getInstance(context)
          .getWorkInfosByTag(tag).get();
      if (works != null) {
        for (WorkInfo workInfo : works) {
          Logger.i(TAG, "" + workInfo);
        }
      }
    } catch (Exception e) {
      Logger.e(TAG, "exception=" + e.getMessage());
    }
  }

  @Override
  public ListenableWorker.Result doWork() {
    Logger.i(TAG, "id=" + this.getId() + " attemptCount=" + this.getRunAttemptCount());

    // A failed send passes remotelyConnected(false) through launch and returns Result.failure() at any
    // attempt count.
    if (!CmcWearableListenerMessageService.sendHeartbeat(this.getApplicationContext())) {
      Logger.e(TAG, "failed to send heartbeat");
      launch();
      return ListenableWorker.Result.failure();
    }

    // After a successful send, attempt counts 0 and 1 return Result.retry(). From 2 on, launch still
    // passes remotelyConnected(false) before Result.success() is returned.
    if (this.getRunAttemptCount() >= MAX_ATTEMPT_COUNT) {
      Logger.w(TAG, "reached to max attempt count");
      launch();
      return ListenableWorker.Result.success();
    }

    // Attempts 0 and 1 end here after a successful send, so a work whose sends all succeed sends
    // three heartbeats before ending with success.
    return ListenableWorker.Result.retry();
  }

  private void launch() {
    // Both callers report the connection as lost and put the work id in the reason, which ties the
    // update to this run.
    new EntitlementServiceLauncher.Builder(getApplicationContext())
        .action(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
        .reason("heartbeat failure of " + this.getId())
        .remotelyConnected(false)
        .build()
        .launch();
  }

  /**
   * True when no work exists under tag or when the first entry's getState().isFinished() is true, and only that
   * first entry is checked. A null list or any exception gives false.
   */
  public static boolean isFinished(Context context, String tag) {
    boolean result = false;
    try {
      // Queried by unique work name, so it matches what heartBeat enqueued under the same name;
      // get() blocks the caller.
      List<WorkInfo> works = WorkManager.getInstance(context)
          .getWorkInfosForUniqueWork(tag).get();
      if (works != null) {
        WorkInfo workInfo = works.stream().findFirst().orElse(null);
        if (workInfo == null || workInfo.getState().isFinished()) {
          result = true;
        }
      }
    } catch (Exception e) {
      Logger.e(TAG, "exception=" + e.getMessage(), e);
    }
    return result;
  }
}
