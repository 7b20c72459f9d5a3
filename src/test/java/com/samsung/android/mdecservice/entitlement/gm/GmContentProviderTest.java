/*
 * Exercises the gear table through the application's ContentResolver in one pass: insert a row
 * with enable 0, update it by device name to enable 1, then delete every row, counting rows after
 * each step. Each step acts on the same table, so each assertion depends on the state the step
 * before it left.
 */
package com.samsung.android.mdecservice.entitlement.gm;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.mdecservice.entitlement.gm.GmContentProviderContract.Gears;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch ("gear") table behind GmContentProvider, as MdecGearActivationManager reads it. */
@RunWith(RobolectricTestRunner.class)
public class GmContentProviderTest {
    /**
     * Queries with all columns and no sort order and returns only the number of matching rows. The
     * try-with-resources block closes the cursor after each count. A null selection counts the
     * whole table.
     */
    private static int count(ContentResolver resolver, String selection, String... args) {
        try (Cursor cursor = resolver.query(Gears.TABLE_URI, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void gearRowsAreInsertedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues gear = new ContentValues();
        gear.put(Gears.COL_DEVICE_NAME, "Watch");
        gear.put(Gears.COL_ENABLE, 0);
        resolver.insert(Gears.TABLE_URI, gear);
        // The cast passes a null array as the varargs argument, so the query gets no selection
        // arguments rather than an array holding one null.
        assertEquals(1, count(resolver, null, (String[]) null));

        ContentValues enable = new ContentValues();
        enable.put(Gears.COL_ENABLE, 1);
        // update returns how many rows changed, so 1 shows the device-name selection matched the
        // single inserted row.
        assertEquals(1, resolver.update(Gears.TABLE_URI, enable, Gears.COL_DEVICE_NAME + "=?", new String[] {"Watch"}));
        assertEquals(1, count(resolver, Gears.COL_ENABLE + "=?", "1"));

        // A null selection deletes every row, which leaves the table empty for the final count of
        // 0.
        resolver.delete(Gears.TABLE_URI, null, null);
        assertEquals(0, count(resolver, null, (String[]) null));
    }
}
