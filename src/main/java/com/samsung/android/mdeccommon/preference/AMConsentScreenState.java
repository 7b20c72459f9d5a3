/*
 * Keeps one boolean in its own private preferences file, named from the ResetTable entry. The flag
 * records whether the AM consent screen was launched, and it is written and read through the
 * PreferenceBase helpers.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage state for AM consent screen */
public class AMConsentScreenState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.AMConsentScreenState.toString();
    private static final String KEY_IS_AM_CONSENT_SCREEN_LAUNCHED = "am_consent_screen_launched";

    public static void setAMConsentScreenLaunchValue(Context context, boolean bValue) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_IS_AM_CONSENT_SCREEN_LAUNCHED, bValue);
        editor.apply();
    }

    /**
     * Returns false both when the flag was stored as false and when it was never written.
     */
    public static boolean isAMConsentScreenLaunched(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_IS_AM_CONSENT_SCREEN_LAUNCHED, false);
    }
}
