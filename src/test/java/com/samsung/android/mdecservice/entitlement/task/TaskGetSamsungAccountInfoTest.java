/*
 * Runs the account task against a binder stub that Robolectric binds in place of the watch's
 * account app, and checks what the task returns and what it leaves in EntitlementProviderDao.
 * accountAppAnswers registers a stub that either answers auth-info and token requests with fixed
 * bundles or fails both with an error code. runTask runs the task on its own thread while pumping
 * the main looper. The success test checks the returned account and the stored device id. The
 * error test checks that the error code reaches the caller and that a previously stored account is
 * removed.
 */
package com.samsung.android.mdecservice.entitlement.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementDatabaseAccessor;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.wearable.samsungaccount.ISAInterfaceBinder;
import com.samsung.android.wearable.samsungaccount.ISAInterfaceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class TaskGetSamsungAccountInfoTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Clears the shared EntitlementDatabaseAccessor.mInstance field before each test.
        EntitlementDatabaseAccessor.mInstance = null;
    }

    /** The watch's account app: answers auth info and token requests, or fails with errorCode. */
    private void accountAppAnswers(String errorCode) {
        // Only requestAuthInfo and requestAccessToken go through answer; the other binder methods
        // return fixed values and never call back.
        ISAInterfaceBinder.Stub accountApp = new ISAInterfaceBinder.Stub() {
            // Replies synchronously on the given callback with the same requestId. A non-null
            // errorCode turns the reply into a failure whose bundle holds only error_code.
            private void answer(int requestId, ISAInterfaceCallback callback, Bundle ok) throws RemoteException {
                if (errorCode != null) {
                    Bundle error = new Bundle();
                    error.putString("error_code", errorCode);
                    callback.onReceiveResponse(requestId, false, error);
                } else {
                    callback.onReceiveResponse(requestId, true, ok);
                }
            }

            @Override public boolean requestAuthInfo(int requestId, ISAInterfaceCallback callback, String packageName,
                    String scope, Bundle bundle) throws RemoteException {
                // guid and mcc in this bundle reappear as the user id and mcc of the returned
                // info, as the success test checks.
                Bundle ok = new Bundle();
                ok.putString("guid", "guid-1");
                ok.putString("mcc", "450");
                ok.putString("country_code", "KR");
                answer(requestId, callback, ok);
                return true;
            }

            @Override public boolean requestAccessToken(int requestId, ISAInterfaceCallback callback, String packageName,
                    String scope, Bundle bundle) throws RemoteException {
                // access_token and api_server_url supply the token and the server URL of the
                // returned info.
                Bundle ok = new Bundle();
                ok.putString("access_token", "token-1");
                ok.putString("api_server_url", "api.example");
                answer(requestId, callback, ok);
                return true;
            }

            @Override public boolean cancelRequest(String requestId, String requestType, Bundle bundle) { return true; }
            @Override public boolean checkSigninState(int r, ISAInterfaceCallback c, String p, String s, Bundle b) { return false; }
            @Override public boolean requestAuthCode(int r, ISAInterfaceCallback c, String p, String s, Bundle b) { return false; }
            @Override public boolean requestRunestoneInfo(int r, ISAInterfaceCallback c, String p, String s, Bundle b) { return false; }
        };
        // Binding with this action and package now connects to accountApp under the given
        // component name.
        Intent intent = new Intent(TaskGetSamsungAccountInfo.ACTION_SA_INTERFACE)
                .setPackage(TaskGetSamsungAccountInfo.SA_PACKAGE_NAME);
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(TaskGetSamsungAccountInfo.SA_PACKAGE_NAME, "AccountService"), accountApp);
    }

    /** Runs the task off the main thread while the main looper delivers the service connection. */
    private SamsungAccountInfo runTask() throws Exception {
        // TaskFactory builds a Callable for TASK_GET_SA with request id 1 and an empty Bundle.
        Callable<?> task = TaskFactory.create(mApp, 1, TaskRequest.Id.TASK_GET_SA, null, new Bundle());
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // The task runs on its own thread so this thread can idle the main looper, which
            // delivers the service connection. The loop idles the looper and sleeps 10 ms until
            // the future completes.
            Future<?> result = thread.submit(task);
            while (!result.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // An exception thrown by the task surfaces here wrapped in ExecutionException, which
            // the error test catches.
            return (SamsungAccountInfo) result.get();
        } finally {
            // shutdownNow stops the executor thread after each run, whether get returned or threw.
            thread.shutdownNow();
        }
    }

    @Test
    public void accountFromTheWatchAccountAppIsStored() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
        accountAppAnswers(null);
        SamsungAccountInfo info = runTask();
        assertEquals("guid-1", info.getUserId());
        assertEquals("token-1", info.getAccessToken());
        assertEquals("api.example", info.getApiServerUrl());
        assertEquals("450", info.getMcc());
        // Only the stored device id's length is checked, not its value.
        assertEquals(64, EntitlementProviderDao.getCmcDeviceId(mApp).length());
    }

    @Test
    public void accountErrorsClearTheStoredAccount() throws Exception {
        // An older account is stored first, so the test can show that the error removes it.
        EntitlementProviderDao.setSaInfo(mApp, new SamsungAccountInfo("old", "old-token", "api.example", "450", "", "", ""));
        accountAppAnswers("SAC_0204");
        try {
            runTask();
            // Reaching this line means runTask returned normally, which fails the test; the
            // expected path is the catch block.
            throw new AssertionError("expected the complete-authentication error");
        } catch (ExecutionException e) {
            // The message of the wrapped cause carries the error code the account app sent.
            assertTrue(e.getCause().getMessage().contains("SAC_0204"));
        }
        // getSaInfo returns null once the stored account has been cleared.
        assertNull(EntitlementProviderDao.getSaInfo(mApp));
    }
}
