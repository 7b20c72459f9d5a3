/*
 * Opens CMCMainActivity under Robolectric with one account added and the pd device type set, then
 * checks what it shows, which menu items are visible, which screens and tagged dialog fragments
 * each action leads to, and how leave requests end. Screens are opened through track so that
 * closeAll can destroy them after every test and then drain AsyncTask's serial executor.
 * finishBackgroundWork and signedInWith are public and static so other test classes can reuse
 * them. Tests idle the main looper after an action before looking up fragments, because fragment
 * transactions are committed there.
 */
package com.samsung.android.cmcsettings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.msc.sa.service.RequestService;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.aboutpage.AboutPageActivity;
import com.samsung.android.cmcsettings.view.callMessage.detail.CMCDetailActivity;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.preference.RestrictUserDialogDisplayState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.entitlement.ServiceHost;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.fcm.FcmHelper;
import com.samsung.android.mdecservice.fcm.FcmProfile;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.EntitlementServer;

/**
 * The main settings screen as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CMCMainActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every test starts with this one account registered in the shadow AccountManager.
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@example.test", "com.osp.app.signin"));
        // The device type is set before any screen opens; the menu and section checks below expect
        // pd.
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
    }

    /**
     * Lets the screen's background requests (AsyncTask's serial executor) end and their answers
     * reach the main looper within the test that caused them.
     */
    public static void finishBackgroundWork() throws InterruptedException {
        // a request that fails queues its STOP behind the marker, and the looper may start more requests: a few rounds
        for (int round = 0; round < 3; round++) {
            // A new latch is made each round, and the marker task counts it down only after every
            // task queued before it on the serial executor has run.
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // The wait is limited to 30 seconds and its result is ignored, so a stuck task slows
            // the test but does not hang it.
            done.await(30, TimeUnit.SECONDS);
            // Idling delivers the finished tasks' results on the main looper, where they may queue
            // further tasks for the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The list is static and shared across tests; closeAll empties it, so each test closes only
     * the screens it opened.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Screens a test opens; they are closed after it, so no listener of theirs outlives the test. */
    public static <T extends ActivityController<?>> T track(T controller) {
        OPENED.add(controller);
        return controller;
    }

    /** Closes the test's screens and lets their background requests end within the test. */
    public static void closeAll() throws InterruptedException {
        for (ActivityController<?> controller : OPENED) {
            try {
                // Each screen goes through pause, stop and destroy; a screen the test already
                // finished throws on an invalid lifecycle step and is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the test itself
            }
        }
        OPENED.clear();
        // Draining comes after destroy, so requests started while the screens were closing also
        // end within this test.
        finishBackgroundWork();
    }

    @After
    public void tearDown() throws InterruptedException {
        closeAll();
    }

    /**
     * What sign-in and the first start leave behind for the service to reach the entitlement
     * stand-in: the account's info (the stand-in's user and MCC), a device id, a push token and the
     * server rows; plus the OS major the service accepts on user builds.
     */
    public static ServiceHost signedInWith(EntitlementServer server) {
        Context context = RuntimeEnvironment.getApplication();
        // Signs in through ServiceHost before the device id and account info are stored.
        ServiceHost.signInAccount(RuntimeEnvironment.getApplication());
        EntitlementProviderDao.setCmcDeviceId(context, "pd-device-1");
        // The account info is built from RequestService's test user id, access token and MCC, so
        // the service's requests carry the values the local server expects.
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, new SamsungAccountInfo(RequestService.TEST_USER_ID,
                RequestService.getAccessToken(), "localhost", RequestService.TEST_MCC, RequestService.TEST_MCC,
                null, "19900101"));
        FcmHelper.storeToken(context, FcmProfile.ENTITLEMENT, "fcm-token-1");
        // Both the default ACS and the global entitlement address point at the local server, so
        // entitlement requests go there.
        EntitlementProviderDao.updateSpecificDefaultAcs(context, server.address());
        EntitlementProviderDao.updateGlobalEntitlementServerAddress(context, server.address());
        // The release is overridden after the stored state is in place; the returned ServiceHost
        // must be run and shut down by the caller.
        ShadowSystemProperties.override("ro.build.version.release", "14");
        return new ServiceHost();
    }

    private void useWifi() {
        // Makes the active network report Wi-Fi transport with the internet capability, so
        // connectivity checks through ConnectivityManager see a usable connection.
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    private CMCMainActivity open() {
        // Builds the activity from the package's launch intent, as the launcher would, and setup
        // takes it through create, start, resume and visible.
        ActivityController<CMCMainActivity> controller = track(Robolectric.buildActivity(CMCMainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup());
        // Idling after setup lets fragments, the menu and dialogs posted during start-up attach
        // before the caller looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Searches depth-first for a visible TextView whose text equals the given string; an invisible
     * parent hides its whole subtree, so text under a hidden section counts as not shown.
     */
    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares with the CharSequence itself, so styled text with the same
        // characters also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void setUpPhoneShowsItsSectionsAndMenu() {
        // Setting OOBE on before opening marks the phone as set up; the next test leaves it at its
        // default instead.
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);

        CMCMainActivity activity = open();

        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, activity.getString(com.samsung.android.mdecservice.R.string.header_this_phone)));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PrimaryDeviceFragment"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CallMessagePDFragment"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SamsungAccountFragment"));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(com.samsung.android.mdecservice.R.id.leave).isVisible());
        // nothing to remove while no other device is linked
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(com.samsung.android.mdecservice.R.id.remove).isVisible());
    }

    @Test
    public void beforeSetupTheSectionsAndMenuStayHidden() {
        CMCMainActivity activity = open();

        assertFalse(showsText(activity.getWindow().getDecorView(),
                activity.getString(com.samsung.android.mdecservice.R.string.header_this_phone)));
        // With OOBE left unset, no item of the options menu is visible.
        assertFalse(shadowOf(activity).getOptionsMenu().hasVisibleItems());
    }

    @Test
    public void menuItemsOpenTheirScreensAndDialogs() {
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        CMCMainActivity activity = open();

        // getNextStartedActivity takes the intent it returns off the queue, so each click is
        // matched against the next started activity in order.
        shadowOf(activity).clickMenuItem(com.samsung.android.mdecservice.R.id.about);
        assertEquals(AboutPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(com.samsung.android.mdecservice.R.id.remove);
        assertEquals(CMCDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Besides starting the detail screen, remove sets the state manager's remove mode to TRUE.
        assertEquals(Boolean.TRUE, ViewUtils.getCMCStateManager(activity).getIsRemoveMode().getValue());

        shadowOf(activity).clickMenuItem(com.samsung.android.mdecservice.R.id.register_device);
        // The QR dialog is added as a fragment, so the looper is idled before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("QRCodeGeneratorDialogTag"));
    }

    @Test
    public void phoneWithoutSimClosesBeforeSetup() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM slot 0 is reported absent and OOBE is left unset, so the screen finishes with a
        // toast instead of showing setup.
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);

        CMCMainActivity activity = open();

        assertTrue(activity.isFinishing());
        assertEquals(context.getString(com.samsung.android.mdecservice.R.string.sim_card_required_for_cmc),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLeaveRequestShowsTheFailedDialog() {
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        CMCMainActivity activity = open();
        shadowOf(activity).clickMenuItem(com.samsung.android.mdecservice.R.id.leave);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("leaveCMCDialogTag"));

        // Sends the failure broadcast for the "leave" API, which makes the screen replace the
        // confirm dialog with the failed one.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("service_request_not_success_result_broadcast").putExtra("service_request_api", "leave"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("leaveCMCDialogTag"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("leaveFailedDialogTag"));
    }

    @Test
    public void leaveFromTheMenuIsSubmittedAndSaidSo() throws Exception {
        // The server is started outside the try so that finally can always stop it; the host is
        // shut down only if signedInWith returned.
        EntitlementServer server = EntitlementServer.start();
        ServiceHost host = null;
        try {
            host = signedInWith(server);
            useWifi();
            CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
            CMCMainActivity activity = open();
            shadowOf(activity).clickMenuItem(com.samsung.android.mdecservice.R.id.leave);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment leave = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("leaveCMCDialogTag");

            ((AlertDialog) leave.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Clicking confirm sends the leave request to the server; the submitted dialog appears
            // only once the answer reaches the screen, hence the wait of up to 60,000 ms.
            assertTrue(host.runUntil(() -> activity.getSupportFragmentManager()
                    .findFragmentByTag("leaveRequestSubmittedDialogTag") != null, 60_000));
            // The stored leave state is submitted as well, not only the dialog shown.
            assertEquals(ServiceConfigEnums.LEAVE_STATE.submitted, ServiceConfigHelper.getLeaveCMCState(context));
        } finally {
            if (host != null) {
                host.shutdown();
            }
            server.stop();
        }
    }

    @Test
    public void leaveRefusedByTheServiceShowsTheFailedDialog() {
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        CMCMainActivity activity = open();

        // Calls the leave callback directly with a false result and no network; a false result
        // shows the failed dialog even when the reason reports no error.
        activity.onLeaveCMC(false, MdecInterface.Reason.REASON_ERROR_NONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("leaveFailedDialogTag"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("leaveRequestSubmittedDialogTag"));
    }

    @Test
    public void qrCodeOfAnotherAccountAsksToSwitchAccount() {
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        // These extras are the ones CMCWrapperActivity puts for a scanned QR code, and the said
        // value matches no signed-in account.
        Intent qr = new Intent(context, CMCMainActivity.class).putExtra("extra_reason_cmcopen", "QR_CAMERA")
                .putExtra("said", "not-this-account").putExtra("device_type", "Tablet");

        // Built from this explicit intent rather than the launch intent, and tracked so that it is
        // closed after the test.
        CMCMainActivity activity = track(Robolectric.buildActivity(CMCMainActivity.class, qr).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("switchAccountDialogTag"));
    }

    @Test
    public void restrictionReportedWhileAwayIsShownOnReturn() {
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        // The flag is stored before the screen opens, standing for a restriction reported while
        // the screen was not showing.
        RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(context, true);

        CMCMainActivity activity = open();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("restrictPersonalDataDialogTag"));
    }

    @Test
    public void defaultAppDialogSurvivesRecreation() {
        ActivityController<CMCMainActivity> controller = track(Robolectric.buildActivity(CMCMainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup());
        // The tag passed in is also the dialog fragment's tag, which is how it is found again
        // after recreation.
        controller.get().onShowDefaultAppDialog("thirdPartyCallPD");
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation destroys the activity and builds a new one, and the fragment manager restores
        // the dialog fragment under its tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("thirdPartyCallPD"));
    }

    @Test
    public void tappingThePhoneRowWithTwoSimsOffersTheSimChoice() {
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Two active modems with both SIMs ready, plus Wi-Fi, are the conditions under which
        // tapping the phone row offers the SIM choice.
        shadowOf(telephony).setActiveModemCount(2);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        useWifi();
        CMCMainActivity activity = open();

        activity.findViewById(com.samsung.android.mdecservice.R.id.primary_device_fragment_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("simSelectDialogTag"));
    }

    @Test
    public void simChosenInTheSetupDialogIsStoredForJoining() {
        // There are two modems but OOBE is unset, so the screen opens in its setup state.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setActiveModemCount(2);
        CMCMainActivity activity = open();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_sim_index", 1);

        // Calls the dialog callback as the setup SIM dialog would, with index 1 under
        // "selected_sim_index".
        activity.onItemSelected(bundle, "simSelectOOBEDialogTag");

        // The chosen index is stored as given: 1 goes in and 1 comes back.
        assertEquals(1, Utils.getSimSelectedForJoining(context));
    }
}
