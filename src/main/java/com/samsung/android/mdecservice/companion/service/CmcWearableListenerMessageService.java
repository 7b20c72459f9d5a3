/*
 * Exchanges JSON messages with a paired wearable over the Wearable message API on the path /w_cmc.
 * Incoming messages are decoded by a polymorphic Gson keyed on the "action" field and turned into
 * entitlement service launcher requests: activation state becomes an add or update device task,
 * and pings and pongs become remote-connection updates. The two static senders work outward:
 * sendHeartbeat pings the first reachable phone-capable node, and sendMessage returns a result for
 * a given request to one node. Both block on Task results, so they must run off the main thread.
 */
package com.samsung.android.mdecservice.companion.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.companion.gson.GsonActivationState;
import com.samsung.android.mdecservice.companion.gson.GsonHeartbeatPing;
import com.samsung.android.mdecservice.companion.gson.GsonHeartbeatPong;
import com.samsung.android.mdecservice.companion.gson.GsonMessage;
import com.samsung.android.mdecservice.companion.gson.GsonResult;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * CmcWearableListenerMessageService
 */
public class CmcWearableListenerMessageService extends WearableListenerService {

    public static final String TAG = CmcWearableListenerMessageService.class.getSimpleName();

    /**
     * Used only to read incoming messages; outgoing bodies are written with a plain Gson, which
     * serializes the subclass fields and writes the action field from mAction directly.
     */
    public final Gson mGson;

    public CmcWearableListenerMessageService() {
        GsonBuilder builder = new GsonBuilder();
        // The factory picks the subclass from the "action" string, e.g.
        // {"action":"HEARTBEAT_PING",...} decodes as GsonHeartbeatPing. REQUEST_ENROLL has no
        // registered subtype, so a message with that action fails to parse with a
        // JsonParseException.
        builder.registerTypeAdapterFactory(RuntimeTypeAdapterFactory
                .of(GsonMessage.class, "action")
                .registerSubtype(GsonActivationState.class, GsonMessage.Action.REQUEST_ACTIVATION_STATE.name())
                .registerSubtype(GsonHeartbeatPing.class, GsonMessage.Action.HEARTBEAT_PING.name())
                .registerSubtype(GsonHeartbeatPong.class, GsonMessage.Action.HEARTBEAT_PONG.name())
                .registerSubtype(GsonResult.class, GsonMessage.Action.RESPONSE_RESULT.name())
        );
        mGson = builder.create();
    }

    /**
     * Returns true only after a ping was handed to the message client within 10 seconds. It
     * returns false when no reachable node has the w_cmc_phone capability, when the first such
     * node is nearby (no ping is sent then), or when any step throws, including a timeout or a
     * call from the main thread, where Tasks.await refuses to block.
     */
    public static boolean sendHeartbeat(Context context) {
        try {
            // FILTER_REACHABLE limits the lookup to nodes that can currently be reached; only the
            // first one in the returned set is used.
            Node node = Tasks.await(Wearable.getCapabilityClient(context)
                    .getCapability("w_cmc_phone",
                            CapabilityClient.FILTER_REACHABLE))
                    .getNodes()
                    .stream()
                    .findFirst().orElse(null);
            if (node == null) {
                Logger.e(TAG, "no connected node");
                return false;
            }

            if (!node.isNearby()) {
                GsonHeartbeatPing message = new GsonHeartbeatPing.Builder()
                        .epochInSecond(Instant.now().getEpochSecond())
                        .build();
                String body = new GsonBuilder()
                        .create()
                        .toJson(message);

                // The awaited value is the request id the message client assigns to this send,
                // which is logged with the node.
                int res = Tasks.await(Wearable.getMessageClient(context)
                        .sendMessage(node.getId(),
                                "/w_cmc",
                                body.getBytes(StandardCharsets.UTF_8)),
                        10, TimeUnit.SECONDS);
                Logger.i(TAG, "[" + node + "]< " + res + " " + message);
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "[]< " + "failed to send heartbeat by exception=" + e.getMessage(), e);
        }

        return false;
    }

    /**
     * Sends a RESPONSE_RESULT for requestId to the node whose id equals nodeId; nothing is sent if
     * that node is not connected or not nearby. Failures, including the 10-second send timeout,
     * are logged and not rethrown, so the caller gets no signal of success.
     */
    public static void sendMessage(Context context, String nodeId,
                            int requestId, boolean isSuccessful, String cause) {
        try {
            List<Node> nodes = Tasks
                    .await(Wearable.getNodeClient(context)
                            .getConnectedNodes());
            Logger.d(TAG, "nodes=" + nodes);

            Node targetNode = null;
            // A match needs both the exact id and isNearby(), so a connected node with the right
            // id that is not nearby is skipped.
            for (Node node : nodes) {
                if (node.isNearby() && node.getId().equals(nodeId)) {
                    targetNode = node;
                    break;
                }
            }

            if (targetNode == null) {
                Logger.e(TAG, "[" + nodeId + "]< " +
                        "failed to send message for reqId=" + requestId
                        + " by not found node");
                return;
            }

            GsonMessage message = new GsonResult.Builder()
                    .requestId(requestId)
                    .isSuccessful(isSuccessful)
                    .cause(cause)
                    .build();
            String body = new GsonBuilder()
                    .create()
                    .toJson(message);
            int res = Tasks
                    .await(Wearable.getMessageClient(context)
                                    .sendMessage(
                                            targetNode.getId(),
                                            "/w_cmc",
                                            body.getBytes(StandardCharsets.UTF_8)),
                            10, TimeUnit.SECONDS);
            Logger.i(TAG, "[" + nodeId + "]< "
                    + res + " " + message);
        } catch (Exception e) {
            Logger.e(TAG, "[" + nodeId + "]< " +
                    "failed to send message for reqId=" + requestId
                    + " by " + e.getMessage(), e);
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

    /**
     * Decodes each incoming message and launches one entitlement task for an activation state, a
     * ping or a pong; RESPONSE_RESULT decodes as GsonResult but reaches the default branch and is
     * only logged.
     */
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        final String nodeId = messageEvent.getSourceNodeId();

        // The raw UTF-8 payload is logged only on engineering builds.
        if (BuildConstants.ENG_BUILD) {
            Logger.d(TAG, "[" + nodeId + "]> "
                    + messageEvent + " nodeId=" + messageEvent.getSourceNodeId()
                    + " message=" + new String(messageEvent.getData()
                    , StandardCharsets.UTF_8));
        }

        try {
            final GsonMessage message = mGson
                    .fromJson(new String(messageEvent.getData(), StandardCharsets.UTF_8),
                            GsonMessage.class);

            Logger.i(TAG, "[" + nodeId + "]> "
                    + messageEvent.getRequestId() + " " + message);

            switch (message.getAction()) {
                case REQUEST_ACTIVATION_STATE: {
                    // The factory should already have produced the matching subtype; if it did
                    // not, this RuntimeException propagates out of the method through the rethrow
                    // below.
                    GsonActivationState gsonActivationState = Optional.of(message)
                            .filter(c -> c instanceof GsonActivationState)
                            .map(c -> (GsonActivationState) c)
                            .orElseThrow(()
                                    -> new RuntimeException(
                                    "invalid instanceof " + message.getAction()));

                    boolean gwActivated = gsonActivationState.isActivated();

                    // An activated wearable selects ACTION_ADD_DEVICE, otherwise
                    // ACTION_UPDATE_DEVICE; the wearable's request id and node id travel with the
                    // task, which are the values sendMessage needs to answer that node.
                    new EntitlementServiceLauncher.Builder(this)
                            .action(gwActivated
                                    ? TaskRequest.ACTION_ADD_DEVICE
                                    : TaskRequest.ACTION_UPDATE_DEVICE)
                            .reason("galaxy wearable activation=" + gwActivated)
                            .wearableRequestId(messageEvent.getRequestId())
                            .wearableNodeId(messageEvent.getSourceNodeId())
                            .activationState(gwActivated)
                            .activationSaGuid(gsonActivationState.getGuid())
                            .build()
                            .launch();
                    break;
                }
                case HEARTBEAT_PING: {
                    GsonHeartbeatPing ping = Optional.of(message)
                            .filter(c -> c instanceof GsonHeartbeatPing)
                            .map(c -> (GsonHeartbeatPing) c)
                            .orElseThrow(() -> new RuntimeException(
                                    "invalid instanceof " + message.getAction()));
                    // Inside this branch, a ping from the wearable always marks the remote
                    // connection as up.
                    new EntitlementServiceLauncher.Builder(this)
                            .action(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
                            .reason("heartbeat ping of " + ping.getEpochInSecond())
                            .wearableRequestId(messageEvent.getRequestId())
                            .remotelyConnected(true)
                            .build()
                            .launch();
                    break;
                }
                case HEARTBEAT_PONG: {
                    GsonHeartbeatPong pong = Optional.of(message)
                            .filter(c -> c instanceof GsonHeartbeatPong)
                            .map(c -> (GsonHeartbeatPong) c)
                            .orElseThrow(() -> new RuntimeException(
                                    "invalid instanceof " + message.getAction()));
                    // Only BOUNCED counts as a real reply: BOUNCED gives remotelyConnected=true
                    // and noise=false, while NOISE_DEVICE_DEACTIVATED or a missing bounce (null)
                    // gives remotelyConnected=false and noise=true.
                    boolean noise = pong.getBounce() != GsonHeartbeatPong.Bounce.BOUNCED;
                    new EntitlementServiceLauncher.Builder(this)
                            .action(TaskRequest.ACTION_UPDATE_REMOTE_CONNECTION)
                            .reason("heartbeat pong of " + pong.getEpochInSecond())
                            .wearableRequestId(messageEvent.getRequestId())
                            .remotelyConnected(noise ? false : true)
                            .heartbeatNoise(noise)
                            .build()
                            .launch();
                    break;
                }
                default:
                    Logger.e(TAG, "[" + nodeId + "]> "
                            + "unhandled action=" + message.getAction());
            }
        } catch (RuntimeException e) {
            // Runtime exceptions, including Gson parse errors and the subtype checks above, are
            // rethrown to the caller rather than logged; only checked exceptions reach the logging
            // branch.
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "[" + nodeId + "]> " + "exception=" + e.getMessage(), e);
        }
    }
}
