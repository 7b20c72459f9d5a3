/*
 * Persists one boolean under pn_re_agreement_state in its own ResetTable-named preferences file.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage whether PN re-agreement is required or not */
public class PnReAgreementRequiredState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.PnReAgreementRequiredState.toString();
    private static final String IS_PN_RE_AGREEMENT_REQUIRED = "pn_re_agreement_state";

    public static void setState(Context context, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(IS_PN_RE_AGREEMENT_REQUIRED, value);
        editor.apply();
    }

    /**
     * The primitive result of getBoolean is autoboxed into Boolean, so this never returns null; it
     * returns false when the key is absent.
     */
    public static Boolean getState(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(IS_PN_RE_AGREEMENT_REQUIRED, false);
    }
}
