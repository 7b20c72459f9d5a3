/*
 * Keeps three booleans in one file recording whether the move-contacts, sync-contacts and
 * Wi-Fi-only suggestions were cancelled. Each setter and its getter share one key, and the bulk
 * reset clears all three.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SuggestionMoveContactState extends PreferenceBase
{
    private static final String PREF_NAME = PreferenceName.ResetTable.SuggestionMoveContactState.toString();

    private static final String KEY_SUGGESTION_MOVE_CONTACTS_STATUS = "SuggestionMoveContacts";
    private static final String KEY_SUGGESTION_SYNC_CONTACTS_STATUS = "SuggestionSyncContacts";
    private static final String KEY_SUGGESTION_WIFI_ONLY_STATUS = "SuggestionWifiStatus";

    /**
     * The argument is stored directly as the cancelled flag, so true here is what
     * isSuggestionMoveContactsCancelled later returns.
     */
    public static void setSuggestionMoveContacts(Context context, boolean isCancel) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_SUGGESTION_MOVE_CONTACTS_STATUS, isCancel);
        editor.apply();
    }

    /**
     * Writes only the sync key; the other two flags are untouched.
     */
    public static void setSuggestionSyncContacts(Context context, boolean isCancel) {

        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_SUGGESTION_SYNC_CONTACTS_STATUS, isCancel);
        editor.apply();
    }

    /**
     * Pairs with isSuggestionWifiOnlyTipCancelled, which reads the same key.
     */
    public static void setSuggestionWifiOnlyTipPreference(Context context, boolean isCancel)
    {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_SUGGESTION_WIFI_ONLY_STATUS, isCancel);
        editor.apply();
    }

    public static boolean isSuggestionMoveContactsCancelled(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Every getter here defaults to false, so a suggestion counts as not cancelled until its
        // setter runs with true.
        return preferences.getBoolean(KEY_SUGGESTION_MOVE_CONTACTS_STATUS, false);
    }

    public static boolean isSuggestionSyncContactsCancelled(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getBoolean(KEY_SUGGESTION_SYNC_CONTACTS_STATUS, false);
    }

    public static boolean isSuggestionWifiOnlyTipCancelled(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getBoolean(KEY_SUGGESTION_WIFI_ONLY_STATUS, false);
    }
}
