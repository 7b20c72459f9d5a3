/*
 * Keeps two independent values in one file: a boolean for whether the restricted-country dialog
 * should show, and a caller-chosen long check time. Each setter commits only its own key with
 * apply(), so writing one leaves the other as it was.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class RestrictCountryDialogDisplayState extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.RestrictCountryDialogDisplayState.toString();

    private static final String KEY_RESTRICT_COUNTRY_DIALOG_STATE = "pref_restrict_country_dialog_state";
    private static final String KEY_RESTRICTED_COUNTRY_CHECK_TIME = "pref_restricted_country_check_time";

    public static void setRestrictCountryDialogDisplayState(Context context, boolean needToShowRestrictCountryDialog) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_RESTRICT_COUNTRY_DIALOG_STATE, needToShowRestrictCountryDialog);
        editor.apply();
    }

    /**
     * The time is stored exactly as given; this class does not read the clock.
     */
    public static void setRestrictedCountriesCheckTime(Context context, long checkTime) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putLong(KEY_RESTRICTED_COUNTRY_CHECK_TIME, checkTime);
        editor.apply();
    }

    public static long getRestrictedCountriesCheckTime(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // 0 means no check time was ever stored.
        return preferences.getLong(KEY_RESTRICTED_COUNTRY_CHECK_TIME, 0);
    }

    public static Boolean isRestrictCountryDialog(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // The primitive result is boxed, so this Boolean is never null; it reads false when unset.
        return preferences.getBoolean(KEY_RESTRICT_COUNTRY_DIALOG_STATE, false);
    }
}
