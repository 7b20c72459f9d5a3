/*
 * Collects sync failure results for one transaction and reports them back through the internal
 * database manager. handleError routes each result by its action: FLUSHandSEND drops anything
 * already collected and reports only that result, ADDandSEND appends it and reports the whole
 * batch, and any other action only appends it until sendFailureResultToApp is called. Every report
 * is a list of Bundles holding the transaction id, error code and failure reason. The list goes to
 * the relay path when mRelay is set, otherwise to notifyServerRequestResult with a request type
 * folded to post, update or delete. After a batched send, clearSyncErrors empties the list and
 * nulls the transaction id, request type and data type; no other method sets these fields again.
 */
package com.samsung.android.mdecservice.nms.database.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;

import java.util.ArrayList;
import java.util.List;

public class SyncResultHandler {

    private final INmsDatabaseManagerInternal mNmsDbMan;
    private String mTransactionId;

    private String mDataType;

    private String mRequestType;
    private List<SyncResult> mSyncResults;

    /**
     * Fixed at construction; picks the relay notification path over notifyServerRequestResult in
     * both send methods.
     */
    private final boolean mRelay;

    public SyncResultHandler(INmsDatabaseManagerInternal nmsDbMan, String transactionId,
            String dataType, String requestType, boolean relay) {
        this.mNmsDbMan = nmsDbMan;
        this.mTransactionId = transactionId;
        this.mDataType = dataType;
        this.mRequestType = requestType;
        this.mSyncResults = new ArrayList<>();
        this.mRelay = relay;
    }
    // Adds the error to the list and sends the collected errors to the app.
    private void addAndSendResult(SyncResult syncResult) {
        // Adding before sending puts this result in the same batch as the ones collected earlier,
        // so the app gets them all in one list.
        addSyncError(syncResult);
        sendFailureResultToApp();
    }

    /**
     * Folds specific request names into the generic verbs used toward the app, e.g.
     * "BulkUpdateRequest" becomes "update" and "PostFtRequest" becomes "post"; an unlisted name is
     * returned unchanged.
     */
    private String getAppRequestType() {
        String interfaceType = mRequestType;

        // A switch on a null String throws NullPointerException, so the guard is needed once
        // clearSyncErrors has nulled mRequestType.
        if (!TextUtils.isEmpty(mRequestType)) {
            switch (mRequestType) {
                case "PostGroupInfoRequest":
                case "BulkPostRequest":
                case "PostRcsRequest":
                case "PostRcsPayloadRequest":
                case "PostFtRequest":
                case "PostStateRequest":
                    interfaceType = "post";
                    break;
                case "UpdateGroupInfoRequest":
                case "BulkUpdateRequest":
                case "UpdateRcsRequest":
                    interfaceType = "update";
                    break;
                case "BulkDeleteRequest":
                case "DeleteRcsRequest":
                    interfaceType = "delete";
                    break;
            }
        }
        return interfaceType;
    }

    /**
     * Clears the collected results first, so earlier failures are discarded rather than reported.
     * Only this one result is sent, with no correlation fields, and the transaction id is kept.
     */
    private void sendCompleteResult(SyncResult syncResult) {
        mSyncResults.clear();
        List<Bundle> syncFailureList = new ArrayList<Bundle>();
        Bundle failureObj = new Bundle();
        failureObj.putString("transaction_id", mTransactionId);
        failureObj.putInt("result", syncResult.mErrorCode);
        failureObj.putInt("failure_reason", syncResult.mFailureReason);
        syncFailureList.add(failureObj);
        if (mRelay) {
            mNmsDbMan.notifyRelayRcsResult(syncFailureList);
        } else {
            mNmsDbMan.notifyServerRequestResult(mTransactionId, mDataType, getAppRequestType(),
                    syncFailureList);
        }
    }


    /**
     * Resets the handler for a new batch. The identifiers are nulled even when the list is already
     * empty.
     */
    public void clearSyncErrors() {
        if (iSyncErrorsExist()) {
            mSyncResults.clear();
            mSyncResults = new ArrayList<>();
        }

        mTransactionId = null;
        mRequestType = null;
        mDataType = null;
    }

    public void handleError(SyncResult syncResult) {

        if (syncResult == null) {
            return;
        }
        // A null result is ignored before this point because the switch reads mAction from it.
        switch (syncResult.mAction) {
            case FLUSHandSEND: {
                sendCompleteResult(syncResult);
                break;
            }
            case ADDandSEND: {
                addAndSendResult(syncResult);
                break;
            }
            // Any other action only collects the result; nothing is sent until a later ADDandSEND
            // or an explicit sendFailureResultToApp call.
            default: {
                addSyncError(syncResult);
            }
        }
    }

    // *******************
    // Method to send the collected error results to app.
    // *******************

    public void sendFailureResultToApp() {

        // With no collected results nothing is sent and the identifiers are left as they are.
        if (iSyncErrorsExist()) {
            ArrayList<Bundle> syncFailureList = new ArrayList<>();
            for (SyncResult result : mSyncResults) {
                // Reuses the original request Bundle when present, so its fields go back to the
                // app; that Bundle is changed in place by the puts below.
                Bundle failureObj = result.mReqBundle;
                if (failureObj == null) {
                    failureObj = new Bundle();
                    failureObj.putString("correlation_tag",
                            result.mCorrelationTag);
                    failureObj.putString("correlation_id",
                            result.mCorrelationId);
                }
                failureObj.putString("transaction_id", mTransactionId);
                failureObj.putInt("result", result.mErrorCode);
                failureObj.putInt("failure_reason", result.mFailureReason);
                syncFailureList.add(failureObj);
            }
            if (mRelay) {
                // In relay mode, payload requests are marked as failed file-transfer entries and
                // wrapped in a pending object broadcast as an rcs update. Every other relay
                // request goes through notifyRelayRcsResult.
                if ("PostRcsPayloadRequest".equals(mRequestType)){
                    for (Bundle failureObj: syncFailureList) {
                        failureObj.putString("status_flag", "failed");
                        failureObj.putString("msg_context", "ft");
                    }
                    String pendingObject = mNmsDbMan.makePendingObject(syncFailureList, "rcs",
                            mRequestType, 3);
                    mNmsDbMan.sendBroadcastToApp(pendingObject, "rcs", "update",
                            syncFailureList);

                }
                else {
                    mNmsDbMan.notifyRelayRcsResult(syncFailureList);
                }
            } else {
                mNmsDbMan.notifyServerRequestResult(mTransactionId, mDataType, getAppRequestType(),
                        syncFailureList);
            }
            // Clearing after the send keeps the same failures from being reported again with the
            // next batch.
            clearSyncErrors();
        }
    }

    // *******
    // Method to add a sync error to the current list
    // *******

    private void addSyncError(SyncResult result) {

        if (result == null) {
            return;
        }
        mSyncResults.add(result);
    }

    private boolean iSyncErrorsExist() {
        return !NMSUtil.isNullOrEmpty(mSyncResults);
    }

    public int getSyncErrorsCount() {
        return mSyncResults.size();
    }
}
