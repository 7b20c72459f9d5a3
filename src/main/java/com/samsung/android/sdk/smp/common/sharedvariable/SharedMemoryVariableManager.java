/*
 * Exposes named in-memory state to the SDK through the inherited SharedDataManager API: a set of
 * realtime message ids, a current display id and a data-cleared flag. Each public method calls an
 * inherited get, put or remove helper with a fixed key. The ...ForSingleProcess overrides forward
 * those value kinds to the SharedMemoryVariable singleton, and the URI getters return paths under
 * getSmpPrefProviderBaseUri(). Only string sets, booleans, integers and string-set removal are
 * wired up; the string, long and whole-key remove kinds return null or 0, or do nothing. The
 * manager itself is a lazily created singleton.
 */
package com.samsung.android.sdk.smp.common.sharedvariable;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.smp.common.interfaces.SharedDataManager;

import java.util.Set;

public class SharedMemoryVariableManager extends SharedDataManager {

    private static final String RUNNING_REALTIME_MID_IN_FCMSERVICE = "running_realtime_mid_in_fcmservice";
    private static final String POPUP_CURRENT_DISPLAY_ID = "popup_current_display_id";
    private static final String IS_DATA_CLEARED = "is_data_cleared";

    private static SharedMemoryVariableManager sSharedManager;

    /**
     * Only the first call builds the instance, so a Context passed on any later call is ignored.
     */
    public static synchronized SharedMemoryVariableManager getInstance(Context context) {
        if (sSharedManager == null) {
            sSharedManager = new SharedMemoryVariableManager(context);
        }
        return sSharedManager;
    }

    public synchronized void addRunningRealtimeMidInFcmService(String mid) {
        putStringSet(RUNNING_REALTIME_MID_IN_FCMSERVICE, mid);
    }

    /**
     * An empty or null mid is answered false without a lookup. Any other mid is tested for
     * membership in the set stored under the fixed key.
     */
    public synchronized boolean isRunningRealtimeMidInFcmService(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        return getStringSet(RUNNING_REALTIME_MID_IN_FCMSERVICE).contains(mid);
    }

    public synchronized void removeRunningRealtimeMidInFcmService(String mid) {
        removeStringSet(RUNNING_REALTIME_MID_IN_FCMSERVICE, mid);
    }

    /**
     * Counts distinct ids, since adding the same mid twice stores it only once.
     */
    public synchronized int countRunningRealtimeMidsInFcmService() {
        return getStringSet(RUNNING_REALTIME_MID_IN_FCMSERVICE).size();
    }

    /**
     * Returns -1 until setCurrentDisplayId has stored a value.
     */
    public synchronized int getCurrentDisplayId() {
        return getInteger(POPUP_CURRENT_DISPLAY_ID, -1);
    }

    public synchronized void setCurrentDisplayId(int displayId) {
        putInteger(POPUP_CURRENT_DISPLAY_ID, displayId);
    }

    /**
     * False until setDataCleared has stored a value.
     */
    public synchronized boolean isDataCleared() {
        return getBoolean(IS_DATA_CLEARED, false);
    }

    public synchronized void setDataCleared(boolean dataCleared) {
        putBoolean(IS_DATA_CLEARED, dataCleared);
    }

    private SharedMemoryVariableManager(Context context) {
        super(context);
    }

    /**
     * Returns null, like getLongUri and getRemoveUri, because none of this manager's keys use
     * plain strings, longs or whole-key removal.
     */
    @Override
    protected String getStringUri() {
        return null;
    }

    @Override
    protected String getStringSetUri() {
        return getSmpPrefProviderBaseUri() + "variable_string_set/";
    }

    @Override
    protected String getBooleanUri() {
        return getSmpPrefProviderBaseUri() + "variable_boolean/";
    }

    @Override
    protected String getIntegerUri() {
        return getSmpPrefProviderBaseUri() + "variable_integer/";
    }

    @Override
    protected String getLongUri() {
        return null;
    }

    @Override
    protected String getRemoveUri() {
        return null;
    }

    @Override
    protected String getRemoveStringSetUri() {
        return getSmpPrefProviderBaseUri() + "variable_delete_string_set/";
    }

    @Override
    protected String getStringForSingleProcess(Context context, @NonNull String key, @NonNull String defaultValue) {
        return null;
    }

    /**
     * Reads go straight to the singleton, so a missing key gives an empty set and never null.
     */
    @Override
    protected Set<String> getStringSetForSingleProcess(Context context, @NonNull String key) {
        return SharedMemoryVariable.getInstance().getStringSet(key);
    }

    @Override
    protected boolean getBooleanForSingleProcess(Context context, @NonNull String key, boolean defaultValue) {
        return SharedMemoryVariable.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    protected int getIntegerForSingleProcess(Context context, @NonNull String key, int defaultValue) {
        return SharedMemoryVariable.getInstance().getInteger(key, defaultValue);
    }

    @Override
    protected long getLongForSingleProcess(Context context, @NonNull String key, long defaultValue) {
        return 0L;
    }

    /**
     * Left empty, like the long put and the whole-key remove, because no key here stores those
     * kinds.
     */
    @Override
    protected void putStringForSingleProcess(Context context, String key, String value) {

    }

    @Override
    protected void putStringSetForSingleProcess(Context context, String key, String value) {
        SharedMemoryVariable.getInstance().putStringSet(key, value);
    }

    @Override
    protected void putBooleanForSingleProcess(Context context, String key, boolean value) {
        SharedMemoryVariable.getInstance().putBoolean(key, value);
    }

    @Override
    protected void putIntegerForSingleProcess(Context context, String key, int value) {
        SharedMemoryVariable.getInstance().putInteger(key, value);
    }

    @Override
    protected void putLongForSingleProcess(Context context, String key, long value) {

    }

    @Override
    protected void removeForSingleProcess(Context context, String key) {

    }

    @Override
    protected void removeStringSetForSingleProcess(Context context, String key, String value) {
        SharedMemoryVariable.getInstance().removeStringSet(key, value);
    }
}
