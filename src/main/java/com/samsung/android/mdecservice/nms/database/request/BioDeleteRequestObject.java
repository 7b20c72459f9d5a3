/*
 * Deletes chatbot CIF records on the server for a batch of request bundles. Bundles without a
 * service_id are rejected with a retryable failure. The rest are looked up in the chatbotinfo
 * table, and each matching row with a res_url yields a DeleteCifRequest event, has its sync status
 * set to Deleting and counts as found. Requests whose service id was not found are then queued in
 * mCallbackList as retryable failures, and the collected events are published in one list.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class BioDeleteRequestObject extends RequestObjectBase {
    private static final String LOG_TAG = "BioDeleteRequestObj";

    public BioDeleteRequestObject(Context context, INmsClientManager client,
            INmsDatabaseManagerInternal nmsDbMgr, NmsRequestManager requestMan,
            String transactionId, String dataType, List<Bundle> requestList) {
        super(context, client, nmsDbMgr, requestMan, transactionId, dataType, requestList);
    }

    /**
     * Null or empty bundles are rejected without a callback; a missing service_id also queues the
     * bundle in mCallbackList with FAILURE_RETRY_ERROR.
     */
    private boolean isValidBioRequest(Bundle req) {
        if (NMSUtil.isNullOrEmpty(req)) {
            NMSLog.d(LOG_TAG, "Bundle is null");
            return false;
        }

        NMSLog.d(LOG_TAG,
                "attribute from App" + " , botserviceId = " + req.getString("service_id") + ", timestamp ="
                + req.getString("date") + ", cifExists = " + !TextUtils
                        .isEmpty(req.getString("cif_json_content")));

        if (TextUtils.isEmpty(req.getString("service_id"))) {
            NMSLog.d(LOG_TAG, "Doesn't contain ServiceID for delete");
            req.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
            mCallbackList.add(req);
            return false;
        }

        return true;
    }

    @Override
    public void prepareSyncEvent() {
        SyncEventList syncList = new SyncEventList("eventTypeServer",
                "eventTypeRcs");

        // resUrlList collects the service ids of rows that yielded an event, not their res_url
        // values.
        List<String> serviceIds = new ArrayList<>();
        List<String> resUrlList = new ArrayList<>();
        for (int iterator = 0; iterator < mRequestList.size(); iterator++) {
            if (isValidBioRequest(mRequestList.get(iterator))) {
                serviceIds.add(mRequestList.get(iterator).getString("service_id"));
            }
        }

        // When no bundle passes validation the query is skipped, which also keeps the placeholder
        // array size below from going negative. The app is notified only if some bundle was queued
        // as a failure, so an empty or all-null list ends quietly.
        if (serviceIds.isEmpty()) {
            if (!NMSUtil.isNullOrEmpty(mCallbackList)) {
                notifyErrorResultToApp();
            }
            return;
        }

        // One "?" placeholder per service id
        String where = "service_id in (" + new String(
                new char[serviceIds.size() - 1]).replace("\0", "?,") + "?)";
        // With three ids the where clause reads service_id in (?,?,?): two NUL characters each
        // become "?,", and the final "?)" closes the list. These args fill the placeholders in
        // order.
        String[] selectionArgs = serviceIds.toArray(new String[serviceIds.size()]);

        Cursor cursor = null;
        try {
            cursor = mResolver.query(Uri.parse(NmsProviderConstant.CONTENT_URI + "/chatbotinfo"),
                    new String[] {"res_url", "service_id"}, where,
                    selectionArgs, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows with an empty res_url are skipped, so their service ids count as not
                    // found below.
                    if (!TextUtils.isEmpty(
                            cursor.getString(cursor.getColumnIndex("res_url")))) {
                        SyncEventCif event = SyncEventCif.getBuilder()
                                .setEventTo("eventTypeServer")
                                .setRequestReason("DeleteCifRequest")
                                .setResourceUrl(
                                        cursor.getString(cursor.getColumnIndex("res_url")))
                                .setTid(mTransactionId).build();

                        syncList.getSyncEventList().add(event);

                        // The row is marked Deleting, keyed by its res_url, before the event is
                        // published.
                        dbHelper.updateSyncStatus(mDataType,
                                cursor.getString(cursor.getColumnIndex("res_url")),
                                "Deleting");

                        resUrlList.add(cursor
                                .getString(cursor.getColumnIndex("service_id")));
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }

        // If no row matched, every bundle with a service_id is failed and the app is notified;
        // bundles without one were already queued during validation.
        if (resUrlList.size() == 0) {
            for (Bundle request : mRequestList) {
                if (TextUtils.isEmpty(request.getString("service_id"))) {
                    continue;
                }
                request.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                mCallbackList.add(request);
            }
            notifyErrorResultToApp();
        } else if (resUrlList.size() < mRequestList.size()) {
            for (Bundle request : mRequestList) {
                if (!TextUtils.isEmpty(request.getString("service_id"))
                        && !resUrlList.contains(request.getString("service_id"))) {
                    request.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                    mCallbackList.add(request);
                }
            }
        }

        // Events are published only when at least one row matched.
        if (syncList.getSyncEventList().size() > 0) {
            mNmsClientMan.publishSyncEventList(syncList);
        }
    }
}
