/*
 * Tests ServiceActivationHelper on top of Robolectric's Settings.Global. It covers the main, call
 * and message activation flags and their timestamps, the save and restore around turnOffCmcForMum,
 * the activation history and routine key, and the refusal of message activation when
 * ro.csc.countryiso_code is "JP". Global settings start empty in each test; tearDown resets
 * ShadowSystemProperties so the "JP" override does not reach other tests.
 */
package com.samsung.android.mdeccommon.serviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.ACTIVATION_HISTORY;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivationHelperTest {
    private Application mApp;
    private ContentResolver mCr;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mCr = mApp.getContentResolver();
    }

    @After
    public void tearDown() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void mainActivationMirrorsSktKeyAndStampsOrClearsItsTime() {
        ServiceActivationHelper.setMainActivation(mApp, CMC_ACTIVATION.on);
        // On is stored as 1 under cmc_activation; the default -1 tells a missing key apart from 0.
        assertEquals(1, Settings.Global.getInt(mCr, "cmc_activation", -1));
        assertEquals(CMC_ACTIVATION.on, ServiceActivationHelper.getCmcActivationForSkt(mApp));
        // Turning main on stamps a time above 0; turning it off below resets the time to 0, not
        // -1.
        assertTrue(ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.main) > 0);

        ServiceActivationHelper.setMainActivation(mApp, CMC_ACTIVATION.off);
        assertFalse(ServiceActivationHelper.isCmcMainOn(mApp));
        assertEquals(CMC_ACTIVATION.off, ServiceActivationHelper.getCmcActivationForSkt(mApp));
        assertEquals(0, ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.main));
        // "all" has no key of its own
        assertNull(ServiceActivationHelper.getCmcActivation(mApp, CMC_ACTIVATION_TYPE.all));
    }

    @Test
    public void restoreBringsBackWhatTheMultiUserSwitchTurnedOff() {
        ServiceActivationHelper.setAllActivations(mApp, CMC_ACTIVATION.on);
        // All three flags read off afterwards, while cmc_owner_call_activation keeps 1 from the
        // earlier on state; restoreCMCActivation then brings main, call and message back on.
        ServiceActivationHelper.turnOffCmcForMum(mApp);
        assertFalse(ServiceActivationHelper.isCmcMainOn(mApp));
        assertFalse(ServiceActivationHelper.isCmcCallOn(mApp));
        assertFalse(ServiceActivationHelper.isCmcMsgOn(mApp));
        assertEquals(1, Settings.Global.getInt(mCr, "cmc_owner_call_activation", -1));

        ServiceActivationHelper.restoreCMCActivation(mApp);

        assertTrue(ServiceActivationHelper.isCmcMainOn(mApp));
        assertTrue(ServiceActivationHelper.isCmcCallOn(mApp));
        assertTrue(ServiceActivationHelper.isCmcMsgOn(mApp));
    }

    @Test
    public void historyAndRoutineKeyFollowTheCallAndMessageFlags() {
        ServiceActivationHelper.setCallActivation(mApp, CMC_ACTIVATION.on);
        ServiceActivationHelper.setActivationHistory(mApp);
        assertEquals(ACTIVATION_HISTORY.callOnly, ServiceActivationHelper.getActivationHistory(mApp));
        // Call only gives callOnly and routine key "10"; once message is also on,
        // setActivationHistory must be called again to get callAndMessage and key "1".
        assertEquals("10", ServiceActivationHelper.getRoutineActivationKey(mApp));

        ServiceActivationHelper.setMsgActivation(mApp, CMC_ACTIVATION.on);
        ServiceActivationHelper.setActivationHistory(mApp);
        assertEquals(ACTIVATION_HISTORY.callAndMessage, ServiceActivationHelper.getActivationHistory(mApp));
        assertEquals("1", ServiceActivationHelper.getRoutineActivationKey(mApp));

        // 7 is not a stored history value, so getActivationHistory falls back to none.
        Settings.Global.putInt(mCr, "cmc_activation_history", 7);
        assertEquals(ACTIVATION_HISTORY.none, ServiceActivationHelper.getActivationHistory(mApp));
    }

    @Test
    public void messageAndCallTimesTakeTheMainTimeOnlyWhileUnset() {
        // A type with no stored time reads -1.
        assertEquals(-1, ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.message));
        ServiceActivationHelper.setCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.main, 1234L);

        // With message and call times unset, both copy the main time, 1234.
        ServiceActivationHelper.updateCallMsgActivationTimeBasedMain(mApp);
        assertEquals(1234L, ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.message));
        assertEquals(1234L, ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.call));

        // Main moves to 5678 but message keeps 1234, because a set time is not overwritten.
        ServiceActivationHelper.setCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.main, 5678L);
        ServiceActivationHelper.updateCallMsgActivationTimeBasedMain(mApp);
        assertEquals(1234L, ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.message));
    }

    @Test
    public void messageActivationIsRefusedOnJapanDevices() {
        // Overrides the CSC country to "JP"; the helper's capability check must then report
        // message sync unsupported.
        ShadowSystemProperties.override("ro.csc.countryiso_code", "JP");
        assertFalse(ServiceConfigHelper.isMsgSyncCapabilitySupported());

        ServiceActivationHelper.setMsgActivation(mApp, CMC_ACTIVATION.on);

        // The refused call changes nothing: message stays off and its time stays unset at -1.
        assertFalse(ServiceActivationHelper.isCmcMsgOn(mApp));
        assertEquals(-1, ServiceActivationHelper.getCmcActivationTime(mApp, CMC_ACTIVATION_TYPE.message));
    }
}
