/*
 * Applies one capability update to the stored wearable capabilities: the name is added when it is
 * connected and removed when it is not. For "w_cmc_phone" it also passes the connected flag to the
 * heartbeat. When that capability goes from stored to disconnected, it launches a
 * remote-connection update with remotelyConnected set to false. An empty name skips all of this,
 * but success is still reported.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.work.HeartbeatWork;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.Optional;

public class TaskUpdateWearableCapability extends Task<Void> {
    public static final String TAG = TaskUpdateWearableCapability.class.getSimpleName();

    public TaskUpdateWearableCapability(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Void call() {
        final String name = getWearableCapabilityName();
        final boolean connected = isWearableCapabilityConnected();
        if (!TextUtils.isEmpty(name)) {
            // changed is true when "the stored value contains the name" differs from connected.
            // For example, if the name is stored and connected is false, then true != false, so
            // changed is true. This is computed before the set or remove below changes the stored
            // value.
            final boolean changed = Optional.of(EntitlementProviderDao.getWearableCapability(mContext))
                    .filter(l -> l.contains(name))
                    .isPresent() != connected;

            if (connected) {
                EntitlementProviderDao.setWearableCapability(mContext, name);
            } else {
                EntitlementProviderDao.removeWearableCapability(mContext, name);
                // Only a change on "w_cmc_phone" launches this request; removing any other
                // capability launches nothing.
                if (changed && "w_cmc_phone".equals(name)) {
                    new EntitlementServiceLauncher.Builder(mContext)
                            .action(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
                            .reason("w_cmc_phone changed to false")
                            .remotelyConnected(false)
                            .build()
                            .launch();
                }
            }

            if ("w_cmc_phone".equals(name)) {
                // The heartbeat is updated for "w_cmc_phone" on every update, whether or not
                // anything changed.
                HeartbeatWork.heartBeat(mContext, connected);
            }
        }

        Logger.i(TAG, "completed startId=" + mStartId + " result=true");
        notifyResult(true, name + "=" + connected);
        return null;
    }
}
