/*
 * Starts EntitlementService with task actions and checks the result code each action sends back,
 * the line row it stores and the retry work it schedules. setUp installs a fresh WorkManager,
 * clears the database accessor instance, starts a local EntitlementServer and stores device id
 * watch-1, version 2 and the server URL as the es address. phoneOpensLine posts a line to that
 * server the way the owning phone would. runAction sends one action with a ResultReceiver and
 * blocks until the service replies. Each test first arranges the server and account state, then
 * runs an action, then inspects the database or the scheduled work.
 */
package com.samsung.android.mdecservice.entitlement.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementDatabaseAccessor;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.mdecservice.provider.entity.LineEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import standin.server.EntitlementServer;
import standin.server.LoopbackHttps;

@RunWith(RobolectricTestRunner.class)
public class EntitlementServiceTest {
    private Context mContext;
    private EntitlementServer mServer;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // a fresh in-memory WorkManager whose workers never run: the tasks only schedule work
        WorkManagerImpl.setDelegate(new WorkManagerImpl(mContext,
                new Configuration.Builder().setExecutor(runnable -> { }).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
        // Clears the shared EntitlementDatabaseAccessor.mInstance field before this test uses the
        // database.
        EntitlementDatabaseAccessor.mInstance = null;
        mServer = EntitlementServer.start();
        EntitlementProviderDao.setCmcDeviceId(mContext, "watch-1");
        EntitlementProviderDao.setCmcVersion(mContext, "2");
        // Stores the server URL as the es address, which the service's requests read.
        EntitlementProviderDao.setEsAddr(mContext, mServer.url());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The phone (line owner, cmc version 2) opens a line on the server. */
    private void phoneOpensLine() throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(mServer.url() + "/1.0/users/user-1/lines").openConnection();
        // Uses the socket factory from LoopbackHttps's client context so the connection can
        // complete TLS with the local server.
        conn.setSSLSocketFactory(LoopbackHttps.clientContext().getSocketFactory());
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The token and device-id headers identify the line owner; pd-1 is what later appears as
        // the line owner device id in the watch database.
        conn.setRequestProperty("Access_Token", "token-1");
        conn.setRequestProperty("Auth_Device_Id", "pd-1");
        try (OutputStream out = conn.getOutputStream()) {
            // The body gives the line id, the number and cmc_version 2, which matches the version
            // stored in setUp.
            out.write("{\"line_id\":\"line-7\",\"msisdn\":\"+15550001\",\"cmc_version\":\"2\",\"device_name\":\"Phone\"}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // A 200 confirms the line exists on the server before any action runs.
        assertEquals(200, conn.getResponseCode());
    }

    /**
     * Builds the intent the service reads: a Bundle under extraBundle that holds a ResultReceiver
     * under extraBundleResultReceiver. It then creates the service and delivers one start command.
     * The receiver stores the reply code and releases the latch. If no reply comes within 30
     * seconds the assertion fails, so the initial -1 is never returned.
     */
    private int runAction(String action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger result = new AtomicInteger(-1);
        Bundle extras = new Bundle();
        // With a null Handler, onReceiveResult runs on the thread that calls send and is not
        // posted to a looper, so the reply arrives without idling the main looper.
        extras.putParcelable("extraBundleResultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result.set(resultCode);
                done.countDown();
            }
        });
        Intent intent = new Intent(action).putExtra("extraBundle", extras);
        Robolectric.buildService(EntitlementService.class, intent).create().startCommand(0, 1);
        assertTrue("no reply", done.await(30, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void userInformationStoresTheServersLineInTheWatchDatabase() throws Exception {
        phoneOpensLine();
        EntitlementProviderDao.setSaInfo(mContext,
                new SamsungAccountInfo("user-1", "token-1", "api.example", "450", "", "", ""));

        // 0 is the success code here, and 1 is the failure code in the other tests. The stored
        // line row then holds the values the phone posted.
        assertEquals(0, runAction(TaskRequest.ACTION_GET_USER_INFORMATION));
        LineEntity line = EntitlementDatabaseAccessor.getInstance(mContext).lineDao().get();
        assertEquals("line-7", line.getLineId());
        assertEquals("+15550001", line.getMsisdn());
        assertEquals("pd-1", line.getLineOwnerDeviceId());
    }

    @Test
    public void withoutAccountTheRequestFailsAndNothingIsStored() throws Exception {
        phoneOpensLine();
        // Without stored account info the action answers 1 and no line row is written, even though
        // the server has a line.
        assertEquals(1, runAction(TaskRequest.ACTION_GET_USER_INFORMATION));
        assertNull(EntitlementDatabaseAccessor.getInstance(mContext).lineDao().get());
    }

    @Test
    public void failedDeviceUpdateIsHandedToTheRetryWork() throws Exception {
        // not signed in to the watch account: the task throws and the worker reports the failure
        assertEquals(1, runAction(TaskRequest.ACTION_UPDATE_DEVICE));
        // This first failure leaves no unique work named EntitlementUpdateWork.
        assertTrue(WorkManager.getInstance(mContext).getWorkInfosForUniqueWork("EntitlementUpdateWork").get().isEmpty());

        // signed in, but the user information cannot be fetched: the update is retried by work
        shadowOf(AccountManager.get(mContext)).addAccount(
                new Account("user@example.com", "com.samsung.android.wearable.samsungaccount"));
        // With an account of this type on the device, the failed update leaves exactly one
        // EntitlementUpdateWork. The work stays unfinished because setUp's executor never runs
        // workers.
        assertEquals(1, runAction(TaskRequest.ACTION_UPDATE_DEVICE));
        List<WorkInfo> retry = WorkManager.getInstance(mContext).getWorkInfosForUniqueWork("EntitlementUpdateWork").get();
        assertEquals(1, retry.size());
        assertFalse(retry.get(0).getState().isFinished());
    }

    @Test
    public void unsupportedActionIsAnsweredWithFailure() throws Exception {
        // An action built on PREFIX_URI that the service has no handler for still gets a reply,
        // with code 1.
        assertEquals(1, runAction(TaskRequest.PREFIX_URI + "ACTION_UNKNOWN"));
    }
}
