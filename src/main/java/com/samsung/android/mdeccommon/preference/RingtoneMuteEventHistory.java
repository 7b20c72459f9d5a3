/*
 * Records that a ringtone was muted by another device, together with a sync object id, in a file
 * the bulk reset clears.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class RingtoneMuteEventHistory extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.RingtoneMuteEventHistory.toString();

    private static final String KEY_MUTED_BY_OTHER_DEVICE = "ringtone_muted_by_other_device";
    private static final String KEY_MUTE_SYNC_OBJECT_ID = "ringtone_mute_sync_object_id";

    /**
     * No method in this class writes false, so the flag returns to false only when the file is
     * cleared.
     */
    public static void setMutedByOtherDevice(Context context) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_MUTED_BY_OTHER_DEVICE, true);
        editor.apply();
    }

    public static void setSyncObjectId(Context context, String syncObjectId) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_MUTE_SYNC_OBJECT_ID, syncObjectId);
        editor.apply();
    }

    public static String getSyncObjectId(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // Returns "" when no id is stored; passing null to setSyncObjectId removes the key, so
        // that also reads back as "".
        return preferences.getString(KEY_MUTE_SYNC_OBJECT_ID, "");
    }

    public static boolean isMutedByOtherDevice(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getBoolean(KEY_MUTED_BY_OTHER_DEVICE, false);
    }
}
