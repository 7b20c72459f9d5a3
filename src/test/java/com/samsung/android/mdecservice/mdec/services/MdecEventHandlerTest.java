/*
 * Tests MdecEventHandler as a Robolectric service: its observer on the push-info table, its
 * user-switch handling and its start-command result. startedCount drains the started-service queue
 * and counts the starts of one class, so calling it and ignoring the result just clears what
 * earlier steps queued. The first test checks that push-info changes start a subscription refresh
 * only once "cmc_activation" is 1, and no longer after destroy.
 */
package com.samsung.android.mdecservice.mdec.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MdecEventHandlerTest {

    /**
     * Reads every queued start and counts those whose component class matches cls, leaving the
     * queue empty; e.g. two refresh starts and one other start give 2.
     */
    private static int startedCount(Class<?> cls) {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(MdecTestEnv.app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void pushInfoChangeRefreshesTheSubscriptionOnlyWithCmcOn() {
        ServiceController<MdecEventHandler> controller = Robolectric.buildService(MdecEventHandler.class).create();
        // Clears starts queued by create, so the next count sees only the change notification.
        startedCount(RefreshSubscriptionHandler.class);

        MdecTestEnv.app().getContentResolver().notifyChange(EntitlementContract.PushInfo.TABLE_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, startedCount(RefreshSubscriptionHandler.class));

        // Turning activation on may queue starts of its own; the idle and the unused count that
        // follow discard them before the push-info change is sent.
        Settings.Global.putInt(MdecTestEnv.app().getContentResolver(), "cmc_activation", 1);
        shadowOf(Looper.getMainLooper()).idle();
        startedCount(RefreshSubscriptionHandler.class);
        MdecTestEnv.app().getContentResolver().notifyChange(EntitlementContract.PushInfo.TABLE_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, startedCount(RefreshSubscriptionHandler.class));

        // After destroy the observers are gone.
        controller.destroy();
        MdecTestEnv.app().getContentResolver().notifyChange(EntitlementContract.PushInfo.TABLE_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, startedCount(RefreshSubscriptionHandler.class));
    }

    @Test
    public void userSwitchBackToTheOwnerRestoresTheOwnersActivation() {
        ContentResolver resolver = MdecTestEnv.app().getContentResolver();
        Robolectric.buildService(MdecEventHandler.class).create();
        // The owner's stored call activation is 1 while the current one is 0, so a restore shows
        // as 0 becoming 1.
        Settings.Global.putInt(resolver, "cmc_owner_call_activation", 1);
        Settings.Global.putInt(resolver, "cmc_call_activation", 0);

        MdecTestEnv.app().sendBroadcast(new Intent(Intent.ACTION_USER_SWITCHED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Settings.Global.getInt(resolver, "cmc_call_activation", 0));
    }

    @Test
    public void withoutOobeItStaysOnlyWhenAskedToBeSticky() {
        // startCommand(0, 1) passes flags 0 and start id 1; no OOBE setting is written in this
        // test. isStoppedBySelf tells whether the service called stopSelf.
        MdecEventHandler plain = Robolectric.buildService(MdecEventHandler.class, new Intent())
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(plain).isStoppedBySelf());

        // The MDEC_EVT_RUNNING_MODE extra set to true is the only difference from the first start.
        Intent sticky = new Intent().putExtra(MdecEventHandler.MDEC_EVT_RUNNING_MODE, true);
        MdecEventHandler kept = Robolectric.buildService(MdecEventHandler.class, sticky)
                .create().startCommand(0, 1).get();
        assertFalse(shadowOf(kept).isStoppedBySelf());
    }
}
