/*
 * Task that cannot run: call always throws IllegalStateException, so it never returns a value and
 * never reports a result through notifyResult.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdecservice.intf.IExecuteResultCallback;

public class TaskUnmanageable extends Task<Void> {
    public static final String TAG = TaskUnmanageable.class.getSimpleName();

    public TaskUnmanageable(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Void call() {
        throw new IllegalStateException("unmanageable task");
    }
}
