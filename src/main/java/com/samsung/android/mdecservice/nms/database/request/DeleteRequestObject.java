/*
 * Builds server delete requests for SMS, WAP, MMS notification and MMS messages the app asked to
 * remove. makeDeleteRequestForMsg collects correlation ids from the request bundles and selects
 * matching rows of the data type's buffer table. Each row that already has a server resource URL
 * adds a DeleteRequest event to one list, is marked "Deleting", and has its id recorded. Requests
 * whose id was not recorded go back to the app as retry failures through mCallbackList, and the
 * event list is published once at the end. When isPrimaryDeviceInternal is false, matching rows
 * are only deleted locally and each request is reported as successful.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class DeleteRequestObject extends RequestObjectBase {
    private static final String LOG_TAG = "DeleteRequestObj";

    public DeleteRequestObject(Context context, INmsClientManager nmsClientManager,
                               INmsDatabaseManagerInternal nmsDbManager,
                               NmsRequestManager requestManager, String dataType,
                               String requestType, List<Bundle> requestList) {
        super(context, nmsClientManager, nmsDbManager, requestManager, dataType, requestType,
                requestList);
    }

    public void makeDeleteRequestForMsg() {
        List<String> cidList = null;
        SyncEventList eventList = null;
        Cursor cs = null;
        Uri bufferUri = null;
        String dataType = null;
        String selection = null;
        String[] projection = null;
        String[] selectionArgs = null;
        List<String> argList;
        List<String> cidSynced;
        NMSLog.d(LOG_TAG, "makeDeleteRequestForMsg : " + mDataType + ", list size=" + mRequestList.size());

        cidList = new ArrayList<String>();
        argList = new ArrayList<String>();
        cidSynced = new ArrayList<String>();
        eventList = new SyncEventList("eventTypeServer", "eventTypeMessage");
        dataType = mDataType;
        bufferUri = DatabaseUtil.getUriForBufferDB(dataType);
        projection = new String[]{
                "res_url",
                "correlation_id",
                "correlation_tag"};

        // Returns when any bundle yields an empty id, so no request is reported, deleted or
        // published.
        for (int i = 0; i < mRequestList.size(); i++) {
            String cid = checkProperListFromApp(mRequestList.get(i));
            if (TextUtils.isEmpty(cid)) {
                // invalid correlation tag for delete message
                return;
            } else {
                cidList.add(cid);
            }
        }

        // SMS, WAP and MMS notifications match on tag only. MMS matches tag or id, so its ids are
        // bound twice: [x, y] gives "correlation_tag in (?,?) OR correlation_id in (?,?)" with [x,
        // y, x, y]. Other data types leave selection and args null.
        if (dataType.equals("sms") || dataType.equals("wap")
                || dataType.equals("mms_noti")) {
            selection = "correlation_tag" + " in (" + new String(new char[cidList.size() - 1]).replace("\0", "?,") + "?)";
            selectionArgs = (String[]) cidList.toArray(new String[cidList.size()]);

        } else if (dataType.equals("mms")) {
            argList.addAll(cidList);
            argList.addAll(cidList);

            selection = "correlation_tag" + " in (" + new String(new char[cidList.size() - 1]).replace("\0", "?,") + "?)"
                    + " OR "
                    + "correlation_id" + " in (" + new String(new char[cidList.size() - 1]).replace("\0", "?,") + "?)";
            selectionArgs = (String[]) argList.toArray(new String[argList.size()]);
        }

        // Reports SUCCESS for every request, notifies the app and deletes the buffer rows,
        // returning before any query or server event.
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            NMSLog.d(LOG_TAG, "Delete sync is not supported in SD");
            for (Bundle bundle : mRequestList) {
                bundle.putInt("result", CmcParameter.ErrorCode.SUCCESS);
                mCallbackList.add(bundle);
            }

            notifyErrorResultToApp();
            mResolver.delete(bufferUri, selection, selectionArgs);
            return;
        }

        try {
            cs = mResolver.query(bufferUri, projection, selection, selectionArgs, null);

            if (cs != null) {
                while (cs.moveToNext()) {
                    String resUrl = cs.getString(
                            cs.getColumnIndex("res_url"));
                    // cid holds the row's correlation_tag and cid_ctag its correlation_id.
                    String cid = cs.getString(
                            cs.getColumnIndex("correlation_tag"));
                    String cid_ctag = cs.getString(
                            cs.getColumnIndex("correlation_id"));

                    if (!TextUtils.isEmpty(resUrl)) {
                        SyncEventMessage msg = SyncEventMessage.getBuilder()
                                .setEventTo("eventTypeServer")
                                .setCorrelationId(cid_ctag)
                                .setCorrelationTag(cid)
                                .setRequestReason("DeleteRequest")
                                .setResourceUrl(cs.getString(
                                        cs.getColumnIndex("res_url")))
                                .setTid(mTransactionId)
                                .build();

                        eventList.getSyncEventList().add(msg);
                        // Marks the row by its res_url as "Deleting" while the server request is
                        // pending.
                        dbHelper.updateSyncStatus(mDataType, cs.getString(
                                cs.getColumnIndex("res_url")),
                                "Deleting");
                        // Records the correlation_id when present, else the tag, which is why the
                        // unmatched check below tests both request keys.
                        if (!TextUtils.isEmpty(cid_ctag)) {
                            cid = cid_ctag;
                        }
                        cidSynced.add(cid);
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(cs);
        }

        // With no synced row, every request fails with a retry error and the app is notified. With
        // some synced, only the requests without a match are added to mCallbackList. With all
        // synced, nothing is added.
        if (cidSynced.size() == 0) {
            for (Bundle bundle : mRequestList) {
                bundle.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                mCallbackList.add(bundle);
            }
            notifyErrorResultToApp();
        } else if (cidSynced.size() < mRequestList.size()) {
            for (Bundle req : mRequestList) {
                String cid = req.getString("correlation_tag");
                String cid_ctag = req.getString("correlation_id");
                if (!cidSynced.contains(cid) && !cidSynced.contains(cid_ctag)) {
                    req.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                    mCallbackList.add(req);
                }
            }
        }

        // Publishes only when at least one row had a server URL.
        if (eventList.getSyncEventList().size() > 0) {
            mNmsClientMan.publishSyncEventList(eventList);
        }
    }
}
