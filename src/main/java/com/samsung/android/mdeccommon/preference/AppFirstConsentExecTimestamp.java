/*
 * Saves and reads one long timestamp in a private preferences file named from the ResetTable
 * entry.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** manage First consent execution timestamp */
public class AppFirstConsentExecTimestamp extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.AppFirstConsentExecTimestamp.toString();
    private static final String KEY_APPS_FIRST_CONSENT_EXECUTION_TS = "APPS_FIRST_EXECUTION_TS";

    public static void setFirstConsentExecTimestamp(Context context, long timestamp) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putLong(KEY_APPS_FIRST_CONSENT_EXECUTION_TS, timestamp);
        editor.apply();
    }

    public static long getFirstConsentExecTimestamp(Context context) {
        // Returns -1 until setFirstConsentExecTimestamp has run, so an unset value is distinct
        // from a stored zero; a stored number is returned unchanged.
        return getSharedPreference(context, PREF_NAME).getLong(KEY_APPS_FIRST_CONSENT_EXECUTION_TS, -1);
    }
}
