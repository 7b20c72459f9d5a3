/*
 * Drives two REST requests against a local EntitlementServer that is started before each test and
 * stopped after it. setUp stores account info (user user-1, token token-1) and a device id through
 * EntitlementProviderDao. Each test then stores the server address where its request reads it,
 * with setEsAddr or as a default ACS row, before calling wire() and checking the response.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserInformation;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserLocalAcsAddress;
import com.samsung.android.mdecservice.provider.EntitlementDatabaseAccessor;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.mdecservice.provider.entity.DefaultAcsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.EntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class RestApiTest {
    private Context mContext;
    private EntitlementServer mServer;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Clears the shared EntitlementDatabaseAccessor.mInstance field before this test makes any
        // DAO calls.
        EntitlementDatabaseAccessor.mInstance = null;
        mServer = EntitlementServer.start();
        EntitlementProviderDao.setSaInfo(mContext,
                new SamsungAccountInfo("user-1", "token-1", "api.example", "450", "", "", ""));
        EntitlementProviderDao.setCmcDeviceId(mContext, "watch-1");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void userInformationIsFetchedFromTheStoredEsAddress() {
        // stored as the server hands it out: scheme, no trailing slash
        EntitlementProviderDao.setEsAddr(mContext, mServer.url());
        RestResponse<GsonUserInformation> response = new RestGetUserInformation(mContext).wire();
        // The response's toString is the assertion message, so a failed call shows what came back.
        assertTrue(response.toString(), response.isSuccessful());
        // The recorded request line shows that the user id stored by setSaInfo ends up in the
        // request path.
        assertTrue(mServer.requests().contains("GET /1.0/users/user-1"));

        // Once the server rejects token-1, the same request is expected to come back as AuthFailed
        // rather than as a generic failure.
        mServer.rejectToken("token-1");
        assertEquals(RestResponse.Result.AuthFailed, new RestGetUserInformation(mContext).wire().getResult());
    }

    @Test
    public void localAcsAddressIsAskedAtTheStoredDefaultAcs() {
        // Before any default ACS row is stored, the request reports code -1.
        assertEquals(-1, new RestGetUserLocalAcsAddress(mContext).wire().getCode());

        DefaultAcsEntity acs = new DefaultAcsEntity();
        acs.setDefaultAcs(mServer.address());
        // Writes the server address directly into the database through the accessor's
        // defaultAcsDao, where RestGetUserLocalAcsAddress then finds it.
        EntitlementDatabaseAccessor.getInstance(mContext).defaultAcsDao().insert(acs);
        RestResponse<GsonUserLocalAcsAddress> response = new RestGetUserLocalAcsAddress(mContext).wire();
        assertTrue(response.toString(), response.isSuccessful());
        // The server's reply carries its own address, so the parsed mAddress equals the address
        // that was stored.
        assertEquals(mServer.address(), response.getSuccessResponse().mAddress);
    }
}
