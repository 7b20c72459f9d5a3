/*
 * Stores a system notification on the server. After validation, which requires an is_multimedia
 * value, it builds attributes from the ContentValues, wraps them in the store-notification JSON
 * body and posts it with that multimedia flag. On success it sends 108 with the request's
 * correlation_tag and the new object id parsed from the resource URL. Every failure sends 109 with
 * no data.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.AttributeType;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import org.json.JSONObject;

public class StoreSysNotiCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo notiSyncRequestInfo) {

        if (isInvalidRequestInfo(notiSyncRequestInfo)) {
            notiSyncRequestInfo.getReceiver().send(109, null);
            return;
        }

        ContentValues contentValues = notiSyncRequestInfo.getContentValues();
        AttributeType attributeType = NotiSyncUtils.makeAttribute(contentValues);

        JSONObject obj = NotiSyncJsonMake.getJsonObjForStoreNoti(notiSyncRequestInfo.getContext(), attributeType, contentValues);
        if (obj == null) {
            MdecLogger.e(LOG_TAG, "obj is null");
            notiSyncRequestInfo.getReceiver().send(109, null);
            return;
        }

        // isValidOptionalElements has already rejected a null value, so this false default is a
        // second guard.
        Boolean isMultimedia = contentValues.getAsBoolean("is_multimedia");
        if(isMultimedia == null) {
            isMultimedia = false;
        }

        RestAPIClientRequest param = new RestAPIClientRequest.Builder(notiSyncRequestInfo.getContext(), contentValues.getAsString("box-id"))
                .setMultimedia(isMultimedia)
                .build();
        NotiSyncHttpResponse notiSyncHttpResponse = executeRequest(notiSyncRequestInfo, param, obj);
        setStoreNotiObjectInfo(notiSyncRequestInfo, notiSyncHttpResponse);
    }

    /**
     * Status 200 takes the id from the changed object's URL and 201 from the reference object's
     * URL. Any other non-error code sends 108 with a null Object-id.
     */
    private static void setStoreNotiObjectInfo(NotiSyncRequestInfo notiSyncRequestInfo, NotiSyncHttpResponse notiSyncHttpResponse) {
        if(notiSyncHttpResponse.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, NotiSyncCommand.errorMessage.getOrDefault(notiSyncHttpResponse.getResponseCode(), "Cannot connect to server "));
            notiSyncRequestInfo.getReceiver().send(109, null);
            return;
        }

        // The object id is the tenth path segment of the resource URL
        String obj_id = null;
        if(notiSyncHttpResponse.getResponseCode() == 200) {
            obj_id = notiSyncHttpResponse.getChangedObject().getResourceUrl().split("/")[9];
        } else if(notiSyncHttpResponse.getResponseCode() == 201) {
            obj_id = notiSyncHttpResponse.getReferenceObject().getResourceURL().split("/")[9];
        }

        Bundle bundle = new Bundle();
        bundle.putString("correlation_tag", notiSyncRequestInfo.getContentValues().getAsString("correlation_tag"));
        bundle.putString("Object-id", obj_id);

        notiSyncRequestInfo.getReceiver().send(108, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        // A null is_multimedia value, or a RuntimeException while reading it, rejects the request;
        // both cases log the same text.
        try {
            Boolean isMultimedia = contentValues.getAsBoolean("is_multimedia");
            if(isMultimedia == null) {
                MdecLogger.e(LOG_TAG, "isMultimedia value is null");
                return false;
            }
        } catch (RuntimeException e) {
            MdecLogger.e(LOG_TAG, "isMultimedia value is null");
            return false;
        }

        return true;
    }
}
