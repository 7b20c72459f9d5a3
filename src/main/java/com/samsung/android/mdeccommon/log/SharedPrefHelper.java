/*
 * Wraps SharedPreferences access for per-peer preference files. getSharedPref resolves the file
 * name; the getter, remove and save overloads open that file in private mode and read or write one
 * key each. Writes go through apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.samsung.android.mdeccommon.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

public class SharedPrefHelper {
    private static final String LOG_TAG = SharedPrefHelper.class.getSimpleName();

    public static final String EVENT_LOG = "eventlog";

    public static SharedPreferences getSharedPref(int peerSdId, Context context, String prefFilename,int mode) {
        // A null Context yields null here instead of throwing.
        if(context == null) {
            Log.d(LOG_TAG, "context is null ");
            return null;
        }

        String key = prefFilename;
        // A non-negative peerSdId selects a separate file per peer: "eventlog" with 3 becomes
        // "eventlog_3", while -1 keeps "eventlog".
        if (peerSdId >= 0) {
            key = prefFilename + "_" + peerSdId;
        }

        return context.getSharedPreferences(key,mode);
    }

    public static Set<String> getStringSet(int peerSdId, Context context, String prefFilename, String key, Set<String> defaultValue) {
        SharedPreferences pref = getSharedPref(peerSdId, context, prefFilename, android.content.Context.MODE_PRIVATE);
        return pref.getStringSet(key,defaultValue);
    }

    public static void remove(int peerSdId, Context context, String prefFilename, String key) {
        // Mode 0 is Context.MODE_PRIVATE, the same mode getStringSet passes by name.
        SharedPreferences pref = getSharedPref(peerSdId, context, prefFilename,0);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void save(int peerSdId, Context context, String prefFilename, String key, boolean value){
        SharedPreferences pref = getSharedPref(peerSdId, context, prefFilename,0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key,value);
        edit.apply();
    }

    public static void save(int peerSdId, Context context, String prefFilename, String key, int value){
        SharedPreferences pref = getSharedPref(peerSdId, context, prefFilename,0 );
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key,value);
        edit.apply();
    }

    /**
     * The set is handed to putStringSet as is; stored sets keep no element order, so readers must
     * not rely on it.
     */
    public static void save(int peerSdId, Context context, String prefFilename, String key, Set<String> value){
        SharedPreferences pref = getSharedPref(peerSdId, context, prefFilename,0 );
        SharedPreferences.Editor edit = pref.edit();
        edit.putStringSet(key,value);
        edit.apply();
    }
}
