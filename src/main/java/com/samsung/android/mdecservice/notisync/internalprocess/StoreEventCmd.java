/*
 * Stores an event object on the server. After validation it builds attributes from the
 * ContentValues, wraps them in the store-notification JSON body and posts it as non-multimedia. On
 * success it sends 124 with the request's correlation_tag and the new object id taken from the
 * resource URL. Every failure, including invalid input and a body that cannot be built, sends 125
 * with no data.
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

public class StoreEventCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo notiSyncRequestInfo) {
        if(isInvalidRequestInfo(notiSyncRequestInfo)) {
            notiSyncRequestInfo.getReceiver().send(125, null);
            return;
        }

        ContentValues contentValues = notiSyncRequestInfo.getContentValues();
        // Builds the same store body as StoreSysNotiCmd; only the multimedia flag and the result
        // codes differ.
        AttributeType attributeType = NotiSyncUtils.makeAttribute(contentValues);

        JSONObject obj = NotiSyncJsonMake.getJsonObjForStoreNoti(notiSyncRequestInfo.getContext(), attributeType, contentValues);

        if (obj == null) {
            MdecLogger.e(LOG_TAG, "obj is null");
            notiSyncRequestInfo.getReceiver().send(125, null);
            return;
        }

        MdecLogger.d(LOG_TAG, "StoreEventCmd jsonobject : " + obj.toString());

        RestAPIClientRequest param = new RestAPIClientRequest.Builder(notiSyncRequestInfo.getContext(), contentValues.getAsString("box-id"))
                .setMultimedia(false)
                .build();
        NotiSyncHttpResponse notiSyncHttpResponse = executeRequest(notiSyncRequestInfo, param, obj);
        setStoreEventObjectInfo(notiSyncRequestInfo, notiSyncHttpResponse);
    }

    /**
     * The URL source depends on the success code: 200 reads the changed object's URL and 201 the
     * reference object's URL. Any other non-error code sends 124 with a null Object-id.
     */
    private static void setStoreEventObjectInfo(NotiSyncRequestInfo notiSyncRequestInfo, NotiSyncHttpResponse notiSyncHttpResponse) {
        if(notiSyncHttpResponse.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, NotiSyncCommand.errorMessage.getOrDefault(notiSyncHttpResponse.getResponseCode(), "Cannot connect to server "));
            notiSyncRequestInfo.getReceiver().send(125, null);
            return;
        }

        // The object id is the tenth path segment of the resource URL
        String obj_id = null;
        if(notiSyncHttpResponse.getResponseCode() == 200) {
            obj_id = notiSyncHttpResponse.getChangedObject().getResourceUrl().split("/")[9];
        }
        else if(notiSyncHttpResponse.getResponseCode() == 201) {
            obj_id = notiSyncHttpResponse.getReferenceObject().getResourceURL().split("/")[9];
        }

        Bundle bundle = new Bundle();
        // correlation_tag is copied from the request, not read from the response.
        bundle.putString("correlation_tag", notiSyncRequestInfo.getContentValues().getAsString("correlation_tag"));
        bundle.putString("Object-id", obj_id);
        notiSyncRequestInfo.getReceiver().send(124, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        return true;
    }
}
