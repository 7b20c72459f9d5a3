/*
 * Tests how the app reacts when its own package is replaced. A MY_PACKAGE_REPLACED broadcast is
 * sent under an overridden "ro.build.version.release", and each test checks whether the
 * subscription refresh service starts and whether CMC stays on. setUp sets both CMC global
 * settings to 1 and empties the started-service queue first. Under release "14" CMC stays on and
 * the refresh starts; under "15" neither happens.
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
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PackageEventReceiverTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = MdecTestEnv.app().getContentResolver();
        Settings.Global.putInt(resolver, "cmc_oobe", 1);
        Settings.Global.putInt(resolver, "cmc_activation", 1);
        while (shadowOf(MdecTestEnv.app()).getNextStartedService() != null) {
            // drop what the start queued
        }
    }

    /**
     * Sends the broadcast and runs the main looper. It then drains the whole started-service queue
     * and reports whether any started intent targets cls, so the queue is left empty either way.
     */
    private static boolean replacedAndStarted(Class<?> cls) {
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED);
        // Limits delivery to the app's own package, as the platform does for this action.
        replaced.setPackage(MdecTestEnv.app().getPackageName());
        MdecTestEnv.app().sendBroadcast(replaced);
        shadowOf(Looper.getMainLooper()).idle();
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(MdecTestEnv.app()).getNextStartedService()) != null) {
            // Uses |= rather than returning on the first match, so the loop still empties the rest
            // of the queue.
            started |= intent.getComponent().getClassName().equals(cls.getName());
        }
        return started;
    }

    @Test
    public void updateOnTheOsTheAppIsBuiltForReinitialisesCmc() {
        ShadowSystemProperties.override("ro.build.version.release", "14");

        assertTrue(replacedAndStarted(RefreshSubscriptionHandler.class));
        assertTrue(ServiceActivationHelper.isCmcMainOn(MdecTestEnv.app()));
    }

    @Test
    public void updateOnAnotherOsReleaseTurnsCmcOff() {
        ShadowSystemProperties.override("ro.build.version.release", "15");

        assertFalse(replacedAndStarted(RefreshSubscriptionHandler.class));
        assertFalse(ServiceActivationHelper.isCmcMainOn(MdecTestEnv.app()));
    }
}
