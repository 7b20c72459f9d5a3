/*
 * Runs entitlement work as a started Android service: each start intent becomes a TaskRequest
 * handed to an EntitlementWorker that runs on a dedicated handler thread. A partial wake lock
 * taken on start keeps the device awake until a completion releases it or two minutes pass. As
 * requests finish, the service stops itself per start id. Replies go back through
 * onCompleteCommand to an optional ResultReceiver and, when a wearable node id is given, as a
 * message sent on a single-thread executor. Binding is not supported, since onBind returns null.
 */
package com.samsung.android.mdecservice.entitlement.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.companion.service.CmcWearableListenerMessageService;
import com.samsung.android.mdecservice.entitlement.worker.EntitlementWorker;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntitlementService extends Service {
    public static final String TAG = EntitlementService.class.getSimpleName();

    public final HandlerThread mHandlerThread = new HandlerThread(TAG);
    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    public PowerManager.WakeLock mWakeLock;
    public EntitlementWorker mWorker;

    /**
     * Completion callback for every request: logs the outcome, replies, releases the wake lock and
     * stops the service for this start id. The receiver gets result code 0 on success and 1 on
     * failure, with no data. stopSelf(startId) stops the service only if no newer start has
     * arrived, so an earlier completion does not end later work.
     */
    private void onCompleteCommand(final ResultReceiver receiver, final int startId, final String nodeId, final int reqId,
                                   final boolean isSucceed, final String cause) {
        final StringBuilder sb = new StringBuilder();
        sb.append("startId=").append(startId);
        sb.append(" isSucceed=").append(isSucceed);
        if (!TextUtils.isEmpty(nodeId)) {
            sb.append(" nodeId=").append(nodeId);
        }
        if (reqId != 0) {
            sb.append(" reqId=").append(reqId);
        }
        sb.append(" hasReceiver=").append(receiver != null);
        if (!TextUtils.isEmpty(cause)) {
            sb.append(" cause=").append(cause);
        }

        if (isSucceed) {
            Logger.w(TAG, sb.toString());
        } else {
            Logger.e(TAG, sb.toString());
        }

        if (receiver != null) {
            receiver.send(isSucceed ? 0 : 1, null);
        }

        if (!TextUtils.isEmpty(nodeId)) {
            // Submitted to the executor so the wearable message is not sent on the thread that
            // reported completion.
            mExecutor.submit(() -> CmcWearableListenerMessageService.sendMessage(getApplicationContext(), nodeId, reqId, isSucceed, cause));
        }

        // A single wake lock serves all pending requests; onStartCommand acquires it only when it
        // is not held, and any completion releases it.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        stopSelf(startId);
    }

    @Override
    public void dump(final FileDescriptor fd, final PrintWriter writer, final String[] args) {
        Logger.dump(writer);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.entry(TAG);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.entry(TAG);

        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // getLooper returns null unless the thread has been started, so start must come before the
        // worker is built.
        mHandlerThread.start();
        mWorker = new EntitlementWorker(getApplicationContext(), mHandlerThread.getLooper());
        mWorker.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mWorker.stop();
        // The executor shuts down only after the requests queued before the stop have replied.
        new Handler(mHandlerThread.getLooper()).post(mExecutor::shutdown);
        mHandlerThread.quitSafely();
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        Logger.i(TAG, "destroyed");
    }

    @Override
    public void onRebind(final Intent intent) {
        super.onRebind(intent);
        Logger.entry(TAG);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            if (!mWakeLock.isHeld()) {
                // The timeout bounds how long the device stays awake if no completion ever
                // releases the lock.
                mWakeLock.acquire(120000); // 2 mins
            }
            TaskRequest taskRequest = null;
            final Bundle bundle = intent.getBundleExtra("extraBundle");
            try {
                final String action = intent.getAction();
                taskRequest = new TaskRequest.Builder(this).startId(startId).action(action).extraBundle(bundle)
                        .resultCallback(this::onCompleteCommand).build();
                Logger.w(TAG, taskRequest.toString());
                mWorker.submit(taskRequest);
            } catch (IllegalArgumentException e) {
                if (taskRequest != null) {
                    taskRequest.notifyResult(false, e.getMessage());
                } else {
                    // The request could not be built, so the reply goes to the receiver and node
                    // given in the start intent.
                    final Bundle extras = bundle != null ? bundle : Bundle.EMPTY;
                    onCompleteCommand(extras.getParcelable("extraBundleResultReceiver"), startId,
                            extras.getString("extraBundleWearableNodeId", null),
                            extras.getInt("extraBundleWearableRequestId", 0), false, e.getMessage());
                }
            }
        } else {
            Logger.e(TAG, "intent is null");
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed unless new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.entry(TAG);
        return super.onUnbind(intent);
    }
}
