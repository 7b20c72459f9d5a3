/*
 * Fetches one stored object by box-id, App-id and Object-id and returns its attributes to the
 * caller in a Bundle. run validates, builds the request, executes it and converts the response
 * with retrieveEventObjectInfo. sendResult then picks the result code, treating a null bundle as
 * failure. The success and failure codes depend on the request type, so one class serves request
 * type 13 and any other type.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

import java.util.Map;

public class RetrieveSysObjectByIdCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo notiSyncRequestInfo) {
        if (isInvalidRequestInfo(notiSyncRequestInfo)) {
            // Passing null selects the failure code for this request type.
            sendResult(notiSyncRequestInfo, null);
            return;
        }

        RestAPIClientRequest param = generateRequestParam(notiSyncRequestInfo, notiSyncRequestInfo.getContentValues());
        NotiSyncHttpResponse notiSyncHttpResponse = executeRequest(notiSyncRequestInfo, param, null);
        Bundle bundle = retrieveEventObjectInfo(notiSyncHttpResponse);
        sendResult(notiSyncRequestInfo, bundle);
    }

    private RestAPIClientRequest generateRequestParam(NotiSyncRequestInfo notiSyncRequestInfo, ContentValues contentValues) {
        return new RestAPIClientRequest.Builder(notiSyncRequestInfo.getContext(), contentValues.getAsString("box-id"))
                .setAppId(contentValues.getAsString("App-id"))
                .setObjId(contentValues.getAsString("Object-id"))
                .build();
    }

    /**
     * With a null bundle, sends the failure code and no data; otherwise sends the success code
     * with the bundle.
     */
    private void sendResult(NotiSyncRequestInfo mNotiSyncRequestInfo, Bundle bundle) {
        if (bundle == null) {
            mNotiSyncRequestInfo.getReceiver().send(getFailedResultCode(mNotiSyncRequestInfo.getRequestType()), null);
            return;
        }

        mNotiSyncRequestInfo.getReceiver().send(getSuccessResultCode(mNotiSyncRequestInfo.getRequestType()), bundle);
    }

    /**
     * Request type 13 gets 128; every other type gets 110.
     */
    private int getSuccessResultCode(int requestType) {
        if(requestType == 13) {
            return 128;
        }
        return 110;
    }

    /**
     * Request type 13 gets 129; every other type gets 111.
     */
    private int getFailedResultCode(int requestType) {
        if(requestType == 13) {
            return 129;
        }
        return 111;
    }

    /**
     * Returns null on an error response or when no attribute map can be read. Otherwise returns a
     * Bundle holding every attribute entry plus correlationTag and resourceURL.
     */
    private Bundle retrieveEventObjectInfo(NotiSyncHttpResponse notiSyncHttpResponse) {
        if(notiSyncHttpResponse.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, NotiSyncCommand.errorMessage.getOrDefault(notiSyncHttpResponse.getResponseCode(), "Cannot connect to server "));
            return null;
        }
        Map<String, String> notiAttributeDataMap = null;
        String correlationTag = null;
        String resource_url = null;
        // A missing changed object throws NullPointerException here. It is caught, and the null
        // map check below turns it into a failure.
        try{
            notiAttributeDataMap = notiSyncHttpResponse.getChangedObject().getAttributeMap();
            correlationTag = notiSyncHttpResponse.getChangedObject().getCorrelationTag();
            resource_url = notiSyncHttpResponse.getChangedObject().getResourceUrl();
        }
        catch (NullPointerException e) {
            MdecLogger.e(LOG_TAG, "response changed object is null " + e.getMessage());
        }

        if (notiAttributeDataMap == null) {
            MdecLogger.e(LOG_TAG, "notiAttributeDataMap is null");
            return null;
        }

        MdecLogger.i(LOG_TAG, "dataMap Size " + notiAttributeDataMap.size());

        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : notiAttributeDataMap.entrySet()) {
            MdecLogger.e(LOG_TAG, "data " + entry.getKey() + " key " + entry.getValue());
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // These two keys are added after the attribute loop, so they overwrite any attribute with
        // the same name; either value may be null.
        bundle.putString("correlationTag", correlationTag);
        bundle.putString("resourceURL", resource_url);
        return bundle;
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        if(TextUtils.isEmpty(contentValues.getAsString("Object-id"))) {
            MdecLogger.e(LOG_TAG, "Object id is null");
            return false;
        }

        // Both Object-id and App-id must be non-empty; only a missing Object-id is logged.
        return !TextUtils.isEmpty(contentValues.getAsString("App-id"));
    }
}
