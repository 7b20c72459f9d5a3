/*
 * Checks a push that only names an event-list URL: the client reads the list from the store and
 * stores the change it describes. Setup gives a fresh database, the store for line-1, this device
 * as primary with token-A, and a subscription made by the refresh handler, whose id forms the
 * event-list URL. The test posts a notification as another device so the list has an event, sends
 * the doRetrievePush payload and runs the retrieve, change and request handlers before reading the
 * table.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestService;
import com.samsung.android.mdecservice.notisync.db.CmcNotiSyncDatabase;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.push.NotistorePushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.LoopbackHttps;

/** A push that only says "fetch the event list": the list is read from the store and acted on. */
@RunWith(RobolectricTestRunner.class)
public class DoRetrievePushHandlerTest {
    private LoopbackHttps server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = MdecTestEnv.app();
        // Fresh database singleton so only this test's row can be counted.
        MdecTestEnv.resetStatic(CmcNotiSyncDatabase.class, "sInstance");
        server = MdecTestEnv.startNotiStore("line-1");
        MdecTestEnv.ownPrimaryDevice("line-1", "token-A");
        ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
        // The subscription id stored here is needed below to build the events URL.
        MdecTestEnv.runServices(RefreshSubscriptionHandler.class, NotiStoreRequestService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventListNamedByThePushIsFetchedAndItsChangeStored() throws Exception {
        MdecTestEnv.otherDevice(server, "POST", "/nms/v1/notistore/box:line-1/objects",
                MdecTestEnv.notificationFromOtherDevice("system.notification", "Battery low", "tag-3"));
        // The list is addressed through the v2 path and the subscription id saved by the refresh
        // run.
        String events = server.baseUrl() + "/nms/v2/notistore/box:line-1/subscriptions/"
                + NotistoreRequestInfo.getSubscriptionId(context) + "/events";

        // The payload carries no object, only the resourceURL of the event list to read.
        NotistorePushMessage.getInstance().processSPPPushMessage(context,
                "{\"doRetrievePush\":{\"resourceURL\":\"" + events + "\"}}");
        MdecTestEnv.runServices(DoRetrievePushHandler.class, ChangeNotiObjectsHandler.class,
                NotiStoreRequestService.class);

        // Exactly one row, so the one posted change was read from the list and stored once.
        assertTrue(MdecTestEnv.await(() -> NotiSyncDBUtil.getNotiObjectDataList().size() == 1));
        assertEquals("Battery low", NotiSyncDBUtil.getNotiObjectDataList().get(0).getNotificationTitle());
    }
}
