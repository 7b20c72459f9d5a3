/*
 * Reacts to capability changes reported by the Wearable API and forwards two of them to the
 * entitlement service launcher as ACTION_UPDATE_WEARABLE_CAPABILITY requests carrying the
 * capability name and a boolean. Any other capability name is only logged, and the lifecycle
 * callbacks only log entry.
 */
package com.samsung.android.mdecservice.companion.service;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.util.Optional;

/**
 * CmcWearableListenerCapabilityService
 */
public class CmcWearableListenerCapabilityService extends WearableListenerService {
    public static final String TAG = CmcWearableListenerCapabilityService.class.getSimpleName();

    @Override
    public void onCapabilityChanged(final CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);

        Logger.i(TAG, "" + capabilityInfo);

        final String name = capabilityInfo.getName();
        if ("w_cmc_phone".equals(name)) {
            // getNodes() is a set, so when several nodes advertise this capability, which one
            // findFirst picks follows the set's iteration order.
            Optional<Node> node = capabilityInfo.getNodes().stream().findFirst();
            // The value sent is true only when a node exists and that node is not nearby; no node,
            // or a nearby one, gives false.
            boolean notConnected = !node.isPresent() ||
                    (boolean) node.map(Node::isNearby).orElse(false);

            new EntitlementServiceLauncher.Builder(this)
                    .action(TaskRequest.ACTION_UPDATE_WEARABLE_CAPABILITY)
                    .reason("wearable capability " + name + "=" + !notConnected)
                    .wearableCapability(name, !notConnected)
                    .build()
                    .launch();
        } else if ("w_cmc_supports_lte".equals(name)) {
            // Any node advertising LTE support makes this true; an empty node set gives false.
            boolean supportsLte = !capabilityInfo.getNodes().isEmpty();
            new EntitlementServiceLauncher.Builder(this)
                    .action(TaskRequest.ACTION_UPDATE_WEARABLE_CAPABILITY)
                    .reason("wearable capability " + name + "=" + supportsLte)
                    .wearableCapability(name, supportsLte)
                    .build()
                    .launch();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.entry(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.entry(TAG);
    }
}
