/*
 * Reads and writes single values in a UI-state content provider, addressing each entry by
 * appending its integer id to a base URI. Reads query that URI and return column 1 of a one-row
 * result, or the caller's default otherwise. Writes update the row with "_id" and "value" columns
 * under a lock chosen per id. Integer accessors convert through decimal strings.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.cmcsettings.db.contract.MdecUIStateContract;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.Map;

public class MdecUIStateUtil {

    private static final String LOG_TAG = "mdec/" + MdecUIStateUtil.class.getSimpleName();

    private static final Object CMC_KEY_LOCK = new Object();

    /**
     * Ids that are keys of MDEC_KEY_VALUE_MAP lock on their matching map entry object; any other
     * id falls back to the shared CMC_KEY_LOCK.
     */
    private static Object getDbLockKey(int id) {
        for (Map.Entry<Integer, String> entry : MdecUIStateContract.MDEC_KEY_VALUE_MAP.entrySet()) {
            if (entry.getKey() == id) {
                return entry;
            }
        }
        return CMC_KEY_LOCK;
    }

    public static int getInt(ContentResolver cr, int id, int defaultVal) {
        // Only the query is guarded, so a stored value that is not a decimal integer makes
        // parseInt throw here.
        return Integer.parseInt(getString(cr, id, Integer.toString(defaultVal)));
    }

    public static String getString(ContentResolver cr, int id) {
        return getString(cr, id, "");
    }

    public static String getString(ContentResolver cr, int id, String defaultVal) {
        Uri uri = getUriFor(id);
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            // Zero or several rows, a null cursor, or any exception all yield defaultVal.
            if (c != null && c.getCount() == 1 && c.moveToFirst()) {
                // Reads the second column by position.
                String value = c.getString(1);
                MdecLogger.d(LOG_TAG, "value of " + id + " is " + value);
                return value;
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error query to local db " + e);
        }
        return defaultVal;
    }

    /**
     * Construct the content URI for a particular name/value pair,
     * useful for monitoring changes with a ContentObserver.
     * @param id the id of the entry whose uri is needed
     * @return the corresponding content URI
     */
    public static Uri getUriFor(int id) {
        return ContentUris.withAppendedId(MdecUIStateContract.URI_MDEC_UI_STATE, id);
    }

    public static void putInt(ContentResolver cr, int id, int val) {
        putString(cr, id, Integer.toString(val));
    }

    public static void putString(ContentResolver cr, int id, String val) {
        ContentValues newValue = new ContentValues();
        newValue.put("_id", id);
        newValue.put("value", val);
        Uri uri = ContentUris.withAppendedId(MdecUIStateContract.URI_MDEC_UI_STATE, id);
        // Failures are logged and swallowed, so callers cannot tell whether the write happened.
        try {
            synchronized (getDbLockKey(id)) {
                cr.update(uri, newValue, null, null);
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error updating value local db " + e);
        }
    }
}
