package com.samsung.android.mdecservice.entitlement.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementDatabaseAccessor;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskGetFcmTokenTest {
    @Test
    public void withoutFirebaseMessagingTheTokenTaskFailsAtOnceAndStoresNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EntitlementDatabaseAccessor.mInstance = null;

        long start = System.currentTimeMillis();
        Object ready = TaskFactory.create(app, 1, TaskRequest.Id.TASK_GET_FCM_TOKEN, null, new Bundle()).call();

        // the entitlement Firebase app is made, but no messaging service answers on this host
        assertEquals(Boolean.FALSE, ready);
        assertTrue(TextUtils.isEmpty(EntitlementProviderDao.getFcmPushToken(app)));
        assertTrue("waited for the 41 s token timeout", System.currentTimeMillis() - start < 20_000);
    }
}
