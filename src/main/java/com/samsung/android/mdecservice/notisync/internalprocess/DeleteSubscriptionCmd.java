/*
 * Deletes a subscription named by subscription-id on a box, sending no body. Invalid requests and
 * error responses both send 105 with no bundle. Success sends 104, also with no bundle, because
 * nothing from the response is passed on.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class DeleteSubscriptionCmd extends NotiSyncCommand {
    private void processNoChangeInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(105, null);
            return;
        }
        requestInfo.getReceiver().send(104, null);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        // TextUtils.isEmpty treats both a missing key (null) and an empty string as a failure.
        String strSubscriptionId = contentValues.getAsString("subscription-id");
        if (TextUtils.isEmpty(strSubscriptionId)) {
            MdecLogger.e(LOG_TAG, "SubscriptionId is null");
            return false;
        }
        return true;
    }

    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        if (isInvalidRequestInfo(requestInfo)) {
            requestInfo.getReceiver().send(105, null);
            return;
        }
        ContentValues contentValues = requestInfo.getContentValues();
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id"))
                .setSubscriptionId(contentValues.getAsString("subscription-id"))
                .build();
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, null);
        // Only the error state of the response is checked; any body it returns is ignored.
        processNoChangeInfo(requestInfo, response);
    }
}
