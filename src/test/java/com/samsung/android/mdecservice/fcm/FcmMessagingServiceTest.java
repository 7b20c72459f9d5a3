/*
 * Feeds a token and a message to FcmMessagingService through PushDelivery and watches the effects.
 * The token is stored through EntitlementProviderDao with push type gcm, and local broadcasts are
 * caught by receivers registered before the service is created. The first test expects a message
 * with sender nms to be rebroadcast carrying the RemoteMessage as an extra. The second expects a
 * new token not to be broadcast under the message store's token action.
 */
package com.samsung.android.mdecservice.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.push.PushDelivery;

/** FCM entry: a new token becomes the entitlement push token; a message goes to its sender's handler. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {
    @Test
    public void tokenIsStoredAndNmsMessageIsHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        List<RemoteMessage> nms = new ArrayList<>();
        // The receiver is registered before the service is created so no broadcast is missed. Each
        // received message is collected into the list the assertions read.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                nms.add(intent.getParcelableExtra("remote_message"));
            }
        }, new IntentFilter("com.samsung.android.mdecservice.FCM_NMS_PUSH_RECEIVED"));
        // setupService creates the service so it can receive the delivered callbacks.
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);

        PushDelivery.deliverFcmToken(service, "fcm-token-7");
        // The delivered token becomes the stored push token, with type gcm.
        assertEquals("fcm-token-7", EntitlementProviderDao.getPushToken(app));
        assertEquals("gcm", EntitlementProviderDao.getPushType(app));

        // The sender entry in the data map is what the received message is later checked for.
        PushDelivery.deliverFcmMessage(service, "000000000001", Collections.singletonMap("sender", "nms"));
        // Local broadcasts are delivered through the main looper, so it is idled before counting
        // what arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nms.size());
        assertEquals("nms", nms.get(0).getData().get("sender"));
    }

    /** The new token is the entitlement one; the message store's own sender keeps its own token. */
    @Test
    public void newTokenIsNotHandedToTheMessageStore() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> nmsTokens = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                nmsTokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter(FcmHelper.ACTION_NMS_TOKEN_RECEIVED));

        PushDelivery.deliverFcmToken(Robolectric.setupService(FcmMessagingService.class), "fcm-token-8");
        // The looper is idled first so any broadcast would already have arrived; the list must
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), nmsTokens);
    }
}
