/*
 * Checks a type 15 request made through EntitlementUtils.startEntitlementSimpleService. The local
 * entitlement server holds one pre-registered device with its push token. The request names that
 * device, the account id and a CMC token. ServiceHost runs the service until the receiver gets
 * each reply. A wrong token is expected to give 129 and leave the device in place, and the
 * registered token 128 and remove it. Only the entitlement server address is stored beforehand;
 * there is no sign-in or FCM token.
 */
package com.samsung.android.mdecservice.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.EntitlementServer;

/** Type 15: a pre-registered device removed with its CMC push token, without an account token. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementSimpleServiceTest {
    private final ServiceHost mHost = new ServiceHost();
    private EntitlementServer mServer;

    @After
    public void tearDown() {
        mHost.shutdown();
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void preregisteredDeviceIsRemovedOnlyWithItsPushToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mServer = EntitlementServer.start();
        mServer.addPreregisteredDevice("user-1", "sd-pre-1", "cmc-token-1");
        // the local entitlement server address as the local ACS handed it out before
        EntitlementProviderDao.setEsAddr(app, mServer.url());
        // Result codes only, in arrival order; the receiver is shared by both requests.
        List<Integer> replies = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                replies.add(resultCode);
            }
        };
        ContentValues values = new ContentValues();
        values.put("DEVICE_ID", "sd-pre-1");
        values.put("SA_ID", "user-1");
        // A token that differs from the one registered with the device.
        values.put("CMC_TOKEN", "another-token");
        EntitlementUtils.startEntitlementSimpleService(app, 15, values, receiver);
        // Waits up to 30 seconds for the first reply while the started service runs.
        assertTrue(mHost.runUntil(() -> replies.size() == 1, 30_000));
        assertEquals(129, (int) replies.get(0));
        assertEquals(1, mServer.preregisteredDeviceIds("user-1").size());

        // Same values but with the registered token; its reply is the second entry.
        values.put("CMC_TOKEN", "cmc-token-1");
        EntitlementUtils.startEntitlementSimpleService(app, 15, values, receiver);
        assertTrue(mHost.runUntil(() -> replies.size() == 2, 30_000));
        assertEquals(128, (int) replies.get(1));
        assertTrue(mServer.preregisteredDeviceIds("user-1").isEmpty());
    }
}
