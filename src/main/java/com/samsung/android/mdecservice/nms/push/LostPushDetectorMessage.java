/*
 * Message form of the lost-push detector: on an index gap it publishes a message search plus group
 * info, relay data or CIF searches, all starting from the last push date. Group info and relay
 * data pushes also keep their own dates in the same preference file under separate keys, and a
 * search for either can be started from that date. mOngoingSearch tracks which of those two
 * searches are in flight. tryMarkSearchOngoing claims a reason before publishing, and
 * markSearchCompleted has to be called when the search finishes, or later searches for that reason
 * are skipped.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LostPushDetectorMessage extends LostPushDetectorBase {

    private static final String LOG_TAG = "LostPushDetectorMessage";
    private static final String PREF_PUSH_MESSAGE = "NMS_push_message";
    private static final String PREF_KEY_DATE_GIO = "date_gio";
    private static final String PREF_KEY_DATE_RELAY_DATA = "date_relay_data";

    /**
     * Request reasons with a search in flight. The list's own lock guards single calls, and the
     * synchronized methods below hold this object's lock, so the check and the add in
     * tryMarkSearchOngoing happen as one step.
     */
    private final List<String> mOngoingSearch = Collections.synchronizedList(new ArrayList<>());
    // Maps a search request reason to the preference key holding its last push date
    private final Map<String, String> mSyncEventRcsExtPreferenceKeyMap = new HashMap<String, String>() { {
            put("SearchGroupInfoRequest", PREF_KEY_DATE_GIO);
            put("SearchRelayDataRequest", PREF_KEY_DATE_RELAY_DATA);
        }};

    public LostPushDetectorMessage(Context context,
            INmsClientManager nmsClientMgr) {
        super(context, nmsClientMgr);
    }

    private void publishCifSearchSyncEvent(String minDate) {
        mNmsClientMgr.publishSyncEvent(SyncEventCif.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason("SearchCifRequest")
                .setMinDate(minDate)
                .build());
    }

    private void publishRcsExtSearchEvent(String requestReason, String minDate) {
        mNmsClientMgr.publishSyncEvent(SyncEventRcsExt.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason(requestReason)
                .setMinDate(minDate)
                .build());
    }

    private void publishRcsExtSearchSyncEvent(String requestReason, String minDate) {
        mNmsClientMgr.publishSyncEvent(
                SyncEventRcsExt.getBuilder().setEventTo("eventTypeServer")
                        .setRequestReason(requestReason).setMinDate(minDate).build());
    }

    private void publishRcsExtSearchSyncEventWithMark(String requestReason, String minDate) {
        if (tryMarkSearchOngoing(requestReason)) {
            publishRcsExtSearchSyncEvent(requestReason, minDate);
        }
    }

    private void publishSearchSyncEvent(String minDate) {
        mNmsClientMgr.publishSyncEvent(
                SyncEventMessage.getBuilder().setEventTo("eventTypeServer")
                        .setRequestReason("SearchRequest").setMinDate(minDate)
                        .build());
    }

    /**
     * Removes only the date key mapped to the reason and leaves the message index and date as they
     * are.
     */
    private void resetRcsExtPushHistory(String requestReason) {
        String key = mSyncEventRcsExtPreferenceKeyMap.get(requestReason);
        NMSLog.d(LOG_TAG, "resetRcsExtPushHistory: prefKey=" + key);

        if (isRcsExtPushHistoryExist(requestReason)) {
            NMSLog.d(LOG_TAG, "reset");
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.remove(key);
            editor.commit();
        } else {
            NMSLog.d(LOG_TAG, "No history");
        }

    }

    @Override
    protected void initPreference() {
        super.mSharedPreference = mContext.getSharedPreferences(
                PREF_PUSH_MESSAGE, Context.MODE_PRIVATE);

    }

    protected synchronized boolean isSearchOngoing(String requestReason) {
        NMSLog.d(LOG_TAG, "isSearchOngoing: " + mOngoingSearch);
        return mOngoingSearch.contains(requestReason);
    }

    protected boolean isRcsExtPushHistoryExist(String requestReason) {
        return mSharedPreference.contains(mSyncEventRcsExtPreferenceKeyMap.get(requestReason));
    }

    /**
     * The reason is claimed first, so a second call while the search is in flight publishes
     * nothing and keeps the stored date. The date is read before it is removed, so later pushes
     * record a new starting point.
     */
    protected void makeRcsExtSearchOperation(String requestReason) {
        if (tryMarkSearchOngoing(requestReason)) {
            String minDate =
                    getRcsExtLastReceivedPushTime(
                            mSyncEventRcsExtPreferenceKeyMap.get(requestReason));
            publishRcsExtSearchEvent(requestReason, minDate);
            resetRcsExtPushHistory(requestReason);
        }
    }

    @Override
    public void makeSearchOperation() {
        NMSLog.d(LOG_TAG, "makeSearchOperation:");

        final String minDate = getLastReceivedPushTime();
        if (TextUtils.isEmpty(minDate)) {
            NMSLog.d(LOG_TAG, "No need to search");
            return;
        }

        // The message search always goes out; the group info search is skipped if one is already
        // in flight.
        publishSearchSyncEvent(minDate);
        publishRcsExtSearchSyncEventWithMark("SearchGroupInfoRequest", minDate);
        // Primary devices add a relay data search. Other devices add a CIF search only when the
        // chatbot compatibility feature is on. The message and CIF searches are not tracked in
        // mOngoingSearch.
        if (NmsFeature.isPrimaryDeviceInternal()) {
            publishRcsExtSearchSyncEventWithMark("SearchRelayDataRequest",
                    minDate);
        } else if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
            publishCifSearchSyncEvent(minDate);
        }

        // Only the index and date are cleared here; the group info and relay data dates are kept.
        resetPushHistory();
    }

    protected synchronized void markSearchCompleted(String requestReason) {
        NMSLog.d(LOG_TAG, "markSearchCompleted: " + requestReason);
        mOngoingSearch.remove(requestReason);
    }

    /**
     * Adds without a check; callers that must not start a second search go through
     * tryMarkSearchOngoing, which checks first.
     */
    protected synchronized void markSearchOngoing(String requestReason) {
        NMSLog.d(LOG_TAG, "markSearchOngoing: " + requestReason);
        mOngoingSearch.add(requestReason);
    }

    private synchronized boolean tryMarkSearchOngoing(String requestReason) {
        if (isSearchOngoing(requestReason)) {
            return false;
        }
        markSearchOngoing(requestReason);
        return true;
    }

    /**
     * Overwrites the date under the reason's key on every call, with no index check, so the stored
     * date is the latest one recorded.
     */
    protected synchronized void recordRcsExtPushHistory(String requestReason, final String date) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(mSyncEventRcsExtPreferenceKeyMap.get(requestReason), date);
        editor.commit();
    }

    /**
     * Returns an empty string when no date is stored under the key.
     */
    private String getRcsExtLastReceivedPushTime(String key) {
        return mSharedPreference.getString(key, "");
    }
}
