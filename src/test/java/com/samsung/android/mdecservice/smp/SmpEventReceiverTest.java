/*
 * Sends SMP registration-result broadcasts through the application and reads the push token and
 * type back from EntitlementProviderDao. The main looper is idled after each batch so that the
 * broadcasts reach their receiver before anything is read. One failed result and one with an
 * unknown type must leave the token empty; a successful FCM result must be stored.
 */
package com.samsung.android.mdecservice.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's registration result broadcast: only a successful one with a known type is stored. */
@RunWith(RobolectricTestRunner.class)
public class SmpEventReceiverTest {
    /**
     * Builds the result intent with the three extras the receiver reads: success flag, push type
     * and token.
     */
    private static Intent result(boolean success, String type, String token) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.putExtra("is_success", success);
        intent.putExtra("push_type", type);
        intent.putExtra("push_token", token);
        return intent;
    }

    @Test
    public void registrationResultIsStoredOnlyOnSuccessWithKnownType() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(result(false, "spp", "t-failed"));
        // Success is true here, so only the unrecognised type "gcm" keeps this token out.
        app.sendBroadcast(result(true, "gcm", "t-unknown-type"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(EntitlementProviderDao.getPushToken(app)));

        // The type is given in upper case as "FCM", yet it is accepted and stored as "smp-fcm", as
        // the next assertions show.
        app.sendBroadcast(result(true, "FCM", "t-ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t-ok", EntitlementProviderDao.getPushToken(app));
        assertEquals("smp-fcm", EntitlementProviderDao.getPushType(app));
    }
}
