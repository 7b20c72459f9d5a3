package com.samsung.android.mdecservice.entitlement.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.task.TaskFactory;
import com.samsung.android.mdecservice.launcher.TaskRequest;

/**
 * Runs the EntitlementService's task requests one at a time on the service's looper. A task that
 * throws is reported as failed to the request's callback; TASK_SHUTDOWN stops the worker, and
 * requests still queued after it are answered as failed.
 */
public class EntitlementWorker {
    public static final String TAG = EntitlementWorker.class.getSimpleName();

    private final Context mContext;
    private final Handler mHandler;
    private volatile boolean mRunning;

    public EntitlementWorker(Context context, Looper looper) {
        mContext = context;
        mHandler = new Handler(looper, this::handleMessage);
    }

    public void start() {
        mRunning = true;
    }

    public void stop() {
        submit(new TaskRequest.Builder(mContext).shutdown().build());
    }

    public void submit(TaskRequest request) {
        mHandler.obtainMessage(0, request).sendToTarget();
    }

    private boolean handleMessage(Message msg) {
        final TaskRequest request = (TaskRequest) msg.obj;
        if (request.getId() == TaskRequest.Id.TASK_SHUTDOWN) {
            mRunning = false;
            return true;
        }
        if (!mRunning) {
            request.notifyResult(false, "worker stopped");
            return true;
        }
        try {
            TaskFactory.create(request).call();
        } catch (Exception e) {
            Logger.e(TAG, request + " exception=" + e.getMessage());
            request.notifyResult(false, e.getMessage());
        }
        return true;
    }
}
