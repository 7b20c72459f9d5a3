/*
 * Exercises MdecServiceTiles' tap handling. Each test resets the shared UI state and marks the
 * device as sd with OOBE on and Wi-Fi connected. It then sets the account and activation state
 * before a tile is created and tapped. Results are read back through CMCDatabaseHelper's call and
 * message intermediate states and through the next activity the application started. The @After
 * hook waits out the requests a tap queues, so their work and toasts cannot reach the next test.
 */
package com.samsung.android.cmcsettings.UI.qstiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.msc.sa.service.RequestService;
import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.view.CMCMainActivity;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-settings tile: a tap switches the service off or on, or opens the main screen when blocked. */
@RunWith(RobolectricTestRunner.class)
public class MdecServiceTilesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        // freshUiState comes first because the UI-state table outlives a test; the config writes
        // after it then apply to this test only.
        UiOtherTestEnv.freshUiState(mApp);
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.on);
        UiOtherTestEnv.connectWifi(mApp);
    }

    /**
     * Creates the service through its lifecycle and calls onStartListening, as the system does
     * before a tap, so each test can go straight to onClick.
     */
    private MdecServiceTiles tile() {
        MdecServiceTiles tile = Robolectric.setupService(MdecServiceTiles.class);
        tile.onStartListening();
        return tile;
    }

    @Test
    public void tapOnActiveTileTurnsTheServiceOff() {
        RequestService.signIn(mApp);
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);

        tile().onClick();

        // call and message both go to pending-off (2) and the tile is unavailable until the answer
        assertEquals(2, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
        assertEquals(2, CMCDatabaseHelper.getMessageActivationIntermediateState(mApp));
        // Switching the service through the tile opens no screen.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void tapWithoutAccountOpensTheMainScreen() {
        // Neither sign-in nor activations are set here, so the tap takes the blocked path.
        tile().onClick();

        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CMCMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SETTINGS", started.getStringExtra("extra_reason_cmcopen"));
        // The blocked path requests no switch: the call intermediate state stays at 0.
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
    }

    @Test
    public void tapWhileASwitchIsPendingDoesNothing() {
        RequestService.signIn(mApp);
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);
        // Call is already pending (1) while message stays at 0.
        CMCDatabaseHelper.setCallActivationIntermediate(mApp, 1);

        tile().onClick();

        // Neither state moves: 1 is not replaced by 2 and message does not leave 0, so one pending
        // switch blocks a new request for both.
        assertEquals(1, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
        assertEquals(0, CMCDatabaseHelper.getMessageActivationIntermediateState(mApp));
    }
}
