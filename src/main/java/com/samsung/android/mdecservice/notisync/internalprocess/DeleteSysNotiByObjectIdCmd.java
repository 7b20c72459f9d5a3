/*
 * Deletes one notification object on a box by App-id and Object-id, with no request body.
 * Validation requires both ids, and run builds the request from box-id plus those ids.
 * setDeleteNotiObjectInfo then reports the outcome: 117 with no bundle for invalid input or an
 * error response, and 116 on success with the Object-id echoed from the request.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class DeleteSysNotiByObjectIdCmd extends NotiSyncCommand {
    private void setDeleteNotiObjectInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(117, null);
            return;
        }

        Bundle bundle = new Bundle();
        ContentValues contentValues = requestInfo.getContentValues();
        // The id comes from the request values rather than the response, so the receiver learns
        // which deletion succeeded.
        bundle.putString("Object-id", contentValues.getAsString("Object-id"));
        requestInfo.getReceiver().send(116, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        // Object-id is checked before App-id, so when both are missing only the object id message
        // is logged.
        String objectId = contentValues.getAsString("Object-id");
        if (TextUtils.isEmpty(objectId)) {
            MdecLogger.e(LOG_TAG, "Object id is null");
            return false;
        }
        String strAppId = contentValues.getAsString("App-id");
        if (TextUtils.isEmpty(strAppId)) {
            MdecLogger.e(LOG_TAG, "Application id is null");
            return false;
        }
        return true;
    }

    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        if (isInvalidRequestInfo(requestInfo)) {
            requestInfo.getReceiver().send(117, null);
            return;
        }
        ContentValues contentValues = requestInfo.getContentValues();
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id"))
                .setAppId(contentValues.getAsString("App-id"))
                .setObjId(contentValues.getAsString("Object-id"))
                .build();
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, null);
        setDeleteNotiObjectInfo(requestInfo, response);
    }
}
