/*
 * Covers two paths that change the local connected-device table reached through
 * SecondaryDeviceDao. One is an OOBE_CHANGED broadcast with OOBE set off. The other is the
 * MdecDatabaseUtils helpers that prune devices or read and write one device's call switch. setUp
 * resets the shared UI state and empties the table so device counts start from zero. The @After
 * hook waits out queued requests so they cannot reach the next test.
 */
package com.samsung.android.cmcsettings.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.db.MdecSettingsDatabase;
import com.samsung.android.cmcsettings.db.dao.SecondaryDeviceDao;
import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.MdecDatabaseUtils;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The UI receiver for the service's events, and the local device table it keeps. */
@RunWith(RobolectricTestRunner.class)
public class UIEventReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private SecondaryDeviceDao mDao;

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        // Rows left by earlier tests would skew the counts below, so the table is emptied each
        // time.
        mDao = MdecSettingsDatabase.getAppDatabase(mApp).secondaryDeviceDao();
        mDao.deleteAllData();
    }

    /**
     * Every model starts with call_active 1, so a 0 read back can only come from
     * setDeviceCallActivation.
     */
    private static SecondaryDeviceModel device(String id) {
        SecondaryDeviceModel model = new SecondaryDeviceModel();
        model.setDevice_id(id);
        model.setDevice_name("Tablet " + id);
        model.setCall_active(1);
        return model;
    }

    @Test
    public void oobeTurnedOffClearsTheLocalStateAndDevices() {
        mDao.addConnectedDevice(device("sd-1"));
        CMCDatabaseHelper.setCallActivationIntermediate(mApp, 1);
        // The broadcast below carries no extras, so the off value must already be stored when it
        // arrives.
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.off);

        mApp.sendBroadcast(new Intent("com.samsung.android.mdecservice.OOBE_CHANGED").setPackage(mApp.getPackageName()));
        // Idling runs the receiver, which clears both the device rows and the pending call switch
        // set to 1 above.
        ShadowLooper.idleMainLooper();

        assertTrue(mDao.getAllConnectedDevices().isEmpty());
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
    }

    @Test
    public void deleteOldDevicesKeepsOnlyTheListedOnesIgnoringCase() {
        mDao.addConnectedDevice(device("SD-A"));
        mDao.addConnectedDevice(device("sd-b"));
        mDao.addConnectedDevice(device("sd-c"));

        // Matches ids without regard to case: "SD-A" survives through "sd-a", "sd-c" stays and
        // "sd-b" goes, taking the count from 3 to 2.
        MdecDatabaseUtils.deleteOldDevices(mApp, new ArrayList<>(Arrays.asList("sd-a", "sd-c")));

        assertEquals(2, mDao.getAllConnectedDevices().size());
        // The kept row is still found under its stored spelling "SD-A".
        assertTrue(mDao.getConnectedDevice("SD-A").isPresent());
        assertFalse(mDao.getConnectedDevice("sd-b").isPresent());
        // ids are bound as data: one with quotes is kept or deleted like any other
        mDao.addConnectedDevice(device("sd') OR ('1'='1"));
        // The list now holds only the new id, so SD-A and sd-c are deleted too, leaving 1 of 3
        // rows.
        MdecDatabaseUtils.deleteOldDevices(mApp, new ArrayList<>(Arrays.asList("sd') OR ('1'='1")));
        assertEquals(1, mDao.getAllConnectedDevices().size());
        assertTrue(mDao.getConnectedDevice("sd') OR ('1'='1").isPresent());
    }

    @Test
    public void perDeviceSwitchesAreStoredPerDevice() {
        mDao.addConnectedDevice(device("sd-1"));
        mDao.addConnectedDevice(device("sd-2"));

        // Changes sd-2 only; sd-1 keeps the 1 it was seeded with.
        MdecDatabaseUtils.setDeviceCallActivation(mApp, "sd-2", 0);

        assertEquals(1, MdecDatabaseUtils.getDeviceCallActivation(mApp, "sd-1"));
        assertEquals(0, MdecDatabaseUtils.getDeviceCallActivation(mApp, "sd-2"));
    }
}
