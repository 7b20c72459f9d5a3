/*
 * Callback that reports a finished task's outcome together with its identifying request details.
 */
package com.samsung.android.mdecservice.intf;

import android.os.ResultReceiver;

public interface IExecuteResultCallback {
    void onCompleted(ResultReceiver rr, int startId, String nodeId, int requestId, boolean success, String message);
}
