/*
 * Persists one boolean under is_subscription_deleted in its own ResetTable-named preferences file.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class NotistoreSubscriptionState extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.NotistoreSubscriptionState.toString();
    private static final String KEY_IS_SUBSCRIPTION_DELETED = "is_subscription_deleted";

    public static void setSubscriptionDeleted(Context context, boolean isDeleted) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_IS_SUBSCRIPTION_DELETED, isDeleted);
        editor.apply();
    }

    /**
     * Returns false when the key is absent, so a fresh or emptied file reads as not deleted;
     * setSubscriptionDeleted(false) stores an explicit false with the same result.
     */
    public static boolean isDeleted(Context context) {
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_IS_SUBSCRIPTION_DELETED, false);
    }
}
