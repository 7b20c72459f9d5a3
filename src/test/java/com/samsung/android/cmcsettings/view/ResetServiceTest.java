/*
 * Starts ResetService with a requested device type, waits for its worker thread to finish, then
 * checks that the stored device type and OOBE state changed. The @After method drains AsyncTask's
 * serial executor through CMCMainActivityTest.finishBackgroundWork, so requests the reset queued
 * cannot run into the next test.
 */
package com.samsung.android.cmcsettings.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The developer reset: devices deleted, the chosen device type set, the local state cleared. */
@RunWith(RobolectricTestRunner.class)
public class ResetServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Test
    public void resetSetsTheChosenDeviceTypeAndClearsTheService() throws Exception {
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.on);
        // With OOBE on and all activations on there is state for the reset to clear, so OOBE
        // reading off afterwards shows that the reset ran.
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);

        Intent reset = new Intent(mApp, ResetService.class).putExtra(ResetService.KEY_UPDATE_DEVICE_TYPE, "sd");
        ServiceController<ResetService> service = Robolectric.buildService(ResetService.class, reset).create();
        // Start id 1 with no flags; the call returns before the work on the service's thread is
        // done.
        service.startCommand(0, 1);
        // the work runs on the service's own thread
        for (int i = 0; i < 250 && ServiceConfigHelper.getCmcOobe(mApp) != ServiceConfigEnums.CMC_OOBE.off; i++) {
            Thread.sleep(20);
        }

        assertEquals(ServiceConfigEnums.CMC_DEVICE_TYPE.sd, ServiceConfigHelper.getCmcDeviceType(mApp));
        assertEquals(ServiceConfigEnums.CMC_OOBE.off, ServiceConfigHelper.getCmcOobe(mApp));
        // Destroying the service ends its lifecycle within the test.
        service.destroy();
    }
}
