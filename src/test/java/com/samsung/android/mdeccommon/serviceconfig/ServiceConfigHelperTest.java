/*
 * Tests ServiceConfigHelper reads and writes of CMC keys in Settings.Global. setCmcOobe writes and
 * broadcasts INTENT_OOBE_CHANGED only when the value changes, and turning OOBE off also clears
 * ToastShownState and ManualOOBEState. initEssentialValues seeds missing keys, resets some set
 * ones and keeps others, with the sd device type deciding whether the primary's dual-SIM key is
 * seeded. Stored values outside each enum's mapping read back as unknown or none.
 */
package com.samsung.android.mdeccommon.serviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.samsung.android.mdeccommon.eventsender.EventSenderConstants;
import com.samsung.android.mdeccommon.preference.ManualOOBEState;
import com.samsung.android.mdeccommon.preference.ToastShownState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_DEVICE_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_NETWORK_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_OOBE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.LEAVE_STATE;
import com.samsung.android.mdeccommon.utils.SimUtils.SIM_SLOT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceConfigHelperTest {
    private Application mApp;
    private ContentResolver mCr;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mCr = mApp.getContentResolver();
    }

    /**
     * Counts every INTENT_OOBE_CHANGED broadcast recorded so far in the test, so the checks are
     * running totals: 0, then 1, then 2.
     */
    private int oobeEvents() {
        int count = 0;
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        for (Intent intent : sent) {
            if (EventSenderConstants.INTENT_OOBE_CHANGED.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void oobeIsWrittenAndAnnouncedOnlyWhenItChanges() {
        // Off is what a fresh device reads, so setting off again sends nothing.
        ServiceConfigHelper.setCmcOobe(mApp, CMC_OOBE.off);
        assertEquals(CMC_OOBE.off, ServiceConfigHelper.getCmcOobe(mApp));
        assertEquals(0, oobeEvents());

        ServiceConfigHelper.setCmcOobe(mApp, CMC_OOBE.on);
        // The second on is no change, so the count stays at 1.
        ServiceConfigHelper.setCmcOobe(mApp, CMC_OOBE.on);
        assertEquals(1, Settings.Global.getInt(mCr, "cmc_oobe", -1));
        assertEquals(CMC_OOBE.on, ServiceConfigHelper.getCmcOobe(mApp));
        assertEquals(1, oobeEvents());

        // Turning off clears the reset-table preferences before telling the UI.
        ToastShownState.setToastStatus(mApp, true);
        // Both preferences are set true first so the assertFalse checks prove that turning OOBE
        // off cleared them.
        ManualOOBEState.setManualOOBE(mApp, true);
        ServiceConfigHelper.setCmcOobe(mApp, CMC_OOBE.off);
        assertEquals(0, Settings.Global.getInt(mCr, "cmc_oobe", -1));
        assertEquals(2, oobeEvents());
        assertFalse(ToastShownState.isToastShown(mApp));
        assertFalse(ManualOOBEState.isManualOOBEState(mApp));
    }

    @Test
    public void essentialValuesSeedMissingKeysAndKeepSetOnes() {
        // Seeds network 0, activation 1, watch activation 1, version "1.0" and leave state 1
        // before init; -2 is the read default so a missing key is not confused with -1.
        Settings.Global.putInt(mCr, "cmc_network_type", 0);
        Settings.Global.putInt(mCr, "cmc_activation", 1);
        Settings.Global.putInt(mCr, "cmc_watch_activation", 1);
        Settings.Global.putString(mCr, "cmc_service_version", "1.0");
        Settings.Global.putInt(mCr, "cmc_leave_state", 1); // started

        ServiceConfigHelper.initEssentialValues(mApp);

        // OOBE was missing and is seeded 0; activation 1 is kept; network 0 reads as
        // useMobileData; watch activation is reset to 0; version "1.0" becomes "2.0"; selected
        // SIMs become SIM_SLOT.invalid; and the started leave state reads as none.
        assertEquals(0, Settings.Global.getInt(mCr, "cmc_oobe", -2));
        assertEquals(1, Settings.Global.getInt(mCr, "cmc_activation", -2));
        assertEquals(CMC_NETWORK_TYPE.useMobileData, ServiceConfigHelper.getCmcNetworkType(mApp));
        assertEquals(0, Settings.Global.getInt(mCr, "cmc_watch_activation", -2));
        assertEquals("2.0", ServiceConfigHelper.getCmcServiceVersion(mApp));
        assertEquals(SIM_SLOT.invalid.toInt(), Settings.Global.getInt(mCr, "cmc_selected_sims_on_pd", -2));
        assertEquals(LEAVE_STATE.none, ServiceConfigHelper.getLeaveCMCState(mApp));
        // Only an sd device records the primary's dual-SIM support.
        assertEquals(-2, Settings.Global.getInt(mCr, "cmc_is_dual_sim_supported_on_pd", -2));
    }

    @Test
    public void freshDeviceDefaultsToWifiOnlyAndLeaveRequestSurvivesInit() {
        // A requested leave state and device type sd are set before init; unlike started,
        // requested must survive init.
        ServiceConfigHelper.setLeaveCMCState(mApp, LEAVE_STATE.requested);
        ServiceConfigHelper.setCmcDeviceType(mApp, CMC_DEVICE_TYPE.sd);

        ServiceConfigHelper.initEssentialValues(mApp);

        // With no network key stored, init gives wifiOnly.
        assertEquals(CMC_NETWORK_TYPE.wifiOnly, ServiceConfigHelper.getCmcNetworkType(mApp));
        assertEquals(LEAVE_STATE.requested, ServiceConfigHelper.getLeaveCMCState(mApp));
        // For sd, init seeds the primary dual-SIM key to 0, and
        // updateIsDualSimFeatureSupportedOnPd(true) writes 1.
        assertEquals(0, Settings.Global.getInt(mCr, "cmc_is_dual_sim_supported_on_pd", -2));
        ServiceConfigHelper.updateIsDualSimFeatureSupportedOnPd(mApp, true);
        assertEquals(1, Settings.Global.getInt(mCr, "cmc_is_dual_sim_supported_on_pd", -2));
    }

    @Test
    public void foreignStoredValuesReadAsUnknown() {
        ServiceConfigHelper.setCmcDeviceType(mApp, CMC_DEVICE_TYPE.pd);
        // unknown is not stored, so it cannot clear the device type
        ServiceConfigHelper.setCmcDeviceType(mApp, CMC_DEVICE_TYPE.unknown);
        // isPd still holds after the unknown write, showing the stored "pd" was left in place.
        assertTrue(ServiceConfigHelper.isPd(mApp));
        // Matching of the stored string is case-sensitive: "PD" does not map to pd and reads as
        // unknown.
        Settings.Global.putString(mCr, "cmc_device_type", "PD");
        assertEquals(CMC_DEVICE_TYPE.unknown, ServiceConfigHelper.getCmcDeviceType(mApp));

        // 5 maps to no network type: the enum read gives unknown and the integer read gives -1.
        Settings.Global.putInt(mCr, "cmc_network_type", 5);
        assertEquals(CMC_NETWORK_TYPE.unknown, ServiceConfigHelper.getCmcNetworkType(mApp));
        assertEquals(-1, ServiceConfigHelper.getCmcNetworkTypeByInteger(mApp));

        // 9 is not a leave state, so it reads as none.
        Settings.Global.putInt(mCr, "cmc_leave_state", 9);
        assertEquals(LEAVE_STATE.none, ServiceConfigHelper.getLeaveCMCState(mApp));
    }
}
