package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * This class is used to manage shared preferences. It focuses on the manipulation of preferences.
 * This class does not perform complex operations on preferences,
 * so it is recommended to use PrefManager if business logic is required.
 * </p>
 *
 * @see PrefManager
 */
@SuppressWarnings("PMD.UseStringBufferForStringAppends")
public class PrefInteractor {
    private static PrefInteractor mPrefInteractor = null;
    private final SharedPreferences mPref;

    private PrefInteractor(final Context context) {
        mPref = context.getSharedPreferences("SmpPref", Context.MODE_PRIVATE);
    }

    /**
     * This method gets a singleton instance.
     *
     * @param context {@link Context}
     * @return singleton instance
     */
    public static synchronized PrefInteractor getInstance(final Context context) {
        if (mPrefInteractor == null) {
            // The application context is kept so an Activity is not held for the process lifetime.
            // The first caller's context fixes the file; later contexts are ignored.
            mPrefInteractor = new PrefInteractor(context.getApplicationContext());
        }
        return mPrefInteractor;
    }

    /**
     * This method gets boolean value from preferences
     *
     * @param key          pref key
     * @param defaultValue default value which will be returned when the key is null or not found.
     * @return pref value
     */
    public synchronized Boolean getBoolean(final String key, final boolean defaultValue) {
        // A null key returns the default without touching the file. The same holds for the other
        // getters.
        return (key == null) ? defaultValue : mPref.getBoolean(key, defaultValue);
    }

    /**
     * This method gets int value from preferences
     *
     * @param key          pref key
     * @param defaultValue default value which will be returned when the key is null or not found.
     * @return pref value
     */
    public synchronized Integer getInteger(final String key, final int defaultValue) {
        return (key == null) ? defaultValue : mPref.getInt(key, defaultValue);
    }

    /**
     * This method gets long value from preferences
     *
     * @param key          pref key
     * @param defaultValue default value which will be returned when the key is null or not found.
     * @return pref value
     */
    public synchronized Long getLong(final String key, final long defaultValue) {
        return (key == null) ? defaultValue : mPref.getLong(key, defaultValue);
    }

    /**
     * This method gets string value from preferences
     *
     * @param key          pref key
     * @param defaultValue default value which will be returned when the key is null or not found. Null might be
     *                     returned when the default value is null.
     * @return pref value
     */
    public synchronized String getString(final String key, final String defaultValue) {
        return (key == null) ? defaultValue : mPref.getString(key, defaultValue);
    }


    /**
     * This method puts boolean value to preferences
     *
     * @param key   pref key
     * @param value pref value
     */
    public synchronized void putBoolean(final String key, final boolean value) {
        // A null key is silently dropped, and nothing is written.
        if (key == null) {
            return;
        }

        // apply() updates memory at once and writes to disk in the background, so disk failures
        // are not reported to the caller.
        mPref.edit().putBoolean(key, value).apply();
    }

    /**
     * This method puts int value to preferences
     *
     * @param key   pref key
     * @param value pref value
     */
    public synchronized void putInteger(final String key, final int value) {
        if (key == null) {
            return;
        }

        mPref.edit().putInt(key, value).apply();
    }

    /**
     * This method puts long value to preferences
     *
     * @param key   pref key
     * @param value pref value
     */
    public synchronized void putLong(final String key, final long value) {
        if (key == null) {
            return;
        }

        mPref.edit().putLong(key, value).apply();
    }

    /**
     * This method puts string value to preferences
     *
     * @param key   pref key
     * @param value pref value
     */
    public synchronized void putString(final String key, final String value) {
        if (key == null) {
            return;
        }

        // On Android, a null value here removes the key instead of storing null.
        mPref.edit().putString(key, value).apply();
    }

    /**
     * This method removes the value of the given key from preferences
     *
     * @param key pref key
     */
    public synchronized void remove(final String key) {
        mPref.edit().remove(key).apply();
    }
}
