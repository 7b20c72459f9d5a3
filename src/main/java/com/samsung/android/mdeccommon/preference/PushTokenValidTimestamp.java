/*
 * Stores a timestamp 58 days after the moment it is set, in epoch milliseconds, in a file the bulk
 * reset clears.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class PushTokenValidTimestamp extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.PushTokenValidTimestamp.toString();

    private static final String KEY_PUSH_TOKEN_VALID_TS = "PUSH_TOKEN_VALID_TS";

    public static void setPushTokenValidTimestamp(Context context) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        // 58 days is 5,011,200,000 ms, so a call at 1,000,000,000,000 stores 1,005,011,200,000.
        editor.putLong(KEY_PUSH_TOKEN_VALID_TS, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(58));
        editor.apply();
    }

    public static long getPushTokenValidTimestamp(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // -1 means never set or cleared by a reset.
        return preferences.getLong(KEY_PUSH_TOKEN_VALID_TS, -1);
    }
}
