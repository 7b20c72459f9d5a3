/*
 * Shows a notification stored by another device travelling from the store's push to the local
 * table and its later deletion removing the row. Setup gives a fresh database, a store for line-1,
 * this device as primary with token-A, and a subscription created by running the refresh handler.
 * The store's pushes are captured in a list instead of being sent; deliverPushes feeds each
 * captured payload to NotistorePushMessage and then runs the change, delete and request handlers
 * that it queues. Results are read from the local table and from the broadcasts the app sent.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestService;
import com.samsung.android.mdecservice.notisync.db.CmcNotiSyncDatabase;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.push.NotistorePushMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.LoopbackHttps;
import standin.server.NotiStoreHandler;

/** Pushed changes and deletions from another device, from the store's push to the local table. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNotiObjectsHandlerTest {
    /**
     * The objects path of line-1's box, used for posts made as the other device.
     */
    private static final String OBJECTS = "/nms/v1/notistore/box:line-1/objects";
    /**
     * Filled by the store's push sink; emptied after each delivery.
     */
    private final List<String> pushes = new ArrayList<>();
    private LoopbackHttps server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = MdecTestEnv.app();
        MdecTestEnv.resetStatic(CmcNotiSyncDatabase.class, "sInstance");
        server = MdecTestEnv.startNotiStore("line-1");
        MdecTestEnv.ownPrimaryDevice("line-1", "token-A");
        // Captures pushes in the list; cleared in tearDown so later tests do not write into this
        // list.
        NotiStoreHandler.pushSink = (type, token, payload) -> pushes.add(payload);
        ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
        // Creates the subscription, without which the store has no token to push to.
        MdecTestEnv.runServices(RefreshSubscriptionHandler.class, NotiStoreRequestService.class);
    }

    @After
    public void tearDown() {
        NotiStoreHandler.pushSink = null;
        server.stop();
    }

    /** What the push service does with the store's push: hand it to the app. */
    private void deliverPushes() throws Exception {
        for (String payload : pushes) {
            NotistorePushMessage.getInstance().processSPPPushMessage(context, payload);
        }
        // Cleared so the next call does not hand the same push over twice.
        pushes.clear();
        MdecTestEnv.runServices(ChangeNotiObjectsHandler.class, DeleteNotiObjectsHandler.class,
                NotiStoreRequestService.class);
    }

    private List<String> broadcastActions() {
        // Gathers every broadcast sent since the test began, so contains also finds ones from
        // earlier deliveries.
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(MdecTestEnv.app()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void notificationOfAnotherDeviceIsFetchedStoredAndThenDeleted() throws Exception {
        String answer = MdecTestEnv.otherDevice(server, "POST", OBJECTS,
                MdecTestEnv.notificationFromOtherDevice("system.notification", "Hello", "tag-1"));
        String resourceUrl = new JSONObject(answer).getJSONObject("reference").getString("resourceURL");
        // One post yields exactly one push.
        assertEquals(1, pushes.size());

        deliverPushes();
        assertTrue(MdecTestEnv.await(() -> NotiSyncDBUtil.getNotiObjectDataList().size() == 1));
        NotiObjectModel row = NotiSyncDBUtil.getNotiObjectDataList().get(0);
        assertEquals("Hello", row.getNotificationTitle());
        // The stored object id is the last path segment of the store's resourceURL.
        assertEquals(resourceUrl.substring(resourceUrl.lastIndexOf('/') + 1), row.getNotificationObjectId());
        assertTrue(broadcastActions().contains("com.samsung.android.mdecservice.NOTISYNC_CHANGED_OBJECT_RECEIVED"));

        // The delete names the object by path only, cut from "/nms/" on.
        MdecTestEnv.otherDevice(server, "DELETE", resourceUrl.substring(resourceUrl.indexOf("/nms/")), null);
        deliverPushes();
        assertTrue(MdecTestEnv.await(() -> NotiSyncDBUtil.getNotiObjectDataList().isEmpty()));
        assertTrue(broadcastActions().contains("com.samsung.android.mdecservice.NOTISYNC_DELETED_OBJECT_RECEIVED"));
    }

    @Test
    public void ownDevicesNotificationIsNotFetchedBack() throws Exception {
        // A primary device ignores what a primary device stored.
        MdecTestEnv.otherDevice(server, "POST", OBJECTS,
                MdecTestEnv.notificationFromOtherDevice("system.notification", "Mine", "tag-2")
                        .replace("\"SD\"", "\"PD\""));
        deliverPushes();
        // With nothing to wait for, a short pause gives queued handlers time before the absence is
        // checked.
        Thread.sleep(200);
        assertTrue(NotiSyncDBUtil.getNotiObjectDataList().isEmpty());
    }
}
