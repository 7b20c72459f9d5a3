/*
 * Clears local state when the account signs out. It cancels scheduled background work, drops every
 * entitlement provider table, and disables package components through setPackageComponents(false).
 * It then reports success and returns the base class call result.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import androidx.work.WorkManager;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.concurrent.ExecutionException;

public class TaskSignOutSamsungAccount extends Task<Void> {
    public static final String TAG = TaskSignOutSamsungAccount.class.getSimpleName();

    public TaskSignOutSamsungAccount(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " +  TAG + "]";
    }

    @Override
    public Void call() throws InterruptedException, ExecutionException {
        // cancelAllWork cancels every unfinished WorkManager request of this app, not only the
        // entitlement retry worker.
        WorkManager.getInstance(mContext).cancelAllWork();

        EntitlementProviderDao.dropAllTable(mContext);

        setPackageComponents(false);

        Logger.i(TAG, "completed startId=" + mStartId);
        notifyResult(true, "");
        // notifyResult has already fired by this point, so the base call runs after the caller has
        // been told the task succeeded.
        return super.call();
    }
}
