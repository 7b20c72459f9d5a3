/*
 * Tests how SamsungAccountHelper fetches an access token through the account AIDL service. setUp
 * tells the shadow application that binding the helper's intent yields the binder from an
 * in-process RequestService, so execute binds to that service without any other app. The callback
 * stores the result bundle in mToken and unbinds the helper. The tests check that a signed-in user
 * gets the service's token and that, without an account, no token arrives; in both cases the
 * helper must show up among the unbound connections.
 */
package com.samsung.android.mdeccommon.samsungaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.service.RequestService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SamsungAccountHelperTest {
    private Application mApp;
    /**
     * Holds the bundle from onReceiveAccessToken, or stays null if that callback never runs; JUnit
     * builds a fresh test instance per test, so each test starts with null.
     */
    private final Bundle[] mToken = new Bundle[1];

    /**
     * Only onReceiveAccessToken does work: it keeps the bundle and unbinds the helper, which the
     * signed-in test's unbound-connection check depends on. All other callbacks are left empty.
     */
    private final ISACallback.Stub mCallback = new ISACallback.Stub() {
        @Override
        public void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) {
            mToken[0] = resultData;
            SamsungAccountHelper.getInstance().unbindService();
        }

        @Override
        public void onReceiveChecklistValidation(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceiveAuthCode(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceivePasswordConfirmation(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceiveRLControlFMM(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceiveRubinRequest(int requestID, boolean isSuccess, Bundle resultData) {
        }

        @Override
        public void onReceiveRequiredConsent(int requestID, boolean isSuccess, Bundle resultData) {
        }
    };

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The intent is built from the same constants (action plus explicit package and class) so
        // the shadow can match it to the helper's bind call; the binder comes from
        // RequestService.onBind on a service set up by Robolectric.
        Intent intent = new Intent(SamsungAccountConstant.SAMSUNG_ACCOUNT_AIDL_SERVICE_NAME);
        intent.setClassName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                SamsungAccountConstant.SAMSUNG_ACCOUNT_CLASS_NAME);
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                        SamsungAccountConstant.SAMSUNG_ACCOUNT_CLASS_NAME),
                Robolectric.setupService(RequestService.class).onBind(intent));
    }

    @Test
    public void signedInUserGetsATokenForTheStoreScope() {
        // The service's account is signed in before execute, so the token request can succeed.
        RequestService.signIn(mApp);

        SamsungAccountHelper.getInstance().execute(mApp, mCallback);
        // Idling runs the queued connection callback and the request, so mToken is filled before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RequestService.getAccessToken(), mToken[0].getString("access_token"));
        // The helper itself is passed to bind as the ServiceConnection, which is why the singleton
        // is what the shadow lists as unbound.
        assertTrue(shadowOf(mApp).getUnboundServiceConnections().contains(SamsungAccountHelper.getInstance()));
    }

    @Test
    public void withoutAccountNothingIsRequestedAndTheServiceIsUnbound() {
        // No signIn here: the access-token callback must not fire, so the unbind recorded below
        // did not come from mCallback.
        SamsungAccountHelper.getInstance().execute(mApp, mCallback);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(mToken[0]);
        assertTrue(shadowOf(mApp).getUnboundServiceConnections().contains(SamsungAccountHelper.getInstance()));
    }
}
