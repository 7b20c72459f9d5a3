/*
 * Persists one integer count in its own preferences file through PreferenceBase.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class CallCountForPromotionNotification extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.CallCountForPromotionNotification.toString();

    private static final String KEY_CALL_COUNT = "CALL_COUNT";

    /**
     * Overwrites the count instead of adding to it, so an increment means reading with the getter,
     * adding one and writing the sum back; an unset count reads as 0.
     */
    public static void setCallCountForPromotionNotification(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putInt(KEY_CALL_COUNT, count);
        editor.apply();
    }

    public static int getCallCountForPromotionNotification(Context context) {
        return getSharedPreference(context, PREF_NAME).getInt(KEY_CALL_COUNT, 0);
    }
}
