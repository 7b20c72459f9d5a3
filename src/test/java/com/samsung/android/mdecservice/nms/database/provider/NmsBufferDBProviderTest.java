/*
 * Tests the buffer database provider through the ContentResolver and DbHelper. It covers insert,
 * query, update and delete of SMS rows, and the rule that the same resource URL and recipients are
 * stored only once. It also checks that call-log rows without _id are rejected, that unknown paths
 * are refused, the rowcount total over SMS, MMS and WAP push, and updating chatbot info by service
 * id. The persister singleton is cleared after each test so rows do not carry over.
 */
package com.samsung.android.mdecservice.nms.database.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NmsBufferDBProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void tearDown() {
        // the persister is a process-wide singleton over the application of its first use
        NmsBufferDBPersister.clear();
    }

    /**
     * Every row from this helper has _id 7 and thread 1; only res_url, _to and body vary, which
     * the duplicate test relies on.
     */
    private static ContentValues sms(String resUrl, String to, String body) {
        ContentValues cv = new ContentValues();
        cv.put("_id", 7);
        cv.put("thread_id", 1);
        cv.put("res_url", resUrl);
        cv.put("_to", to);
        cv.put("body", body);
        cv.put("read", 0);
        return cv;
    }

    /**
     * Returns the body of the first matching row, or null when none matches.
     */
    private String body(String where, String... args) {
        try (Cursor c = resolver.query(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI,
                new String[] {"body"}, where, args, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The buffer database is read and written through the app's own provider URIs. */
    @Test
    public void smsRowIsInsertedQueriedUpdatedAndDeleted() {
        // This insert uses the base content URI plus the table path, while later calls use the
        // predefined constant; both must reach the same table.
        Uri row = resolver.insert(Uri.parse(NmsProviderConstant.CONTENT_URI + "/smsmessages"),
                sms("https://h/objects/1", "+1555", "hi"));
        assertNotNull(row);
        assertEquals("hi", body("res_url=?", "https://h/objects/1"));

        ContentValues read = new ContentValues();
        read.put("body", "edited");
        assertEquals(1, resolver.update(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, read,
                "res_url=?", new String[] {"https://h/objects/1"}));
        // Looked up by _id to show that the update changed the row inserted with _id 7.
        assertEquals("edited", body("_id=?", "7"));

        // DbHelper.deleteTable passes these URIs with a trailing slash
        assertEquals(1, new DbHelper(RuntimeEnvironment.getApplication()).deleteTable(
                NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, "_id=?", new String[] {"7"}));
        assertNull(body("_id=?", "7"));
    }

    @Test
    public void sameObjectForTheSameRecipientsIsNotStoredTwice() {
        assertNotNull(resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI,
                sms("https://h/objects/2", "+1555", "a")));
        // Same res_url and same _to as the row above: the insert returns null instead of throwing.
        assertNull(resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI,
                sms("https://h/objects/2", "+1555", "b")));
        // a second recipient of the same object is a new row
        assertNotNull(resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI,
                sms("https://h/objects/2", "+1555,+1666", "c")));
    }

    @Test
    public void callLogRowWithoutTelephonyIdIsRejected() {
        ContentValues cv = new ContentValues();
        cv.put("date", 1765900000000L);
        // Without _id the provider returns null; the same values plus _id 11 are inserted.
        assertNull(resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, cv));
        cv.put("_id", 11);
        assertNotNull(resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, cv));
    }

    @Test
    public void unknownPathIsRefused() {
        // An unmatched path throws IllegalArgumentException rather than returning null or an empty
        // cursor.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(
                Uri.parse(NmsProviderConstant.CONTENT_URI + "/nosuchtable"), null, null, null, null));
    }

    @Test
    public void rowCountSpansSmsMmsAndWapPush() {
        // One SMS and one WAP push row and no MMS row, so the expected total is 1 + 0 + 1 = 2.
        resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, sms("https://h/objects/3", "+1", "x"));
        ContentValues wap = new ContentValues();
        wap.put("_id", 1);
        resolver.insert(NmsProviderConstant.Uris.BUFFER_DB_WAP_URI, wap);
        try (Cursor c = resolver.query(Uri.parse(NmsProviderConstant.CONTENT_URI + "/rowcount"),
                null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The total is read from the first column of the first row.
            assertEquals(2, c.getInt(0));
        }
    }

    /** A chatbot info posted again for a known service id replaces the stored one; a new id is not. */
    @Test
    public void chatbotInfoOfAKnownServiceIdIsUpdatedInPlace() {
        Uri cif = Uri.parse(NmsProviderConstant.CONTENT_URI + "/chatbotinfo");
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        Bundle post = new Bundle();
        post.putString("service_id", "sip:bot@botplatform.example");
        post.putString("cif_json_content", "{\"v\":2}");
        post.putString("date", "1765900001000");
        // nothing stored yet: the post is to be inserted
        assertFalse(helper.isUpdatableData(post));

        ContentValues stored = new ContentValues();
        stored.put("service_id", "sip:bot@botplatform.example");
        stored.put("cif_content", "{\"v\":1}");
        stored.put("date", 1765900000000L);
        // The stored row uses the cif_content column and a numeric date, while the posted bundle
        // uses cif_json_content and a string date.
        assertNotNull(resolver.insert(cif, stored));

        // The query below expects a single row now holding the posted content, so for a known
        // service id this check also writes the post over the stored row.
        assertTrue(helper.isUpdatableData(post));
        try (Cursor c = resolver.query(cif, new String[] {"cif_content"}, "service_id=?",
                new String[] {"sip:bot@botplatform.example"}, null)) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("{\"v\":2}", c.getString(0));
        }
    }
}
