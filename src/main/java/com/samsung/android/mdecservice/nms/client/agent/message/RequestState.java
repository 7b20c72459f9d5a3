/*
 * Turns the request the message agent has queued up into one HTTP call to the message server, then
 * moves the agent to its next state. processMessage takes message code 1 for a single request and
 * code 3 for a bulk request. The request is chosen by the string in mRequestReason. Each sender
 * reads fields already set on the shared mMessageAgent (attributes, flag, resource URL, sync
 * events, callbacks), builds a JSON or multipart body and posts it through mNmsClientMan. It then
 * sets the destination state to RESPONSE, or to SEARCHING for a search, so those fields must be
 * filled before the message arrives.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.os.Message;

import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkDdmMsgObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkOperationObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.AlertNotiObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.CurrentNotiObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.DdmMsgObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.MsgAppSettingExtObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.MsgDefaultSettingObject;
import com.samsung.android.mdecservice.nms.client.http.HttpUtil;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.MsgAppSettingObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * The state of the message agent's state machine that sends requests; it keeps no fields of its
 * own and works only through the inherited mMessageAgent.
 */
class RequestState extends MessageAgentState {
    public RequestState(MessageAgent messageAgent) {
        super(messageAgent);
    }

    /**
     * Only logs the current state name and phone id; entering the state sends nothing until a
     * message arrives.
     */
    @Override
    public void enter() {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, mMessageAgent.getCurrentStateInternal() + " enter.");
    }

    /**
     * Returns true for codes 1 and 3 and false for any other code, so the state machine sees that
     * message as unhandled by this state.
     */
    @Override
    public boolean processMessage(Message msg) {
        NMSLog.d("MsgAgent", mMessageAgent.mPhoneId, mMessageAgent.getCurrentStateInternal() + " processMessage: " + msg.what);
        boolean ret = true;
        switch (msg.what) {
            // Single message agent event request
            case 1:
                processMaEventRequest();
                break;

            // Bulk operation request
            case 3:
                sendBulkOperationRequest();
                break;

            default:
                ret = false;
        }

        return ret;
    }

    private void processMaEventRequest() {
        // mRequestReason must be non-null, since equals is called on it. A reason that matches no
        // branch sends nothing and leaves the destination state unchanged.
        if (mMessageAgent.mRequestReason.equals("PostRequest")
            || mMessageAgent.mRequestReason.equals("PostMmsNotiRequest")) {
            //Message Agent post resource to server
            sendPostRequest();

        } else if (mMessageAgent.mRequestReason.equals("PostMmsRequest")) {
            // PostMmsRequest sends only for the two MMS agent types; for any other agent type this
            // branch does nothing.
            if (mMessageAgent.mAgentType == MessageAgentType.MMS_AGENT) {
                // If got postMmsRequest, should send it with multipart
                sendPostMmsRequest();
            } else if (mMessageAgent.mAgentType == MessageAgentType.MMS_WTIHOUT_PAYLOAD_AGENT) {
                // An MMS without payload has no attachments, so it goes out as plain JSON;
                // sendPostRequest adds its correlation id for this agent type.
                sendPostRequest();
            }

        } else if (mMessageAgent.mRequestReason.equals("GetRequest")) {
            //Message Agent get resource from server
            sendGetRequest();

        } else if (mMessageAgent.mRequestReason.equals("UpdateRequest")
                || mMessageAgent.mRequestReason.equals("UpdateMmsRequest")) {
            //Message Agent update resource to server
            sendUpdateRequest();

        } else if (mMessageAgent.mRequestReason.equals("DeleteRequest")
                || mMessageAgent.mRequestReason.equals("DeleteMmsRequest")) {
            //Message Agent delete resource to server
            sendDeleteRequest();

        } else if (mMessageAgent.mRequestReason.equals("PostNotiRequest")
                || mMessageAgent.mRequestReason.equals("PostMsgDefaultSettingRequest")
                || mMessageAgent.mRequestReason.equals("PostMsgAppSettingRequest")
                || mMessageAgent.mRequestReason.equals("PostMsgAppSettingExtRequest")
                || mMessageAgent.mRequestReason.equals("PostAlertNotiRequest")
                || mMessageAgent.mRequestReason.equals("PostDdmMsgRequest")) {
            //Message Agent post to notifications/operations or ddmMsg resource to the server
            sendPostNotiRequest();
        } else if (mMessageAgent.mRequestReason.equals("GetMsgAppSettingRequest")) {
            // Reading the app setting is a plain get of mResourceUrl, the same as GetRequest.
            sendGetRequest();
        } else if (mMessageAgent.mRequestReason.equals("SearchRequest")) {
            sendSearchRequest();
        }
    }

    /**
     * Each branch encodes a different object and posts it to a path built as server address +
     * "box:" + line id + "/notifications/operations/" + a suffix. For example, PostNotiRequest
     * ends in ".../notifications/operations/currentNoti". Every branch sets the RESPONSE state; a
     * reason matching none of them sends nothing.
     */
    private void sendPostNotiRequest() {
        if (mMessageAgent.mRequestReason.equals("PostNotiRequest")) {
            CurrentNotiObject currentNotiObj = new CurrentNotiObject();
            currentNotiObj.setAction(mMessageAgent.mAction);
            currentNotiObj.setNotifications(mMessageAgent.mNotiList);
            // Every branch encodes its object after all setters and before getJsonObj is read for
            // posting.
            currentNotiObj.encodeJSON();

            String uri =
                    mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                            mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId) + "/notifications/operations" +
                            "/currentNoti";
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(currentNotiObj.getJsonObj(), uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);
            mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
        } else if (mMessageAgent.mRequestReason.equals("PostMsgDefaultSettingRequest")) {
            MsgDefaultSettingObject msgDefSetObj = new MsgDefaultSettingObject();
            msgDefSetObj.setAction(mMessageAgent.mAction);
            msgDefSetObj.setStatus(mMessageAgent.mMsgDefualtSetting);
            msgDefSetObj.encodeJSON();

            String uri =
                    mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                            mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId) + "/notifications/operations" +
                            "/settingDefault";
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(msgDefSetObj.getJsonObj(), uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);
            mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
        } else if (mMessageAgent.mRequestReason.equals("PostMsgAppSettingRequest")) {
            MsgAppSettingObject appSettingObj = new MsgAppSettingObject();
            // Both app-setting branches take their data from mMsgAppSetting; they differ only in
            // the object class and the path suffix.
            appSettingObj.setAppSettings(mMessageAgent.mMsgAppSetting);
            appSettingObj.encodeJSON();

            String uri =
                    mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                            mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId) + "/notifications/operations" +
                            "/msgAppSetting";
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(appSettingObj.getJsonObj(), uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);
            mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
        } else if (mMessageAgent.mRequestReason.equals("PostMsgAppSettingExtRequest")) {
            MsgAppSettingExtObject appSettingObj = new MsgAppSettingExtObject();
            appSettingObj.setAppSettings(mMessageAgent.mMsgAppSetting);
            appSettingObj.encodeJSON();

            String uri =
                    mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                            mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId) + "/notifications/operations" +
                            "/msgAppSettingExt";
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(appSettingObj.getJsonObj(), uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);
            mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
        } else if (mMessageAgent.mRequestReason.equals("PostAlertNotiRequest")) {
            AlertNotiObject alertNotiObject = new AlertNotiObject();
            // Both the notification object and its type come from mMmsNotiInfo, so it must be set
            // for this reason.
            alertNotiObject.setMmsNotiObj(mMessageAgent.mMmsNotiInfo.getObj());
            alertNotiObject.setNotiType(mMessageAgent.mMmsNotiInfo.getNotiType());
            alertNotiObject.encodeJSON();

            String uri =
                    mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                            mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId) + "/notifications/operations" +
                            "/alertNoti";
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(alertNotiObject.getJsonObj(), uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);
            mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
        } else if (mMessageAgent.mRequestReason.equals("PostDdmMsgRequest")) {
            DdmMsgObject ddmMsgObject = new DdmMsgObject();
            ddmMsgObject.setDdmMsg(mMessageAgent.mDdmMsg);
            ddmMsgObject.setDdmType(mMessageAgent.mDdmType);
            ddmMsgObject.encodeJSON();

            // Unlike the other branches, the ddm message is posted under the existing resource URL
            // rather than under the box path.
            String uri = mMessageAgent.mResourceUrl + "/ddmMsg";
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(ddmMsgObject.getJsonObj(), uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);
            mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
        }
    }

    /**
     * Posts one message as JSON. It serves PostRequest, PostMmsNotiRequest and MMS without
     * payload. The single mFlag is wrapped in a one-element list, because the object takes a list
     * of flags.
     */
    private void sendPostRequest() {
        MessageObject msgObj = new MessageObject(mMessageAgent.mMsgAttr);
        String flag = mMessageAgent.mFlag;
        ArrayList<String> flagList = new ArrayList<>();
        flagList.add(flag);
        msgObj.setFlagList(flagList);
        msgObj.setCorrelationTag(mMessageAgent.mCorrelationTag);
        // The correlation id is set only for an MMS without payload; the correlation tag is set
        // for every type.
        if (mMessageAgent.mAgentType == MessageAgentType.MMS_WTIHOUT_PAYLOAD_AGENT) {
            msgObj.setCorrelationId(mMessageAgent.mCorrelationId);
        }
        msgObj.encodeJSON();

        String uri = mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId);
        // An MMS notification goes to the temporary-object collection and every other post goes to
        // the object collection. For example, a line id of L1 gives "...box:L1/tempObjects"
        // instead of "...box:L1/objects".
        if (mMessageAgent.mRequestReason.equals("PostMmsNotiRequest")) {
            uri += "/tempObjects";
        } else {
            uri += "/objects";
        }

        mMessageAgent.mNmsClientMan.postJsonRequestToServer(msgObj.getJsonObj(), uri, mMessageAgent.mRequestReason,
                mMessageAgent.mMsgCallBack);
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
    }

    /**
     * Posts one MMS as a multipart form. The form has a "root-fields" part holding the message
     * JSON and an "attachments" part built from mPayloadInfos. The reply goes to mMmsCallBack
     * rather than mMsgCallBack.
     */
    private void sendPostMmsRequest() {
        //Build multipart content for posting MMS

        MessageObject msgObj = new MessageObject(mMessageAgent.mMsgAttr);
        String flag = mMessageAgent.mFlag;
        ArrayList<String> flagList = new ArrayList<>();
        flagList.add(flag);
        msgObj.setFlagList(flagList);
        msgObj.setCorrelationId(mMessageAgent.mCorrelationId);
        msgObj.setCorrelationTag(mMessageAgent.mCorrelationTag);
        msgObj.encodeJSON();

        String uri;
        // An MMS post always targets /objects; there is no temporary-object case here.
        uri = mMessageAgent.mNmsClientMan.getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                    mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId);
        uri += "/objects";

        //Build multipart content from mPayloadInfos
        RequestBody payloadBody = HttpUtil.generateMultipartFromPayloadInfos(mMessageAgent.mPayloadInfos);

        //Add root-fields to multipart content
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
        msgObj.getJsonObj().toString());

        // The JSON part comes first and the attachments part second, both as unnamed-file
        // form-data parts.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("root-fields", null, body)
                .addFormDataPart("attachments", null, payloadBody)
                .build();


        mMessageAgent.mNmsClientMan.postOkHttpRequestToServer(requestBody, uri, mMessageAgent.mRequestReason,
                mMessageAgent.mMmsCallBack);
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
    }

    /**
     * Fetches mResourceUrl. The same client call also serves delete; the two differ only in the
     * request reason passed along with the URL.
     */
    private void sendGetRequest() {
        mMessageAgent.mNmsClientMan.postStringRequestToServer(mMessageAgent.mResourceUrl, mMessageAgent.mRequestReason,
                mMessageAgent.mMsgCallBack);
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);

        // Marks the time of the get request only when performance testing is enabled, after the
        // request has been handed off.
        if (NmsFeature.isPerformanceTest()) {
            TimeMeasure.getInstance().setGetRequest();
        }
    }

    private void sendDeleteRequest() {
        // Deletes the resource named by mResourceUrl; no body is built.
        mMessageAgent.mNmsClientMan.postStringRequestToServer(mMessageAgent.mResourceUrl, mMessageAgent.mRequestReason,
                mMessageAgent.mMsgCallBack);
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
    }

    /**
     * Sends no HTTP request itself: it switches the agent to SEARCHING and queues message code 4
     * for that state to handle.
     */
    private void sendSearchRequest() {
        NMSLog.d("MsgAgent", "sendSearchRequest:");
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.SEARCHING);
        mMessageAgent.sendMessage(4);
    }

    /**
     * Builds an update body from mMsgAttr plus the single mFlag and posts it to the existing
     * mResourceUrl, not to the box path.
     */
    private void sendUpdateRequest() {
        UpdateObject updateObj = new UpdateObject(mMessageAgent.mMsgAttr);
        updateObj.addFlagToList(mMessageAgent.mFlag);
        updateObj.encodeJSON();
        mMessageAgent.mNmsClientMan.postJsonRequestToServer(updateObj.getJsonObj(), mMessageAgent.mResourceUrl,
                mMessageAgent.mRequestReason, mMessageAgent.mMsgCallBack);
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
    }

    /**
     * Builds one request for all events in mSyncEventList. The box path gets a suffix chosen by
     * mRequestReason. Message operations use BulkOperationObject with INSERT, DELETE or UPDATE,
     * while ddm messages use BulkDdmMsgObject.
     */
    private void sendBulkOperationRequest() {
        String uri = mMessageAgent.mNmsClientMan.
                getNmsMsgServerAddr(mMessageAgent.mPhoneId, 1) + "box:" +
                mMessageAgent.mNmsClientMan.getLineId(mMessageAgent.mPhoneId);

        // At most one of these is set by the switch below; which one is set decides how the
        // request is sent.
        BulkOperationObject bulkObj = null;
        BulkDdmMsgObject ddmMsgObj = null;

        // A reason matching no case leaves both objects null, so nothing is posted, yet the state
        // still moves to RESPONSE. A null reason makes the switch throw.
        switch (mMessageAgent.mRequestReason) {
            case "BulkPostRequest":
            // A bulk post of MMS uses the same bulkCreation path and INSERT type as SMS; only the
            // body format differs below.
            case "BulkPostMmsRequest":
                uri += "/objects/operations/bulkCreation";
                bulkObj = new BulkOperationObject(mMessageAgent.mSyncEventList,
                        NmsConstants.opType.INSERT, NmsConstants.DataType.MSG, mMessageAgent.mPhoneId);
                bulkObj.encodeJSON();
                break;
            case "BulkDeleteRequest":
                uri += "/objects/operations/bulkDelete";
                bulkObj = new BulkOperationObject(mMessageAgent.mSyncEventList,
                        NmsConstants.opType.DELETE, NmsConstants.DataType.MSG, mMessageAgent.mPhoneId);
                bulkObj.encodeJSON();
                break;
            case "BulkUpdateRequest":
                uri += "/objects/operations/bulkUpdate";
                bulkObj = new BulkOperationObject(mMessageAgent.mSyncEventList,
                        NmsConstants.opType.UPDATE, NmsConstants.DataType.MSG, mMessageAgent.mPhoneId);
                bulkObj.encodeJSON();
                break;
            case "BulkPostDdmMsgRequest":
                uri += "/ddmMsg/operations/bulkCreation";
                ddmMsgObj = new BulkDdmMsgObject(mMessageAgent.mSyncEventList);
                ddmMsgObj.encodeJSON();
                break;
        }

        // SMS agents post the bulk JSON directly. MMS agents send it as multipart with
        // attachments. Any other agent type posts nothing here.
        if (bulkObj != null) {
            JSONObject jsonObj = bulkObj.getJsonObj();
            if (mMessageAgent.mAgentType == MessageAgentType.SMS_AGENT) {
                mMessageAgent.mNmsClientMan.postJsonRequestToServer(jsonObj, uri, mMessageAgent.mRequestReason,
                        mMessageAgent.mMsgCallBack);
            } else if (mMessageAgent.mAgentType == MessageAgentType.MMS_AGENT) {
                //Add root-fields to multipart content
                RequestBody body =
                        RequestBody.create(MediaType.parse("application/json"), jsonObj.toString());

                //Build multipart content from payloadInfos
                MultipartBody.Builder multiBuilder =
                        new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("root-fields", null, body);

                // Adds one "attachments" part per event, in list order, after the single
                // "root-fields" part. For example, three events give a form with four parts.
                List<SyncEventBase> syncEventList = mMessageAgent.mSyncEventList;
                for (SyncEventBase syncEvent : syncEventList) {
                    // The cast requires every event in the list to be a SyncEventMessage; any
                    // other subtype throws ClassCastException here.
                    SyncEventMessage eventMsg = (SyncEventMessage) syncEvent;
                    RequestBody payloadBody =
                            HttpUtil.generateMultipartFromPayloadInfos(eventMsg.getPayLoadInfos());
                    multiBuilder.addFormDataPart("attachments", null, payloadBody);
                }

                // Build the MMS multipart
                MultipartBody requestBody = multiBuilder.build();
                mMessageAgent.mNmsClientMan.postOkHttpRequestToServer(requestBody, uri, mMessageAgent.mRequestReason,
                        mMessageAgent.mMmsCallBack);
            }
        } else if (ddmMsgObj != null) {
            // A bulk ddm message is always sent as JSON, whatever the agent type.
            JSONObject jsonObj = ddmMsgObj.getJsonObj();
            mMessageAgent.mNmsClientMan.postJsonRequestToServer(jsonObj, uri, mMessageAgent.mRequestReason,
                    mMessageAgent.mMsgCallBack);

        }

        // The state moves to RESPONSE in every case, including when no request was posted.
        mMessageAgent.setDestState(MessageAgent.ServiceAgentState.RESPONSE);
    }
}
