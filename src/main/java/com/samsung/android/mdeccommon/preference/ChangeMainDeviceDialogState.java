/*
 * Keeps one boolean under the key dialog_opened in its own ResetTable-named preferences file.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage state change main device dialog */
public class ChangeMainDeviceDialogState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.ChangeMainDeviceDialogState.toString();
    private static final String KEY_DIALOG_OPENED = "dialog_opened";

    public static void setDialogOpened(Context context, boolean isOpened) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_DIALOG_OPENED, isOpened);
        editor.apply();
    }

    /**
     * Returns false when the key is absent. The same key string appears in
     * LaunchParentalDialogForChildState, which names its file from a different ResetTable entry.
     */
    public static boolean isDialogOpened(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_DIALOG_OPENED, false);
    }
}
