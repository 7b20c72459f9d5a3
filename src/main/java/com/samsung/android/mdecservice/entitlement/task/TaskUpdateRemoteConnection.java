/*
 * Records the remotely-connected state and reacts to it. When the device is connected, it sends a
 * heartbeat and, if this device is enrolled and the stored state was false until now, launches an
 * ACTION_UPDATE_DEVICE request. When it is not connected, it calls isHeartbeatNoise instead. It
 * always reports success together with the new state.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.work.HeartbeatWork;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

public class TaskUpdateRemoteConnection extends Task<Void> {
    public static final String TAG = TaskUpdateRemoteConnection.class.getSimpleName();

    public TaskUpdateRemoteConnection(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Void call() {
        final boolean remotelyConnected = isRemotelyConnected();
        // changed must be worked out before the next line overwrites the stored value. In the
        // reverse order, changed would always be false.
        final boolean changed = EntitlementProviderDao.isRemotelyConnected(mContext) != remotelyConnected;
        EntitlementProviderDao.setRemotelyConnected(mContext, remotelyConnected);
        Logger.i(TAG, "remotely connected=" + remotelyConnected + " isChanged=" + changed);
        if (remotelyConnected) {
            HeartbeatWork.heartBeat(mContext, false);

            if (EntitlementProviderDao.isEnrolled(mContext, getThisDeviceId())) {
                // Only a switch from false to true starts a device update; a repeated true does
                // not.
                if (changed) {
                    new EntitlementServiceLauncher.Builder(mContext)
                            .action(TaskRequest.ACTION_UPDATE_DEVICE)
                            .reason("changed to remotely connected")
                            .build()
                            .launch();
                }
            } else {
                Logger.d(TAG, "It does not execute periodic heartbeat by Not Enrolled");
            }
        } else {
            isHeartbeatNoise();
        }

        notifyResult(true, "remotely connected=" + remotelyConnected);
        return null;
    }
}
