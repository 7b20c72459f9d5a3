/*
 * Runs the client against telephony SMS and MMS providers registered from
 * NmsTestEnv.TelephonyStore. Each test waits for the message subscription, then writes rows the
 * way the messaging app would. It polls the server's message store objects and the buffer
 * provider. awaitPostStored waits until a buffer row holds a resource URL, which marks the post's
 * reply as handled, so no test ends with that work still pending. assertSubjectPosted and
 * insertSentMms are shared by the MMS and RCS cases.
 */
package com.samsung.android.mdecservice.nms.database.google.dbobserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.NmsServiceStub;
import com.samsung.android.mdecservice.nms.NmsTestEnv;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelephonyMsgDbObserverTest {
    @Rule
    public final NmsTestEnv env = new NmsTestEnv();

    @Before
    public void setUp() throws Exception {
        // One provider class is registered under both the sms and mms authorities.
        Robolectric.setupContentProvider(NmsTestEnv.TelephonyStore.class, "sms");
        Robolectric.setupContentProvider(NmsTestEnv.TelephonyStore.class, "mms");
    }

    /** An SMS the messaging app stores is buffered and posted to the message store. */
    @Test
    public void smsInsertedIntoTelephonyIsPostedToTheServer() throws Exception {
        NmsServiceStub stub = env.startClient();
        // The insert below is made only once the client reports the message subscription.
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE));

        ContentValues sms = new ContentValues();
        sms.put("thread_id", 3);
        sms.put("address", "+15550002");
        sms.put("date", 1765900000000L);
        sms.put("body", "hello from the phone");
        // Type 2 is the sent-message type of the telephony SMS table.
        sms.put("type", 2);
        NmsTestEnv.context().getContentResolver().insert(Uri.parse("content://sms"), sms);

        NmsTestEnv.await("SMS object on the server",
                () -> env.server().objects("msgstore", NmsTestEnv.LINE, "objects").size() == 1);
        JSONObject posted = env.server().objects("msgstore", NmsTestEnv.LINE, "objects").get(0);
        // Ties the server object to the buffer row: the row with this body must hold the same
        // resourceURL the server returned.
        NmsTestEnv.await("buffer row has the resource URL", () -> {
            try (Cursor c = NmsTestEnv.context().getContentResolver().query(
                    NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, new String[] {"res_url"}, "body=?",
                    new String[] {"hello from the phone"}, null)) {
                return c != null && c.moveToFirst() && posted.optString("resourceURL").equals(c.getString(0));
            }
        });
        // Rechecked after the wait, so a second post of the same SMS in the meantime fails the
        // test.
        assertEquals(1, env.server().objects("msgstore", NmsTestEnv.LINE, "objects").size());
    }

    /** A sent MMS with no part rows does not stop the next MMS from being posted. */
    @Test
    public void mmsAfterAnMmsWithNoPartsIsPostedToTheServer() throws Exception {
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE));

        // This MMS has no text and therefore no part row; the await confirms it was buffered
        // before the second MMS is written.
        insertSentMms(1, "mid-empty", null, null, null);
        NmsTestEnv.await("buffer row of the MMS with no parts", () -> {
            try (Cursor c = NmsTestEnv.context().getContentResolver().query(
                    NmsProviderConstant.Uris.BUFFER_DB_MMS_URI, new String[] {"_id"}, "m_id=?",
                    new String[] {"mid-empty"}, null)) {
                return c != null && c.moveToFirst();
            }
        });
        // Written only after the first MMS is in the buffer, so the empty one is already handled
        // when this one arrives.
        insertSentMms(2, "mid-good", "picture attached", null, null);

        NmsTestEnv.await("the good MMS on the server",
                () -> env.server().objects("msgstore", NmsTestEnv.LINE, "objects").stream()
                        .anyMatch(o -> "mid-good".equals(o.optString("correlationId"))));
        awaitPostStored(NmsProviderConstant.Uris.BUFFER_DB_MMS_URI);
    }

    /** A sent MMS whose subject is outside Latin-1 reaches the server with that subject. */
    @Test
    public void mmsSubjectIsPostedToTheServer() throws Exception {
        assertSubjectPosted("mid-sub", "picture attached", null, NmsProviderConstant.Uris.BUFFER_DB_MMS_URI);
    }

    /** A sent RCS chat message whose subject is outside Latin-1 reaches the server with it. */
    @Test
    public void rcsSubjectIsPostedToTheServer() throws Exception {
        // Differs from the MMS case only by a tr_id, and the result is expected in the RCS
        // messages buffer rather than the MMS one.
        assertSubjectPosted("mid-rcs", "hello over chat", "proto:chat-1",
                NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI);
    }

    /** Sends a message with a subject outside Latin-1 and expects the server's object to carry it. */
    private void assertSubjectPosted(String messageId, String text, String trId, Uri buffer)
            throws Exception {
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE));

        insertSentMms(1, messageId, text, "안녕하세요", trId);

        NmsTestEnv.await("the message on the server",
                () -> env.server().objects("msgstore", NmsTestEnv.LINE, "objects").size() == 1);
        JSONObject posted = env.server().objects("msgstore", NmsTestEnv.LINE, "objects").get(0);
        // The whole posted object is the failure message, so a mismatch shows what the server
        // received.
        assertTrue(posted.toString(), posted.toString().contains("\"안녕하세요\""));
        awaitPostStored(buffer);
    }

    /** The post's reply is handled once a buffer row holds the resource URL; no test ends before it. */
    private static void awaitPostStored(Uri buffer) throws InterruptedException {
        NmsTestEnv.await("buffer row has the resource URL", () -> {
            try (Cursor c = NmsTestEnv.context().getContentResolver().query(
                    buffer, new String[] {"res_url"}, "res_url IS NOT NULL", null, null)) {
                return c != null && c.moveToFirst();
            }
        });
    }

    /** A sent MMS as the messaging app stores it: address and parts first, the message row last. */
    private static void insertSentMms(int id, String messageId, String text, String subject,
            String trId) {
        android.content.ContentResolver resolver = NmsTestEnv.context().getContentResolver();
        ContentValues addr = new ContentValues();
        addr.put("msg_id", id);
        addr.put("address", "+15550002");
        // 151 is the To address type of the MMS PDU headers.
        addr.put("type", 151);
        resolver.insert(Uri.parse("content://mms/" + id + "/addr"), addr);
        // A null text leaves the MMS with no part rows, the case the no-parts test needs.
        if (text != null) {
            ContentValues part = new ContentValues();
            part.put("mid", id);
            part.put("ct", "text/plain");
            part.put("text", text);
            resolver.insert(Uri.parse("content://mms/part"), part);
        }
        ContentValues mms = new ContentValues();
        mms.put("_id", id);
        mms.put("thread_id", 4);
        // The MMS date column is in seconds, not the milliseconds used for SMS; adding the id
        // keeps each message's date distinct.
        mms.put("date", 1765900000L + id);
        // msg_box 2 is the sent box.
        mms.put("msg_box", 2);
        mms.put("m_size", 1200);
        mms.put("m_id", messageId);
        mms.put("sub", subject);
        mms.put("tr_id", trId);
        // Inserted last, so a reader reacting to this insert finds the address and part rows
        // already present.
        resolver.insert(Uri.parse("content://mms"), mms);
    }
}
