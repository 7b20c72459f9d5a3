/*
 * Checks how CmcWearableListenerCapabilityService turns capability changes into started
 * TaskRequest intents. Each onCapabilityChanged call is made directly on a service that
 * Robolectric builds. reportedState then pops the next started service intent, checks its action
 * and capability name, and returns the reported boolean. Capability and node objects are built
 * inline so the test controls the node set and each node's nearby flag.
 */
package com.samsung.android.mdecservice.companion.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CmcWearableListenerCapabilityServiceTest {
    private Application mApp;
    private CmcWearableListenerCapabilityService mService;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mService = Robolectric.buildService(CmcWearableListenerCapabilityService.class).get();
    }

    /**
     * Minimal CapabilityInfo with a fixed name and node set.
     */
    private static CapabilityInfo capability(String name, Set<Node> nodes) {
        return new CapabilityInfo() {
            @Override public String getName() { return name; }
            @Override public Set<Node> getNodes() { return nodes; }
        };
    }

    /**
     * A one-node set whose only varying property is isNearby; the name and id are fixed.
     */
    private static Set<Node> node(boolean nearby) {
        return Collections.singleton(new Node() {
            @Override public String getDisplayName() { return "Phone"; }
            @Override public String getId() { return "node-1"; }
            @Override public boolean isNearby() { return nearby; }
        });
    }

    /**
     * Consumes one started intent per call, so calls must match onCapabilityChanged calls one for
     * one; if nothing was started, reading its action throws instead of failing an assert.
     */
    private boolean reportedState(String name) {
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(TaskRequest.ACTION_UPDATE_WEARABLE_CAPABILITY, intent.getAction());
        Bundle bundle = intent.getBundleExtra("extraBundle");
        assertEquals(name, bundle.getString("extraBundleWearableCapabilityName"));
        return bundle.getBoolean("extraBundleWearableCapabilityState");
    }

    @Test
    public void capabilityChangesStartAWearableCapabilityUpdate() {
        // For w_cmc_phone the reported state is true for a node that is not nearby, and false for
        // a nearby node or an empty node set.
        mService.onCapabilityChanged(capability("w_cmc_phone", node(false)));
        assertEquals(true, reportedState("w_cmc_phone"));
        mService.onCapabilityChanged(capability("w_cmc_phone", node(true)));
        assertEquals(false, reportedState("w_cmc_phone"));
        mService.onCapabilityChanged(capability("w_cmc_phone", Collections.emptySet()));
        assertEquals(false, reportedState("w_cmc_phone"));

        // For w_cmc_supports_lte a nearby node reports true and an empty node set reports false,
        // the opposite of w_cmc_phone for a nearby node.
        mService.onCapabilityChanged(capability("w_cmc_supports_lte", node(true)));
        assertEquals(true, reportedState("w_cmc_supports_lte"));
        mService.onCapabilityChanged(capability("w_cmc_supports_lte", Collections.emptySet()));
        assertEquals(false, reportedState("w_cmc_supports_lte"));

        // A capability with any other name starts no service at all.
        mService.onCapabilityChanged(capability("other", node(false)));
        assertNull(shadowOf(mApp).getNextStartedService());
    }
}
