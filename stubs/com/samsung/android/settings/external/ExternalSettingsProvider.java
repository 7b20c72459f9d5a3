// Stand-in for the settings app's external-settings library base class ExternalSettingsProvider: a content provider
// through which the settings app asks an app for its dynamic menu entries (call "get_menu_list" answers the entries
// the app added) and is told when they change (reportDataChange notifies the entry's URI).
package com.samsung.android.settings.external;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the entries added during onCreate in insertion order, one per key, so a later entry
 * replaces an earlier one. call answers any other method with an empty Bundle. query and getType
 * give null, insert gives null, and delete and update return 0.
 */
public abstract class ExternalSettingsProvider extends ContentProvider {
    public static final String METHOD_GET_MENU_LIST = "get_menu_list";
    public static final String RESULT_MENU_LIST = "menu_list";

    private final Map<String, DynamicMenuData> menuData = new LinkedHashMap<>();

    protected abstract void onCreateData();

    protected abstract boolean onCheckedChanged(String key, boolean checked);

    @Override
    public boolean onCreate() {
        onCreateData();
        return true;
    }

    protected void addMenuData(DynamicMenuData data) {
        menuData.put(data.getKey(), data);
    }

    protected void reportDataChange(String key) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(
                    new Uri.Builder().scheme("content").authority(getContext().getPackageName()
                            + ".externalsettings").appendPath(key).build(), null);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD_GET_MENU_LIST.equals(method)) {
            ArrayList<Bundle> list = new ArrayList<>();
            for (DynamicMenuData data : menuData.values()) {
                list.add(data.toBundle());
            }
            result.putParcelableArrayList(RESULT_MENU_LIST, list);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
