/*
 * Starts SmpHandler through the application twice, first with no action and then with the
 * Clear_data action. Each effect is awaited by polling through a ServiceHost, which the teardown
 * shuts down. After init, the entitlement DB holds the SDK's token with the SMP SPP push type.
 * After Clear_data, the SDK reports no token and no type.
 */
package com.samsung.android.mdecservice.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdecservice.entitlement.ServiceHost;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.sdk.smp.Smp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SmpHandler: init stores the SDK's push token in the entitlement DB; Clear_data clears the SDK data. */
@RunWith(RobolectricTestRunner.class)
public class SmpHandlerTest {
    /**
     * A single host per test instance; the conditions passed to runUntil are polled through it.
     */
    private final ServiceHost mHost = new ServiceHost();

    /**
     * Shuts the host down after every test, including failed ones, so its work does not carry into
     * the next test.
     */
    @After
    public void tearDown() {
        mHost.shutdown();
    }

    @Test
    public void initStoresTokenAndClearDataClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, SmpHandler.class));
        // Polls until a token is stored or the 10_000 limit passes; runUntil returning false fails
        // the test.
        assertTrue(mHost.runUntil(() -> EntitlementProviderDao.getPushToken(app) != null, 10_000));
        assertEquals(MdecCommonConstants.PushType.SMP_SPP.getStr(), EntitlementProviderDao.getPushType(app));
        assertEquals(Smp.getPushToken(app), EntitlementProviderDao.getPushToken(app));

        // Same service, now with the Clear_data action, which the test expects to remove the SDK's
        // push data.
        app.startService(new Intent(app, SmpHandler.class).setAction("Clear_data"));
        assertTrue(mHost.runUntil(() -> {
            // An exception from Smp.getPushToken counts as not yet cleared, so polling goes on
            // instead of the test failing at once.
            try {
                return Smp.getPushToken(app) == null;
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        assertNull(Smp.getPushType(app));
    }
}
