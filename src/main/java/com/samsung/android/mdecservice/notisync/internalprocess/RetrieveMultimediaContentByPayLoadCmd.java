/*
 * Requests one object's multimedia content by box-id, App-id and Object-id, with no body. It
 * reports 112 to the receiver on success and 113 on invalid input or an error response. The
 * response body itself is not passed on; only the result code is sent.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class RetrieveMultimediaContentByPayLoadCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo notiSyncRequestInfo) {
        if(isInvalidRequestInfo(notiSyncRequestInfo)) {
            notiSyncRequestInfo.getReceiver().send(113, null);
            return;
        }

        ContentValues contentValues = notiSyncRequestInfo.getContentValues();

        // The keys are case-sensitive; "App-id" and "Object-id" are the same keys that
        // isValidOptionalElements checks.
        RestAPIClientRequest param = new RestAPIClientRequest.Builder(notiSyncRequestInfo.getContext(), contentValues.getAsString("box-id"))
                .setAppId(contentValues.getAsString("App-id"))
                .setObjId(contentValues.getAsString("Object-id"))
                .build();
        NotiSyncHttpResponse notiSyncHttpResponse = executeRequest(notiSyncRequestInfo, param, null);
        processNoChangeInfo(notiSyncRequestInfo, notiSyncHttpResponse);
    }

    /**
     * Uses the same code as run's early exit, so every failure reports 113.
     */
    private void processNoChangeInfo(NotiSyncRequestInfo notiSyncRequestInfo, NotiSyncHttpResponse notiSyncHttpResponse) {
        if(notiSyncHttpResponse.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, NotiSyncCommand.errorMessage.getOrDefault(notiSyncHttpResponse.getResponseCode(), "Cannot connect to server "));
            notiSyncRequestInfo.getReceiver().send(113, null);
            return;
        }
        notiSyncRequestInfo.getReceiver().send(112, null);
    }
    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        if(TextUtils.isEmpty(contentValues.getAsString("Object-id"))) {
            MdecLogger.e(LOG_TAG, "Object id is null");
            return false;
        }

        if(TextUtils.isEmpty(contentValues.getAsString("App-id"))) {
            MdecLogger.e(LOG_TAG, "Application id is null");
            return false;
        }
        return true;
    }
}
