/*
 * Holds a temporary device id, a push-init flag and a test flag in a file that the bulk reset does
 * not clear. Reset instead calls deletePreferenceData, which drops the id and the push flag but
 * keeps the test flag.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class TemporaryData extends PreferenceBase
{
    private static final String PREF_NAME = PreferenceName.NotResetTable.TemporaryData.toString();

    private static final String KEY_TEMPORARY_DEVICE_ID = "device_id";
    private static final String KEY_TEMPORARY_TEST_FLAG = "test_flag";
    private static final String KEY_IS_ALLOWED_PUSH_INIT = "is_allowed_push_init";

    /**
     * Both removals go into one editor and one apply(), so they land together; the test flag key
     * is left in place.
     */
    public static void deletePreferenceData(Context context) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.remove(KEY_TEMPORARY_DEVICE_ID);
        editor.remove(KEY_IS_ALLOWED_PUSH_INIT);
        editor.apply();
    }

    public static void setAllowedPushInit(Context context, boolean isAllowedPushInit)
    {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_IS_ALLOWED_PUSH_INIT, isAllowedPushInit);
        editor.apply();
    }

    /**
     * Passing null removes the key, so getTemporaryDeviceId then returns "".
     */
    public static void setTemporaryDeviceId(Context context, String temporaryDeviceId)
    {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_TEMPORARY_DEVICE_ID, temporaryDeviceId);
        editor.apply();
    }

    public static void setTemporaryTestFlag(Context context, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_TEMPORARY_TEST_FLAG, value);
        editor.apply();
    }

    public static String getTemporaryDeviceId(Context context)
    {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // "" covers both a never-set id and one removed by deletePreferenceData.
        return preferences.getString(KEY_TEMPORARY_DEVICE_ID, "");
    }

    public static boolean isAllowedPushInit(Context context)
    {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Reads false after deletePreferenceData as well as before any write, and stays false
        // until setAllowedPushInit(context, true) runs again.
        return preferences.getBoolean(KEY_IS_ALLOWED_PUSH_INIT, false);
    }

    public static boolean isTemporaryTestFlag(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Survives both deletePreferenceData and resetSharedPreferencesData, so it keeps its last
        // set value.
        return preferences.getBoolean(KEY_TEMPORARY_TEST_FLAG, false);
    }
}
