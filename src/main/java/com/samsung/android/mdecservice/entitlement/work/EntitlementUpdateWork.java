/*
 * One-shot WorkManager job that starts a device update through the entitlement service launcher
 * and blocks its worker thread until the result arrives or one minute passes. The result receiver
 * records success and releases the latch. doWork then maps the outcome to success, to retry, or to
 * failure once enough attempts have run.
 */
package com.samsung.android.mdecservice.entitlement.work;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EntitlementUpdateWork extends Worker {
  public static final String TAG = EntitlementUpdateWork.class.getSimpleName();

  public static final int MAX_RETRY_COUNT = 3;

  /**
   * Released only by the result receiver; until then doWork waits on it.
   */
  public final CountDownLatch mLatch = new CountDownLatch(1);

  public boolean mIsSuccessful = false;

  public final ResultReceiver mResultReceiver = new ResultReceiver(null) {
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
      super.onReceiveResult(resultCode, resultData);
      // Only result code 0 counts as success; any other code leaves the run unsuccessful.
      mIsSuccessful = (resultCode == 0);

      Logger.d(TAG, "isSuccessful=" + mIsSuccessful + " data=" + resultData);

      mLatch.countDown();
    }
  };

  public EntitlementUpdateWork(Context appContext, WorkerParameters params) {
    super(appContext, params);
  }

  @Override
  public ListenableWorker.Result doWork() {
    Logger.i(TAG, "id=" + getId() + " attemptCount=" + getRunAttemptCount());

    // A missing "reason" input becomes the text "null" in the reason string.
    String reason = getInputData().getString("reason");

    EntitlementServiceLauncher launcher = new EntitlementServiceLauncher.Builder(
        getApplicationContext())
        .action(TaskRequest.ACTION_UPDATE_DEVICE)
        .reason("update worker retrying=" + getRunAttemptCount() + " by " + reason)
        .resultReceiver(mResultReceiver)
        .build();

    launcher.launch();

    try {
      // The await result is not checked: a timeout leaves mIsSuccessful false, so the run is
      // treated as a failed update and logs latchCount=1.
      mLatch.await(1, TimeUnit.MINUTES);
    } catch (InterruptedException e) {
      Logger.e(TAG, "exception=" + e.getMessage());
    } finally {
      Logger.i(TAG, "isSuccessful=" + mIsSuccessful
          + " attemptCount=" + getRunAttemptCount()
          + " latchCount=" + mLatch.getCount());
    }

    // From attempt count 3 on, an unsuccessful run returns Result.failure() instead of
    // Result.retry().
    if (!mIsSuccessful && getRunAttemptCount() >= MAX_RETRY_COUNT) {
      Logger.e(TAG, "reached max attempt count");
      return ListenableWorker.Result.failure();
    }

    // At attempt counts 0, 1 and 2, a failed or timed-out update asks for a retry; a success
    // returns success at any count.
    return mIsSuccessful ? ListenableWorker.Result.success() : ListenableWorker.Result.retry();
  }
}
