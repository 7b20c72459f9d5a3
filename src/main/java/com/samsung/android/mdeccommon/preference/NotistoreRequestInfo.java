/*
 * Stores five independent request fields, four strings and one int, as separate keys in one
 * ResetTable-named preferences file. Each field has a setter that writes only its own key and a
 * getter with its own default.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage request info for Notistore. */
public class NotistoreRequestInfo extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.NotistoreRequestInfo.toString();

    private static final String KEY_SUBSCRIPTION_ID = "subscriptionId";

    private static final String KEY_LINE_ID = "lineId";

    private static final String KEY_DURATION = "duration";

    private static final String KEY_PUSH_TOKEN = "pushToken";

    private static final String KEY_BOX_ID = "BoxId";

    /**
     * Every setter opens a fresh editor and applies one key, so storing all five fields takes five
     * separate writes, and a reader in between can see new and old values mixed.
     */
    public static void setBoxId(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_BOX_ID, value);
        editor.apply();
    }

    /**
     * The int is stored as given; this class applies no range or unit check.
     */
    public static void setDuration(Context context, int value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putInt(KEY_DURATION, value);
        editor.apply();
    }

    public static void setLineId(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_LINE_ID, value);
        editor.apply();
    }

    public static void setPushToken(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_PUSH_TOKEN, value);
        editor.apply();
    }

    public static void setSubscriptionId(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_SUBSCRIPTION_ID, value);
        editor.apply();
    }

    /**
     * String getters return an empty string when the key is absent, so an unset field cannot be
     * told apart from one stored as an empty string.
     */
    public static String getBoxId(Context context) {
        return getSharedPreference(context, PREF_NAME).getString(KEY_BOX_ID, "");
    }

    /**
     * Duration alone defaults to -1 rather than 0, so an unset duration is distinguishable from a
     * stored zero.
     */
    public static int getDuration(Context context) {
        return getSharedPreference(context, PREF_NAME).getInt(KEY_DURATION, -1);
    }

    public static String getLineId(Context context) {
        return getSharedPreference(context, PREF_NAME).getString(KEY_LINE_ID, "");
    }

    public static String getPushToken(Context context) {
        return getSharedPreference(context, PREF_NAME).getString(KEY_PUSH_TOKEN, "");
    }

    public static String getSubscriptionId(Context context) {
        return getSharedPreference(context, PREF_NAME).getString(KEY_SUBSCRIPTION_ID, "");
    }
}
