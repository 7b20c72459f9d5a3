/*
 * Content provider giving read and update access to single key/value UI-state rows through the DAO
 * obtained in onCreate. Each URI names one key as its last path segment. Only keys listed in
 * MdecUIStateContract.MDEC_KEY_VALUE_MAP match; any other URI throws IllegalArgumentException.
 * Queries register the URI for change notification, and updates compare against the stored value
 * first, writing and notifying only when it differs. Insert and delete do nothing.
 */
package com.samsung.android.cmcsettings.settings;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.cmcsettings.db.MdecSettingsDatabase;
import com.samsung.android.cmcsettings.db.contract.MdecUIStateContract;
import com.samsung.android.cmcsettings.db.dao.MdecUIStateDao;
import com.samsung.android.cmcsettings.db.entity.MdecUIState;

import java.util.Objects;

public class MdecUIStateProvider extends ContentProvider {

    /**
     * Filled once by the static block. Every registered path maps to the same code, and the key
     * itself is read back from the URI later.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int MDEC_UI_STATE_ITEM = 1;

    static {
        for (Integer key : MdecUIStateContract.MDEC_KEY_VALUE_MAP.keySet()) {
            MATCHER.addURI(
                    "com.samsung.android.mdecservice.provider.MdecUIStateProvider",
                    "mdec_Ui_States/" + key,
                    MDEC_UI_STATE_ITEM
            );
        }
    }

    private MdecUIStateDao mdecUIStateDao;

    @Override
    public boolean onCreate() {
        // query and update use this DAO, so they depend on onCreate having run first.
        mdecUIStateDao = MdecSettingsDatabase.getAppDatabase(getContext()).mdecUIStateDao();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MDEC_UI_STATE_ITEM:
                return "vnd.android.cursor.item/com.samsung.android.mdecservice.provider.MdecUIStateProvider.mdec_Ui_States";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {

        switch (MATCHER.match(uri)) {
            case MDEC_UI_STATE_ITEM:

                Context context = getContext();
                Objects.requireNonNull(context, "Null Context:");
                // parseId reads the last path segment as a long, so .../mdec_Ui_States/104 gives
                // key 104.
                long key = ContentUris.parseId(uri);
                Cursor cursor = mdecUIStateDao.selectById(key);

                // Tagging the cursor with this URI lets its observers receive the notifyChange
                // that update sends.
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues,
                      String selection, String[] selectionArgs) {

        switch (MATCHER.match(uri)) {
            case MDEC_UI_STATE_ITEM:

                Context context = getContext();
                Objects.requireNonNull(context, "Null Context:");
                MdecUIState mdecUIState = MdecUIState.fromContentValues(contentValues);
                Objects.requireNonNull(mdecUIState, "Error ContentValues:");
                // The key always comes from the URI and overrides any key carried in the values.
                mdecUIState.key = ContentUris.parseId(uri);

                String valueInDB;
                // Reuses query to read the current row. Column 1 is taken as the stored value, so
                // the row layout returned by selectById must keep the value at that index.
                Cursor cursor = query(uri, null, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    valueInDB = cursor.getString(1);
                    cursor.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A key that is registered in the matcher but has no row is reported as an
                    // error; no row is inserted.
                    throw new IllegalStateException("Key Not Found:");
                }

                // Writing an unchanged value returns 0 with no database write and no notification.
                // For example, stored "1" and new "1" give 0, so observers fire only on real
                // changes.
                if (mdecUIState.value.equals(valueInDB)) {
                    return 0;
                }

                int changeCount = mdecUIStateDao.update(mdecUIState);

                if (changeCount > 0) {
                    context.getContentResolver().notifyChange(uri, null);
                } else {
                    // If a row that was just found still updates zero rows, it is treated as a
                    // failure.
                    throw new IllegalStateException("Update Error:");
                }

                return changeCount;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
