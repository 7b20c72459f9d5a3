/*
 * Calls EntitlementUpdateWork.doWork directly, once for each attempt, with hand-built
 * WorkerParameters, and plays the service side itself. For each attempt it waits for the
 * device-update intent the worker starts, checks the reason text and replies through the intent's
 * ResultReceiver. The test then maps each attempt number and reply code to the worker's result.
 */
package com.samsung.android.mdecservice.entitlement.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.samsung.android.mdecservice.launcher.TaskRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EntitlementUpdateWorkTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Runs the worker at the given attempt and answers its device update with resultCode. */
    private ListenableWorker.Result runAttempt(int attempt, int resultCode) throws Exception {
        // The input data's reason and the attempt, passed as the run attempt count, are what the
        // worker writes into the reason string. The executors given here run tasks inline.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("reason", "update failed").build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), attempt, 0, Runnable::run,
                new WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(), null, null);
        EntitlementUpdateWork work = new EntitlementUpdateWork(mApp, params);
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // doWork runs on its own thread because it blocks until the reply that this thread
            // sends.
            Future<ListenableWorker.Result> result = thread.submit(work::doWork);
            Intent started = null;
            // Polls for the started service up to 100 times with 50 ms pauses, which is about 5
            // seconds.
            for (int i = 0; i < 100 && started == null; i++) {
                started = shadowOf(mApp).getNextStartedService();
                if (started == null) {
                    Thread.sleep(50);
                }
            }
            assertEquals(TaskRequest.ACTION_UPDATE_DEVICE, started.getAction());
            Bundle extras = started.getBundleExtra("extraBundle");
            // For attempt 1 the expected reason is "update worker retrying=1 by update failed",
            // built from the attempt and the input reason.
            assertEquals("update worker retrying=" + attempt + " by update failed", extras.getString("extraBundleReason"));
            ResultReceiver receiver = extras.getParcelable("extraBundleResultReceiver");
            // Sending the code unblocks doWork, whose result is then awaited for up to 10 seconds.
            receiver.send(resultCode, null);
            return result.get(10, TimeUnit.SECONDS);
        } finally {
            thread.shutdownNow();
        }
    }

    @Test
    public void retriesTheDeviceUpdateUntilItSucceedsOrRunsOut() throws Exception {
        assertEquals(ListenableWorker.Result.success(), runAttempt(0, 0));
        // A failure at attempt 1 asks for a retry. The same failure at attempt 3, two lines below,
        // ends the work with failure, while success at attempt 3 is still success.
        assertEquals(ListenableWorker.Result.retry(), runAttempt(1, 1));
        assertEquals(ListenableWorker.Result.success(), runAttempt(3, 0));
        assertEquals(ListenableWorker.Result.failure(), runAttempt(3, 1));
    }
}
