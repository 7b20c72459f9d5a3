/*
 * Calls onReceive of SimEventReceiver and SubscriptionEventReceiver directly with hand-built
 * intents. It watches a local receiver for "sim_state_change_local_broadcast" and the
 * application's queue of started services. For a SIM change, the device type set beforehand
 * decides whether SimEventHandleService also starts. For SubscriptionEventReceiver, the action
 * decides whether SubscriptionEventHandleService starts. The @After hook waits out queued work so
 * it cannot reach later tests.
 */
package com.samsung.android.cmcsettings.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.cmcsettings.receiver.services.SimEventHandleService;
import com.samsung.android.cmcsettings.receiver.services.SubscriptionEventHandleService;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** SIM and default-subscription changes: the screens hear of every SIM change, the phone also handles them. */
@RunWith(RobolectricTestRunner.class)
public class SimEventReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Test
    public void simChangeIsToldToTheScreensAndHandledOnThePhoneOnly() {
        List<String> heard = new ArrayList<>();
        // Registered before any SIM change so the first one is caught; it records only the message
        // extra.
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("local_broadcast_intent_message_key"));
            }
        }, new IntentFilter("sim_state_change_local_broadcast"));

        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        new SimEventReceiver().onReceive(mApp, new Intent("android.intent.action.SIM_STATE_CHANGED"));
        // LocalBroadcastManager delivers through a main-thread handler, so the looper must idle
        // before heard is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertEquals("sim_state_change_event", heard.get(0));
        // On sd the screens are told, but no handler service starts.
        assertNull(shadowOf(mApp).getNextStartedService());

        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        // The same intent on pd starts SimEventHandleService; the local broadcast is not checked
        // again here.
        new SimEventReceiver().onReceive(mApp, new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertEquals(SimEventHandleService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onlyDefaultSubscriptionActionsReachTheHandler() {
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);

        // A SIM state action reaching SubscriptionEventReceiver starts no service at all.
        new SubscriptionEventReceiver().onReceive(mApp, new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertNull(shadowOf(mApp).getNextStartedService());

        new SubscriptionEventReceiver().onReceive(mApp,
                new Intent("android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED"));
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(SubscriptionEventHandleService.class.getName(), started.getComponent().getClassName());
        // The started intent carries the received action unchanged.
        assertEquals("android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED", started.getAction());
    }
}
