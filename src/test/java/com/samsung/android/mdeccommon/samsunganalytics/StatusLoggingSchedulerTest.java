/*
 * Checks StatusLoggingScheduler in two roles. As a scheduler, schedule must leave a pending
 * periodic job with id 0 that targets the class itself, runs every 15 minutes and does not require
 * charging. As a JobService, onStartJob reads cmc_ keys from Settings.Global and writes status
 * codes into the "statuslog" shared preferences. The tests seed the global settings and read the
 * preferences with a default of 99, so a missing key can be told apart from any value the job
 * writes.
 */
package com.samsung.android.mdeccommon.samsunganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatusLoggingSchedulerTest {
    private Application mApp;
    private ContentResolver mCr;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mCr = mApp.getContentResolver();
    }

    private SharedPreferences statusLog() {
        // Mode 0 is Context.MODE_PRIVATE; the file name must match the one the job writes to.
        return mApp.getSharedPreferences("statuslog", 0);
    }

    @Test
    public void scheduleQueuesTheQuarterHourJobOnTestBuilds() {
        StatusLoggingScheduler.schedule(mApp);

        // Id 0 is the id schedule must use, or getPendingJob returns null and assertNotNull fails.
        JobInfo job = mApp.getSystemService(JobScheduler.class).getPendingJob(0);
        assertNotNull(job);
        assertEquals(StatusLoggingScheduler.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertEquals(TimeUnit.MINUTES.toMillis(15), job.getIntervalMillis());
        assertFalse(job.isRequireCharging());
    }

    @Test
    public void runningTheJobStoresThePrimaryDeviceStatus() {
        Settings.Global.putString(mCr, "cmc_device_type", "pd");
        Settings.Global.putInt(mCr, "cmc_oobe", 1);
        Settings.Global.putInt(mCr, "cmc_activation", 1);
        Settings.Global.putInt(mCr, "cmc_network_type", 1);

        StatusLoggingScheduler job = Robolectric.setupService(StatusLoggingScheduler.class);
        // A null JobParameters is passed straight in. A false return means the job finished its
        // work before returning, so the preferences can be read at once.
        assertFalse(job.onStartJob(null));

        assertEquals(1, statusLog().getInt("7501", 99)); // continuity on
        assertEquals(1, statusLog().getInt("7502", 99)); // Wi-Fi only
        assertEquals(0, statusLog().getInt("7503", 99)); // no secondary device registered
    }

    @Test
    public void oobeAndActivationPreconditionsWriteMinusOne() {
        // Only the device type is set; with the OOBE and activation keys absent, both checked
        // codes must read -1 rather than the default 99.
        Settings.Global.putString(mCr, "cmc_device_type", "pd");

        Robolectric.setupService(StatusLoggingScheduler.class).onStartJob(null);

        assertEquals(-1, statusLog().getInt("7501", 99));
        assertEquals(-1, statusLog().getInt("7502", 99));
    }

    @Test
    public void unknownDeviceTypeLogsNothing() {
        Settings.Global.putString(mCr, "cmc_device_type", "");
        Settings.Global.putInt(mCr, "cmc_oobe", 1);
        // Copied into a new map before the run, so the comparison is against the state before the
        // job and not against a later view.
        Map<String, ?> before = new HashMap<>(statusLog().getAll());

        Robolectric.setupService(StatusLoggingScheduler.class).onStartJob(null);

        assertEquals(before, statusLog().getAll());
    }
}
