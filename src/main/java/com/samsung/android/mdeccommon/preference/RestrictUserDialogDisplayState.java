/*
 * Stores a single boolean saying whether the restrict-user dialog needs showing, in a file the
 * bulk reset clears.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class RestrictUserDialogDisplayState extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.RestrictUserDialogDisplayState.toString();

    private static final String KEY_RESTRICT_USER_DIALOG_STATE = "user_restrict_policy_dialog_state";

    public static void setRestrictUserDialogDisplayState(Context context, boolean needToShowRestrictUserDialog) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_RESTRICT_USER_DIALOG_STATE, needToShowRestrictUserDialog);
        editor.apply();
    }

    public static Boolean isNeedToShowRestrictUserDialog(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // getBoolean yields a primitive, so the returned Boolean is never null, and it reads false
        // before any write or after a reset.
        return preferences.getBoolean(KEY_RESTRICT_USER_DIALOG_STATE, false);
    }
}
