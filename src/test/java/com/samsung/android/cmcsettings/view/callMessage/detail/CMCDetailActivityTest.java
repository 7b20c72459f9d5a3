/*
 * Robolectric tests of CMCDetailActivity, opened for calls or messages through the "isCall" extra.
 * setUp clears the static CMCStateManager that ViewUtils holds and resets the UI state. It then
 * sets up a primary device (pd) that has finished setup, with every activation on, signed in and
 * on Wi-Fi. The switch tests read the intermediate activation states that CMCDatabaseHelper
 * stores. The remove-mode tests install their own CMCStateManager before opening the screen, then
 * drive device selection and the remove dialog. Every screen opened through open() is recorded, so
 * tearDown can close it before clearing the shared manager and waiting for background work.
 */
package com.samsung.android.cmcsettings.view.callMessage.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.msc.sa.service.RequestService;
import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.cmcsettings.view.dialogFragments.RemoveDeviceBaseDialogFragment;
import com.samsung.android.cmcsettings.view.widget.SwitchBar;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The call (or message) detail screen: its master switch bar follows and drives the service state. */
@RunWith(RobolectricTestRunner.class)
public class CMCDetailActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every screen the test opened, in order. The offline remove test uses index 0 to recreate the
     * one screen it opened.
     */
    private final List<ActivityController<CMCDetailActivity>> mOpened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // With no manager installed, a test that does not set its own starts the screen without
        // state left over from earlier tests.
        ViewUtils.setCMCStateManager(null);
        UiOtherTestEnv.freshUiState(mApp);
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.on);
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);
        RequestService.signIn(mApp);
        UiOtherTestEnv.connectWifi(mApp);
    }

    @After
    public void tearDown() throws InterruptedException {
        // close the screens so their service listeners do not outlive the test; they share one state holder
        for (ActivityController<CMCDetailActivity> controller : mOpened) {
            controller.pause().stop().destroy();
        }
        // Cleared again after the screens close, so a manager a test installed does not reach the
        // next test.
        ViewUtils.setCMCStateManager(null);
        CMCMainActivityTest.finishBackgroundWork();
    }

    /**
     * The extra picks which service the screen shows. The main looper is run after setup so that
     * state changes the screen posted are applied before the test reads its views.
     */
    private CMCDetailActivity open(boolean isCall) {
        Intent intent = new Intent(mApp, CMCDetailActivity.class).putExtra("isCall", isCall);
        ActivityController<CMCDetailActivity> controller = Robolectric.buildActivity(CMCDetailActivity.class, intent).setup();
        mOpened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void switchingCallsOffAsksToDeactivateCalls() {
        CMCDetailActivity activity = open(true);
        SwitchBar callBar = activity.findViewById(R.id.switch_bar_detail_call);
        assertTrue(callBar.isChecked());
        assertEquals(mApp.getString(R.string.call_on_other_devices_header),
                activity.getSupportActionBar().getTitle().toString());

        // With calls active, turning the bar off records call state 2 (on its way off). The
        // message state stays 0, untouched.
        callBar.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(callBar.isChecked());
        assertEquals(2, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
        assertEquals(0, CMCDatabaseHelper.getMessageActivationIntermediateState(mApp));
    }

    @Test
    public void switchBarFollowsAPendingStateWithoutAskingAgain() {
        CMCDetailActivity activity = open(false);
        SwitchBar messageBar = activity.findViewById(R.id.switch_bar_detail_message);

        // the message switch is on its way on (1): shown on, not usable, and no request is sent
        CMCDatabaseHelper.setMessageActivationIntermediate(mApp, 1);
        ShadowLooper.idleMainLooper();
        // The activation switch to off arrives while messages are pending on. The bar must keep
        // showing the pending value instead of the stored off.
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.off);
        ShadowLooper.idleMainLooper();

        assertTrue(messageBar.isChecked());
        assertFalse(messageBar.isEnabled());
        // Call state staying 0 shows that the activation change did not set off a call
        // deactivation.
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
    }
    @Test
    public void removeModeSelectsAllDevicesAndAsksBeforeRemoving() {
        // Two secondary devices are stored, so select-all has more than one entry to gather.
        addSecondaryDevice("sd-1");
        addSecondaryDevice("sd-2");
        // The manager is built and installed before opening, so the screen starts in remove mode
        // with an empty selection.
        CMCStateManager manager = new CMCStateManager(mApp);
        manager.setIsRemoveMode(true);
        manager.setRemoveDeviceList(new HashSet<>());
        ViewUtils.setCMCStateManager(manager);

        CMCDetailActivity activity = open(true);
        // In remove mode the switch bar is hidden. The remove bar stays hidden while nothing is
        // selected.
        assertEquals(View.GONE, activity.findViewById(R.id.switch_bar_detail_call).getVisibility());
        View removeBar = activity.findViewById(R.id.bottom_bar);
        assertEquals(View.GONE, removeBar.getVisibility());

        activity.findViewById(R.id.select_all_wrapper).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) activity.findViewById(R.id.all_checkbox)).isChecked());
        // Select-all fills the manager's remove set with both device ids. The non-empty set then
        // shows the remove bar, and the title uses the plural string with count 2.
        assertEquals(new HashSet<>(Arrays.asList("sd-1", "sd-2")), manager.getRemoveDeviceListValue());
        assertEquals(View.VISIBLE, removeBar.getVisibility());
        assertEquals(mApp.getResources().getQuantityString(R.plurals.pd_selected, 2, 2),
                ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_app_bar)).getTitle().toString());

        ((BottomNavigationView) removeBar).setSelectedItemId(R.id.menu_remove_devices);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("removeDeviceDialogTag")
                instanceof RemoveDeviceBaseDialogFragment);
    }

    @Test
    public void removeTappedOfflineLeavesTheDialogCancelableAfterRecreation() {
        addSecondaryDevice("sd-1");
        CMCStateManager manager = new CMCStateManager(mApp);
        manager.setIsRemoveMode(true);
        manager.setRemoveDeviceList(new HashSet<>(Arrays.asList("sd-1")));
        ViewUtils.setCMCStateManager(manager);
        CMCDetailActivity activity = open(true);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.menu_remove_devices);
        ShadowLooper.idleMainLooper();

        // offline: the tap only brings up the network error popup, no removal starts
        ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
        // Replacing the active network's capabilities with empty ones is what puts the device
        // offline for the positive button click.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        RemoveDeviceBaseDialogFragment dialog = (RemoveDeviceBaseDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("removeDeviceDialogTag");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Recreation destroys and rebuilds the activity. The fragment manager restores the dialog
        // under the same tag, and it must still be cancelable with its negative button usable.
        mOpened.get(0).recreate();
        ShadowLooper.idleMainLooper();

        RemoveDeviceBaseDialogFragment restored = (RemoveDeviceBaseDialogFragment) mOpened.get(0).get()
                .getSupportFragmentManager().findFragmentByTag("removeDeviceDialogTag");
        assertTrue(restored.isCancelable());
        assertTrue(((AlertDialog) restored.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
    }

    /**
     * Inserts a device row through the entitlement provider, so the screen's device list reads it.
     * The row is on line-1, is not the line owner, and has CMC version 2.0.
     */
    private void addSecondaryDevice(String id) {
        ContentValues row = new ContentValues();
        row.put("DEVICE_ID", id);
        row.put("DEVICE_NAME", "Tablet " + id);
        row.put("LINE_ID", "line-1");
        row.put("IS_LINE_OWNER", 0);
        row.put("CMC_VERSION", "2.0");
        mApp.getContentResolver().insert(EntitlementContract.Devices.TABLE_URI, row);
    }
}
