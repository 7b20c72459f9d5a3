/*
 * Keeps one boolean flag in its own preference file, written with apply() and read back with false
 * as default; the bulk reset clears it.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshBeforeOOBE extends PreferenceBase{
    private static final String PREF_NAME = PreferenceName.ResetTable.RefreshBeforeOOBE.toString();

    private static final String IS_REFRESHING_BEFORE_OOBE = "is_refreshing_before_oobe";

    public static void setRefreshBeforeOOBE(Context context, boolean isRefreshingBeforeOOBE){
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(IS_REFRESHING_BEFORE_OOBE, isRefreshingBeforeOOBE);
        editor.apply();
    }

    public static boolean isRefreshingBeforeOOBE(Context context){
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Returns false before the first write and after a reset, so callers cannot tell "never
        // set" from an explicit false.
        return preferences.getBoolean(IS_REFRESHING_BEFORE_OOBE, false);
    }
}
