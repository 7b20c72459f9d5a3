/*
 * Stores message and contact sync timestamps plus two boolean flags in the private "NMS_config"
 * SharedPreferences file, through one static handle that every accessor shares. initConfig must
 * run first. Until then each getter returns its default (0 for timestamps, true for the contact SM
 * default, false for mdec enabled) and each setter does nothing. Setters write with apply(), so a
 * following getter sees the new value while the disk write finishes in the background.
 */
package com.samsung.android.mdecservice.nms.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class NmsSharedPreference {
    private static final String PREFERENCE_INITIAL_SYNC_TIME = "Initial_Sync_Time";
    public static final String PREFERENCE_NAME = "NMS_config";
    private static final String PREFERENCE_CONTACT_SM_DEFAULT = "Contact_Sm_Default";
    private static final String PREFERENCE_MDEC_ENABLED = "mdec_enabled";
    private static final String PREFERENCE_CONTACT_REFRESH_TIME = "Contact_Refresh_Time";

    /**
     * Null until initConfig runs; each getter and setter checks it before touching preferences.
     */
    private static SharedPreferences mSpConfig;

    private static final long mCalllogInitTime = 0;
    private static final String PREFERENCE_CONTACT_LAST_SYNC_TIME = "Contact_Last_Sync_Time";

    /**
     * Calling this again, even with another Context, just reassigns the handle to the same named
     * file, so existing values stay.
     */
    public static void initConfig(Context context) {
        mSpConfig = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static long getTimeStampForMsg() {
        if (mSpConfig != null) {
            // Zero means no message sync time has been stored yet.
            return mSpConfig.getLong(PREFERENCE_INITIAL_SYNC_TIME, 0);
        }

        return 0;
    }

    public static void setTimeStampForMsg(long newValue) {
        if (mSpConfig == null) {
            return;
        }

        SharedPreferences.Editor editor = mSpConfig.edit();
        editor.putLong(PREFERENCE_INITIAL_SYNC_TIME, newValue);
        // apply() is asynchronous, so a crash right after may lose the write, though in-process
        // reads see it at once.
        editor.apply();
    }

    public static long getTimeStampForContact() {
        if (mSpConfig != null) {
            return mSpConfig.getLong(PREFERENCE_CONTACT_LAST_SYNC_TIME , 0);
        }

        return 0;
    }

    public static void setTimeStampForContact(long newValue) {
        if (mSpConfig == null) {
            return;
        }

        SharedPreferences.Editor editor = mSpConfig.edit();
        editor.putLong(PREFERENCE_CONTACT_LAST_SYNC_TIME, newValue);
        editor.apply();
    }

    public static long getTimeStampForContactRefresh() {
        if (mSpConfig != null) {
            return mSpConfig.getLong(PREFERENCE_CONTACT_REFRESH_TIME, 0);
        }

        return 0;
    }

    public static void setTimeStampForContactRefresh(long newValue) {
        if (mSpConfig == null) {
            return;
        }

        SharedPreferences.Editor editor = mSpConfig.edit();
        editor.putLong(PREFERENCE_CONTACT_REFRESH_TIME, newValue);
        editor.apply();
    }

    public static boolean getContactSmDefault() {
        if (mSpConfig != null) {
            // Defaults to true both when the key is absent and before initialization.
            return mSpConfig.getBoolean(PREFERENCE_CONTACT_SM_DEFAULT, true);
        }
        return true;
    }

    public static void setContactSmDefault(boolean enabled) {
        if (mSpConfig == null) {
            return;
        }
        SharedPreferences.Editor editor = mSpConfig.edit();
        editor.putBoolean(PREFERENCE_CONTACT_SM_DEFAULT, enabled);
        editor.apply();
    }

    public static boolean getMdecEnabled() {
        if (mSpConfig != null) {
            // Defaults to false until explicitly set, so the feature counts as off on first run.
            return mSpConfig.getBoolean(PREFERENCE_MDEC_ENABLED, false);
        }
        return false;
    }

    public static void setMdecEnabled(boolean enabled) {
        if (mSpConfig == null) {
            return;
        }
        SharedPreferences.Editor editor = mSpConfig.edit();
        editor.putBoolean(PREFERENCE_MDEC_ENABLED, enabled);
        editor.apply();
    }
}
