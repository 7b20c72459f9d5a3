/*
 * Drives NotiStoreRequestService directly with numbered request types and checks the result codes
 * and bundles it answers through a ResultReceiver. Each test starts with a fresh notification
 * database singleton and a running notification store for line-1, stopped after the test. The
 * request helper clears the last result, queues the service and runs it, so every assertion reads
 * only the answer to that one request. Codes seen here: type 4 answers 108, type 5 answers 110 or
 * 111, type 13 without box-id answers 129, and an unknown type answers -1.
 */
package com.samsung.android.mdecservice.notisync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.notisync.api.NotiSyncInterface;
import com.samsung.android.mdecservice.notisync.api.internal.NotiSyncInterfaceFactory;
import com.samsung.android.mdecservice.notisync.db.CmcNotiSyncDatabase;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.LoopbackHttps;

@RunWith(RobolectricTestRunner.class)
public class NotiStoreRequestServiceTest {
    private LoopbackHttps server;
    /**
     * Written by the receiver; a ResultReceiver made with a null Handler runs onReceiveResult on
     * the sending thread, so the fields are set by the time the service run returns.
     */
    private int resultCode;
    private Bundle resultData;
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            resultCode = code;
            resultData = data;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Clears the database singleton so rows from an earlier test are not seen.
        MdecTestEnv.resetStatic(CmcNotiSyncDatabase.class, "sInstance");
        server = MdecTestEnv.startNotiStore("line-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void request(int type, ContentValues values) throws Exception {
        // Reset first so a request that never answers leaves code 0 and null data rather than the
        // previous result.
        resultCode = 0;
        resultData = null;
        NotiSyncUtils.startNotiStoreRequestService(
                new NotiStoreRequestServiceParam(MdecTestEnv.app(), receiver, values, type));
        MdecTestEnv.runServices(NotiStoreRequestService.class);
    }

    private static ContentValues objectValues(String objectId) {
        ContentValues values = new ContentValues();
        values.put("box-id", "line-1");
        values.put("App-id", "system.notification");
        values.put("Object-id", objectId);
        return values;
    }

    @Test
    public void storedNotificationIsReadBackFromTheStore() throws Exception {
        NotiObjectForChannel noti = NotiObjectForChannel.createNotiObjectForChannel(
                7, "Title", "Text", "noti-7", "2026-01-01T00:00:00.000Z", "Phone", "device-1", false);
        assertEquals(NotiSyncInterface.Result.SUCCESS,
                NotiSyncInterfaceFactory.getNotiSyncInterface().storeSystemNotification(noti));
        // Storing only queues work; the service has to run before the store answers.
        MdecTestEnv.runServices(NotiStoreRequestService.class);

        // The store's answer gives the local row its object id.
        assertTrue(MdecTestEnv.await(() -> {
            List<NotiObjectModel> rows = NotiSyncDBUtil.getNotiObjectDataList();
            return rows.size() == 1 && rows.get(0).getNotificationObjectId() != null;
        }));
        // The object id the store assigned is the key for the type 5 read below.
        String objectId = NotiSyncDBUtil.getNotiObjectDataList().get(0).getNotificationObjectId();

        request(5, objectValues(objectId));
        // 110 is the success code of a type 5 read; the bundle carries the stored title and text.
        assertEquals(110, resultCode);
        assertEquals("Title", resultData.getString("Notification-Title"));
        assertEquals("Text", resultData.getString("Notification-Text"));
    }

    @Test
    public void storingTheSameCorrelationTagAgainAnswersTheStoredObject() throws Exception {
        ContentValues values = new ContentValues();
        values.put("box-id", "line-1");
        values.put("App-id", "system.notification");
        values.put("is_multimedia", false);
        values.put("noti_title", "T");
        // The correlation tag is what makes the second store match the first object.
        values.put("correlation_tag", "tag-1");

        request(4, values);
        assertEquals(108, resultCode);
        String first = resultData.getString("Object-id");
        assertNotNull(first);

        // The second store is answered 200 with the object already held: same id.
        request(4, values);
        assertEquals(108, resultCode);
        assertEquals(first, resultData.getString("Object-id"));
    }

    @Test
    public void unknownObjectAndMissingBoxFail() throws Exception {
        request(5, objectValues("no-such-object"));
        // An object id the store does not hold makes type 5 answer 111 instead of 110.
        assertEquals(111, resultCode);

        ContentValues noBox = objectValues("x");
        noBox.remove("box-id");
        // Without box-id, type 13 answers 129.
        request(13, noBox);
        assertEquals(129, resultCode);

        request(99, objectValues("x"));
        // A type the service does not handle answers -1.
        assertEquals(-1, resultCode);
    }
}
