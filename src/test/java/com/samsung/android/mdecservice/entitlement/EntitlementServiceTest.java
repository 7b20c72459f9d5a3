/*
 * Exercises EntitlementService through EntitlementUtils.startEntitlementService. Each request
 * passes a numeric type, ContentValues and a shared ResultReceiver. ServiceHost runs the started
 * services and turns the main looper until a new reply arrives, and each reply's result code and
 * errorCode are recorded in order. The signed-in tests first start the local entitlement server
 * and store the account, server addresses, device id and push token. tearDown shuts the host down
 * before stopping the server, so no service is still working against it.
 */
package com.samsung.android.mdecservice.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.msc.sa.service.RequestService;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.fcm.FcmMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.push.PushDelivery;
import standin.server.EntitlementServer;

/**
 * EntitlementService from the app's start: pre-checks (account, push token, server addresses)
 * against the stand-ins, then the request to the entitlement server stand-in and its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitlementServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ServiceHost mHost = new ServiceHost();
    /**
     * Set only by the signed-in tests and left null otherwise, which is why tearDown checks it.
     */
    private EntitlementServer mServer;

    /** Replies as (resultCode, errorCode) pairs, in order. */
    private final List<int[]> mReplies = new ArrayList<>();
    /**
     * Replies are posted on the main looper, which runUntil idles, so they land in mReplies during
     * runUntil; a reply without errorCode records -1.
     */
    private final ResultReceiver mReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            mReplies.add(new int[] {resultCode, resultData.getInt("errorCode", -1)});
        }
    };

    @After
    public void tearDown() {
        mHost.shutdown();
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * The server must already be running when its address is written into the provider rows.
     */
    private void signedInWithServerAndPushToken() throws Exception {
        mServer = EntitlementServer.start();
        ServiceHost.signedInWithServer(mApp, mServer);
    }

    /**
     * The index is taken before starting, so the returned pair is this request's reply even when
     * earlier replies exist; it fails after 60 seconds with the type in the message.
     */
    private int[] request(int type, ContentValues values) {
        int before = mReplies.size();
        EntitlementUtils.startEntitlementService(mApp, type, values, mReceiver);
        assertTrue("reply to type " + type, mHost.runUntil(() -> mReplies.size() > before, 60_000));
        return mReplies.get(before);
    }

    /**
     * Line, device id, name and type "sd" for a device on a line, used for both types 2 and 3.
     */
    private static ContentValues lineAndDevice(String lineId, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("LINE_ID", lineId);
        values.put("DEVICE_ID", deviceId);
        values.put("DEVICE_NAME", "Tablet");
        values.put("DEVICE_TYPE", "sd");
        return values;
    }

    @Test
    public void addedDeviceReachesProviderAndRemovedOneLeavesIt() throws Exception {
        signedInWithServerAndPushToken();
        ContentValues line = new ContentValues();
        line.put("LINE_ID", "line-1");
        line.put("LINE_MSISDN", "+15550100");
        // Type 0 with a line id and MSISDN gives 100, and type 2 for the device gives 104; the
        // provider row is checked after the type 6 request that follows gives 112.
        assertEquals(100, request(0, line)[0]);
        assertEquals(104, request(2, lineAndDevice("line-1", "sd-device-1"))[0]);
        assertEquals(112, request(6, new ContentValues())[0]);
        assertNotNull(EntitlementProviderDao.getDeviceInfoFromDb(mApp, "sd-device-1"));

        // Type 3 for the same device gives 106, and after type 6 the provider has no row for it,
        // while the server still lists this phone's own device id under the line.
        assertEquals(106, request(3, lineAndDevice("line-1", "sd-device-1"))[0]);
        assertEquals(112, request(6, new ContentValues())[0]);
        assertNull(EntitlementProviderDao.getDeviceInfoFromDb(mApp, "sd-device-1"));
        assertTrue(mServer.deviceIds(RequestService.TEST_USER_ID, "line-1").contains("pd-device-1"));
    }

    @Test
    public void secondaryDeviceChecksRestrictedCountriesBeforeGettingAllInformation() throws Exception {
        signedInWithServerAndPushToken();
        // With the device type set to sd, type 12 gives 124 and stores the server's restricted
        // countries in the provider in the order the server lists them.
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        mServer.setRestrictedCountries("XA", "XB");
        assertEquals(124, request(12, new ContentValues())[0]);
        assertEquals(Arrays.asList("XA", "XB"), EntitlementProviderDao.getRestrictedCountries(mApp));
    }

    @Test
    public void rejectedAccountTokenIsRenewedAndTheRequestGoesThrough() throws Exception {
        signedInWithServerAndPushToken();
        String first = RequestService.getAccessToken();
        // The server refuses the first token, yet type 6 still gives 112 and the stored token
        // differs afterwards, so a new token was fetched and the request went through.
        mServer.rejectToken(first);
        assertEquals(112, request(6, new ContentValues())[0]);
        assertTrue(!first.equals(EntitlementProviderDao.getSaAccessToken(mApp)));
    }

    @Test
    public void withoutSignedInAccountRequestsFailWithCheckError() {
        // a push token is there, so only the account check fails (and no check thread outlives the test)
        PushDelivery.deliverFcmToken(Robolectric.setupService(FcmMessagingService.class), "fcm-token-1");
        // With no account signed in, type 6 replies 113 with errorCode 13.
        int[] reply = request(6, new ContentValues());
        assertEquals(113, reply[0]);
        assertEquals(13, reply[1]);
        // privacy-notice agreement and user removal get their failure replies too
        assertEquals(133, request(18, new ContentValues())[0]);
        assertEquals(135, request(19, new ContentValues())[0]);
    }
}
