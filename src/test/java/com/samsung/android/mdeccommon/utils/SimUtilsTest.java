/*
 * Checks how SimUtils maps telephony SIM states to its own SimState values and how it counts
 * present SIMs against the active modem count. It also checks reading the selected slot back from
 * a stored device row and looking up SIM icons from global settings. State comes from the shadow
 * TelephonyManager, the entitlement devices table through the content resolver, and
 * Settings.Global on the Robolectric application. setUp sets no modem count, so each test that
 * needs two slots sets it itself.
 */
package com.samsung.android.mdeccommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.mdeccommon.utils.SimUtils.SIM_SLOT;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimUtilsTest {
    private Application mApp;
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mTelephony = shadowOf(mApp.getSystemService(TelephonyManager.class));
    }

    @Test
    public void telephonySimStatesMapToCmcStates() {
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_READY);
        mTelephony.setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        // READY maps to on and ABSENT to absent.
        assertEquals(SimState.on, SimUtils.getCmcDefinedSimState(mApp, 0));
        assertEquals(SimState.absent, SimUtils.getCmcDefinedSimState(mApp, 1));

        // UNKNOWN counts as off, while a PIN-locked SIM is invalid rather than off.
        mTelephony.setSimState(1, TelephonyManager.SIM_STATE_UNKNOWN);
        assertEquals(SimState.off, SimUtils.getCmcDefinedSimState(mApp, 1));
        mTelephony.setSimState(1, TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertEquals(SimState.invalid, SimUtils.getCmcDefinedSimState(mApp, 1));
        // present means anything but absent
        assertTrue(SimUtils.isSimPresentInSlot(mApp, 1));
        // A PIN-locked SIM is present but not active, so these two checks can disagree for the
        // same slot.
        assertFalse(SimUtils.isSimActive(mApp, 1));
    }

    @Test
    public void secondSlotCountsOnlyOnMultiModemPhones() {
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_READY);
        mTelephony.setSimState(1, TelephonyManager.SIM_STATE_READY);
        // Both slots report READY, but with one active modem only slot 0 is counted, giving 1;
        // raising the modem count to 2 lets slot 1 count too.
        mTelephony.setActiveModemCount(1);
        assertEquals(1, SimUtils.getPresentSimCount(mApp));

        mTelephony.setActiveModemCount(2);
        assertEquals(2, SimUtils.getPresentSimCount(mApp));
        assertTrue(SimUtils.isSimPresentInBothSlotsAndBothActive(mApp));
        // Two ready SIMs mean the device is not treated as Wi-Fi only.
        assertFalse(SimUtils.isWifiOnlyDevice(mApp));
    }

    @Test
    public void selectedSlotComesFromTheLineIdWhenNoSimDataIsStored() {
        // With an empty devices table and nothing else stored, no slot can be derived, so the
        // result is invalid.
        assertEquals(SIM_SLOT.invalid, SimUtils.getStoredSelectedSlotType(mApp));

        // A line-owner row with LINE_ID "line_1_abc" is expected to yield slot1, so without stored
        // SIM data the slot is read from the LINE_ID text.
        ContentValues device = new ContentValues();
        device.put("IS_LINE_OWNER", 1);
        device.put("CMC_VERSION", "2");
        device.put("LINE_ID", "line_1_abc");
        mApp.getContentResolver().insert(EntitlementContract.Devices.TABLE_URI, device);
        assertEquals(SIM_SLOT.slot1, SimUtils.getStoredSelectedSlotType(mApp));
    }

    @Test
    public void simIconFollowsTheSelectedIconIndexAndFallsBackOnABadOne() {
        // Icon indexes are stored per slot under two global settings keys, and the values 2 and 3
        // come back unchanged.
        Settings.Global.putInt(mApp.getContentResolver(), SimUtils.SELECT_ICON_1, 2);
        Settings.Global.putInt(mApp.getContentResolver(), SimUtils.SELECT_ICON_2, 3);
        assertEquals(2, SimUtils.getSimIconIndex(mApp, SimUtils.SIM_SLOT_1));
        assertEquals(3, SimUtils.getSimIconIndex(mApp, SimUtils.SIM_SLOT_2));
        assertEquals(R.drawable.sim_card_16_01, SimUtils.getSimIcon(mApp, SimUtils.SIM_SLOT_1, true));
        assertEquals(R.drawable.sim_card_36_01, SimUtils.getSimIconSD(mApp, 1, true, false));
        // An out-of-range slot such as 99 is expected to fall back to the same drawable that slot
        // 1 gives.
        assertEquals(R.drawable.sim_card_36_01, SimUtils.getSimIconSD(mApp, 99, false, false));
    }

    @Test
    public void allSimsDisabledWhenTheOnlySimIsInTheSecondSlotAndOff() {
        // Slot 0 empty and slot 1 holding a SIM in the UNKNOWN (off) state count as all SIMs
        // disabled.
        mTelephony.setActiveModemCount(2);
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        mTelephony.setSimState(1, TelephonyManager.SIM_STATE_UNKNOWN);
        assertTrue(SimUtils.isAllSimDisable(mApp));
    }
}
