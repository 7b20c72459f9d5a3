package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one boolean flag in its own preference file, named from the ResetTable enum.
 */
public class WifiOrMobileDataToast extends PreferenceBase {
    private static final String PREF_NAME = PreferenceName.ResetTable.WifiOrMobileDataToast.toString();
    private static final String KEY_WIFI_TOAST_STATUS = "wifi_toast_status";

    /**
     * set status of displaying wifi in toast in Preference
     * @param context Application Context
     * @param value return status to be true or false.
     * */
    public static void setWifiToastState(Context context, boolean value) {
        final SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_WIFI_TOAST_STATUS, value);
        editor.apply();
    }

    /**
     * @param context Application Context
     * @return return status of displaying wifi in toast is true or false.
     * */
    public static Boolean isDisplayWifiToastMessage(Context context) {
        // Returns false until setWifiToastState has been called. The boxed result is never null
        // here.
        return getSharedPreference(context, PREF_NAME).getBoolean(KEY_WIFI_TOAST_STATUS, false);
    }
}
