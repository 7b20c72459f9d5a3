/*
 * Persists one boolean under dialog_opened in a preferences file named from its own ResetTable
 * entry.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage state LaunchParentalDialogForChild */
public class LaunchParentalDialogForChildState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.LaunchParentalDialogForChildState.toString();
    private static final String KEY_DIALOG_OPENED = "dialog_opened";

    public static void setDialogOpened(Context context, boolean isOpened) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_DIALOG_OPENED, isOpened);
        editor.apply();
    }

    /**
     * The key string matches ChangeMainDeviceDialogState, but the file name comes from a different
     * PreferenceName entry; an unset flag reads as false.
     */
    public static boolean isDialogOpened(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_DIALOG_OPENED, false);
    }
}
