/*
 * Checks that the messaging app's default-SMS-changed broadcast is relayed to
 * DefaultMessageAppTracker inside the client. After startup the tracker must report the first app
 * as default. The test then switches the system default SMS package and sends the broadcast, and
 * waits until the tracker reports the other app as default and no longer the first.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.samsung.android.mdecservice.nms.NmsServiceStub;
import com.samsung.android.mdecservice.nms.NmsTestEnv;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class AndroidMessageIntentRelayTest {
    @Rule
    public final NmsTestEnv env = new NmsTestEnv();

    /** The messaging app's own broadcast reaches the client's in-process listeners. */
    @Test
    public void defaultAppChangeFromTheMessagingAppReachesTheTracker() throws Exception {
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("AM default", DefaultMessageAppTracker::isAmDefault);

        // Only the system default changes here; the tracker is expected to learn of it through the
        // broadcast sent next.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.samsung.android.messaging");
        NmsTestEnv.context().sendBroadcast(
                new Intent("com.google.android.apps.messaging.samsung.mde.DEFAULT_SMS_PACKAGE_CHANGED"));
        NmsTestEnv.await("vendor app default", DefaultMessageAppTracker::isSmDefault);
        assertFalse(DefaultMessageAppTracker.isAmDefault());
    }
}
