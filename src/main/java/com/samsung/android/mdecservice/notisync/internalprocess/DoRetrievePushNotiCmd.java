/*
 * Fetches pending push notification events from the URL given in push_resource_url and passes the
 * raw response text on. Invalid requests and error responses both send 123 with no bundle. Success
 * sends 122 with the response data string under nmsEventList, left unparsed for the receiver.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class DoRetrievePushNotiCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        if (isInvalidRequestInfo(requestInfo)) {
            requestInfo.getReceiver().send(123, null);
            return;
        }

        ContentValues contentValues = requestInfo.getContentValues();
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id"))
                .setRequestUrl(contentValues.getAsString("push_resource_url"))
                .build();
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, null);
        setDoRetrievePushInfo(requestInfo, response);
    }

    private void setDoRetrievePushInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(123, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nmsEventList", response.getDataString());
        requestInfo.getReceiver().send(122, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        return true;
    }
}
