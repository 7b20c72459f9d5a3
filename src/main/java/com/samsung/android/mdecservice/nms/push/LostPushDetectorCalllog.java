/*
 * Call log form of the lost-push detector: it keeps its history in the NMS_push_calllog preference
 * file and answers an index gap by sending a call log search to the server.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class LostPushDetectorCalllog extends LostPushDetectorBase {

    private static final String LOG_TAG = "LostPushDetectorCalllog";
    private static final String PREF_PUSH_CALLLOG = "NMS_push_calllog";

    public LostPushDetectorCalllog(Context context,
            INmsClientManager nmsClientMgr) {
        super(context, nmsClientMgr);
    }

    @Override
    protected void initPreference() {
        mSharedPreference = mContext.getSharedPreferences(PREF_PUSH_CALLLOG, Context.MODE_PRIVATE);
    }

    @Override
    public void makeSearchOperation() {
        NMSLog.d(LOG_TAG, "makeSearchOperation:");

        // With no stored date there is nothing to search from, which also covers history that was
        // already reset.
        String minDate = getLastReceivedPushTime();
        if (TextUtils.isEmpty(minDate)) {
            NMSLog.d(LOG_TAG, "No need to search");
            return;
        }

        mNmsClientMgr.publishSyncEvent(SyncEventCalllog.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason("SearchRequest")
                .setMinDate(minDate)
                .build());

        // Clearing the history keeps isPushHistoryExist false until the next push is recorded, so
        // no second search is made from the same date.
        resetPushHistory();
    }
}
