/*
 * Stores a set of strings under one key in its own file, which the bulk reset clears.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class RemoveDeviceList extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.RemoveDeviceList.toString();

    private static final String KEY_REMOVE_DEVICE_LIST = "remove_device_list";

    public static void setRemoveDeviceList(Context context, Set<String> removeDeviceList) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        // Per SharedPreferences rules, passing null here removes the key.
        editor.putStringSet(KEY_REMOVE_DEVICE_LIST, removeDeviceList);
        editor.apply();
    }

    public static Set<String> getRemoveDeviceList(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Returns null, not an empty set, when nothing is stored; per SharedPreferences rules the
        // returned set must not be modified.
        return preferences.getStringSet(KEY_REMOVE_DEVICE_LIST, null);
    }
}
