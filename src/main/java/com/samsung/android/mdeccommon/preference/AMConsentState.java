/*
 * Stores a single boolean in its own ResetTable-named preferences file, with a setter and a getter
 * that share one key.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage saved AM consent state */
public class AMConsentState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.AMConsentState.toString();

    private static final String KEY_AM_CONSENT_LAUNCHED_CALL_AND_MESSAGE_ACTIVITY =
            "am_consent_launched_from_call_message_activity";

    /**
     * apply updates the in-memory value at once and writes to disk in the background, so an
     * immediate isAMConsentLaunched call already sees the new value.
     */
    public static void setAMConsentLaunched(Context context, boolean bValue) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_AM_CONSENT_LAUNCHED_CALL_AND_MESSAGE_ACTIVITY, bValue);
        editor.apply();
    }

    public static boolean isAMConsentLaunched(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_AM_CONSENT_LAUNCHED_CALL_AND_MESSAGE_ACTIVITY,
                false);
    }
}
