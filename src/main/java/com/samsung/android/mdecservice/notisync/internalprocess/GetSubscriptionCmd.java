/*
 * Reads back an existing subscription on a box by subscription-id and reports its details. run
 * rejects invalid requests with 107, then sends a request with no body, built from box-id and
 * subscription-id. setSubscriptionInfo handles the response, where error responses and a missing
 * subscription object also give 107 with no bundle. On success the duration is saved to
 * preferences, then the duration, resource URL, next index and push token go to the receiver with
 * code 106.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.object.NotistoreSubscriptionObject;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

public class GetSubscriptionCmd extends NotiSyncCommand {
    private void setSubscriptionInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(107, null);
            return;
        }
        NotistoreSubscriptionObject object = response.getNotistoreSubscriptionObject();
        // A response without an error can still lack a parsed subscription object, and that case
        // counts as a failure.
        if (object == null) {
            MdecLogger.e(LOG_TAG, "Notistore Subscription Object is Null");
            requestInfo.getReceiver().send(107, null);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("duration", object.getDuration());
        bundle.putString("subscription_resource_url", object.getResourceUrl());
        // Stored as a long, so the receiver has to read next_noti_index with getLong; getInt on
        // this key returns the default instead.
        bundle.putLong("next_noti_index", object.getIndex());
        // Only this command adds the push token; CreateSubscriptionCmd's success bundle has no
        // push_token key.
        bundle.putString("push_token", object.getPushToken());

        //Save Duration
        NotistoreRequestInfo.setDuration(requestInfo.getContext(), object.getDuration());

        //send event
        requestInfo.getReceiver().send(106, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        // A null or empty subscription-id is rejected, since the request is addressed by it.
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
            requestInfo.getReceiver().send(107, null);
            return;
        }
        ContentValues contentValues = requestInfo.getContentValues();
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id"))
                .setSubscriptionId(contentValues.getAsString("subscription-id"))
                .build();
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, null);
        setSubscriptionInfo(requestInfo, response);
    }
}
