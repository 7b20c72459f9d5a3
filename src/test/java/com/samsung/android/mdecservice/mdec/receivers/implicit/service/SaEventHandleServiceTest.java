/*
 * Tests how the account event service reacts to sign-in and sign-out broadcasts. Each test sends a
 * broadcast, idles the main looper so the receiver can start services, then has
 * MdecTestEnv.runServices run the named service classes. The sign-in test runs an entitlement
 * server and sets MdecTestEnv.hold to a predicate for automatic-registration requests, then looks
 * for such a request in MdecTestEnv.held. The sign-out test seeds CMC settings and stored account
 * info and checks that all of them are cleared.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.mdec.api.internal.DbDataSyncService;
import com.samsung.android.mdecservice.mdec.api.internal.EsRestApiServiceHandler;
import com.samsung.android.mdecservice.mdec.api.internal.InternalApiType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.EntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class SaEventHandleServiceTest {

    @After
    public void tearDown() {
        // The hold predicate and the held list are static and outlive a test, so both are reset
        // after each one.
        MdecTestEnv.hold = null;
        MdecTestEnv.held.clear();
    }

    @Test
    public void signInRefreshesFirstThenRegistersASecondaryDevice() throws Exception {
        Context context = MdecTestEnv.app();
        EntitlementServer server = MdecTestEnv.startEntitlement();
        try {
            // A tablet: the kind of device that joins as a secondary device.
            shadowOf(context.getPackageManager()).setSystemFeature("com.samsung.feature.device_category_tablet", true);
            // A secondary device type, matching the tablet feature set just above.
            ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
            // Matches intents whose "api_type" extra is automaticRegistration; the loop after the
            // run looks for such an intent in MdecTestEnv.held.
            MdecTestEnv.hold = intent ->
                    intent.getSerializableExtra("api_type") == InternalApiType.automaticRegistration;
            // Start time for the elapsed-time check below.
            long start = System.currentTimeMillis();

            context.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED"));
            shadowOf(Looper.getMainLooper()).idle();
            // Runs the entitlement services together with the account event service, the REST
            // request handler and the DB sync service, so the sign-in chain completes within this
            // call.
            MdecTestEnv.runServices(MdecTestEnv.with(MdecTestEnv.ENTITLEMENT_SERVICES,
                    SaEventHandleService.class, EsRestApiServiceHandler.class, DbDataSyncService.class));

            // The refresh's answer ends the wait (well before its 30 s timeout), then registration starts.
            assertTrue(System.currentTimeMillis() - start < 20_000);
            boolean registration = false;
            // ORs over every held intent, so one registration request anywhere in the list is
            // enough.
            for (Intent held : MdecTestEnv.held) {
                registration |= held.getSerializableExtra("api_type") == InternalApiType.automaticRegistration;
            }
            assertTrue(registration);
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void signOutBroadcastClearsCmcAndAccountData() throws Exception {
        Context context = MdecTestEnv.app();
        Settings.Global.putInt(context.getContentResolver(), "cmc_oobe", 1);
        Settings.Global.putInt(context.getContentResolver(), "cmc_activation", 1);
        SamsungAccountInfo sa = new SamsungAccountInfo();
        sa.setUserId("user-1");
        sa.setAccessToken("token-1");
        // Stores account info so the last assertion can check that sign-out removes it.
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, sa);

        // The account service's broadcast reaches SaEventReceiver through the manifest.
        context.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only SaEventHandleService is run for sign-out; this test starts no server.
        MdecTestEnv.runServices(SaEventHandleService.class);

        assertFalse(ServiceActivationHelper.isCmcMainOn(context));
        assertEquals(ServiceConfigEnums.CMC_OOBE.off, ServiceConfigHelper.getCmcOobe(context));
        assertNull(EntitlementProviderDao.getSaInfo(context));
    }
}
