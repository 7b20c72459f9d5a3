package com.samsung.android.mdecservice.entitlement.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.provider.EntitlementDatabaseAccessor;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class TaskGetFcmTokenTest {
    @Test
    public void withoutAPushServiceTheTokenTaskEndsAtOnceAndStoresNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EntitlementDatabaseAccessor.mInstance = null;

        // the task runs on the service's worker thread; Firebase's listeners come back on the main thread
        FutureTask<?> task = new FutureTask<>(
                TaskFactory.create(app, 1, TaskRequest.Id.TASK_GET_FCM_TOKEN, null, new Bundle()));
        new Thread(task).start();

        // the entitlement Firebase app asks for a token; with no push service the request fails at once
        assertTrue("waited for the 41 s token timeout", MdecTestEnv.await(task::isDone));
        assertEquals(Boolean.TRUE, task.get());
        assertTrue(TextUtils.isEmpty(EntitlementProviderDao.getFcmPushToken(app)));
    }
}
