/*
 * Sends a subscription-update request to the server and reports the result to the caller's
 * ResultReceiver. run first validates the request info. It then builds the JSON body and a REST
 * request addressed by box-id and subscription-id, runs it through the inherited executeRequest,
 * and passes the response to setSubscriptionInfo. setSubscriptionInfo answers with code 103 on
 * failure, or with code 102 and the granted duration on success, and also stores that duration.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.object.NotistoreSubscriptionObject;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

import org.json.JSONObject;

public class UpdateSubscriptionCmd extends NotiSyncCommand{

    /**
     * Each return path sends one result: 103 when the response is an error or carries no
     * subscription object, otherwise 102 with a bundle.
     */
    private void setSubscriptionInfo(NotiSyncRequestInfo requestInfo, NotiSyncHttpResponse response){
        ResultReceiver resultReceiver = requestInfo.getReceiver();

        if(response.isErrorResponse()){
            // When the response code has no entry in errorMessage, a generic connection message is
            // logged instead.
            MdecLogger.e(LOG_TAG, errorMessage.getOrDefault(response.getResponseCode(),"Cannot connect to server "));
            resultReceiver.send(103, null);
            return;
        }

        NotistoreSubscriptionObject object = response.getNotistoreSubscriptionObject();

        if(object == null) {
            MdecLogger.e(LOG_TAG, "Notistore Subscription Object is Null");
            resultReceiver.send(103, null);
            return;
        }

        Bundle mResultBundle = new Bundle();

        mResultBundle.putInt("duration", object.getDuration());
        // The duration both goes back in the bundle under "duration" and is stored through
        // NotistoreRequestInfo against the request's context.
        NotistoreRequestInfo.setDuration(requestInfo.getContext(), object.getDuration());

        resultReceiver.send(102, mResultBundle);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        String subscriptionId = contentValues.getAsString("subscription-id");
        if(TextUtils.isEmpty(subscriptionId)) {
            MdecLogger.e(LOG_TAG, "SubscriptionId is null");
            return false;
        }

        return true;
    }

    @Override
    public void run(NotiSyncRequestInfo requestInfo) {
        // An invalid request gets 103 before any JSON is built or any HTTP call is made.
        if(isInvalidRequestInfo(requestInfo)){
            requestInfo.getReceiver().send(103, null);
            return;
        }

        JSONObject jsonObj = NotiSyncJsonMake.getJsonObjForUpdateSubscription(requestInfo.getContext());
        RestAPIClientRequest request = new RestAPIClientRequest.Builder(requestInfo.getContext(), requestInfo.getContentValues().getAsString("box-id"))
                .setSubscriptionId(requestInfo.getContentValues().getAsString("subscription-id"))
                .build();
        NotiSyncHttpResponse response = executeRequest(requestInfo, request, jsonObj);

        setSubscriptionInfo(requestInfo, response);
    }
}
