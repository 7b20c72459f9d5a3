/*
 * Checks how CmcWearableListenerMessageService parses JSON messages from the watch and starts
 * EntitlementService with a TaskRequest action and an extras bundle. Each message goes straight to
 * onMessageReceived. nextStartedBundle then pops the started intent, so every message that starts
 * a service must be followed by exactly one pop. Activation messages lead to add or update device,
 * heartbeats lead to remote-connection updates, and result messages start nothing.
 */
package com.samsung.android.mdecservice.companion.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.wearable.MessageEvent;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CmcWearableListenerMessageServiceTest {
    private Application mApp;
    private CmcWearableListenerMessageService mService;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mService = Robolectric.buildService(CmcWearableListenerMessageService.class).get();
    }

    /**
     * The event's data is the JSON encoded as UTF-8; path and source node are fixed, so only the
     * request id and payload vary.
     */
    private static MessageEvent message(int requestId, String json) {
        return new MessageEvent() {
            @Override public int getRequestId() { return requestId; }
            @Override public String getPath() { return "/w_cmc"; }
            @Override public String getSourceNodeId() { return "node-1"; }
            @Override public byte[] getData() { return json.getBytes(StandardCharsets.UTF_8); }
        };
    }

    /**
     * Pops the next started intent, checks its action and that it targets EntitlementService by
     * class name, and returns its extraBundle.
     */
    private Bundle nextStartedBundle(String action) {
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(action, intent.getAction());
        assertEquals("com.samsung.android.mdecservice.entitlement.service.EntitlementService",
                intent.getComponent().getClassName());
        return intent.getBundleExtra("extraBundle");
    }

    @Test
    public void activationStateFromTheWatchStartsAddOrUpdateDevice() {
        // An activated state starts ACTION_ADD_DEVICE and copies request id 7, the source node id
        // and sa_guid "guid-1" into the bundle.
        mService.onMessageReceived(message(7,
                "{\"action\":\"REQUEST_ACTIVATION_STATE\",\"is_activated\":true,\"sa_guid\":\"guid-1\"}"));
        Bundle add = nextStartedBundle(TaskRequest.ACTION_ADD_DEVICE);
        assertEquals(7, add.getInt("extraBundleWearableRequestId"));
        assertEquals("node-1", add.getString("extraBundleWearableNodeId"));
        assertEquals("guid-1", add.getString("extraBundleActivationGuid"));
        assertTrue(add.getBoolean("extraBundleActivationState"));

        // is_activated false, with no sa_guid, starts ACTION_UPDATE_DEVICE with activation state
        // false.
        mService.onMessageReceived(message(8, "{\"action\":\"REQUEST_ACTIVATION_STATE\",\"is_activated\":false}"));
        assertFalse(nextStartedBundle(TaskRequest.ACTION_UPDATE_DEVICE).getBoolean("extraBundleActivationState"));
    }

    @Test
    public void heartbeatsReportTheRemoteConnection() {
        // A ping is reported as remotely connected.
        mService.onMessageReceived(message(1, "{\"action\":\"HEARTBEAT_PING\",\"epochInSecond\":100}"));
        assertTrue(nextStartedBundle(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
                .getBoolean("extraBundleRemotelyConnected"));

        // A pong marked BOUNCED also counts as connected.
        mService.onMessageReceived(message(2, "{\"action\":\"HEARTBEAT_PONG\",\"epochInSecond\":100,\"bounce\":\"BOUNCED\"}"));
        assertTrue(nextStartedBundle(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
                .getBoolean("extraBundleRemotelyConnected"));

        // A pong without the bounce field is reported as not connected and flagged as heartbeat
        // noise.
        mService.onMessageReceived(message(3, "{\"action\":\"HEARTBEAT_PONG\",\"epochInSecond\":100}"));
        Bundle noise = nextStartedBundle(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION);
        assertFalse(noise.getBoolean("extraBundleRemotelyConnected"));
        assertTrue(noise.getBoolean("extraBundleHeartbeatNoise"));
    }

    @Test
    public void resultFromTheWatchIsOnlyLogged() {
        // A RESPONSE_RESULT message, even a successful one, starts no service.
        mService.onMessageReceived(message(4,
                "{\"action\":\"RESPONSE_RESULT\",\"request_id\":4,\"is_successful\":true,\"cause\":\"\"}"));
        assertEquals(null, shadowOf(mApp).getNextStartedService());
    }
}
