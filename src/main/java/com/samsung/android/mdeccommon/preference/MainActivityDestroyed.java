/*
 * Stores one boolean in its own ResetTable-named preferences file through the shared
 * PreferenceBase editor and reader.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class MainActivityDestroyed extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.MainActivityDestroyed.toString();
    private static final String IS_MAIN_ACTIVITY_DESTROYED = "is_main_activity_destroyed";

    public static void setIsMainActivityDestroyed(Context context, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(IS_MAIN_ACTIVITY_DESTROYED, value);
        editor.apply();
    }

    /**
     * Returns false when nothing is stored. The write in setIsMainActivityDestroyed is applied to
     * memory at once, so this getter sees it immediately.
     */
    public static boolean getIsMainActivityDestroyed(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(IS_MAIN_ACTIVITY_DESTROYED, false);
    }
}
