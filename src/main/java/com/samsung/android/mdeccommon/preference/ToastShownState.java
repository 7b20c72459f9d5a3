/*
 * Stores one flag for whether a toast was shown, in a file the bulk reset clears, so isToastShown
 * reads false again after a reset.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ToastShownState extends PreferenceBase
{
    private static final String PREF_NAME = PreferenceName.ResetTable.ToastShownState.toString();

    private static final String KEY_TOAST_SHOWN = "toast_shown";

    /**
     * Writing false makes isToastShown report the same as the unset default.
     */
    public static void setToastStatus(Context context, boolean status) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_TOAST_SHOWN, status);
        editor.apply();
    }

    public static boolean isToastShown(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getBoolean(KEY_TOAST_SHOWN, false);
    }
}
