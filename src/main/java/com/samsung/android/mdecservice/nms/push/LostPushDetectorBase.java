/*
 * Keeps the last received push index and its date in a preference file chosen by the subclass, and
 * detects gaps between consecutive indexes. recordPushHistory compares each new index with the
 * stored one. On a skip it asks the subclass to publish a search before it stores the new values.
 * Subclasses supply the preference file and the search itself.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public abstract class LostPushDetectorBase {

    private static final String LOG_TAG = "LostPushDetectorBase";
    private static final String PREF_KEY_INDEX = "index";
    private static final String PREF_KEY_DATE = "date";
    protected final Context mContext;
    protected final INmsClientManager mNmsClientMgr;
    protected SharedPreferences mSharedPreference;

    /**
     * initPreference runs from here, before the subclass field initializers, so an override may
     * use mContext but not fields of its own class.
     */
    public LostPushDetectorBase(Context context,
            INmsClientManager nmsClientMgr) {
        mContext = context;
        mNmsClientMgr = nmsClientMgr;

        initPreference();
    }

    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(
                Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MdecService");

        // The partial wake lock keeps the CPU running for at most 10 seconds; the timeout releases
        // it, since no reference to it is kept.
        final int WAKELOCK_TIMEOUT_MILLIS = 10000;
        wakeLock.acquire(WAKELOCK_TIMEOUT_MILLIS);
    }

    public synchronized void recordPushHistory(final Integer newIndex, final String date) {
        final Integer oldIndex = getLastReceivedPushIndex();
        NMSLog.d(LOG_TAG, "recordPushHistory: date=" + date);
        NMSLog.d(LOG_TAG, "oldIndex=" + oldIndex + ", newIndex=" + newIndex);

        if ((newIndex == -1) || TextUtils.isEmpty(date)) {
            NMSLog.d(LOG_TAG, "invalid data");
            return;
        }

        if (NmsFeature.isPrimaryDeviceInternal()) {
            acquireWakeLock();
        }

        // Only a strictly larger index is stored, so repeated and older indexes are ignored. With
        // index 5 stored, index 6 is stored quietly. Index 7 first triggers a search from the date
        // stored with 5, which clears the history, and then 7 is stored. With no history the
        // stored index reads as -1, so any index of 0 or above is stored without a search.
        if (newIndex > oldIndex) {
            if (isPushHistoryExist() && (oldIndex != newIndex - 1)) {
                NMSLog.d(LOG_TAG, "index broke");
                makeSearchOperation();
            }

            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putInt(PREF_KEY_INDEX, newIndex);
            editor.putString(PREF_KEY_DATE, date);
            // commit writes synchronously, so the next call under this lock sees the new index and
            // date.
            editor.commit();
        }
    }

    public void resetPushHistory() {
        NMSLog.d(LOG_TAG, "resetPushHistory:");

        if (isPushHistoryExist()) {
            NMSLog.d(LOG_TAG, "reset");
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.remove(PREF_KEY_INDEX);
            editor.remove(PREF_KEY_DATE);
            editor.commit();
        } else {
            NMSLog.d(LOG_TAG, "No history");
        }
    }

    protected Integer getLastReceivedPushIndex() {
        return mSharedPreference.getInt(PREF_KEY_INDEX, -1);
    }

    protected String getLastReceivedPushTime() {
        return mSharedPreference.getString(PREF_KEY_DATE, "");
    }

    public SharedPreferences getSharedPreference() {
        return mSharedPreference;
    }

    protected abstract void initPreference();

    public boolean isPushHistoryExist() {
        return mSharedPreference.contains(PREF_KEY_INDEX)
                && mSharedPreference.contains(PREF_KEY_DATE);
    }

    public abstract void makeSearchOperation();
}
