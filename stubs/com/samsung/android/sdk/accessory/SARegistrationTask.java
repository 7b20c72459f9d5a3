/*
 * Stand-in for the accessory SDK's SARegistrationTask, which registers the app's accessory
 * services with the accessory framework. With no framework there is nothing to register with:
 * the task completes at once.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class SARegistrationTask {
    private final FutureTask<Void> mTask = new FutureTask<>(() -> null);

    SARegistrationTask(Context context) {
    }

    Future<Void> prepare() {
        return mTask;
    }

    void start() {
        mTask.run();
    }
}
