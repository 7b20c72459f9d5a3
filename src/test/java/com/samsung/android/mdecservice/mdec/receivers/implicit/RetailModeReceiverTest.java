/*
 * Checks that the demo-reset broadcast turns CMC off only when the "shopdemo" secure setting is 1.
 * The same broadcast is sent twice, before and after that setting is written, with the activation
 * setting left at 1 in between.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetailModeReceiverTest {
    /**
     * Sends the demo-reset action and idles the main looper, so the receiver has finished before
     * the caller reads the setting.
     */
    private static void demoReset() {
        MdecTestEnv.app().sendBroadcast(new Intent("com.samsung.sea.rm.DEMO_RESET_STARTED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void demoResetClearsCmcOnlyOnAShopDemoDevice() {
        ContentResolver resolver = MdecTestEnv.app().getContentResolver();
        Settings.Global.putInt(resolver, "cmc_activation", 1);

        // A user binary that is not a shop demo ignores the broadcast.
        demoReset();
        assertTrue(ServiceActivationHelper.isCmcMainOn(MdecTestEnv.app()));

        Settings.Secure.putInt(resolver, "shopdemo", 1);
        demoReset();
        assertFalse(ServiceActivationHelper.isCmcMainOn(MdecTestEnv.app()));
    }
}
