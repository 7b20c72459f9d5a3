/*
 * Shows that SPP pushes are routed by sender. Two pushes are delivered through PushDelivery to the
 * app's SPP id, one from "nms" and one from "notistore". A LocalBroadcastManager receiver for
 * SmpIntents.INTENT_SPP_PUSH_RECEIVED collects each appData extra it sees. After the main looper
 * is drained, exactly one payload, the nms one, must have arrived.
 */
package com.samsung.android.mdecservice.smp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.mdecservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.push.PushDelivery;

/** An SPP push reaches the manifest receiver and goes to the handler its sender names. */
@RunWith(RobolectricTestRunner.class)
public class SmpMdecSppReceiverTest {
    @Test
    public void nmsPushIsHandedOnAsLocalBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        // Registered before any delivery, so no local broadcast from the pushes below can be
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("appData"));
            }
        }, new IntentFilter(SmpIntents.INTENT_SPP_PUSH_RECEIVED));

        PushDelivery.deliverSpp(app, app.getString(R.string.spp_id), "nms", "{\"nmsEventList\":{}}");
        // The notistore push goes to a different handler, so it must not appear in the local
        // broadcast list.
        PushDelivery.deliverSpp(app, app.getString(R.string.spp_id), "notistore", "{\"other\":1}");
        // Runs the posted main-looper work, including local broadcast dispatch, before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A size of 1 also rules out the nms push being broadcast twice.
        assertEquals(1, received.size());
        assertEquals("{\"nmsEventList\":{}}", received.get(0));
    }
}
