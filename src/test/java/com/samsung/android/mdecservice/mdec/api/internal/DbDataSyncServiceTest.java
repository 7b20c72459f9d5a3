package com.samsung.android.mdecservice.mdec.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.EntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class DbDataSyncServiceTest {

    @Test
    public void fetchedLineAndDevicesAreCopiedIntoTheGlobalSettings() throws Exception {
        Context context = MdecTestEnv.app();
        EntitlementServer server = MdecTestEnv.startEntitlement();
        try {
            assertEquals(MdecInterface.Reason.REASON_ERROR_NONE,
                    MdecTestEnv.addOwnLine("line_0_device-1", "+15550100"));
            // A one-element array lets the worker's lambda hand back its result; onWorker returns
            // only after the worker has ended, so the value is set when it is read.
            MdecInterface.Reason[] reason = new MdecInterface.Reason[1];
            // The entitlement service starts the sync after it stored what the server answered.
            MdecTestEnv.onWorker(() -> reason[0] = EsRestApiServiceHandler.getAllInformationInternal(context),
                    MdecTestEnv.with(MdecTestEnv.ENTITLEMENT_SERVICES, DbDataSyncService.class));

            assertEquals(MdecInterface.Reason.REASON_ERROR_NONE, reason[0]);
            String lines = EntitlementProviderDao.getCmcLines(context);
            // The copied string is a comma-separated key=value list, so matching the line id
            // followed by slot index 0 checks both fields at once.
            assertTrue(lines, lines.contains("lineid=line_0_device-1,lineslotindex=0,"));
            assertTrue(lines, lines.contains("msisdn=+15550100"));
            assertTrue(EntitlementProviderDao.getCmcDevices(context).contains("deviceid=device-1,"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutOwnDeviceTheCopiedLinesAreCleared() throws Exception {
        Context context = MdecTestEnv.app();
        EntitlementProviderDao.setCmcDeviceId(context, "device-1");
        // A stale value the sync has to overwrite, so an empty result shows the service ran and
        // did not simply skip writing.
        EntitlementProviderDao.setCmcLines(context, "lineid=old");

        // Robolectric only records this start; runServices then runs just this service and holds
        // any other service that gets started.
        MdecTestEnv.app().startService(new Intent(context, DbDataSyncService.class));
        MdecTestEnv.runServices(DbDataSyncService.class);

        assertEquals("", EntitlementProviderDao.getCmcLines(context));
    }
}
