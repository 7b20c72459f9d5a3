/*
 * Pages through a server-side message search that starts at the agent's mMinDate. Message 4 posts
 * a search request, and a JSON reply (1001) reports each returned attribute entry through
 * makeGetCompletedReport. When the reply holds a cursor, it is stored and message 4 is sent again
 * to fetch the next page, and the search completes once no cursor comes back. enter() clears the
 * cursor so each search starts from the first page, and a failure (1003) is reported and completes
 * the search.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.client.agent.object.search.SearchObject;
import com.samsung.android.mdecservice.nms.client.agent.object.search.SearchResponseObject;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchingState extends MessageAgentState {
    /**
     * Continuation cursor from the last reply; it is null on entry, so the first request carries
     * no fromCursor.
     */
    private String mCursor;

    private void processJsonResponse(JSONObject resJsonObj) {
        // A null reply or one without "objectList" ends the search with no report.
        if (resJsonObj != null && resJsonObj.has("objectList")) {
            SearchResponseObject searchResponseObject = new SearchResponseObject(resJsonObj.toString());
            searchResponseObject.parseJson();
            JSONArray array = searchResponseObject.getAttributesArray();

            try {
                // Each array element is reported as a single GET result. A JSONException stops the
                // remaining elements, but the cursor check below still runs.
                for (int i = 0; i < array.length(); i++) {
                    mMessageAgent.makeGetCompletedReport(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A non-empty cursor triggers the next page. For example, replies with cursors A and B
            // and then one with no cursor lead to complete() after the third reply.
            if (!TextUtils.isEmpty(searchResponseObject.getCursor())) {
                mCursor = searchResponseObject.getCursor();
                mMessageAgent.sendMessage(4);
            } else {
                mMessageAgent.complete();
            }
        } else {
            mMessageAgent.complete();
        }
    }

    private void throwSearchRequest() {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId,
                "throwSearchRequest: mMinDate=" + mMessageAgent.mMinDate + ", mCursor=" + mCursor);

        SearchObject searchObject = new SearchObject(false);
        searchObject.setObjectType(NmsSubscriptionType.MESSAGE.getTag());
        searchObject.setDate(mMessageAgent.mMinDate);
        // fromCursor is set only when a cursor exists, so the first page is requested from
        // mMinDate alone.
        if (!TextUtils.isEmpty(mCursor)) {
            searchObject.setFromCursor(mCursor);
        }
        searchObject.encodeJSON();

        JSONObject requestJsonObj = searchObject.getJsonObj();
        // The URL is the phone's message server address plus "box:", the line ID and the search
        // path.
        String postUrl = mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId,
                2) + "box:" + mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId)
                + "/objects/operations/search";
        // The reply comes back through mMsgCallBack and reaches this state as message 1001 or
        // 1003.
        mMessageAgent.mNmsClientMan.postJsonRequestToServer(requestJsonObj, postUrl, mMessageAgent.mRequestReason, mMessageAgent.mMsgCallBack);
    }

    @Override
    public void enter() {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId,
                mMessageAgent.getCurrentStateInternal() + " enter.");
        // Clearing the cursor stops a new search from resuming where an earlier search stopped.
        mCursor = null;
    }

    @Override
    public boolean processMessage(Message msg) {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId,
                mMessageAgent.getCurrentStateInternal() +" processMessage: " + msg.what);
        JSONObject resJsonObj;
        switch(msg.what){
            case 4: //Search
                throwSearchRequest();
                return true;
            case 1001:
                Bundle resBundle = (Bundle) msg.obj;
                // A null bundle or a body that is not JSON ends the search without a report.
                if (resBundle != null) {
                    String jsonResponse = resBundle.getString("response");
                    try {
                        resJsonObj = new JSONObject(jsonResponse);
                        processJsonResponse(resJsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mMessageAgent.complete();
                    }
                } else {
                    mMessageAgent.complete();
                }
                return true;
            case 1003:
                mMessageAgent.makeFailureReport((HttpResponse) msg.obj);
                mMessageAgent.complete();
                return true;
        }
        return false;
    }

    public SearchingState (MessageAgent agent) {
        super(agent);
    }
}
