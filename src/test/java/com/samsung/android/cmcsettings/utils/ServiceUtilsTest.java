/*
 * Drives ServiceUtils entry points against a locally started EntitlementServer, with a ServiceHost
 * that runs the service work until a condition holds or a timeout passes. The first test stores
 * sign-in, server addresses, device id, push token and device type, then sends numbered
 * EntitlementUtils requests before it toggles calls. The other tests check the failure broadcast
 * with the reset of the intermediate call state, and the message activation that resetUI leaves.
 * tearDown drains the background queue, then shuts down the host, then stops the server.
 */
package com.samsung.android.cmcsettings.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.db.MdecSettingsDatabase;
import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.entitlement.EntitlementUtils;
import com.samsung.android.mdecservice.entitlement.ServiceHost;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.fcm.FcmMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

import standin.push.PushDelivery;
import standin.server.EntitlementServer;

/**
 * A device's call switch (as the detail list row sets it) reaches the entitlement server (stand-in) as an update of that
 * device, through the UI's request queue and the service API.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceUtilsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ServiceHost mHost = new ServiceHost();
    /**
     * Holds the result codes of request() replies in arrival order; only its size is read, to tell
     * when a new reply has come.
     */
    private final List<Integer> mReplies = new ArrayList<>();
    private EntitlementServer mServer;

    @After
    public void tearDown() throws InterruptedException {
        // the queued request and the services it started end before the server goes away
        CMCMainActivityTest.finishBackgroundWork();
        mHost.shutdown();
        if (mServer != null) {
            mServer.stop();
        }
    }

    private void request(int type, ContentValues values) {
        // Taking the size before sending lets the wait below notice a new reply, whatever earlier
        // requests returned.
        int before = mReplies.size();
        EntitlementUtils.startEntitlementService(mApp, type, values,
                new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        mReplies.add(resultCode);
                    }
                });
        // The test fails if no reply arrives within 60,000 ms; the result code itself is not
        // checked here.
        assertTrue(mHost.runUntil(() -> mReplies.size() > before, 60_000));
    }

    @Test
    public void deviceCallToggleUpdatesTheDeviceAtTheServer() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        UiOtherTestEnv.connectWifi(mApp);

        // the service API runs only on the OS release the app is built for (14)
        ShadowSystemProperties.override("ro.build.version.release", "14");
        // The server is started here so that tearDown can stop it; mServer stays null in the tests
        // that never start one.
        mServer = EntitlementServer.start();
        ServiceHost.signInAccount(mApp);
        EntitlementProviderDao.updateSpecificDefaultAcs(mApp, mServer.address());
        EntitlementProviderDao.updateGlobalEntitlementServerAddress(mApp, mServer.address());
        EntitlementProviderDao.setCmcDeviceId(mApp, "pd-device-1");
        // The push token is handed over through the messaging service itself rather than stored
        // directly.
        PushDelivery.deliverFcmToken(Robolectric.setupService(FcmMessagingService.class), "fcm-token-1");
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        ContentValues line = new ContentValues();
        line.put("LINE_ID", "line-1");
        line.put("LINE_MSISDN", "+15550100");
        // Request type 0 carries the line id and number; the type 2 device request below refers to
        // the same "line-1".
        request(0, line);
        ContentValues device = new ContentValues();
        device.put("LINE_ID", "line-1");
        device.put("DEVICE_ID", "sd-device-1");
        device.put("DEVICE_NAME", "Tablet");
        device.put("DEVICE_TYPE", "sd");
        device.put("DEVICE_DATA_STR_TYPE", true);
        device.put("DEVICE_DATA_STR", "{}");
        request(2, device);
        // Type 6 is sent with empty values, and its reply must also arrive before the toggle is
        // sent.
        request(6, new ContentValues());
        // Only requests recorded after this index count, so a PUT sent during setup cannot satisfy
        // the check below.
        int before = mServer.requests().size();

        // what the list row's switch does when the user turns calls off for that device
        ServiceUtils.startSetSdCallServiceMode(mApp, "sd-device-1", false);

        // The check passes once any later request starts with PUT and names the device's path,
        // that is, once the call switch has reached the server as an update of that device.
        assertTrue(mHost.runUntil(() -> mServer.requests().subList(before, mServer.requests().size()).stream()
                .anyMatch(r -> r.startsWith("PUT") && r.contains("/devices/sd-device-1")), 60_000));
    }
    @Test
    public void failedRequestUndoesThePendingSwitchAndIsBroadcastToTheScreens() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        List<String> failed = new ArrayList<>();
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed.add(intent.getStringExtra("service_request_api"));
            }
        }, new IntentFilter("service_request_not_success_result_broadcast"));

        // no network: the service API refuses the request
        ServiceUtils.startSetCallDeactivation(mApp);
        // Waits up to 30,000 ms for the failure broadcast; its extra names the API that failed.
        assertTrue(mHost.runUntil(() -> !failed.isEmpty(), 30_000));
        assertEquals("setCallDeactivation", failed.get(0));
        // After the failure the intermediate call activation state reads 0, so the pending switch
        // does not stay set.
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
    }

    @Test
    public void primaryResetSetsAPendingMessageSwitchFromTheDevicesMessageSupport() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        SecondaryDeviceModel model = new SecondaryDeviceModel();
        model.setDevice_id("sd-message-only");
        // The stored device starts with message_active 2, so the 1 asserted below must have been
        // written by resetUI.
        model.setMessage_active(2);
        MdecSettingsDatabase.getAppDatabase(mApp).secondaryDeviceDao().addConnectedDevice(model);
        MdecDeviceInfo device = new MdecDeviceInfo();
        device.setDeviceId("sd-message-only");
        // The device info lists "message" as its active services.
        device.setActiveServices(new ActiveServices("message"));

        // This runs on the test thread, and the assert follows with no wait, so the write is done
        // by the time it returns.
        ServiceUtils.resetUI(mApp, new ArrayList<>(List.of(device)));

        assertEquals(1, MdecDatabaseUtils.getDeviceMessageActivation(mApp, "sd-message-only"));
    }
}
