/*
 * Tests the message store service end to end, using NmsTestEnv as a JUnit rule that sets up the
 * server, the CMC settings provider and fresh singletons around each test. The first test binds
 * through CmcManager to the binder returned by the service's own onBind. It checks that the stub
 * is initialised while the service lives and not after destroy. The second starts the client,
 * stores a message setting on the server and reads it back as a broadcast. The third checks that
 * the CMC-activated broadcast alone initialises the stub.
 */
package com.samsung.android.mdecservice.nms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.cmcopenapi.CmcManager;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.mdec.MdecBroadcastSender;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NmsServiceTest {
    @Rule
    public final NmsTestEnv env = new NmsTestEnv();

    /** A client binds through CmcManager by the service's action name and reaches the stub. */
    @Test
    public void cmcManagerBindsTheInitialisedService() throws Exception {
        Application app = (Application) NmsTestEnv.context();
        ServiceController<NmsService> controller = Robolectric.buildService(NmsService.class).create();
        Intent bind = new Intent().setClassName("com.samsung.android.mdecservice",
                "com.samsung.android.mdecservice.nms.NmsService");
        // The binder comes straight from onBind; the next line registers it with the shadow
        // application, so a bindService for an intent equal to bind gets this binder and
        // component.
        IBinder binder = controller.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, NmsService.class), binder);

        // A one-element array lets the listener set a flag that await polls.
        boolean[] connected = new boolean[1];
        CmcManager manager = new CmcManager(app, new CmcManager.ConnectionListener() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }

            @Override
            public void onDisconnected() {
            }
        });
        manager.connectService();
        // await runs the main looper until onConnected has set the flag, failing after 20 seconds.
        NmsTestEnv.await("onConnected", () -> connected[0]);

        // The binder onBind returned is the process-wide stub instance.
        assertSame(NmsServiceStub.getInstance(), binder);
        assertTrue(NmsServiceStub.getInstance().isInitialized());
        // No subscription is set up in this test, so the manager reports CALLLOG as not
        // subscribed.
        assertFalse(manager.isNmsSubscribed(0, NmsSubscriptionType.CALLLOG));
        controller.destroy();
        assertFalse(NmsServiceStub.getInstance().isInitialized());
    }

    /** A message setting a client sends is kept by the server and comes back when asked for. */
    @Test
    public void messageSettingRoundTripsThroughTheServer() throws Exception {
        Application app = (Application) NmsTestEnv.context();
        NmsServiceStub stub = env.startClient();
        // Sending starts only once the client reports a MESSAGE subscription.
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE));

        stub.sendMessageSetting("{\"msgAppSetting\":{\"deliveryReport\":true}}");
        // The server's request log holds the POST to the msgAppSetting path of box L1 once the
        // setting is stored.
        NmsTestEnv.await("setting stored", () -> env.server().requests().contains(
                "POST /nms/v1/msgstore/box:L1/notifications/operations/msgAppSetting"));
        stub.getMessageSetting();
        // The check passes once any CMC_MSG_SETTING_RECEIVED broadcast carries "message_settings"
        // text containing deliveryReport; String.valueOf turns a missing extra into "null" instead
        // of throwing.
        NmsTestEnv.await("setting broadcast", () -> shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.samsung.android.mdecservice.CMC_MSG_SETTING_RECEIVED".equals(i.getAction()))
                .anyMatch(i -> String.valueOf(i.getStringExtra("message_settings")).contains("deliveryReport")));
    }

    /** CMC_ACTIVATED from the service core starts the client without a bind. */
    @Test
    public void cmcActivatedStartsTheClient() throws Exception {
        MdecBroadcastSender.sendCMCActivatedIntent(NmsTestEnv.context());
        // Checks getInstance for null first, since the stub may not exist until the broadcast has
        // been handled.
        NmsTestEnv.await("initialised", () -> NmsServiceStub.getInstance() != null
                && NmsServiceStub.getInstance().isInitialized());
    }
}
