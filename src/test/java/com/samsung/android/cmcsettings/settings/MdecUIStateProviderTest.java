/*
 * Tests the UI-state content provider through the application's resolver. A value written with
 * MdecUIStateUtil.putInt is read back both as the raw "value" column and as an int, and an
 * observer on that key's Uri counts notifications. setUp resets the stored UI state before each
 * test so that writes and counts start from a known state. A key the provider does not serve is
 * refused on a direct query, yet reads back as the caller's default through MdecUIStateUtil.
 */
package com.samsung.android.cmcsettings.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** The UI-state provider over the Room table: keys seeded at open, update notifies, query reads back. */
@RunWith(RobolectricTestRunner.class)
public class MdecUIStateProviderTest {
    private static final int CALL_INTERMEDIATE = 110;

    private ContentResolver mResolver;

    @Before
    public void setUp() throws Exception {
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Without this reset, a value of 2 left by an earlier test would make the first write
        // change nothing, and the notification count would not reach 1.
        UiOtherTestEnv.freshUiState(RuntimeEnvironment.getApplication());
    }

    @Test
    public void updateThenQueryReturnsTheValueAndNotifies() {
        Uri uri = MdecUIStateUtil.getUriFor(CALL_INTERMEDIATE);
        AtomicInteger changes = new AtomicInteger();
        mResolver.registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes.incrementAndGet();
            }
        });

        MdecUIStateUtil.putInt(mResolver, CALL_INTERMEDIATE, 2);
        // Idling the main looper runs any work the update posted there before the cursor and the
        // counter are read.
        ShadowLooper.idleMainLooper();

        try (Cursor c = mResolver.query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("2", c.getString(c.getColumnIndex("value")));
        }
        assertEquals(2, MdecUIStateUtil.getInt(mResolver, CALL_INTERMEDIATE, -1));
        assertEquals(1, changes.get());

        // The same value again changes no row and notifies nobody.
        ContentValues same = new ContentValues();
        // The value is put as the text "2", the same form the cursor returned above.
        same.put("value", "2");
        assertEquals(0, mResolver.update(uri, same, null, null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes.get());
    }

    @Test
    public void unknownKeyIsRefused() {
        Uri unknown = MdecUIStateUtil.getUriFor(999);
        // The provider's IllegalArgumentException reaches the caller of a direct query unchanged.
        assertThrows(IllegalArgumentException.class, () -> mResolver.query(unknown, null, null, null, null));
        // MdecUIStateUtil falls back to the default for a key the provider does not serve.
        assertEquals(7, MdecUIStateUtil.getInt(mResolver, 999, 7));
    }
}
