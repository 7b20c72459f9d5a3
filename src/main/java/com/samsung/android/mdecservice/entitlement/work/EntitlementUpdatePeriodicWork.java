/*
 * Periodic WorkManager job that asks the entitlement service launcher to update the device.
 */
package com.samsung.android.mdecservice.entitlement.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

public class EntitlementUpdatePeriodicWork extends Worker {
  public static final String TAG = EntitlementUpdatePeriodicWork.class.getSimpleName();

  public EntitlementUpdatePeriodicWork(Context appContext,
      WorkerParameters params) {
    super(appContext, params);
  }

  @Override
  public ListenableWorker.Result doWork() {
    Logger.i(TAG, "");

    // The launch has no result receiver, so the run reports success whether or not the update
    // works and never asks WorkManager to retry.
    new EntitlementServiceLauncher.Builder(getApplicationContext())
        .action(TaskRequest.ACTION_UPDATE_DEVICE)
        .reason("periodic entitlement update")
        .build()
        .launch();

    return ListenableWorker.Result.success();
  }
}
