/*
 * Asks the Wearable API which reachable nodes advertise the "w_cmc_phone" capability and, on
 * models that are not Bluetooth-only, the "w_cmc_supports_lte" capability. For each answer it
 * sends a separate ACTION_UPDATE_WEARABLE_CAPABILITY request through launch, carrying the
 * capability name and a connected flag. call runs checkCmcVersion before either query. It reports
 * success and returns true only after both queries have finished without throwing.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.samsung.android.mdeccommon.constants.FeatureConstant;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.util.Optional;
import java.util.concurrent.ExecutionException;

public class TaskGetWearableCapability extends Task<Boolean> {
    public static final String TAG = TaskGetWearableCapability.class.getSimpleName();

    public TaskGetWearableCapability(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Boolean call() throws InterruptedException, ExecutionException {
        checkCmcVersion();

        {
            // Tasks.await blocks this thread until the query finishes. A failed query throws
            // ExecutionException and an interrupt throws InterruptedException; either one leaves
            // call before notifyResult, so nothing is reported.
            final CapabilityInfo info =
                    Tasks.await(Wearable.getCapabilityClient(mContext).getCapability("w_cmc_phone", CapabilityClient.FILTER_REACHABLE));
            final Optional<Node> node = info.getNodes().stream().findFirst();
            // Only the first reachable node is checked, and it counts as connected only when it is
            // not nearby. For example, no nodes gives false, one node with isNearby false gives
            // true, and one node with isNearby true gives false.
            final boolean connected = node.isPresent() && !node.map(Node::isNearby).orElse(false);
            Logger.i(TAG, info.getName() + "=" + info.getNodes());
            launch(mContext, connected, info.getName());
        }

        if (!FeatureConstant.BLUETOOTH_MODEL) {
            final CapabilityInfo info =
                    Tasks.await(Wearable.getCapabilityClient(mContext).getCapability("w_cmc_supports_lte", CapabilityClient.FILTER_REACHABLE));
            // Unlike the phone check, any reachable node counts here, whether or not it is nearby.
            final boolean connected = !info.getNodes().isEmpty();
            Logger.i(TAG, info.getName() + "=" + info.getNodes());
            launch(mContext, connected, info.getName());
        }

        notifyResult(true, "");
        return true;
    }

    /**
     * Each call starts its own service request, so one run of call can issue two requests. The
     * reason text reads, for example, "wearable capability w_cmc_phone=true".
     */
    private void launch(Context context, boolean connected, String capabilityName) {
        new EntitlementServiceLauncher.Builder(context)
                .action(TaskRequest.ACTION_UPDATE_WEARABLE_CAPABILITY)
                .reason("wearable capability " + capabilityName + "=" + connected)
                .wearableCapability(capabilityName, connected)
                .build()
                .launch();
    }
}
