/*
 * Tests how the notification-store subscription is created, refreshed and recreated, and which job
 * the scheduler holds afterwards. Each test runs against a store for line-1 with this device as
 * primary and token-A as its push token. runHandlers runs the request handler and both worker
 * services queued by a start or a job; runDueJob builds the pending job's service, starts it and
 * runs what it queued. pushTokenOnServer reads the store's view of the subscription with request
 * type 1, so tests can compare it with the token set locally.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestService;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestServiceParam;
import com.samsung.android.mdecservice.notisync.api.worker.ReCreateSubscriptionService;
import com.samsung.android.mdecservice.notisync.api.worker.RefreshSubscriptionService;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.LoopbackHttps;

@RunWith(RobolectricTestRunner.class)
public class RefreshSubscriptionHandlerTest {
    private LoopbackHttps server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = MdecTestEnv.app();
        server = MdecTestEnv.startNotiStore("line-1");
        MdecTestEnv.ownPrimaryDevice("line-1", "token-A");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void runHandlers() throws Exception {
        // Runs every handler and worker a start or job may queue, so work queued in any order is
        // done.
        MdecTestEnv.runServices(RefreshSubscriptionHandler.class, NotiStoreRequestService.class,
                RefreshSubscriptionService.class, ReCreateSubscriptionService.class);
    }

    private JobInfo pendingJob() {
        // Refresh and recreate jobs are both read under this one job id, so only the last
        // scheduled one is seen.
        return context.getSystemService(JobScheduler.class).getPendingJob(8999996);
    }

    /** The push token the store holds for the stored subscription (request type 1). */
    private String pushTokenOnServer() throws Exception {
        // An array lets the anonymous receiver hand its bundle out; with a null Handler it is
        // filled during the service run.
        Bundle[] result = new Bundle[1];
        ContentValues values = new ContentValues();
        values.put("box-id", "line-1");
        values.put("subscription-id", NotistoreRequestInfo.getSubscriptionId(context));
        NotiSyncUtils.startNotiStoreRequestService(new NotiStoreRequestServiceParam(context,
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int code, Bundle data) {
                        result[0] = data;
                    }
                }, values, 1));
        MdecTestEnv.runServices(NotiStoreRequestService.class);
        // The bundle key push_token holds the token the store has for the subscription.
        return result[0].getString("push_token");
    }

    /** What the scheduler does when the job is due. */
    private void runDueJob() throws Exception {
        JobInfo job = pendingJob();
        // The pending job names its service class, so the job actually scheduled is run rather
        // than a fixed one.
        Class<?> cls = Class.forName(job.getService().getClassName());
        android.app.job.JobService service = (android.app.job.JobService)
                Robolectric.buildService(cls.asSubclass(android.app.Service.class)).create().get();
        // A null JobParameters is passed.
        service.onStartJob(null);
        runHandlers();
    }

    @Test
    public void firstRunCreatesTheSubscriptionAndSchedulesTheDailyRefresh() throws Exception {
        ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
        runHandlers();

        assertFalse(NotistoreRequestInfo.getSubscriptionId(context).isEmpty());
        assertEquals("line-1", NotistoreRequestInfo.getLineId(context));
        // The store holds token-A, the token the device was set up with.
        assertEquals("token-A", pushTokenOnServer());
        assertEquals(RefreshSubscriptionService.class.getName(), pendingJob().getService().getClassName());
        // 86400_000 ms is 24 hours.
        assertEquals(86400_000L, pendingJob().getMinLatencyMillis());
    }

    @Test
    public void dueRefreshNoticesTheServerHoldsAnOldPushTokenAndRecreates() throws Exception {
        ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
        runHandlers();
        String subscriptionId = NotistoreRequestInfo.getSubscriptionId(context);

        // Changes the local push token only; the store still holds token-A until the due refresh
        // runs.
        EntitlementProviderDao.setPushInfo(context, "gcm", "token-B");
        runDueJob();

        assertEquals("token-B", pushTokenOnServer());
        // The store is updated to token-B while the subscription id stays the same.
        assertEquals(subscriptionId, NotistoreRequestInfo.getSubscriptionId(context));
        // The direct run keeps the line and token it used, so the next normal run finds them.
        assertEquals("line-1", NotistoreRequestInfo.getLineId(context));
        assertEquals("token-B", NotistoreRequestInfo.getPushToken(context));
    }

    @Test
    public void createRefusedByTheStoreIsRetriedByTheRecreateJob() throws Exception {
        // Without a push token the store refuses the subscription.
        EntitlementProviderDao.setPushInfo(context, "gcm", "");
        ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
        runHandlers();

        // An empty subscription id shows the create was refused.
        assertTrue(NotistoreRequestInfo.getSubscriptionId(context).isEmpty());
        assertEquals(ReCreateSubscriptionService.class.getName(), pendingJob().getService().getClassName());
        // 1800_000 ms is 30 minutes.
        assertEquals(1800_000L, pendingJob().getMinLatencyMillis());

        EntitlementProviderDao.setPushInfo(context, "gcm", "token-C");
        runDueJob();

        assertFalse(NotistoreRequestInfo.getSubscriptionId(context).isEmpty());
        assertEquals("token-C", pushTokenOnServer());
        // After a successful recreate the pending job is the daily refresh again.
        assertEquals(RefreshSubscriptionService.class.getName(), pendingJob().getService().getClassName());
    }
}
