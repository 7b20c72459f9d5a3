/*
 * Handles the server's reply to a message request that the agent has already sent, and runs in the
 * agent's response state. processMessage unpacks JSON replies (0x3e9), plain string replies
 * (0x3ea), failures (0x3eb) and MMS replies (0x3ec). For each reply it picks a parser and a
 * listener callback by comparing the agent's mRequestReason string. Request context such as the
 * tid, the correlation tag and id, the flag, the agent type and the bulk response list is read
 * from the shared MessageAgent fields, and the class keeps none of its own. A parse or content
 * failure is turned into a 0x3eb message, so the failure branch makes the report and ends the
 * request through complete().
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.client.agent.object.ResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.UpdateResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkResponseObject;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.MsgAppSettingObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no fields of its own, so every reply is interpreted from the request state
 * stored on mMessageAgent when the request was sent.
 */
class ResponseState extends MessageAgentState {
    /**
     * Matches the reason string in order, and the first match wins; for example "UpdateRequest"
     * parses an UpdateResponseObject and calls onUpdateCompleted.
     */
    private void processJsonResponse(int statusCode, JSONObject resJsonObj) {
        if (mMessageAgent.mRequestReason.equals("PostRequest") ||
                mMessageAgent.mRequestReason.equals("PostMmsRequest") ||
                mMessageAgent.mRequestReason.equals("PostMmsNotiRequest")) {
            // A post reply comes in one of two shapes: a "reference" body carries only a URL and
            // an ID, so lastModSeq is reported as "0". If neither key is present, no callback
            // fires, but the big-data report and completion below still run.
            if (resJsonObj.has("reference")) {
                ResponseObject post = new ResponseObject(resJsonObj.toString());
                post.parseJSON();
                mMessageAgent.mMessageAgentMan.getListener().onPostCompleted(
                        mMessageAgent.mTid, post.getResourceURL(), post.getObjectID(),
                        mMessageAgent.mCorrelationTag, mMessageAgent.mCorrelationId, "0",
                        mMessageAgent.mFlag, statusCode, mMessageAgent.mAgentType);
            } else if (resJsonObj.has("object")) {
                // A full "object" body supplies its own lastModSeq, and "0" is used when that
                // value is empty.
                MessageObject messageObject = new MessageObject(resJsonObj.toString());
                messageObject.parseJSON();
                mMessageAgent.mMessageAgentMan.getListener().onPostCompleted(
                        mMessageAgent.mTid, messageObject.getResourceURL(), messageObject.getObjectID(),
                        mMessageAgent.mCorrelationTag, mMessageAgent.mCorrelationId,
                        TextUtils.isEmpty(messageObject.getLastModSeq()) ? "0" : messageObject.getLastModSeq(),
                        mMessageAgent.mFlag, statusCode, mMessageAgent.mAgentType);
            }
            // The big-data post report runs for all three post reasons, whichever body shape
            // matched.
            mMessageAgent.mBigReporter.deployBigDataPost();
        } else if (mMessageAgent.mRequestReason.equals("UpdateRequest")) {
            UpdateResponseObject updateResponse = new UpdateResponseObject(resJsonObj.toString());
            updateResponse.parseJSON();
            mMessageAgent.mMessageAgentMan.getListener().onUpdateCompleted(mMessageAgent.mTid,
                    updateResponse.getResourceURL(), updateResponse.getObjectID(),
                    mMessageAgent.mCorrelationTag, mMessageAgent.mCorrelationId,
                    updateResponse.getMessageAttribute(), mMessageAgent.mAgentType);
            // The update is logged to analytics as a success only after the listener has been
            // told.
            SamsungAnalyticsLogger.buildEventMsgUpdate(true);
        } else if (mMessageAgent.mRequestReason.equals("BulkPostRequest")) {
            // The bulk parser gets the agent's mBulkResponseList together with the body, and its
            // success and failure lists go straight to the listener. The delete and update
            // branches below do the same with other callbacks.
            BulkResponseObject bulkResponse = new BulkResponseObject(resJsonObj.toString(), mMessageAgent.mBulkResponseList);
            bulkResponse.parseJSON();
            mMessageAgent.mMessageAgentMan.getListener().onBulkPostCompleted(mMessageAgent.mTid,
                    bulkResponse.getSuccessResponseList(), bulkResponse.getFailureResponseList(),
                    mMessageAgent.mAgentType);
        } else if (mMessageAgent.mRequestReason.equals("BulkDeleteRequest")) {
            BulkResponseObject bulkResponse = new BulkResponseObject(resJsonObj.toString(), mMessageAgent.mBulkResponseList);
            bulkResponse.parseJSON();
            mMessageAgent.mMessageAgentMan.getListener().onBulkDeleteCompleted(mMessageAgent.mTid,
                    bulkResponse.getSuccessResponseList(), bulkResponse.getFailureResponseList(),
                    mMessageAgent.mAgentType);
        } else if (mMessageAgent.mRequestReason.equals("BulkUpdateRequest")) {
            BulkResponseObject bulkResponse = new BulkResponseObject(resJsonObj.toString(), mMessageAgent.mBulkResponseList);
            bulkResponse.parseJSON();
            mMessageAgent.mMessageAgentMan.getListener().onBulkUpdateCompleted(mMessageAgent.mTid,
                    bulkResponse.getSuccessResponseList(), bulkResponse.getFailureResponseList(),
                    mMessageAgent.mAgentType);
        } else if (mMessageAgent.mRequestReason.equals("PostNotiRequest") ||
                mMessageAgent.mRequestReason.equals("PostMsgDefaultSettingRequest") ||
                mMessageAgent.mRequestReason.equals("PostMsgAppSettingRequest") ||
                mMessageAgent.mRequestReason.equals("PostMsgAppSettingExtRequest")) {
            // No listener callback for these requests
        } else if (mMessageAgent.mRequestReason.equals("PostAlertNotiRequest")) {
            // No listener callback for this request
        }

        // Runs on every path through this method, including the reasons with no callback and any
        // reason not matched above.
        mMessageAgent.complete();
    }

    /**
     * Takes the raw body string instead of parsed JSON, because the body is checked before any
     * parse is tried.
     */
    private void processMmsResponse(int statusCode, String response) {
        String contents = response;

        // A null or empty body counts as a failure. Posting 0x3eb produces the failure report, and
        // complete() is also called here directly.
        if (contents == null || contents.isEmpty()) {
            NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, "No contents on response");
            mMessageAgent.sendMessage(0x3eb);
            mMessageAgent.complete();
            return;
        }

        // Any body that contains "html" anywhere, for example an error page, is rejected the same
        // way before JSON parsing.
        if (contents.contains("html")) {
            NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, "Not proper content type");
            mMessageAgent.sendMessage(0x3eb);
            mMessageAgent.complete();
            return;
        }

        // Only PostMmsRequest is parsed as a single JSON object. BulkPostRequest and
        // BulkPostMmsRequest go to the bulk parser, and any other reason falls through to
        // complete().
        if (mMessageAgent.mRequestReason.equals("PostMmsRequest")) {
            JSONObject resJsonObj = null;
            try {
                resJsonObj = new JSONObject(contents);
            } catch (JSONException e) {
                e.printStackTrace();
                NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, "JSONException");
                mMessageAgent.sendMessage(0x3eb);
                // Returns without calling complete() here, because the posted 0x3eb is handled by
                // processMessage, which reports the failure and completes.
                return;
            }

            if (resJsonObj.has("reference")) {
                ResponseObject post = new ResponseObject(contents);
                post.parseJSON();
                mMessageAgent.mMessageAgentMan.getListener().onPostCompleted(
                        mMessageAgent.mTid, post.getResourceURL(), post.getObjectID(),
                        mMessageAgent.mCorrelationTag, mMessageAgent.mCorrelationId, "0",
                        mMessageAgent.mFlag, statusCode, mMessageAgent.mAgentType);
            } else if (resJsonObj.has("object")) {
                MessageObject messageObject = new MessageObject(resJsonObj.toString());
                messageObject.parseJSON();
                mMessageAgent.mMessageAgentMan.getListener().onPostCompleted(
                        mMessageAgent.mTid, messageObject.getResourceURL(), messageObject.getObjectID(),
                        mMessageAgent.mCorrelationTag, mMessageAgent.mCorrelationId,
                        TextUtils.isEmpty(messageObject.getLastModSeq()) ? "0" : messageObject.getLastModSeq(),
                        mMessageAgent.mFlag, statusCode, mMessageAgent.mAgentType);
            }
            mMessageAgent.mBigReporter.deployBigDataPost();
        } else if (mMessageAgent.mRequestReason.equals("BulkPostRequest")
                || mMessageAgent.mRequestReason.equals("BulkPostMmsRequest")) {
            // Parses the unvalidated string directly, because only the single-post branch above
            // builds a JSONObject.
            BulkResponseObject bulkResponse = new BulkResponseObject(contents, mMessageAgent.mBulkResponseList);
            bulkResponse.parseJSON();
            mMessageAgent.mMessageAgentMan.getListener().onBulkPostCompleted(mMessageAgent.mTid,
                    bulkResponse.getSuccessResponseList(), bulkResponse.getFailureResponseList(),
                    mMessageAgent.mAgentType);
        }

        mMessageAgent.complete();
    }

    /**
     * Handles only three reasons. Delete and GetMsgAppSetting call complete() here, while
     * GetRequest hands the body to makeGetCompletedReport.
     */
    private void processStrResponse(String response) {
        if (mMessageAgent.mRequestReason.equals("GetRequest")) {
            mMessageAgent.makeGetCompletedReport(response);
        } else if (mMessageAgent.mRequestReason.equals("DeleteRequest")) {
            // The delete body is not read: the URL reported is the request's own mResourceUrl, and
            // the object ID is derived from it with NMSUtil.getObjectID.
            mMessageAgent.mMessageAgentMan.getListener().onDeleteCompleted(
                    mMessageAgent.mTid, mMessageAgent.mResourceUrl,
                    NMSUtil.getObjectID(mMessageAgent.mResourceUrl),
                    mMessageAgent.mCorrelationTag, mMessageAgent.mCorrelationId,
                    mMessageAgent.mAgentType);
            mMessageAgent.complete();
        } else if (mMessageAgent.mRequestReason.equals("GetMsgAppSettingRequest")) {
            // Parses the body into app settings and passes only the settings collection to
            // onGetNotiCompleted.
            MsgAppSettingObject msgAppSetting = new MsgAppSettingObject(response);
            msgAppSetting.parseJSON();
            mMessageAgent.mMessageAgentMan.getListener().onGetNotiCompleted(msgAppSetting.getAppSettings());
            mMessageAgent.complete();
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId,
                mMessageAgent.getCurrentStateInternal() + " processMessage: " + msg.what);
        switch (msg.what) {
            // A JSON reply (0x3e9, decimal 1001) carries the HTTP status under "code" and the body
            // under "response".
            case 0x3e9:
                JSONObject resJsonObj;
                Bundle resBundle = (Bundle) msg.obj;
                if (resBundle != null) {
                    int statusCode = resBundle.getInt("code");
                    String contents = resBundle.getString("response");
                    try {
                        // A body that is not valid JSON is turned into 0x3eb, so the failure
                        // branch reports it and completes the request.
                        resJsonObj = new JSONObject(contents);
                        processJsonResponse(statusCode, resJsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, "JSONException");
                        mMessageAgent.sendMessage(0x3eb);
                    }
                }
                return true;
            // A string reply carries its body under "data" and is dispatched without any JSON
            // check.
            case 0x3ea:
                Bundle resStrBundle = (Bundle) msg.obj;
                if (resStrBundle != null) {
                    processStrResponse(resStrBundle.getString("data"));
                }
                return true;
            case 0x3eb:
                // Shared failure exit: the report is built from msg.obj cast to HttpResponse, and
                // then the request is completed.
                mMessageAgent.makeFailureReport((HttpResponse) msg.obj);
                mMessageAgent.complete();
                return true;
            // Reads the same keys as 0x3e9, but passes the body on as a string so that
            // processMmsResponse can reject empty or HTML content first.
            case 0x3ec:
                Bundle mmsresBundle = (Bundle) msg.obj;
                if (mmsresBundle != null) {
                    int statusCode= mmsresBundle.getInt("code");
                    String contents = mmsresBundle.getString("response");
                    processMmsResponse(statusCode, contents);
                }
                return true;
        }
        return false;
    }

    public ResponseState(MessageAgent agent) {
        super(agent);
    }

    /**
     * Only logs: no per-request state needs resetting in this class.
     */
    @Override
    public void enter() {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, mMessageAgent.getCurrentStateInternal() + " enter.");
    }

}
