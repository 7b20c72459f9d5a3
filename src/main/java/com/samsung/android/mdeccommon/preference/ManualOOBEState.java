/*
 * Keeps a single boolean under is_manual_oobe_state in a private ResetTable-named preferences
 * file.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage manual oobe state */
public class ManualOOBEState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.ManualOOBEState.toString();
    private static final String KEY_IS_MANUAL_OOBE_STATE = "is_manual_oobe_state";

    /**
     * Each call replaces the stored value, and there is no separate clear. isManualOOBEState reads
     * false both for a stored false and for an absent key.
     */
    public static void setManualOOBE(Context context, boolean bValue) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_IS_MANUAL_OOBE_STATE, bValue);
        editor.apply();
    }

    public static boolean isManualOOBEState(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_IS_MANUAL_OOBE_STATE, false);
    }
}
