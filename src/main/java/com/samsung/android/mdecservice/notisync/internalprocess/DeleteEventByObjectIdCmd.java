/*
 * Deletes one event object on a box, named by App-id and Object-id, with no request body. Invalid
 * requests and error responses both send 127 with no bundle. Success sends 126 with a bundle that
 * echoes the Object-id taken from the request, not from the server response.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class DeleteEventByObjectIdCmd extends NotiSyncCommand {
    private void setDeleteEventObjectInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(127, null);
            return;
        }

        Bundle bundle = new Bundle();
        ContentValues contentValues = requestInfo.getContentValues();
        bundle.putString("Object-id", contentValues.getAsString("Object-id"));
        requestInfo.getReceiver().send(126, bundle);
    }

    /**
     * No fields are required by this check; run reads App-id and Object-id straight from the
     * content values.
     */
    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        return true;
    }

    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        if (isInvalidRequestInfo(requestInfo)) {
            requestInfo.getReceiver().send(127, null);
            return;
        }
        ContentValues contentValues = requestInfo.getContentValues();
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id"))
                .setAppId(contentValues.getAsString("App-id"))
                .setObjId(contentValues.getAsString("Object-id"))
                .build();
        // No JSON body is passed, so the request is described only by the box id and the ids set
        // on the builder.
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, null);
        setDeleteEventObjectInfo(requestInfo, response);

    }
}
