/*
 * Sends a body-less retrieval request for a whole box, identified only by box-id. It reports 114
 * to the receiver on success and 115 on any failure, including invalid input.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class RetrieveAllCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo notiSyncRequestInfo) {
        if(isInvalidRequestInfo(notiSyncRequestInfo)) {
            notiSyncRequestInfo.getReceiver().send(115, null);
            return;
        }

        // Only box-id is set on the request; no app or object id is needed.
        RestAPIClientRequest param = new RestAPIClientRequest.Builder(notiSyncRequestInfo.getContext(), notiSyncRequestInfo.getContentValues().getAsString("box-id")).build();
        NotiSyncHttpResponse notiSyncHttpResponse = executeRequest(notiSyncRequestInfo, param, null);
        processNoChangeInfo(notiSyncRequestInfo, notiSyncHttpResponse);
    }

    /**
     * Any non-error response counts as success. The response body is not read and no bundle is
     * sent.
     */
    private void processNoChangeInfo(NotiSyncRequestInfo notiSyncRequestInfo, NotiSyncHttpResponse notiSyncHttpResponse) {
        if(notiSyncHttpResponse.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, NotiSyncCommand.errorMessage.getOrDefault(notiSyncHttpResponse.getResponseCode(), "Cannot connect to server "));
            notiSyncRequestInfo.getReceiver().send(115, null);
            return;
        }
        notiSyncRequestInfo.getReceiver().send(114, null);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        return true;
    }
}
