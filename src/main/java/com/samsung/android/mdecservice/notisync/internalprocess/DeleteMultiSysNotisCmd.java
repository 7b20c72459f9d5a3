/*
 * Deletes several notification objects on a box in one request. run rejects invalid requests with
 * 119, turns the object_id_list string into a JSON body, and posts it with a request keyed by
 * box-id. Error responses also give 119; success gives 118 with the result list from the response.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

import org.json.JSONObject;

public class DeleteMultiSysNotisCmd extends NotiSyncCommand {
    private void setDeleteMultiNotiObjectInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(119, null);
            return;
        }

        Bundle bundle = new Bundle();
        // Passes the response's result list under responseObjList, so the receiver gets what the
        // server returned rather than the ids it asked for.
        bundle.putParcelableArrayList("responseObjList", response.getResponseListObject().getResoponseObjList());
        requestInfo.getReceiver().send(118, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        // A null or empty list string fails here; its contents are not parsed at this point, so
        // how ids are split is left to makeJsonForDeleteMultipleObjs.
        String strObjectIdList = contentValues.getAsString("object_id_list");
        if (TextUtils.isEmpty(strObjectIdList)) {
            MdecLogger.e(LOG_TAG, "Object id list is null");
            return false;
        }
        return true;
    }

    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        if (isInvalidRequestInfo(requestInfo)) {
            requestInfo.getReceiver().send(119, null);
            return;
        }
        ContentValues contentValues = requestInfo.getContentValues();
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id")).build();
        JSONObject jsonNotiObjObj = NotiSyncJsonMake.makeJsonForDeleteMultipleObjs(contentValues.getAsString("object_id_list"));
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, jsonNotiObjObj);
        setDeleteMultiNotiObjectInfo(requestInfo, response);
    }
}
