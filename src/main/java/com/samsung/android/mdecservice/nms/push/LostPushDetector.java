/*
 * Routes lost-push detection calls to one of two detectors: one keeps message push history and the
 * other keeps call log push history, each in its own preference file. Calls that take a type
 * string pick a detector through getDetectorByType. The group info and relay data calls always go
 * to the message detector with a fixed request reason. Each detector records push indexes and
 * dates, and when an index is skipped it publishes a server search that starts from the last
 * recorded date.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.interfaces.ILostPushDetector;

public class LostPushDetector implements ILostPushDetector {

    public static final String LOG_TAG = "LostPushDetector";
    private final LostPushDetectorCalllog mLostPushDetectorCalllog;
    private final LostPushDetectorMessage mLostPushDetectorMessage;

    /**
     * Both detectors are built here and kept for the life of this object, so every call shares
     * their preferences and the message detector's list of ongoing searches.
     */
    public LostPushDetector(Context context, INmsClientManager nmsClientMgr) {
        mLostPushDetectorMessage = new LostPushDetectorMessage(context, nmsClientMgr);
        mLostPushDetectorCalllog = new LostPushDetectorCalllog(context, nmsClientMgr);
    }

    /**
     * Only the exact string eventTypeMessage selects the message detector; any other value,
     * including null or empty, falls through to the call log detector.
     */
    private LostPushDetectorBase getDetectorByType(final String type) {
        LostPushDetectorBase detector;

        if ("eventTypeMessage".equals(type)) {
            detector = mLostPushDetectorMessage;
        } else {
            detector = mLostPushDetectorCalllog;
        }

        return detector;
    }

    @Override
    public void recordPushHistory(String type, Integer index, String date) {

        // An empty or null type stops here with only a log entry; the other type-taking methods do
        // no such check and send that type to the call log detector.
        if (TextUtils.isEmpty(type)) {
            NMSLog.d(LOG_TAG, "invalid data");
            return;
        }

        getDetectorByType(type).recordPushHistory(index, date);
    }

    public boolean isGioPushHistoryExist() {
        return mLostPushDetectorMessage.isRcsExtPushHistoryExist("SearchGroupInfoRequest");
    }

    public boolean isPushHistoryExist(String type) {
        return getDetectorByType(type).isPushHistoryExist();
    }

    public boolean isRelayDataPushHistoryExist() {
        return mLostPushDetectorMessage.isRcsExtPushHistoryExist(
                "SearchRelayDataRequest");
    }

    public boolean isSearchOngoing(String requestReason) {
        return mLostPushDetectorMessage.isSearchOngoing(requestReason);
    }

    public void makeGioSearchOperation() {
        mLostPushDetectorMessage.makeRcsExtSearchOperation(
                "SearchGroupInfoRequest");
    }

    public void makeRelayDataSearchOperation() {
        mLostPushDetectorMessage.makeRcsExtSearchOperation(
                "SearchRelayDataRequest");
    }

    public void makeSearchOperation(String type) {
        getDetectorByType(type).makeSearchOperation();
    }

    public void markSearchCompleted(String requestReason) {
        mLostPushDetectorMessage.markSearchCompleted(requestReason);
    }

    public void markSearchOngoing(String requestReason) {
        mLostPushDetectorMessage.markSearchOngoing(requestReason);
    }

    public void recordPushHistoryForGio(String date) {
        mLostPushDetectorMessage.recordRcsExtPushHistory(
                "SearchGroupInfoRequest", date);
    }

    public void recordPushHistoryForRelayData(String date) {
        mLostPushDetectorMessage.recordRcsExtPushHistory(
                "SearchRelayDataRequest", date);
    }

    public void resetPushHistory(String type) {
        getDetectorByType(type).resetPushHistory();
    }
}
