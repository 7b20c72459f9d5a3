/*
 * Drives the account-service path from start request to reply. The test user is signed in and
 * bound, then two ServiceStartHelper calls start SaService. Replies come back as local broadcasts,
 * collected by receivers registered before the requests. ServiceHost runs each started service and
 * turns the main looper until the expected number of replies has arrived. tearDown shuts the host
 * down so no service worker carries on into the next test.
 */
package com.samsung.android.mdecservice.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.msc.sa.service.RequestService;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.entitlement.ServiceHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SaService over the account-service AIDL stand-in, replies by local broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SaServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every broadcast the registered receivers get, in arrival order; the asserts index it by
     * request order.
     */
    private final List<Intent> mReplies = new ArrayList<>();
    private final ServiceHost mHost = new ServiceHost();

    @After
    public void tearDown() {
        mHost.shutdown();
    }

    /**
     * Registers a receiver that appends each matching intent to mReplies; it stays registered for
     * the rest of the test.
     */
    private void listen(String action) {
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mReplies.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void accessTokenAndConsentRequestsAreAnsweredByBroadcast() {
        // Sign-in comes before the start calls so the service's bind to the account service finds
        // the test user.
        ServiceHost.signInAccount(mApp);
        listen("com.samsung.android.mdec.entitlement.receiver.action");
        listen("request_required_consent_action");

        // runUntil starts the queued service intent and loops for up to 20 seconds until exactly
        // one reply is seen, which must carry the test user id and its access token.
        ServiceStartHelper.startSaServiceForToken(mApp);
        assertTrue(mHost.runUntil(() -> mReplies.size() == 1, 20_000));
        assertEquals(RequestService.TEST_USER_ID, mReplies.get(0).getStringExtra("userId"));
        assertEquals(RequestService.getAccessToken(), mReplies.get(0).getStringExtra("accessToken"));

        // The consent reply is the second entry and must carry the consent action with result
        // true.
        ServiceStartHelper.startSaServiceForRequiredConsent(mApp);
        assertTrue(mHost.runUntil(() -> mReplies.size() == 2, 20_000));
        assertEquals("request_required_consent_action", mReplies.get(1).getAction());
        assertTrue(mReplies.get(1).getBooleanExtra("result", false));
    }
}
