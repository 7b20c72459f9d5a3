/*
 * Drives RefreshPushTokenScheduler under three conditions: activation on, one job run, and
 * activation off. Pending jobs are counted by id in the Robolectric JobScheduler. The test first
 * confirms that PushUtils picks DirectFCMPush. The job's token request finishes off the test
 * thread, so the test waits for the generator's failure log before it checks that no token was
 * stored.
 */
package com.samsung.android.mdecservice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.push.type.DirectFCMPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The daily token refresh job follows the main activation; outside China the push is direct FCM, whose token
 * request fails at once here (no push service), so nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshPushTokenSchedulerTest {
    /**
     * Counts only jobs with the refresh job's id, so unrelated jobs in the scheduler do not change
     * the expected totals of 1 and 0.
     */
    private static long refreshJobs(JobScheduler scheduler) {
        return scheduler.getAllPendingJobs().stream().filter(job -> job.getId() == 8999997).count();
    }

    @Test
    public void jobIsScheduledWhileCmcIsOnAsksForATokenAndIsCancelledWhenOff() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(PushUtils.getPushInstance(app) instanceof DirectFCMPush);

        ServiceActivationHelper.setMainActivation(app, ServiceConfigEnums.CMC_ACTIVATION.on);
        RefreshPushTokenScheduler.schedule(app);
        // A second schedule call while activation is on must not add a second job; the count below
        // stays 1.
        RefreshPushTokenScheduler.schedule(app);
        assertEquals(1, refreshJobs(scheduler));

        // Robolectric builds the service and onStartJob is called directly with null parameters,
        // so this path must not read its JobParameters.
        Robolectric.setupService(RefreshPushTokenScheduler.class).onStartJob(null);
        // The token fetch reports asynchronously, so MdecTestEnv.await polls the log for the tag
        // until a message starting "token fetch failed" appears. Only then is the stored token
        // checked.
        assertTrue(MdecTestEnv.await(() -> ShadowLog.getLogsForTag("mdec/FcmTokenGenerator").stream()
                .anyMatch(log -> log.msg.startsWith("token fetch failed"))));
        assertTrue(TextUtils.isEmpty(EntitlementProviderDao.getPushToken(app)));

        // With activation off, the same schedule call cancels the job instead of adding it, which
        // drops the count from 1 to 0.
        ServiceActivationHelper.setMainActivation(app, ServiceConfigEnums.CMC_ACTIVATION.off);
        RefreshPushTokenScheduler.schedule(app);
        assertEquals(0, refreshJobs(scheduler));
    }
}
