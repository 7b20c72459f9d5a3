package com.samsung.android.mdecservice.mdec.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;
import com.msc.sa.service.RequestService;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.EntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class EsRestApiServiceHandlerTest {
    /**
     * Line id for the phone's own line; it contains device-1, the device id that startEntitlement
     * gives the app.
     */
    private static final String LINE = "line_0_device-1";
    private EntitlementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = MdecTestEnv.app();
        server = MdecTestEnv.startEntitlement();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshAsTheInterfaceAsksFetchesTheLineTheServerHolds() throws Exception {
        assertEquals(MdecInterface.Reason.REASON_ERROR_NONE, MdecTestEnv.addOwnLine(LINE, "+15550100"));
        List<Object[]> refreshed = new ArrayList<>();
        MdecInterface mdec = MdecInterfaceFactory.getMdecInterface();
        // Each refresh result is recorded as a pair of the result flag and the reason, in the
        // order the listener is called.
        mdec.registerRefreshEventListener((result, reason) -> refreshed.add(new Object[] {result, reason}));

        // The fetch and the sync that this refresh starts run only when runServices below delivers
        // the started services.
        assertEquals(MdecInterface.Result.SUCCESS, mdec.refresh(true));
        MdecTestEnv.runServices(MdecTestEnv.with(MdecTestEnv.ENTITLEMENT_SERVICES,
                EsRestApiServiceHandler.class, DbDataSyncService.class));

        assertTrue(refreshed.size() > 0);
        assertEquals(true, refreshed.get(0)[0]);
        assertNotNull(EntitlementProviderDao.getDeviceInfoFromDb(context, "device-1"));
        // Other apps read the line through the settings provider.
        Bundle msisdn = context.getContentResolver().call(
                Uri.parse("content://com.samsung.android.mdec.provider.setting"), "v1/get_line_msisdn", null, new Bundle());
        assertEquals(1, msisdn.getInt("result"));
        assertEquals("+15550100", msisdn.getString("msisdn"));
    }

    @Test
    public void refusedRequestMapsTheServersErrorToAReason() throws Exception {
        assertEquals(MdecInterface.Reason.REASON_ERROR_NONE, MdecTestEnv.addOwnLine(LINE, "+15550100"));
        // The same line again: the server refuses it as existing.
        MdecInterface.Reason again = MdecTestEnv.addOwnLine(LINE, "+15550100");
        assertEquals(MdecInterface.Reason.REASON_ALREADY_EXIST_LINE, again);
    }

    @Test
    public void refreshAddsEveryProvisionedDeviceToTheLine() throws Exception {
        assertEquals(MdecInterface.Reason.REASON_ERROR_NONE, MdecTestEnv.addOwnLine(LINE, "+15550100"));
        // Two tablets wait at the server as provisioned devices.
        for (String id : new String[] {"tablet-1", "tablet-2"}) {
            // Each tablet registers with push type gcm and token fcm- plus its id, and uses its id
            // as its display name.
            AddDeviceRequestParameters tablet = new AddDeviceRequestParameters.Builder(
                    id, "Tablet", "SM-X200", "gcm", "fcm-" + id).setDisplayName(id).build();
            MdecInterface.Reason[] reason = new MdecInterface.Reason[1];
            MdecTestEnv.onWorker(() -> reason[0] = EsRestApiServiceHandler.addProvisionedDevicesInternal(context, tablet),
                    MdecTestEnv.ENTITLEMENT_SERVICES);
            assertEquals(MdecInterface.Reason.REASON_ERROR_NONE, reason[0]);
        }

        // The phone is set up as the primary device.
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        ServiceConfigHelper.setCmcOobe(context, ServiceConfigEnums.CMC_OOBE.on);
        assertEquals(MdecInterface.Result.SUCCESS, MdecInterfaceFactory.getMdecInterface().refresh(true));
        MdecTestEnv.runServices(MdecTestEnv.with(MdecTestEnv.ENTITLEMENT_SERVICES,
                EsRestApiServiceHandler.class, DbDataSyncService.class));

        // The refresh moves both onto the line, not only the first.
        String lineId = server.lineIds(RequestService.TEST_USER_ID).get(0);
        List<String> onLine = server.deviceIds(RequestService.TEST_USER_ID, lineId);
        assertTrue(onLine.toString(), onLine.contains("tablet-1") && onLine.contains("tablet-2"));
    }

    private void addProvisioned(String deviceId, AddDeviceRequestParameters.Builder builder) throws Exception {
        AddDeviceRequestParameters tablet = builder.setDisplayName(deviceId).build();
        MdecInterface.Reason[] reason = new MdecInterface.Reason[1];
        MdecTestEnv.onWorker(() -> reason[0] = EsRestApiServiceHandler.addProvisionedDevicesInternal(context, tablet),
                MdecTestEnv.ENTITLEMENT_SERVICES);
        assertEquals(MdecInterface.Reason.REASON_ERROR_NONE, reason[0]);
    }

    @Test
    public void tabletJoiningAtTheLimitReplacesItsOwnOldEntry() throws Exception {
        // No phone line yet: six other tablets and this tablet's own old entry wait as provisioned.
        for (int i = 1; i <= 6; i++) {
            addProvisioned("tablet-" + i, new AddDeviceRequestParameters.Builder(
                    "tablet-" + i, "Tablet", "SM-X200", "gcm", "fcm-tablet-" + i));
        }
        // Unlike the six plain tablets, this seventh provisioned entry carries initial
        // secondary-device data from the app's own generator.
        addProvisioned("old-device-1", new AddDeviceRequestParameters.Builder(
                "old-device-1", "Tablet", "SM-X200", "gcm", "fcm-old")
                .setDeviceData(DeviceDataGenerator.makeInitialDeviceData(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd)));

        assertEquals(MdecInterface.Result.SUCCESS, MdecInterfaceFactory.getMdecInterface().addSecondaryDevice());
        MdecTestEnv.runServices(MdecTestEnv.with(MdecTestEnv.ENTITLEMENT_SERVICES, EsRestApiServiceHandler.class));

        // The old entry goes, so the tablet fits in its place.
        assertTrue(server.requests().contains("DELETE /1.0/users/" + RequestService.TEST_USER_ID
                + "/provisioned_devices/old-device-1"));
        // After the replacement, the joining tablet is stored locally as a provisioned device
        // under its own id, device-1.
        assertNotNull(EntitlementProviderDao.getProvisionedDeviceInfoFromDb(context, "device-1"));
    }
}
