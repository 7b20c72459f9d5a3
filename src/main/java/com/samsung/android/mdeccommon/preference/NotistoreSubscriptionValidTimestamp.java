/*
 * Keeps one long expiry time in milliseconds since the epoch, which is either set one day ahead of
 * now or reset to -1.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/** Manage the expired timestamp of the connecting notistore subscription */
public class NotistoreSubscriptionValidTimestamp extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.NotistoreSubscriptionValidTimestamp.toString();
    private static final String KEY_GET_SUBSCRIPTION_VALID_TS = "get_subscription_valid_ts";

    public static void resetGetSubscriptionValidTimestamp(Context context) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        // -1 is also the getter's default, so after a reset the value reads the same as never set.
        editor.putLong(KEY_GET_SUBSCRIPTION_VALID_TS, -1);
        editor.apply();
    }

    public static void setGetSubscriptionValidTimestampforRefesh(Context context) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        // Adds one day of milliseconds to the current wall-clock time: at now = 1,000,000 ms it
        // stores 87,400,000.
        editor.putLong(KEY_GET_SUBSCRIPTION_VALID_TS, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        editor.apply();
    }

    public static long getGetSubscriptionValidTimestampforRefesh(Context context) {
        return getSharedPreference(context, PREF_NAME).getLong(KEY_GET_SUBSCRIPTION_VALID_TS, -1);
    }
}
