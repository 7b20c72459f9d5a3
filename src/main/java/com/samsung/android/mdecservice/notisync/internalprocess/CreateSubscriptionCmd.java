/*
 * Creates a notification-store subscription for a box over the REST client and reports the result
 * to the request's receiver. run checks the request through the inherited isInvalidRequestInfo,
 * builds a JSON body from the context, and sends it with a request keyed only by box-id.
 * setSubscriptionInfo then handles the response. Success delivers code 100 with the duration,
 * resource URL and next index, after saving the duration to preferences; each failure branch sends
 * 101 with no bundle.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.object.NotistoreSubscriptionObject;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

import org.json.JSONObject;

public class CreateSubscriptionCmd extends NotiSyncCommand {
    private void setSubscriptionInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response) {
        if (response.isErrorResponse()) {
            // Response codes missing from errorMessage fall back to the generic connection
            // message.
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(), "Cannot connect to server "));
            requestInfo.getReceiver().send(101, null);
            return;
        }
        NotistoreSubscriptionObject object = response.getNotistoreSubscriptionObject();
        if (object == null) {
            MdecLogger.e(LOG_TAG, "Notistore Subscription Object is Null");
            requestInfo.getReceiver().send(101, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("duration", object.getDuration());
        bundle.putString("subscription_resource_url", object.getResourceUrl());
        // Stored as a long, so the receiver has to read next_noti_index with getLong; getInt on
        // this key returns the default instead.
        bundle.putLong("next_noti_index", object.getIndex());

        //Save Duration
        NotistoreRequestInfo.setDuration(requestInfo.getContext(), object.getDuration());

        //send event
        requestInfo.getReceiver().send(100, bundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        // Creation needs no command-specific fields, so this check returns true for any values.
        return true;
    }

    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        if (isInvalidRequestInfo(requestInfo)) {
            requestInfo.getReceiver().send(101, null);
            return;
        }
        JSONObject jsonObject = NotiSyncJsonMake.getJsonObjForCreateSubscription(requestInfo.getContext());
        ContentValues contentValues = requestInfo.getContentValues();
        // No subscription id is set on the builder, unlike the get and delete subscription
        // commands.
        RestAPIClientRequest restAPIClientRequest = new RestAPIClientRequest.Builder(requestInfo.getContext(), contentValues.getAsString("box-id")).build();
        NotiSyncHttpResponse response = executeRequest(requestInfo, restAPIClientRequest, jsonObject);
        setSubscriptionInfo(requestInfo, response);
    }
}
