/*
 * Persists one boolean in its own preference file, cleared by the bulk reset; the setter writes
 * asynchronously with apply().
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class RemoveSDState extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.RemoveSDState.toString();

    private static final String KEY_REMOVE_SD_STATE = "mode_remove_sd";

    public static void setRemoveSD(Context context, boolean isRemoveSD) {

        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_REMOVE_SD_STATE, isRemoveSD);
        editor.apply();
    }

    public static boolean getRemoveSD(Context context) {

        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // False is returned both when unset and after a reset.
        return preferences.getBoolean(KEY_REMOVE_SD_STATE, false);
    }
}
