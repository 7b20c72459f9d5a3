/*
 * Posts chatbot CIF content to the server for a batch of request bundles. Each bundle must carry
 * cif_json_content, service_id and date, and must be newer than any stored CIF for its service.
 * Valid bundles become PostCifRequest events, and those the DbHelper does not report as updatable
 * are written to the chatbotinfo buffer. Rejected bundles are queued in mCallbackList with a
 * result code, the app is notified only when all were rejected, and the events are published
 * together.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class BioPostRequestObject extends RequestObjectBase {
    private static final String LOG_TAG = "BioPostRequestObj";
    /**
     * Bundles to insert; filled by classifyDbOperation and written once by doDbInsert.
     */
    private List<Bundle> mPostList = new ArrayList<>();

    public BioPostRequestObject(Context context, INmsClientManager client,
            INmsDatabaseManagerInternal nmsDbMgr, NmsRequestManager requestMan,
            String transactionId, String dataType, List<Bundle> requestList) {
        super(context, client, nmsDbMgr, requestMan, transactionId, dataType, requestList);
    }

    private void classifyDbOperation(Bundle req) {
        if (NMSUtil.isNullOrEmpty(req)) {
            return;
        }

        // Bundles that isUpdatableData accepts are not queued for insert.
        if(!dbHelper.isUpdatableData(req)) {
            mPostList.add(req);
        }
    }

    private boolean isValidBioRequest(Bundle req) {
        if (NMSUtil.isNullOrEmpty(req)) {
            NMSLog.d(LOG_TAG, "Bundle is null");
            return false;
        }

        NMSLog.d(LOG_TAG,
                "attribute from App" + " , botserviceId = " + req.getString("service_id") + ", timestamp ="
                + req.getString("date") + ", cifExists = " + !TextUtils
                        .isEmpty(req.getString("cif_json_content")));

        // Any one missing field fails the bundle with FAILURE_RETRY_ERROR, while a same or older
        // date below fails it with FAILURE_NO_RETRY_ERROR.
        if (TextUtils.isEmpty(req.getString("cif_json_content")) || TextUtils
                .isEmpty(req.getString("service_id")) || TextUtils
                .isEmpty(req.getString("date"))) {
            NMSLog.d(LOG_TAG, "Doesn't contain ServiceID or Date" + " or CIF content.");
            req.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
            mCallbackList.add(req);
            return false;
        }

        if (dbHelper.existsSameOrLatestDateCif(req)) {
            NMSLog.d(LOG_TAG, "cif already exists with same date or latest one was posted.");
            req.putInt("result", CmcParameter.ErrorCode.FAILURE_NO_RETRY_ERROR);
            mCallbackList.add(req);
            return false;
        }

        return true;
    }

    @Override
    public void prepareSyncEvent() {
        SyncEventList syncList = new SyncEventList("eventTypeServer",
                "eventTypeRcs");

        for (int iterator = 0; iterator < mRequestList.size(); iterator++) {
            if (isValidBioRequest(mRequestList.get(iterator))) {
                // The event timestamp comes from the date string converted by
                // NMSUtil.getDateFromDateString.
                SyncEventCif event = SyncEventCif.getBuilder()
                        .setEventTo("eventTypeServer")
                        .setRequestReason("PostCifRequest").setTid(mTransactionId)
                        .setTimeStamp(NMSUtil.getDateFromDateString(
                                mRequestList.get(iterator).getString("date")))
                        .setBotServiceId(mRequestList.get(iterator).getString("service_id"))
                        .setCif(mRequestList.get(iterator)
                                .getString("cif_json_content")).build();

                syncList.getSyncEventList().add(event);
                // Classification happens only after validation, so rejected bundles are never
                // buffered.
                classifyDbOperation(mRequestList.get(iterator));
            }
        }

        doDbInsert();

        // Notification needs every input to be rejected: three bundles with three failures notify
        // the app, and two failures out of three do not. Null bundles add no callback, so a batch
        // containing one never triggers it.
        if (!NMSUtil.isNullOrEmpty(mCallbackList) && mCallbackList.size() == mRequestList.size()) {
            notifyErrorResultToApp();
        }

        if (syncList.getSyncEventList().size() > 0) {
            mNmsClientMan.publishSyncEventList(syncList);
        }
    }

    /**
     * Runs after the loop even when mPostList is empty.
     */
    private void doDbInsert() {
        dbHelper.writeToBuffer("chatbotinfo", mPostList);
    }
}
