/*
 * Stores one boolean telling whether progress is displayed, in a file the bulk reset clears, and
 * lets callers listen for changes to that file.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ProgressDisplayState extends PreferenceBase
{
    private static final String PREF_NAME = PreferenceName.ResetTable.ProgressDisplayState.toString();

    private static final String KEY_IS_PROGRESS_DISPLAY = "isProgressDisplay";

    public static void setProgressDisplay(Context context, boolean isDisplay)
    {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_IS_PROGRESS_DISPLAY, isDisplay);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        editor.apply();
    }

    public static boolean isProgressDisplay(Context context)
    {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Reads false when never set or after a reset.
        return preferences.getBoolean(KEY_IS_PROGRESS_DISPLAY, false);
    }

    /**
     * The listener is bound to this class's file only; unregister with the same listener object to
     * stop callbacks.
     */
    public static void registerSharedPreferenceChangeListener(Context context, android.content.SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        registerSharedPreferenceChangeListener(context, PREF_NAME, listener);
    }

    public static void unregisterSharedPreferenceChangeListener(Context context, android.content.SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        unregisterSharedPreferenceChangeListener(context, PREF_NAME, listener);
    }
}
