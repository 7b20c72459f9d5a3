/*
 * Persists one boolean flag whose file name comes from NotResetTable rather than ResetTable,
 * unlike every other preference class here.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckLineOnLeaveFailed extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.NotResetTable.CheckLineOnLeaveFailed.toString();
    private static final String IS_NEED_TO_CHECK_LINE = "is_need_to_check_line";

    public static void setCheckLine(Context context, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(IS_NEED_TO_CHECK_LINE, value);
        editor.apply();
    }

    /**
     * Returns false when the flag was never set; setCheckLine with false stores an explicit false
     * that reads the same way.
     */
    public static boolean isNeedToCheckLine(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(IS_NEED_TO_CHECK_LINE, false);
    }
}
