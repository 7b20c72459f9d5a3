/*
 * Holds process-local key/value state in a lazily created singleton with three separate maps, for
 * string sets, booleans and integers, so one key can hold an unrelated value in each map. Every
 * accessor is synchronized on the one instance, so calls from different threads run one at a time.
 * Puts and string-set removals log and ignore empty or null keys. The scalar getters return the
 * caller's default on a miss. Nothing is persisted, so all values are gone when the process ends.
 */
package com.samsung.android.sdk.smp.common.sharedvariable;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedMemoryVariable {

    private static final String TAG = SharedMemoryVariable.class.getSimpleName();

    private static SharedMemoryVariable sSharedMemoryVariable;

    private Map<String, Set<String>> mStringSetVariables;
    private Map<String, Boolean> mBooleanVariables;
    private Map<String, Integer> mIntegerVariables;

    private SharedMemoryVariable() {
        mStringSetVariables = new HashMap<>();
        mBooleanVariables = new HashMap<>();
        mIntegerVariables = new HashMap<>();
    }

    /**
     * Synchronized on the class so that two threads making the first call cannot build two
     * instances.
     */
    public static synchronized SharedMemoryVariable getInstance() {
        if (sSharedMemoryVariable == null) {
            sSharedMemoryVariable = new SharedMemoryVariable();
        }
        return sSharedMemoryVariable;
    }

    /**
     * Empty keys never reach the map because putBoolean rejects them, so a lookup with "" simply
     * misses and returns defValue.
     */
    public synchronized boolean getBoolean(@NonNull String key, boolean defValue) {
        Boolean result = mBooleanVariables.get(key);
        return result == null ? defValue : result.booleanValue();
    }

    public synchronized int getInteger(@NonNull String key, int defValue) {
        Integer result = mIntegerVariables.get(key);
        return result == null ? defValue : result.intValue();
    }

    /**
     * Returns the stored set itself rather than a copy, so a caller that adds to it changes what
     * later calls see. A miss or an empty key yields a fresh empty set that is not stored.
     */
    public synchronized Set<String> getStringSet(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.e(TAG, "getStringSet Error. key null");
            return new HashSet<>();
        }
        if (mStringSetVariables.containsKey(key)) {
            return mStringSetVariables.get(key);
        }

        return new HashSet<>();
    }

    public synchronized void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.e(TAG, "putBooleanSet Error. key null");
            return;
        }

        mBooleanVariables.put(key, value);
    }

    public synchronized void putInteger(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.e(TAG, "putInteger Error. key null");
            return;
        }

        mIntegerVariables.put(key, value);
    }

    public synchronized void putStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.e(TAG, "putStringSet Error. key null");
            return;
        }
        // Adding an existing value leaves the set unchanged: putting "a" twice under one key
        // leaves a set of size 1. A null value is accepted because HashSet allows it.
        Set<String> stringSet;
        if (mStringSetVariables.containsKey(key)) {
            stringSet = mStringSetVariables.get(key);
            if (stringSet == null) {
                // just in case.
                stringSet = new HashSet<>();
            }
        } else {
            stringSet = new HashSet<>();
        }
        stringSet.add(value);
        mStringSetVariables.put(key, stringSet);
    }

    public synchronized void removeStringSet(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            SmpLog.e(TAG, "removeStringSet Error. key null");
            return;
        }
        Set<String> stringSet;
        // The key stays mapped even after its last value is removed, so getStringSet then returns
        // that stored empty set.
        if (mStringSetVariables.containsKey(key)) {
            stringSet = mStringSetVariables.get(key);
            if (stringSet != null) {
                stringSet.remove(value);
            }
        }
    }
}
