/*
 * Drives the join flow under Robolectric: CMCMainActivity is launched from the launcher intent,
 * the intent it starts for result toward CMCWelcomeActivity is caught, welcome is opened from it,
 * its continue button leads to PermissionWelcomeActivity, and each result is passed back by hand
 * with receiveResult. Two tests run against an EntitlementServer with a ServiceHost from
 * CMCMainActivityTest.signedInWith and wait with runUntil. The others need no server: a back press
 * on welcome, an under-age account result on the main screen, and a failed add on the permission
 * page. setUp registers an account and a Wi-Fi network with internet before each test, and
 * tearDown closes the tracked activities through CMCMainActivityTest.closeAll.
 */
package com.samsung.android.cmcsettings.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.msc.sa.service.RequestService;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCMainActivity;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.ServiceHost;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Collections;

import standin.server.EntitlementServer;

/**
 * Joining from the main screen through the welcome and permission pages and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CMCWelcomeActivityTest {

    /**
     * The Robolectric application, set in setUp before each test and used for settings, shadows
     * and launch intents.
     */
    private Context context;

    @After
    public void tearDown() throws InterruptedException {
        CMCMainActivityTest.closeAll();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers an account of type com.osp.app.signin with the shadow AccountManager, so
        // lookups of that type find one.
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@example.test", "com.osp.app.signin"));
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Makes the active network report the Wi-Fi transport with the internet capability, so the
        // flow runs as if connected.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /**
     * Runs every task queued on the main looper, including ones posted during lifecycle steps, so
     * starts and results they trigger are recorded before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume to visible. track registers the
     * controller so tearDown can close it, and the final idle lets work posted at startup, such as
     * starting the next screen, run.
     */
    private <T extends Activity> T openFrom(Intent intent, Class<T> type) {
        T activity = CMCMainActivityTest.track(Robolectric.buildActivity(type, intent).setup()).get();
        idle();
        return activity;
    }

    /**
     * Drains the activity's started-for-result queue in order and returns the first intent whose
     * component class equals expected, or null when the queue runs out. Skipped entries are
     * consumed: if main started some other activity and then CMCWelcomeActivity, the first is
     * dropped and the second is returned, and a later call will not see the dropped one.
     */
    private static Intent nextActivity(Activity from, Class<?> expected) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !expected.getName().equals(next.intent.getComponent().getClassName()));
        return next == null ? null : next.intent;
    }

    @Test
    public void phoneJoinsAtTheEntitlementServer() throws Exception {
        // The server starts before the try, so finally always stops it; host stays null until
        // signedInWith returns, which is why shutdown is guarded.
        EntitlementServer server = EntitlementServer.start();
        ServiceHost host = null;
        try {
            host = CMCMainActivityTest.signedInWith(server);
            // Device type pd is set before the main screen is created, so it takes the phone path
            // from its first start.
            ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);

            ActivityController<CMCMainActivity> mainController = CMCMainActivityTest.track(Robolectric.buildActivity(CMCMainActivity.class,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup());
            idle();
            CMCMainActivity main = mainController.get();
            Intent toWelcome = nextActivity(main, CMCWelcomeActivity.class);
            // Main is paused and stopped as if covered by the welcome screen; it is started and
            // resumed again only after the results have been handed back.
            mainController.pause().stop();
            CMCWelcomeActivity welcome = openFrom(toWelcome, CMCWelcomeActivity.class);
            welcome.findViewById(R.id.continue_button).performClick();
            Intent toPermission = nextActivity(welcome, PermissionWelcomeActivity.class);
            PermissionWelcomeActivity permission = openFrom(toPermission, PermissionWelcomeActivity.class);

            permission.findViewById(R.id.permission_continue_button).performClick();
            // Fails the test if the permission page has not finished within 60_000 ms while the
            // host runs.
            assertTrue(host.runUntil(permission::isFinishing, 60_000));

            assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
            // The server must hold exactly one line id for the test user: "pd-device-1_0_"
            // followed by RequestService.TEST_USER_ID.
            assertEquals(Collections.singletonList("pd-device-1_0_" + RequestService.TEST_USER_ID),
                    server.lineIds(RequestService.TEST_USER_ID));
            // Results are delivered in reverse order of launch: permission's recorded result goes
            // to welcome, then welcome's goes to main, each carrying the result intent the shadow
            // stored.
            shadowOf(welcome).receiveResult(toPermission, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
            shadowOf(main).receiveResult(toWelcome, Activity.RESULT_OK, shadowOf(welcome).getResultIntent());
            mainController.start().resume();
            idle();
            // the main screen now shows the phone as set up
            assertTrue(!main.isFinishing());
            // After the results, main's state manager must report OOBE done through getIsOOBEDone.
            assertEquals(Boolean.TRUE, ViewUtils.getCMCStateManager(main).getIsOOBEDone().getValue());
        } finally {
            if (host != null) {
                host.shutdown();
            }
            server.stop();
        }
    }

    @Test
    public void tabletJoinsAtTheEntitlementServer() throws Exception {
        EntitlementServer server = EntitlementServer.start();
        ServiceHost host = null;
        try {
            host = CMCMainActivityTest.signedInWith(server);
            // Tablet setup: device id sd-device-1, SIM country "us", the tablet system feature and
            // device type sd, all set before the main screen is created.
            EntitlementProviderDao.setCmcDeviceId(context, "sd-device-1");
            shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
            shadowOf(context.getPackageManager()).setSystemFeature("com.samsung.feature.device_category_tablet", true);
            ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);

            ActivityController<CMCMainActivity> mainController = CMCMainActivityTest.track(Robolectric.buildActivity(
                    CMCMainActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup());
            idle();
            CMCMainActivity main = mainController.get();
            Intent toWelcome = nextActivity(main, CMCWelcomeActivity.class);
            // Main tags the welcome launch with extra_reason_cmcopen "SETTINGS"; the same value
            // must come back from welcome as intent_data.
            assertEquals("SETTINGS", toWelcome.getStringExtra("extra_reason_cmcopen"));
            mainController.pause().stop();
            CMCWelcomeActivity welcome = openFrom(toWelcome, CMCWelcomeActivity.class);
            welcome.findViewById(R.id.continue_button).performClick();
            Intent toPermission = nextActivity(welcome, PermissionWelcomeActivity.class);
            PermissionWelcomeActivity permission = openFrom(toPermission, PermissionWelcomeActivity.class);

            permission.findViewById(R.id.permission_continue_button).performClick();
            // Checked straight after the click, while the request is still outstanding: the
            // progress bar is shown.
            assertEquals(View.VISIBLE, permission.findViewById(R.id.indeterminateBar).getVisibility());
            assertTrue(host.runUntil(permission::isFinishing, 60_000));

            // with no phone known yet, the tablet waits at the server as a provisioned device
            assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
            // The server's request log must contain a POST to this user's provisioned_devices
            // path.
            assertTrue(server.requests().contains("POST /1.0/users/" + RequestService.TEST_USER_ID + "/provisioned_devices"));
            shadowOf(welcome).receiveResult(toPermission, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
            // Welcome finishes as soon as it receives permission's OK result.
            assertTrue(welcome.isFinishing());
            assertEquals("SETTINGS", shadowOf(welcome).getResultIntent().getStringExtra("intent_data"));
            shadowOf(main).receiveResult(toWelcome, Activity.RESULT_OK, shadowOf(welcome).getResultIntent());
            mainController.start().resume();
            idle();
            assertTrue(!main.isFinishing());
        } finally {
            if (host != null) {
                host.shutdown();
            }
            server.stop();
        }
    }

    @Test
    public void turningDownTheWelcomePageClosesTheMainScreen() {
        // No server here: main opens welcome, welcome is backed out of, and its RESULT_CANCELED is
        // handed to main, which must then be finishing.
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        CMCMainActivity main = openFrom(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()), CMCMainActivity.class);
        Intent toWelcome = nextActivity(main, CMCWelcomeActivity.class);

        CMCWelcomeActivity welcome = openFrom(toWelcome, CMCWelcomeActivity.class);
        welcome.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(welcome).getResultCode());
        shadowOf(main).receiveResult(toWelcome, Activity.RESULT_CANCELED, shadowOf(welcome).getResultIntent());

        assertTrue(main.isFinishing());
    }

    @Test
    public void underAgeAccountIsToldInsteadOfJoining() {
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        // The stored account info and the SIM country are both "gb"; with these values the main
        // screen must treat the account as under age.
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, new SamsungAccountInfo(RequestService.TEST_USER_ID,
                "token", "localhost", "234", "234", "gb", "20150101"));
        ActivityController<CMCMainActivity> mainController = CMCMainActivityTest.track(Robolectric.buildActivity(CMCMainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup());
        idle();
        CMCMainActivity main = mainController.get();
        Intent toWelcome = nextActivity(main, CMCWelcomeActivity.class);

        // Welcome is never opened: main gets a RESULT_OK with intent_data "SETTINGS", the same
        // shape welcome returns, so only main's handling of the result is exercised.
        shadowOf(main).receiveResult(toWelcome, Activity.RESULT_OK, new Intent().putExtra("intent_data", "SETTINGS"));
        idle();

        // The under-age dialog is found by its fragment tag in main's fragment manager.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("underAgeVerificationDialogTag") != null);
    }

    @Test
    public void failedAddKeepsThePermissionPageOpenForAnotherTry() {
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        // The permission page is opened on its own, with no main or welcome screen before it.
        PermissionWelcomeActivity permission = openFrom(new Intent(context, PermissionWelcomeActivity.class),
                PermissionWelcomeActivity.class);
        Button continueButton = permission.findViewById(R.id.permission_continue_button);
        continueButton.performClick();
        idle();

        // Calls the add callback directly with false and REASON_ERROR_NONE to play a failed add.
        // After idling, the page must still be open with its button enabled and the progress bar
        // gone.
        permission.onAddPrimaryDevice(false, MdecInterface.Reason.REASON_ERROR_NONE);
        idle();

        assertTrue(!permission.isFinishing() && continueButton.isEnabled());
        assertEquals(View.GONE, permission.findViewById(R.id.indeterminateBar).getVisibility());
    }
}
