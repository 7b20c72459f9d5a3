/*
 * Gives every preference class here the same access path: each helper opens the named file in
 * MODE_PRIVATE through the Context, then reads, edits, clears or manages listeners.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceBase {

    protected static SharedPreferences getSharedPreference(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences.Editor getSharedPreferenceEditor(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
    }

    /**
     * SharedPreferences holds registered listeners weakly, so the caller must keep its own
     * reference to the listener for callbacks to continue.
     */
    protected static void registerSharedPreferenceChangeListener(Context context, String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
    }

    protected static void unregisterSharedPreferenceChangeListener(Context context, String prefName, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Package-private; clears every key in the named file and applies, leaving the file empty.
     */
    static void clearPreferenceData(Context context, String prefName) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, prefName);
        editor.clear();
        editor.apply();
    }
}
