/*
 * Remembers one selected position as an int in its own file, which the bulk reset clears.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SIMOOBESelectedItemState extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.SIMOOBESelectedItemState.toString();

    private static final String SELECTED_POSITION = "selected_position";


    public static void setSelectedItemPosition(Context context, int selectedPos) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putInt(SELECTED_POSITION, selectedPos);
        editor.apply();
    }

    public static int getSelectedItemPosition(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // The default is 0, so an unset value and a stored 0 look the same.
        return preferences.getInt(SELECTED_POSITION, 0);
    }
}
