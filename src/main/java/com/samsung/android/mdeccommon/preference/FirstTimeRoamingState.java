/*
 * Keeps one boolean under the key roaming_handled in its own ResetTable-named preferences file,
 * set and read through PreferenceBase.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage roaming state */
public class FirstTimeRoamingState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.FirstTimeRoamingState.toString();
    private static final String KEY_FIRST_TIME_ROAMING_CHANGE = "roaming_handled";

    public static void setHandledRoaming(Context context, boolean isHandled) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_FIRST_TIME_ROAMING_CHANGE, isHandled);
        editor.apply();
    }

    /**
     * Returns false until setHandledRoaming(true) is called; passing false stores false, which
     * reads the same as never set.
     */
    public static boolean isRoamingHandled(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_FIRST_TIME_ROAMING_CHANGE, false);
    }
}
