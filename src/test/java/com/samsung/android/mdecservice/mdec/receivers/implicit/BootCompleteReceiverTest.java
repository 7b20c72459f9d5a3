/*
 * Robolectric tests that send a boot-completed broadcast, then check which services the app starts
 * and whether the CMC main switch stays on. setUp turns on the "cmc_oobe" and "cmc_activation"
 * global settings and empties the started-service queue, so bootAndCollectStarted sees only what
 * the boot broadcast queued. With an account of type "com.osp.app.signin" present, the boot leads
 * to a refresh request and a subscription refresh. Without an account, activation is cleared and
 * no subscription refresh starts.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.mdec.api.internal.EsRestApiServiceHandler;
import com.samsung.android.mdecservice.mdec.api.internal.InternalApiType;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {
    private Context context;

    @Before
    public void setUp() {
        context = MdecTestEnv.app();
        MdecTestEnv.connectNetwork();
        Settings.Global.putInt(context.getContentResolver(), "cmc_oobe", 1);
        Settings.Global.putInt(context.getContentResolver(), "cmc_activation", 1);
        // Empties the shadow application's started-service queue, so later checks see only
        // services started by the broadcast under test.
        while (shadowOf(MdecTestEnv.app()).getNextStartedService() != null) {
            // drop what the start queued
        }
    }

    private static List<String> bootAndCollectStarted() {
        MdecTestEnv.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver runs on the main looper; idling it delivers the broadcast and runs
        // everything it posts before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(MdecTestEnv.app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // EsRestApiServiceHandler serves several kinds of request, so its entry gets the
            // "api_type" extra appended, e.g. the class name plus "/refresh", and a test can tell
            // the requests apart.
            if (name.equals(EsRestApiServiceHandler.class.getName())) {
                name += "/" + intent.getSerializableExtra("api_type");
            }
            started.add(name);
        }
        return started;
    }

    @Test
    public void bootWithSignedInAccountRefreshesAndRenewsTheSubscription() {
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@example.com", "com.osp.app.signin"));

        List<String> started = bootAndCollectStarted();

        assertTrue(started.contains(EsRestApiServiceHandler.class.getName() + "/" + InternalApiType.refresh));
        assertTrue(started.contains(RefreshSubscriptionHandler.class.getName()));
        assertTrue(ServiceActivationHelper.isCmcMainOn(context));
    }

    @Test
    public void bootWithCmcOnButNoAccountClearsCmcFirst() {
        // No account is added here, so the device boots with CMC marked on but no signed-in
        // account.
        List<String> started = bootAndCollectStarted();

        assertFalse(ServiceActivationHelper.isCmcMainOn(context));
        assertFalse(started.contains(RefreshSubscriptionHandler.class.getName()));
    }
}
