/*
 * Resets connection state after this package is replaced. It clears the stored remotely-connected
 * flag, then runs the wearable-capability task and the device-update task one after the other on
 * this thread, and finally reports success.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.concurrent.ExecutionException;

public class TaskMyPackageReplaced extends Task<Void> {
    public static final String TAG = TaskMyPackageReplaced.class.getSimpleName();

    public TaskMyPackageReplaced(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Void call() throws InterruptedException, ExecutionException {
        EntitlementProviderDao.setRemotelyConnected(mContext, false);
        // chain(...).call() runs the chained task inline. If either chained task throws, the
        // exception propagates and the later steps, including notifyResult, do not run.
        chain(TaskRequest.Id.TASK_GET_WEARABLE_CAPABILITY).call();
        chain(TaskRequest.Id.TASK_UPDATE_DEVICE).call();
        notifyResult(true, "replaced package");
        return null;
    }
}
