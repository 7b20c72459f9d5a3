/*
 * Runs one RCS message-store request per agent as a small state machine. A Handler message with
 * what 1 (single request) or 2 (bulk request) reaches RequestState, which reads the request fields
 * this class inherits, chiefly mRequestReason. RequestState builds a JSON, string or multipart
 * request, hands it to the client manager with one of two callbacks, and switches to
 * ResponseState. Replies come back as messages 1001 to 1005, and ResponseState parses them by the
 * same mRequestReason and reports results or failures to the listener obtained from the
 * RcsAgentManager. complete() removes the agent from the manager's agent list and puts it back in
 * RequestState. Search replies that carry a cursor publish a follow-up sync event instead of
 * looping inside the agent.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.client.agent.object.ResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.UpdateResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkBotInfoDeleteObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkBotInfoPostObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkGroupIconObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkGroupInfoObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkGroupInfoUpdateObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkOperationObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkStateMsgObject;
import com.samsung.android.mdecservice.nms.client.agent.object.chatbot.BotInfoObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.RelayRequestObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.RelayResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.search.RcsSearchResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.search.SearchObject;
import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpUtil;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.PayloadInfo;
import com.samsung.android.mdecservice.nms.common.attribute.PayloadPart;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.PayloadProgressEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsUpdateObject;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.State;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Request data lives in inherited fields that the states read. A few branches rewrite
 * mRequestReason, mResourceUrl, mUploadStatus, mIsRelay, mTempFile or isSearchOp to steer how the
 * later reply is handled.
 */
public class RcsAgent extends RcsAgentBase {

    private static final String LOG_TAG = "RcsAgent";

    /**
     * Root of the state tree; initState adds both working states under it.
     */
    private final State mDefaultState = new DefaultState();

    /**
     * Initial state; turns the inherited request fields into one outgoing HTTP request.
     */
    private final State mRequestState = new RequestState();
    /**
     * Entered once a request has been handed off; waits for the reply message and reports it.
     */
    private final State mResponseState = new ResponseState();

    /**
     * Accepts every message that reaches it and does nothing with it, so such a message counts as
     * handled.
     */
    private class DefaultState extends State {
        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
        }

        @Override
        public boolean processMessage(Message msg) {
            return true;
        }
    }

    /**
     * Every sender that actually posts a request moves the agent to ResponseState. A sender that
     * bails out early leaves the agent here.
     */
    private class RequestState extends State {
        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
        }

        /**
         * what 1 dispatches on mRequestReason, what 2 goes to the bulk sender, and any other value
         * returns false. An mRequestReason not listed under 1 falls to the empty default: nothing
         * is sent, the agent stays here, and the message still counts as handled.
         */
        @Override
        public boolean processMessage(Message msg) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " processMessage: " + msg.what);
            boolean isHandled = true;

            switch (msg.what) {
                case 1: // single request
                    switch (mRequestReason) {
                        case "PostRcsRequest":
                        case "PostStateRequest":
                        case "PostGroupInfoRequest":
                            sendPostRequest();
                            break;
                        case "GetRequest":
                            sendGetRequest();
                            break;
                        case "SearchCifRequest":
                        case "SearchStateMsgRequest":
                        case "SearchRelayDataRequest":
                        case "SearchGroupInfoRequest":
                            // Set before sending so that the CIF result callbacks in
                            // ResponseState, which pass isSearchOp along, can tell search results
                            // from a single GET.
                            isSearchOp = true;
                            sendSearchRcsRequest();
                            break;
                        case "UpdateRequest":
                        case "UpdateGroupInfoRequest":
                            sendUpdateRequest();
                            break;
                        case "GetRcsPayloadRequest":
                        case "GetRcsThumbRequest":
                            sendGetBinaryDataRequest();
                            break;
                        case "DeleteRequest":
                            sendDeleteRequest();
                            break;
                        case "RelayRequest":
                            sendRelayRequest();
                            break;
                        case "RelayResponse":
                            sendRelayResponse();
                            break;
                        case "PostCifRequest":
                            sendPostCifRequest();
                            break;
                        // Reuses the plain delete sender. ResponseState tells this reply apart
                        // from DeleteRequest only by mRequestReason, which selects
                        // onDeleteCifCompeted with mBotServiceId.
                        case "DeleteCifRequest":
                            sendDeleteRequest();
                            break;
                        case "PostGroupIconRelayRequest":
                            sendPostIconRelayRequest();
                            break;
                        case "GetGroupIconRequest":
                            sendGetIconRequest();
                            break;
                        default:
                            break;
                    }
                    break;
                case 2: // bulk request
                    sendBulkRcsMsgRequest();
                    break;
                default:
                    NMSLog.d(LOG_TAG, "NOT_HANDLED"+msg.what);
                    isHandled = false;
                    break;
            }
            return isHandled;
        }

        private void sendSearchCifRequest() {
        }

        /**
         * Returns null after an error log when the attribute or mFlag is null; getRequestBody then
         * reports 701, and sendPostRequest skips the post. An empty mFlag passes this check but
         * adds no flag list. For example, mFlag "" gives no flags, while mFlag "seen" gives the
         * one-element list ["seen"]. The correlation id and tag are copied only when they are
         * non-empty.
         */
        private JSONObject getJsonObject(RcsMessageAttribute msgAttr) {
            JSONObject object = null;
            if (msgAttr == null || mFlag == null) {
                NMSLog.e(LOG_TAG, mPhoneId, "post: mandatory fields are missing");
                return object;
            }
            RcsMessageObject rcsMsgObj = new RcsMessageObject(msgAttr);
            String flag = mFlag;
            if (!TextUtils.isEmpty(flag)) {
                List<String> flagList = new ArrayList<String>();
                flagList.add(flag);
                rcsMsgObj.setFlagList(flagList);
            }
            if (!TextUtils.isEmpty(mCorrelationId)) {
                rcsMsgObj.setCorrelationId(mCorrelationId);
            }

            if (!TextUtils.isEmpty(mCorrelationTag)) {
                rcsMsgObj.setCorrelationTag(mCorrelationTag);
            }
            // The object is encoded before its JSON is read, the same encode-then-getJsonObj order
            // the other builders here follow.
            rcsMsgObj.encodeJSON();

            object = rcsMsgObj.getJsonObj();

            return object;
        }

        /**
         * Builds the multipart body for a file-transfer post, or returns null. When this app is
         * not the default messaging app, the attribute needs a non-empty "content_uris" entry in
         * its misc-attributes bundle. When it is the default, the thumbnail path must name an
         * existing file. On null, sendPostRequest falls back to a plain JSON post of the same
         * attribute.
         */
        private RequestBody getRequestBody() {
            if (!DefaultMessageAppTracker.isAmDefault()) {
                if (mMsgRcsAttr.getMiscAttributesBundle() == null
                        || mMsgRcsAttr.getMiscAttributesBundle().isEmpty()
                        || TextUtils.isEmpty(mMsgRcsAttr.getMiscAttributesBundle().getString(
                        "content_uris"))) {
                    return null;
                }
                NMSLog.d(LOG_TAG, "getRequestBody from TP uri: "
                        + mMsgRcsAttr.getMiscAttributesBundle().getString(
                        "content_uris"));
            } else {
                String thumbPath = mMsgRcsAttr.getThumbFilePath();
                if (TextUtils.isEmpty(thumbPath)) {
                    NMSLog.e(LOG_TAG, "invalid thumbnail file path");
                    return null;
                }
                File filePath = new File(thumbPath);
                if (!filePath.exists()) {
                    NMSLog.e(LOG_TAG, "invalid thumbnail file");
                    return null;
                }
            }

            MediaType mediaType = MediaType.parse("application/json");
            JSONObject jsonObject = getJsonObject(mMsgRcsAttr);
            // Only this null case notifies the listener, with 701 and -1. The fallback
            // getJsonObject call in sendPostRequest then also returns null, so no request follows
            // the failure report.
            if (jsonObject == null) {
                mRcsAgentMan.getListener().onRequestFailed(mPhoneId,
                        701, -1, mTid,
                        mCorrelationId, mCorrelationTag, mBotServiceId, mObjectId, mResourceUrl, mRequestReason, mIsRelay);
                return null;
            }
            // The thumbnail part is produced by HttpUtil; if it is null, this method returns null
            // after a log and nothing else.
            RequestBody requestBodyPayload = HttpUtil.generateThumbNailPayloadRequestBody(mMsgRcsAttr);
            if (requestBodyPayload == null) {
                NMSLog.d(LOG_TAG, "attachmentBody is null");
                return null;
            }
            RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

            // Part order: first the JSON under "root-fields" with no file name, then the thumbnail
            // under "Thumbnail" with the attribute's thumbnail file name.
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("root-fields", null, requestBody)
                    .addFormDataPart("Thumbnail", mMsgRcsAttr.getThumbFileName(), requestBodyPayload).build();
        }

        /**
         * Posts one RCS message attribute, or the group-info list when no attribute is set. The
         * destination comes from message server address 1, the line id, mRequestReason and the
         * attribute type. The payload branches send to mResourceUrl instead and use this
         * destination only as a precondition.
         */
        private void sendPostRequest() {
            NMSLog.d(LOG_TAG, "sendPostRequest");

            if (mMsgRcsAttr != null) {
                NMSLog.d(LOG_TAG, " attr type: " + mMsgRcsAttr.getAttrType());

                String url = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1);
                String lineId = mNmsClientMan.getLineId(mPhoneId);
                String destinationUrl = AgentUtil.getRcsDestinationUrl(url,
                        lineId, mRequestReason, mMsgRcsAttr.getAttrType());

                // An empty destination stops here with no post and no state change, so the agent
                // remains in RequestState.
                if (TextUtils.isEmpty(destinationUrl)) {
                    NMSLog.d(LOG_TAG, "destinationUrl");
                    return;
                }

                switch (mMsgRcsAttr.getAttrType()) {
                    case ATTR_UPLOAD_PAYLOAD:
                        /* handle uploading payloads */
                        handleUploadPayload();
                        return;
                    // Relay uploads rewrite the reason to "PostRcsPayloadRequest", which
                    // processStrResponse handles like "PostRcsRequest". They also set mIsRelay,
                    // which failure reports and update responses carry.
                    case ATTR_RELAY_UPLOAD_PAYLOAD:
                        mRequestReason = "PostRcsPayloadRequest";
                        mIsRelay = true;
                        handleUploadPayload();
                        return;
                    // mFlag doubles as the upload status here. It is copied into mUploadStatus,
                    // sent as the payload part's status, and later passed back through
                    // onNotifyUploadCompleted.
                    case ATTR_PAYLOAD_STATUS:
                        mUploadStatus = mFlag;
                        sendPayloadUploadStatus();
                        return;
                    case ATTR_RELAY_FT:
                    case ATTR_FT:
                        // FT posts go out as multipart under the transport reason "PostFtRequest",
                        // but mRequestReason is left unchanged. The reply is therefore routed by
                        // mRequestReason, and processJsonResponseForPost picks its FT branch from
                        // the attribute type. A null body breaks out to the plain JSON post below.
                        RequestBody requestBody = getRequestBody();
                        if (requestBody != null) {
                            mNmsClientMan.postOkHttpRequestToServer(requestBody, destinationUrl, "PostFtRequest",
                                    mRcsOkHttpCallBack);
                            setDestState(ServiceAgentState.RESPONSE);
                            return;
                        }
                        break;
                    default:
                        break;
                }

                // Reached by every attribute type that did not return above. The JSON is built
                // twice, once as a null check and once as the body. A null result sends nothing
                // and leaves the agent in RequestState.
                if (getJsonObject(mMsgRcsAttr) != null) {
                    mNmsClientMan.postJsonRequestToServer(getJsonObject(mMsgRcsAttr), destinationUrl, mRequestReason, mRcsCallBack);
                    setDestState(ServiceAgentState.RESPONSE);
                }
            } else if (!NMSUtil.isNullOrEmpty(mRcsGroupInfoAttributeList)) {
                sendPostGioRequest();
            }
        }

        /**
         * Posts a bot info object built from mCif, mTimeStamp and mBotServiceId. The reply is
         * handled as a post, where a non-null mBotServiceId makes it report onPostCifCompleted.
         */
        private void sendPostCifRequest() {
            BotInfoObject botInfoObject = new BotInfoObject();
            botInfoObject.setCif(mCif);
            botInfoObject.setTimeStamp(mTimeStamp);
            botInfoObject.setBotServiceId(mBotServiceId);
            botInfoObject.encodeJSON();
            JSONObject object = botInfoObject.getJsonObj();
            String url = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1);
            String lineId = mNmsClientMan.getLineId(mPhoneId);
            String destinationUrl = AgentUtil.getRcsDestinationUrl(url, lineId, mRequestReason);
            if (!TextUtils.isEmpty(destinationUrl)) {
                mNmsClientMan.postJsonRequestToServer(object, destinationUrl, mRequestReason, mRcsCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            }
        }

        /**
         * Downloads a payload or thumbnail from mResourceUrl with no request body; the reply is
         * handled as binary message 1003. For relay downloads, a "download_payload" progress event
         * goes to the listener before the request is sent.
         */
        private void sendGetBinaryDataRequest() {
            NMSLog.d(LOG_TAG, "sendGetBinaryDataRequest");
            if (mResourceUrl == null) {
                NMSLog.e(LOG_TAG, "resource url null. GET Request ignored");
                return;
            }
            if(mMsgRcsAttr != null && mMsgRcsAttr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD){
                mRcsAgentMan.getListener().onPayloadProgress(mPhoneId, mTid, mCorrelationId, mCorrelationTag,
                        new PayloadProgressEvent("download_payload"));
            }

            mNmsClientMan.postOkHttpRequestToServer(null, mResourceUrl, mRequestReason, mRcsOkHttpCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Uploads the payload to mResourceUrl. As the default messaging app, it builds the body
         * from the file at the attribute's file path. Otherwise it builds the body from the
         * attribute's URI with a new temp file kept in mTempFile, which processStrResponse deletes
         * when a "/payload/" reply arrives.
         */
        private void handleUploadPayload() {
            RequestBody requestBody;
            if (DefaultMessageAppTracker.isAmDefault()) {
                requestBody = RequestBody.create(MediaType.parse(mMsgRcsAttr.getContentType()), new File(mMsgRcsAttr.getFilePath()));
            } else {
                mTempFile = FileUtil.getTempFile();
                requestBody = HttpUtil.generatePayloadRequestBodyFromUri(mMsgRcsAttr, MediaType.parse(mMsgRcsAttr.getContentType()), mTempFile);
            }

            // With no resource URL, the body is built but not sent, and the agent stays in
            // RequestState.
            if (!TextUtils.isEmpty(mResourceUrl)) {
                mNmsClientMan.postOkHttpRequestToServer(requestBody, mResourceUrl, "PostRcsPayloadRequest", mRcsOkHttpCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            }
        }

        /**
         * Sends mUploadStatus for the attribute's content type to mResourceUrl under
         * "PostRcsRequest", whatever mRequestReason holds. A JSONException reports 701 and
         * completes the agent at once, since no request was sent and no reply will come.
         */
        private void sendPayloadUploadStatus() {
            PayloadInfo payload = null;
            NMSLog.d(LOG_TAG, "sendPayloadUploadStatus");
            try {
                payload = new PayloadInfo();
                // Only the content type and status are filled in; the other part fields are null
                // and the size is -1.
                PayloadPart payloadPart = new PayloadPart(null, mMsgRcsAttr.getContentType(), null, -1L, mUploadStatus);
                payload.getPayloadPartList().add(payloadPart);
                payload.encodeJSON();
            } catch (JSONException e) {
                NMSLog.e(LOG_TAG, "can not add to json!");
                mRcsAgentMan.getListener().onRequestFailed(mPhoneId, 701,
                        -1, mTid, mCorrelationId, mCorrelationTag, mBotServiceId, mObjectId, mResourceUrl, mRequestReason, mIsRelay);

                complete();
                return;
            }

            if (!TextUtils.isEmpty(mResourceUrl)) {
                mNmsClientMan.postJsonRequestToServer(payload.getJsonObj(), mResourceUrl, "PostRcsRequest", mRcsCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            }
        }

        private void sendGetRequest() {
            // destination url is the resource url as it is
            if (mResourceUrl != null) {
                // The reply is handled under "GetRequest" by processStrResponse, which picks the
                // object type from substrings of mResourceUrl.
                mNmsClientMan.postStringRequestToServer(mResourceUrl, mRequestReason, mRcsCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            } else {
                NMSLog.e(LOG_TAG, "resource url null. GET Request ignored");
            }
        }

        /**
         * Fetches the group icon from the URL held in mSyncEventRcs rather than mResourceUrl.
         * Because of the "GetGroupIconRequest" reason, its 1003 reply goes to
         * processIconBinaryResponse.
         */
        private void sendGetIconRequest() {
            NMSLog.d(LOG_TAG, "sendGetIconRequest");
            mNmsClientMan.postOkHttpRequestToServer(null, mSyncEventRcs.getIconUrl(), mRequestReason, mRcsOkHttpCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Shares postStringRequestToServer with sendGetRequest; here the two differ only in the
         * reason passed along. An empty URL sends nothing.
         */
        private void sendDeleteRequest() {
            if (!TextUtils.isEmpty(mResourceUrl)) {
                mNmsClientMan.postStringRequestToServer(mResourceUrl,
                        mRequestReason, mRcsCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            }
        }

        /**
         * Builds the update body from the first source present, in this order: the
         * "file_unavailable" flag, a single attribute plus mFlag, an attribute list plus
         * mFlagList, a group-info list, a bare mFlagList, then a bare mFlag.
         */
        private void sendUpdateRequest() {
            RcsUpdateObject updateObj = null;
            if (!TextUtils.isEmpty(mFlag) && mFlag.equals("file_unavailable")) {
                NMSLog.d(LOG_TAG, "send file unavailable status");
                // Turns the update into a payload status post. Resource URL R becomes R +
                // "/payload", the status becomes "pending" and the reason "PostRcsRequest", so the
                // reply is handled as a post. If that reply has none of the keys
                // processJsonResponseForPost checks, the set mUploadStatus selects
                // onNotifyUploadCompleted.
                mResourceUrl = mResourceUrl + "/payload";
                mUploadStatus = "pending";
                mRequestReason = "PostRcsRequest";
                sendPayloadUploadStatus();
                return;
            } else if (mMsgRcsAttr != null) {
                updateObj = new RcsUpdateObject(mMsgRcsAttr);
                updateObj.addFlagToList(mFlag);
            } else if (!NMSUtil.isNullOrEmpty(mMsgRcsAttrList)) {
                updateObj = new RcsUpdateObject(mMsgRcsAttrList);
                updateObj.addFlagToList(mFlagList);
            } else if (!NMSUtil.isNullOrEmpty(mRcsGroupInfoAttributeList)) {
                updateObj = new RcsUpdateObject(mRcsGroupInfoAttributeList);
            } else if (!NMSUtil.isNullOrEmpty(mFlagList)) {
                updateObj = new RcsUpdateObject();
                updateObj.addFlagToList(mFlagList);
            } else if (mFlag != null) {
                updateObj = new RcsUpdateObject();
                updateObj.addFlagToList(mFlag);
            }

            // No source is present: nothing is sent and the agent stays in RequestState.
            if (updateObj == null) {
                NMSLog.d(LOG_TAG, "msgObj is NULL");
                return;
            }
            updateObj.encodeJSON();

            if (!TextUtils.isEmpty(mResourceUrl)) {
                mNmsClientMan.postJsonRequestToServer(updateObj.getJsonObj(), mResourceUrl, mRequestReason, mRcsCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            }
        }

        /**
         * Starts or continues a server-side search for the kind of object the reason names. An
         * empty mMinDate is replaced by a fixed earliest date. mFromCursor is a cursor from an
         * earlier page, which processJsonResponseForRcsExt and processJsonResponseForCif pass back
         * through setFromCursor on a new sync event.
         */
        private void sendSearchRcsRequest() {
            SearchObject searchObj = new SearchObject(false);
            if (TextUtils.isEmpty(mMinDate)) {
                searchObj.setDate("2017-01-01T01:01:01.001Z");
            } else {
                searchObj.setDate(mMinDate);
            }
            searchObj.setFromCursor(mFromCursor);
            searchObj.encodeJSON();
            mNmsClientMan.postJsonRequestToServer(searchObj.getJsonObj(), AgentUtil.getRcsDestinationUrl(mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1), mNmsClientMan.getLineId(mPhoneId), mRequestReason), mRequestReason, mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * mRelayType picks the JSON: "rcs_enabled" uses the no-argument setter, "rcscapa_search"
         * carries mSearchTime, and any other value sends mContactList. The URL is the message
         * server address followed by "box:", the line id and "/relayrequest".
         */
        private void sendRelayRequest() {
            NMSLog.d(LOG_TAG, "sendRelayRequest");
            RelayRequestObject relayRequestObj = new RelayRequestObject(mRelayType, mDeviceId);
            if ("rcs_enabled".equals(mRelayType)) {
                relayRequestObj.setRcsEnabledJSON();
            } else if ("rcscapa_search".equals(mRelayType)) {
                relayRequestObj.setSearchJSON(mSearchTime);
            } else {
                relayRequestObj.setContactListJSON(mContactList);
            }
            String destinationUrl = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1) + "box:" + mNmsClientMan.getLineId(mPhoneId) + "/relayrequest";
            mNmsClientMan.postJsonRequestToServer(relayRequestObj.getJsonObj(), destinationUrl, mRequestReason, mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Counterpart of sendRelayRequest for replies: "rcs_enabled" carries mRcsEnabled and every
         * other type carries mContactList, posted to "/relayresponse".
         */
        private void sendRelayResponse() {
            NMSLog.d(LOG_TAG, "sendRelayResponse");
            RelayResponseObject relayResponseObj = new RelayResponseObject(mRelayType, mDeviceId);
            if ("rcs_enabled".equals(mRelayType)) {
                relayResponseObj.setRcsEnabledJSON(mRcsEnabled);
            } else {
                relayResponseObj.setContactListJSON(mContactList);
            }

            String destinationUrl = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1) + "box:" + mNmsClientMan.getLineId(mPhoneId) + "/relayresponse";
            mNmsClientMan.postJsonRequestToServer(relayResponseObj.getJsonObj(), destinationUrl, mRequestReason, mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Shared tail of bulk update and bulk delete: encodes the bulk object and posts its JSON
         * to destinationUrl under mRequestReason.
         */
        private void postJsonRequestForBulk(BulkOperationObject bulkOperationObject, String destinationUrl) {
            bulkOperationObject.encodeJSON();
            JSONObject jsonObject = bulkOperationObject.getJsonObj();
            mNmsClientMan.postJsonRequestToServer(jsonObject, destinationUrl, mRequestReason, mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Dispatches a bulk request over mSyncEventList by mRequestReason. An unknown reason only
         * logs, sends nothing and stays in RequestState.
         */
        private void sendBulkRcsMsgRequest() {
            String destinationUrl;
            switch (mRequestReason) {
                case "BulkPostRequest":
                    destinationUrl = AgentUtil.getRcsDestinationUrl(mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1), mNmsClientMan.getLineId(mPhoneId), mRequestReason);

                    // Bulk post prepares both forms. The JSON is built first and also wrapped as
                    // the "root-fields" part of a multipart builder, and the loop below decides
                    // which of the two is sent.
                    boolean isChatMsg = false;
                    BulkOperationObject bulkOperationObject = new BulkOperationObject(mSyncEventList, NmsConstants.opType.INSERT, NmsConstants.DataType.RCS, mPhoneId);
                    bulkOperationObject.encodeJSON();
                    JSONObject jsonObject = bulkOperationObject.getJsonObj();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                    MultipartBody.Builder mpBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("root-fields", null, requestBody);
                    // Each event is cast to SyncEventRcs, and events without an attribute are
                    // skipped. File-transfer contexts add a "Thumbnail" part when one can be
                    // built, and the first chat context ends the loop. Example: contexts ft, ft,
                    // chat add two thumbnails, then the chat entry switches the whole batch to
                    // plain JSON and the builder is dropped.
                    for(SyncEventBase syncEvent : mSyncEventList){
                        RcsMessageAttribute rcsMessageAttribute = ((SyncEventRcs)syncEvent).getRcsMessageAttribute();
                        if(rcsMessageAttribute == null) {
                            continue;
                        }
                        if ("ft-message".equals(rcsMessageAttribute.getMsgContext()) || "bot-ft".equals(rcsMessageAttribute.getMsgContext())) {
                            RequestBody requestBodyThumb = HttpUtil.generateThumbNailPayloadRequestBody(rcsMessageAttribute);
                            if (requestBodyThumb != null) {
                                mpBuilder.addFormDataPart("Thumbnail", rcsMessageAttribute.getThumbFileName(), requestBodyThumb);
                            }
                        } else if ("chat-message".equals(rcsMessageAttribute.getMsgContext()) || "bot-chat".equals(rcsMessageAttribute.getMsgContext())) {
                            isChatMsg = true;
                            break;
                        }
                    }

                    // chat messages go as plain json, file transfers as multipart with thumbnails
                    if(isChatMsg) {
                        mNmsClientMan.postJsonRequestToServer(jsonObject, destinationUrl, mRequestReason, mRcsCallBack);
                    } else {
                        // Reached only by batches with no chat-message or bot-chat context.
                        MultipartBody requestBodyBulkPost = mpBuilder.build();
                        mNmsClientMan.postOkHttpRequestToServer(requestBodyBulkPost, destinationUrl, "BulkPostRequest", mRcsOkHttpCallBack);
                    }
                    setDestState(ServiceAgentState.RESPONSE);
                    break;

                case "BulkUpdateRequest":
                    destinationUrl = AgentUtil.getRcsDestinationUrl(mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1), mNmsClientMan.getLineId(mPhoneId), mRequestReason);
                    postJsonRequestForBulk(new BulkOperationObject(mSyncEventList, NmsConstants.opType.UPDATE, NmsConstants.DataType.RCS, mPhoneId), destinationUrl);
                    break;

                case "BulkDeleteRequest":
                    destinationUrl = AgentUtil.getRcsDestinationUrl(mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1), mNmsClientMan.getLineId(mPhoneId), mRequestReason);
                    postJsonRequestForBulk(new BulkOperationObject(mSyncEventList, NmsConstants.opType.DELETE, NmsConstants.DataType.RCS, mPhoneId), destinationUrl);
                    break;

                case "UpdateGroupIconRequest":
                    sendBulkGroupIconRequest();
                    break;

                case "BulkPostGroupInfoRequest":
                case "BulkPostStateRequest":
                case "BulkUpdateGroupInfoRequest":
                    sendBulkGroupInfoRequest();
                    break;

                case "BulkPostCifRequest":
                case "BulkDeleteCifRequest":
                    sendBulkCifRequest();
                    break;
                default:
                    NMSLog.d(LOG_TAG, "NOT_HANDLED" + mRequestReason);
                    break;
            }
        }

        /**
         * Uses content server address 1, while the other senders use the message server address.
         * Posts the multipart body from getIconRequestBody to
         * "/groupInfoObjects/operations/updateIcons"; the JSON reply goes to
         * processJsonResponseForUpdate.
         */
        private void sendBulkGroupIconRequest() {
            RequestBody bulkIconPost = getIconRequestBody();

            String message = mNmsClientMan.getNmsContentServerAddr(mPhoneId,
                    1)
                    +
                    "box:" +
                    mNmsClientMan.getLineId(mPhoneId)+ "/groupInfoObjects/operations/updateIcons";
            NMSLog.d(LOG_TAG, "destinationUrl"+message);
            mNmsClientMan.postOkHttpRequestToServer(bulkIconPost, message, "UpdateGroupIconRequest", mRcsOkHttpCallBack);
            setDestState(ServiceAgentState.RESPONSE);

        }

        /**
         * Posts bulk bot info creation or deletion as JSON; the two reasons differ only in the
         * bulk object used.
         */
        private void sendBulkCifRequest() {
            String url = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1);
            String lineId = mNmsClientMan.getLineId(mPhoneId);
            String destinationUrl = AgentUtil.getRcsDestinationUrl(url, lineId, mRequestReason);
            JSONObject object = null;

            switch (mRequestReason) {
                case "BulkPostCifRequest":
                    BulkBotInfoPostObject bulkBotInfoPostObject = new BulkBotInfoPostObject(mSyncEventList);
                    bulkBotInfoPostObject.encodeJSON();
                    object = bulkBotInfoPostObject.getJsonObj();
                    break;

                case "BulkDeleteCifRequest":
                    BulkBotInfoDeleteObject bulkBotInfoDeleteObject = new BulkBotInfoDeleteObject(mSyncEventList);
                    bulkBotInfoDeleteObject.encodeJSON();
                    object = bulkBotInfoDeleteObject.getJsonObj();
                    break;

                default:
                    NMSLog.d(LOG_TAG, "NOT_HANDLED" + mRequestReason);
                    return;
            }
            mNmsClientMan.postJsonRequestToServer(object, destinationUrl, mRequestReason, mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Builds the multipart body: the encoded BulkGroupIconObject as "root-fields", then one
         * part per sync event holding that group's icon. Each icon part is named by its group chat
         * id in a Content-Disposition header of the form icon; name="<id>", and the parts follow
         * mSyncEventList order.
         */
        private RequestBody getIconRequestBody(){
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            BulkGroupIconObject bulkGroupIconObject = new BulkGroupIconObject(mSyncEventList);
            bulkGroupIconObject.encodeJSON();
            RequestBody oRequestBody = RequestBody.create(MediaType.parse(
                    "application/json"), bulkGroupIconObject.getJsonObj().toString());
            builder.addFormDataPart("root-fields", null, oRequestBody);

            for (SyncEventBase syncEventBase : mSyncEventList) {
                RcsGroupIconAttribute rcsGroupIconAttribute = ((SyncEventRcs) syncEventBase).getRcsGroupIconAttribute();
                RequestBody oRequestBodyIcon = HttpUtil.generateIconRequestBodyFromUri(rcsGroupIconAttribute);
                builder.addPart(
                        MultipartBody.Part.create(new Headers.Builder()
                                .add("Content-Disposition",
                                        "icon; name=\""
                                                + rcsGroupIconAttribute.getGroupChatId() + "\"").build(), oRequestBodyIcon));
            }

            return builder.build();
        }

        /**
         * Relay variant: wraps the single event in mSyncEventRcs in a one-item list and encodes it
         * with encodeAttrRelay instead of encodeJSON.
         */
        private JSONObject getIconRelayRequestBody(){

            List<SyncEventBase> syncEventList = new ArrayList<>();
            syncEventList.add(mSyncEventRcs);

            BulkGroupIconObject bulkGroupIconObject = new BulkGroupIconObject(syncEventList);
            bulkGroupIconObject.encodeAttrRelay();

            return bulkGroupIconObject.getJsonObj();
        }

        /**
         * The three bulk group reasons share a base URL (message server address, "box:", line id)
         * and differ in body object and path suffix. The suffixes are
         * "/stateMsg/operations/bulkCreation", "/groupInfoObjects/operations/bulkCreation" and
         * "/groupInfoObjects/operations/bulkUpdate".
         */
        private void sendBulkGroupInfoRequest() {
            String destinationUrl;
            JSONObject requestBody;
            String url = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1)
                    +"box:"+mNmsClientMan.getLineId(mPhoneId);
            switch (mRequestReason) {
                case "BulkPostStateRequest":
                    BulkStateMsgObject bulkStateMsgObject = new BulkStateMsgObject(mSyncEventList);
                    bulkStateMsgObject.encodeJSON();
                    requestBody = bulkStateMsgObject.getJsonObj();
                    destinationUrl = url + "/stateMsg/operations/bulkCreation";
                    break;

                case "BulkPostGroupInfoRequest":
                    BulkGroupInfoObject bulkPostGroupInfoObj = new BulkGroupInfoObject(mSyncEventList);
                    bulkPostGroupInfoObj.encodeJSON();
                    requestBody = bulkPostGroupInfoObj.getJsonObj();
                    destinationUrl = url + "/groupInfoObjects/operations/bulkCreation";
                    break;

                case "BulkUpdateGroupInfoRequest":
                    BulkGroupInfoUpdateObject bulkGroupInfoUpdateObject = new BulkGroupInfoUpdateObject(mSyncEventList);
                    bulkGroupInfoUpdateObject.encodeJSON();
                    requestBody = bulkGroupInfoUpdateObject.getJsonObj();
                    destinationUrl = url + "/groupInfoObjects/operations/bulkUpdate";
                    break;

                default:
                    NMSLog.d(LOG_TAG, "NOT_HANDLED" + mRequestReason);
                    return;
            }
            mNmsClientMan.postJsonRequestToServer(requestBody, destinationUrl, mRequestReason, mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Posts the whole group-info list as one object. The URL uses the type and object id of
         * the first entry, which exists because sendPostRequest calls this only for a non-empty
         * list.
         */
        private void sendPostGioRequest() {
            GroupInfoObject gio = new GroupInfoObject(mRcsGroupInfoAttributeList);
            gio.encodeJSON();
            JSONObject object = gio.getJsonObj();
            String url = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1);
            String lineId = mNmsClientMan.getLineId(mPhoneId);
            String destinationUrl = AgentUtil.getRcsDestinationUrl(url, lineId, mRequestReason, mRcsGroupInfoAttributeList.get(0).getAttrType(), mRcsGroupInfoAttributeList.get(0).getObjectId());
            if (!TextUtils.isEmpty(destinationUrl) && object != null) {
                mNmsClientMan.postJsonRequestToServer(object, destinationUrl, mRequestReason, mRcsCallBack);
                setDestState(ServiceAgentState.RESPONSE);
            }
        }

        /**
         * Posts the relay JSON of mSyncEventRcs's icon to "/relayData" under
         * "PostGroupIconRelayRequest". processJsonResponse has no case for that reason, so a JSON
         * reply just completes the agent.
         */
        private void sendPostIconRelayRequest() {
            NMSLog.d(LOG_TAG, "sendPostIconRelayRequest");

            JSONObject iconRelayBody = getIconRelayRequestBody();
            String message = mNmsClientMan.getNmsMsgServerAddr(mPhoneId,
                    1)
                    +
                    "box:" +
                    mNmsClientMan.getLineId(mPhoneId)+ "/relayData";
            NMSLog.d(LOG_TAG, "destinationUrl"+message);
            mNmsClientMan.postJsonRequestToServer(iconRelayBody, message, "PostGroupIconRelayRequest", mRcsCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }
    }

    /**
     * Messages are routed by code: 1001 JSON, 1002 string, 1003 binary stream, 1004 failure, 1005
     * accepted with no action; any other code returns false. A 1001 or 1002 message with a null
     * obj is dropped without complete(), so the agent keeps waiting here. A 1001 body that does
     * not parse as JSON reports 701 and completes.
     */
    private class ResponseState extends State {
        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
        }

        @Override
        public boolean processMessage(Message msg) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " processMessage: " + msg.what);
            switch (msg.what) {
                // Binary replies are split by reason: group icons are read into memory, and
                // everything else is written to a file.
                case 1003: // binary stream response
                    if ("GetGroupIconRequest".equals(mRequestReason)) {
                        processIconBinaryResponse((BufferedInputStream) msg.obj);
                    } else {
                        processBinaryResponse((BufferedInputStream) msg.obj);
                    }
                    break;
                case 1002: // string response
                    if (msg.obj != null) {
                        // String replies carry their text under "data".
                        processStrResponse(((Bundle) msg.obj).getString("data"));
                    }
                    break;
                case 1001: // json response
                    if (msg.obj != null) {
                        Bundle bundle = (Bundle) msg.obj;
                        // JSON replies carry a numeric code under "code" and the body under
                        // "response"; only the post handlers receive the code.
                        final String response = bundle.getString("response");
                        try {
                            processJsonResponse(bundle.getInt("code"), new JSONObject(
                                    response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mRcsAgentMan.getListener().onRequestFailed(mPhoneId, 701,
                                    -1, mTid, mCorrelationId, mCorrelationTag, mBotServiceId, mObjectId, mResourceUrl, mRequestReason, mIsRelay);
                            complete();
                        }
                    }
                    break;

                case 1004: // request failed
                    // A failure report is built from the HttpResponse, then the agent completes.
                    makeFailureReport((HttpResponse) msg.obj);
                    complete();
                    break;

                case 1005:
                    break;

                default:
                    return false;
            }

            return true;
        }

        /**
         * Handles string replies by mRequestReason. For "GetRequest", the object type comes from
         * substrings of mResourceUrl, tested in the order "groupInfoObjects", "botinfoObjects",
         * "stateMsg", "objects". The first match wins, and a URL matching none of them produces no
         * callback.
         */
        private void processStrResponse(String jsonResTrimmed) {
            NMSLog.d(LOG_TAG, mResourceUrl);
            switch (mRequestReason) {
                case "GetRequest": {
                    if (TextUtils.isEmpty(mResourceUrl)) {
                        NMSLog.e(LOG_TAG, "response can not be identified");
                        return;
                    } else if (mResourceUrl.contains("groupInfoObjects")) {
                        List<Object> gioList = new ArrayList<>();
                        GroupInfoObject gio = new GroupInfoObject(jsonResTrimmed);
                        if (gio.parseJSON() == NMSUtil.Result.PASS) {
                            gioList.add(gio);
                            mRcsAgentMan.getListener().onGetRcsObjectsCompleted(mPhoneId, gioList, NmsConstants.RcsObjectType.GROUP_INFO);
                        }
                    } else if (mResourceUrl.contains("botinfoObjects")) {
                        // The object id passed on is taken from mResourceUrl, not from the parsed
                        // body.
                        BotInfoObject botInfo = new BotInfoObject(jsonResTrimmed);
                        botInfo.parseJSON();
                        mRcsAgentMan.getListener().onGetCifCompleted(mResourceUrl,
                                NMSUtil.getObjectID(mResourceUrl), botInfo.getBotServiceId(), botInfo.getTimeStamp(), botInfo.getCif(), isSearchOp);

                    } else if (mResourceUrl.contains("stateMsg")) {
                        RcsSearchResponseObject rsObjects = new RcsSearchResponseObject(jsonResTrimmed);
                        if (!NMSUtil.isNullOrEmpty(rsObjects.getParsedRcsObjects())) {
                            mRcsAgentMan.getListener().onGetRcsObjectsCompleted(mPhoneId, rsObjects.getParsedRcsObjects(), NmsConstants.RcsObjectType.STATE_MSG);
                        }
                    } else if (mResourceUrl.contains("objects")) {
                        List<Object> rcsMsgObjList = new ArrayList<>();
                        RcsMessageObject rcsMsgObj = new RcsMessageObject(jsonResTrimmed);
                        if (rcsMsgObj.parseJSON() == NMSUtil.Result.PASS) {
                            rcsMsgObjList.add(rcsMsgObj);
                            mRcsAgentMan.getListener().onGetRcsObjectsCompleted(mPhoneId, rcsMsgObjList
                                    , NmsConstants.RcsObjectType.MESSAGE);
                        }
                    }
                    break;
                }

                case "DeleteRequest":
                    mRcsAgentMan.getListener().onDeleteCompleted(mTid,
                            mResourceUrl, NMSUtil.getObjectID(mResourceUrl), mCorrelationTag, mCorrelationId);
                    break;
                case "DeleteCifRequest":
                    mRcsAgentMan.getListener().onDeleteCifCompeted(mTid,
                            mResourceUrl, NMSUtil.getObjectID(mResourceUrl), mBotServiceId);
                    break;
                case "PostRcsRequest":
                case "PostRcsPayloadRequest":
                    // A URL containing "/payload/" marks a finished payload upload: the temp file
                    // from handleUploadPayload is deleted and onPostPayloadCompleted fires. Any
                    // other URL counts as an upload status post and fires onNotifyUploadCompleted
                    // with mUploadStatus.
                    if (mResourceUrl.contains("/payload/")) {
                        NMSLog.d(LOG_TAG, "Upload completed: deleteTempFile");
                        FileUtil.deleteTempFile(mTempFile);
                        mRcsAgentMan.getListener().onPostPayloadCompleted(
                                mPhoneId, mTid, mObjectId, mMsgRcsAttr, mCorrelationId, mCorrelationTag);
                    } else {
                        mRcsAgentMan.getListener().onNotifyUploadCompleted(mPhoneId, mTid, mObjectId, mCorrelationId, mCorrelationTag, mUploadStatus, mMsgRcsAttr);
                    }
                    break;

                default:
                    break;
            }

            complete();
        }

        /**
         * Routes a parsed JSON body by mRequestReason, then completes the agent. Reasons without a
         * case only complete. A search continued from a cursor also completes this agent; the next
         * page runs from the published event.
         */
        private void processJsonResponse(int code, JSONObject jsonRootObject) {
            NMSLog.d(LOG_TAG, "processJsonResponse mRequestReason="+mRequestReason);
            switch (mRequestReason) {
                case "PostRcsRequest": /* all rcs post requests */
                case "PostStateRequest":
                case "PostGroupInfoRequest":
                    processJsonResponseForPost(code, jsonRootObject);
                    break;

                case "SearchStateMsgRequest":
                case "SearchGroupInfoRequest":
                case "SearchRelayDataRequest":
                    processJsonResponseForRcsExt(jsonRootObject);
                    break;

                case "UpdateRequest": /* all rcs update requests */
                case "UpdateGroupIconRequest":
                case "UpdateGroupInfoRequest":
                    processJsonResponseForUpdate(jsonRootObject);
                    break;
                case "SearchCifRequest":
                    processJsonResponseForCif(jsonRootObject);
                    break;
                case "PostCifRequest":
                    processJsonResponseForPost(code, jsonRootObject);
                    break;
                case "BulkDeleteRequest":
                    // Bulk replies are parsed against mBulkResponseList, then split into success
                    // and failure lists for the matching listener callback.
                    BulkResponseObject bulkDeleteResponseObject = new BulkResponseObject(jsonRootObject.toString(), mBulkResponseList);
                    bulkDeleteResponseObject.parseJSON();
                    mRcsAgentMan.getListener().onBulkDeleteCompleted(
                            mTid, bulkDeleteResponseObject.getSuccessResponseList(), bulkDeleteResponseObject.getFailureResponseList());
                    break;
                case "BulkPostRequest":
                    BulkResponseObject bulkPostResponseObject = new BulkResponseObject(jsonRootObject.toString(), mBulkResponseList);
                    bulkPostResponseObject.parseJSON();
                    mRcsAgentMan.getListener().onBulkPostCompleted(
                            mTid, bulkPostResponseObject.getSuccessResponseList(), bulkPostResponseObject.getFailureResponseList());
                    break;
                case "BulkPostCifRequest":
                    BulkResponseObject bulkPostCifResponseObject = new BulkResponseObject(jsonRootObject.toString(), mBulkResponseList);
                    bulkPostCifResponseObject.parseJSON();
                    mRcsAgentMan.getListener().onBulkPostCifCompleted(
                            mTid, bulkPostCifResponseObject.getSuccessResponseList(), bulkPostCifResponseObject.getFailureResponseList());
                    break;
                case "BulkDeleteCifRequest":
                    BulkResponseObject bulkDeleteCifResponseObject = new BulkResponseObject(jsonRootObject.toString(), mBulkResponseList);
                    bulkDeleteCifResponseObject.parseJSON();
                    mRcsAgentMan.getListener().onBulkDeleteCifCompleted(
                            mTid, bulkDeleteCifResponseObject.getSuccessResponseList(), bulkDeleteCifResponseObject.getFailureResponseList());
                    break;
                case "BulkUpdateRequest":
                    BulkResponseObject bulkUpdateResponseObject = new BulkResponseObject(jsonRootObject.toString(), mBulkResponseList);
                    bulkUpdateResponseObject.parseJSON();
                    // Only bulk updates carry the relay mark onto the parsed result.
                    bulkUpdateResponseObject.setRelay(mIsRelay);
                    mRcsAgentMan.getListener().onBulkUpdateCompleted(mTid, bulkUpdateResponseObject.getSuccessResponseList(), bulkUpdateResponseObject.getFailureResponseList());
                    break;
                default:
                    break;
            }
            complete();
        }

        /**
         * Chooses the callback from the body's top-level key, checked in the order "reference",
         * "object", "groupInfoObject", "botInfoObject". Under "reference", a non-null
         * mBotServiceId takes precedence over an FT attribute, which takes precedence over the
         * generic onPostCompleted. Only the FT branch reads the payload URL.
         */
        private void processJsonResponseForPost(int code, JSONObject jsonRootObject) {
            NMSLog.d(LOG_TAG, "processJsonResponseForPost: respCode=" + code);
            if (jsonRootObject.has("reference")) {
                ResponseObject responseObj = new ResponseObject(jsonRootObject.toString());
                responseObj.parseJSON();
                String resourceUrl = responseObj.getResourceURL();
                String objectId = responseObj.getObjectID();
                if (mBotServiceId != null) {
                    mRcsAgentMan.getListener().onPostCifCompleted(
                            mTid, resourceUrl, objectId, mBotServiceId);
                } else if (mMsgRcsAttr != null && (mMsgRcsAttr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_FT
                        || mMsgRcsAttr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_RELAY_FT)) {
                    String payloadUrl = responseObj.getPayloadURL();
                    NMSLog.d(LOG_TAG, "Response for FT POST request: " + payloadUrl);
                    mRcsAgentMan.getListener().onPostFtCompleted(
                            mTid, resourceUrl, objectId, mCorrelationTag, mCorrelationId, payloadUrl, code, mFlag, mMsgRcsAttr);
                } else {
                    mRcsAgentMan.getListener().onPostCompleted(
                            mTid, resourceUrl, objectId, mCorrelationTag, mCorrelationId, code, mFlag);
                }
            } else if (jsonRootObject.has("object")) {
                // Parse Msg Object
                MessageObject msgObj = new MessageObject(jsonRootObject.toString());
                msgObj.parseJSON();
                mRcsAgentMan.getListener().onPostCompleted(
                        mTid,
                        msgObj.getResourceURL(),
                        msgObj.getObjectID(), mCorrelationTag, mCorrelationId, code, mFlag);
            } else if (jsonRootObject.has("groupInfoObject")) {
                GroupInfoObject gio = new GroupInfoObject(jsonRootObject);

                if ((gio.parseJSON()) == NMSUtil.Result.PASS) {
                    mRcsAgentMan.getListener().onPostCompleted(mTid, gio.getResourceURL(), gio.getObjectID(), mCorrelationTag, mCorrelationId, code, mFlag);
                }
            } else if (jsonRootObject.has("botInfoObject")) {
                BotInfoObject botInfoObject = new BotInfoObject(jsonRootObject.toString());
                botInfoObject.parseJSON();
                mRcsAgentMan.getListener().onPostCifCompleted(
                        mTid, botInfoObject.getResourceURL(), botInfoObject.getObjectID(), mBotServiceId);
            } else {
                // The body has none of those keys. A set mUploadStatus, left by a payload status
                // post, reports the upload; otherwise a post completion without resource URL or
                // object id is reported.
                if (mUploadStatus != null) {
                    mRcsAgentMan.getListener().onNotifyUploadCompleted(mPhoneId, mTid, mObjectId, mCorrelationId, mCorrelationTag, mUploadStatus, mMsgRcsAttr);
                } else {
                    mRcsAgentMan.getListener().onPostCompleted(mTid, mCorrelationTag, mCorrelationId, code, mFlag);
                }
            }
        }

        /**
         * Update replies: "groupInfoObject" reports the group attributes and "updateIconResponses"
         * reports per-group result bundles. Anything else is parsed as a message update, whose
         * attribute gets the relay mark when present.
         */
        private void processJsonResponseForUpdate(JSONObject jsonRootObject) {
            NMSLog.d(LOG_TAG, "processJsonResponseForUpdate:");
            if (jsonRootObject.has("groupInfoObject")) {
                GroupInfoObject gio = new GroupInfoObject(jsonRootObject);
                if ((gio.parseJSON()) == NMSUtil.Result.PASS) {
                    mRcsAgentMan.getListener().onUpdateGioCompleted(mTid, gio.getResourceURL(),
                            gio.getObjectID(), mCorrelationTag, mCorrelationId, gio.getGroupAttr());
                }
            } else if (jsonRootObject.has("updateIconResponses")) {
                BulkGroupIconObject bulkResponse = new BulkGroupIconObject(jsonRootObject);
                bulkResponse.parseResponseJson();
                mRcsAgentMan.getListener().onUpdateIconCompleted(mTid, bulkResponse.getResponseBundles());
            } else {
                UpdateResponseObject responseObj = new UpdateResponseObject(jsonRootObject.toString());
                responseObj.parseJSON();
                MessageAttribute messageAttribute = responseObj.getMessageAttribute();
                if(messageAttribute != null) {
                    messageAttribute.setRelay(mIsRelay);
                }
                mRcsAgentMan.getListener().onUpdateCompleted(mTid,
                        responseObj.getResourceURL(), responseObj.getObjectID(),
                        mCorrelationTag, mCorrelationId, messageAttribute);
            }
        }

        /**
         * Delivers one page of search results, then continues or finishes. Example: a
         * "SearchGroupInfoRequest" page with cursor c publishes the same search from c with the
         * same min date and returns without marking completion. Its last page, with no cursor,
         * publishes a "SearchStateMsgRequest", marks that search ongoing, then marks the
         * group-info search completed. Other reasons just mark themselves completed on their last
         * page.
         */
        private void processJsonResponseForRcsExt(JSONObject jsonRootObject) {
            NMSLog.d(LOG_TAG, "processJsonResponseForRcsExt:");
            RcsSearchResponseObject rsObjects = new RcsSearchResponseObject(jsonRootObject.toString());
            if (!NMSUtil.isNullOrEmpty(rsObjects.getParsedRcsObjects())) {
                mRcsAgentMan.getListener().onGetRcsObjectsCompleted(mPhoneId, rsObjects.getParsedRcsObjects(), rsObjects.getRcsObjectType());
            }

            if (!TextUtils.isEmpty(rsObjects.getCursor())) {
                // more results pending: continue the search from the returned cursor
                mNmsClientMan.publishSyncEvent(
                        SyncEventRcsExt.getBuilder().setEventTo("eventTypeServer")
                                .setRequestReason(mRequestReason)
                                .setFromCursor(rsObjects.getCursor())
                                .setMinDate(mMinDate)
                                .build()
                );
                return;
            } else if ("SearchGroupInfoRequest".equals(mRequestReason)) {
                NMSLog.d(LOG_TAG, "processJsonResponseForRcsExt: start state msg search");
                mNmsClientMan.publishSyncEvent(
                        SyncEventRcsExt.getBuilder().setEventTo("eventTypeServer").setMinDate(mMinDate)
                                .setRequestReason("SearchStateMsgRequest").build()
                );

                // Mark state sync/search in progress
                mNmsClientMan.markSearchOngoing("SearchStateMsgRequest");
            }

            mNmsClientMan.markSearchCompleted(mRequestReason);
        }

        /**
         * CIF search: each parsed element is read as a bot info JSON object and reported with
         * isSearchOp, and a returned cursor publishes the next page. Unlike
         * processJsonResponseForRcsExt, this method sets no search completion mark.
         */
        private void processJsonResponseForCif(JSONObject jsonRootObject) {
            NMSLog.d(LOG_TAG, "processJsonResponseForCif:");
            RcsSearchResponseObject cifResponse = new RcsSearchResponseObject(jsonRootObject.toString());
            for (Object rObject : cifResponse.getParsedRcsObjects()) {
                BotInfoObject object = new BotInfoObject();
                object.parseJSONEle((JSONObject) rObject);
                mRcsAgentMan.getListener().onGetCifCompleted(object.getResourceURL(),
                        object.getObjectID(), object.getBotServiceId(), object.getTimeStamp(), object.getCif(), isSearchOp);
            }
            if (!TextUtils.isEmpty(cifResponse.getCursor())) {
                mNmsClientMan.publishSyncEvent(
                        SyncEventRcsExt.getBuilder().setEventTo("eventTypeServer")
                                .setRequestReason(mRequestReason)
                                .setFromCursor(cifResponse.getCursor())
                                .setMinDate(mMinDate)
                                .build()
                );
            }
        }

        /**
         * Writes a downloaded payload or thumbnail to a file named after the attribute, then
         * reports the file path.
         */
        private void processBinaryResponse(BufferedInputStream reader) {
            NMSLog.d(LOG_TAG, "processBinaryResponse: mFlag = "+mFlag);

            // Without a reader or an attribute, nothing is written. A reader that exists is closed
            // and the agent completed; with a null reader, the method only returns.
            if (reader == null || mMsgRcsAttr == null) {
                NMSLog.e(LOG_TAG, "processBinaryResponse: incorrect response or no mMsgRcsAttr");
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        NMSLog.e(LOG_TAG, e.getMessage());
                    }
                    complete();
                }
                return;
            }

            FileOutputStream fos = null;
            boolean isWriteFailed = false;
            int count;
            final byte[] data= new byte[1024];

            String fileName;

            // The attribute's file name is used first; if it is empty, the name is derived from
            // the attribute's file path.
            if (TextUtils.isEmpty(mMsgRcsAttr.getFileName())) {
                fileName = FileUtil.getFileName(mMsgRcsAttr.getFilePath());
            } else {
                fileName = mMsgRcsAttr.getFileName();
            }

            // Only the last path segment is kept, so "a/b/c.jpg" becomes "c.jpg". A bare "." or
            // ".." is rejected after the stream is closed.
            if (fileName != null) {
                fileName = new File(fileName).getName();
                if (".".equals(fileName) || "..".equals(fileName)) {
                    NMSLog.e(LOG_TAG, "processBinaryResponse: invalid file name");
                    try {
                        reader.close();
                    } catch (IOException e) {
                        NMSLog.e(LOG_TAG, e.getMessage());
                    }
                    return;
                }
            }

            // The file goes to a path that FileUtil derives from the app context and that name,
            // not to the attribute's file path, which is only logged.
            String destFilePath = FileUtil.getFilePath(MdecServiceApp.getAppContext(), fileName);

            File binFile = new File(destFilePath);

            try {
                NMSLog.d(LOG_TAG, "attr filepath = "+mMsgRcsAttr.getFilePath());
                NMSLog.d(LOG_TAG, "written filepath= "+binFile.getPath());
                fos = new FileOutputStream(binFile);
                // The stream is copied in 1024-byte chunks. An IOException deletes the partly
                // written file and reports a failure below.
                while ((count = reader.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
            } catch (IOException ex) {
                NMSLog.e(LOG_TAG, "processBinaryResponse: "+ex.getMessage());
                isWriteFailed = true;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    reader.close();
                } catch (IOException e) {
                    NMSLog.e(LOG_TAG, e.getMessage());
                }
            }

            if (isWriteFailed) {
                binFile.delete();
                mRcsAgentMan.getListener().onRequestFailed(mPhoneId, 701,
                        -1, mTid, mCorrelationId, mCorrelationTag, mBotServiceId, mObjectId, mResourceUrl, mRequestReason, mIsRelay);
                complete();
                return;
            }

            // Success is reported with the written file's path when the attribute is a download
            // payload or the reason is a thumbnail or payload GET.
            if (mMsgRcsAttr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_DOWNLOAD_PAYLOAD
                    || "GetRcsThumbRequest".equals(mRequestReason)
                    || "GetRcsPayloadRequest".equals(mRequestReason)) {
                mRcsAgentMan.getListener().onGetBinaryDataCompleted(mPhoneId, mTid, mMsgRcsAttr, mObjectId, mCorrelationId, mCorrelationTag, binFile.getPath());
                complete();
            }
        }

        /**
         * A read failure reports 701 instead of delivering the icon, and completes. The stream is
         * closed after reading. A null reader returns before both.
         */
        private void processIconBinaryResponse(BufferedInputStream reader) {
            NMSLog.d(LOG_TAG, "processIconBinaryResponse");

            if (reader == null) {
                NMSLog.d(LOG_TAG, "invalid state");
                return;
            }
            // Starts empty and is replaced only by a full read.
            byte[] imageByteArray = new byte[0];
            try {
                imageByteArray = IOUtils.toByteArray(reader);
            } catch (IOException e) {
                e.printStackTrace();
                mRcsAgentMan.getListener().onRequestFailed(mPhoneId, 701,
                        -1, mTid, mCorrelationId, mCorrelationTag, mBotServiceId, mObjectId, mResourceUrl, mRequestReason, mIsRelay);
                complete();
                return;
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    NMSLog.e(LOG_TAG, e.getMessage());
                }
            }
            // The icon attribute comes from mSyncEventRcs, the same event whose URL
            // sendGetIconRequest fetched.
            mRcsAgentMan.getListener().onGetIconBinaryDataCompleted(mPhoneId, mSyncEventRcs.getRcsGroupIconAttribute(), imageByteArray);
            complete();
        }
    }

    /**
     * Stores the client manager, phone id and agent manager in the inherited fields, then builds
     * and starts the state machine. initState comes last so these fields are set before any state
     * runs.
     */
    public RcsAgent(Handler h, int phoneId, INmsClientManagerInternal nmsClient, RcsAgentManager rcsAgentMan) {
        super(h, phoneId, nmsClient, rcsAgentMan);
        mNmsClientMan = nmsClient;
        mPhoneId = phoneId;
        mRcsAgentMan = rcsAgentMan;

        initState();
    }

    /**
     * Ends the current request: removes this agent from the manager's agent list, logs how many
     * agents remain, and returns to RequestState.
     */
    protected void complete() {
        NMSLog.d(LOG_TAG, mPhoneId, "complete: request="+mRequestReason);
        mRcsAgentMan.getRcsAgents().remove(this);
        NMSLog.d(LOG_TAG, mPhoneId, "agent count="+mRcsAgentMan.getRcsAgents().size());
        setDestState(ServiceAgentState.REQUEST);
    }

    /**
     * Builds a two-level tree with DefaultState at the root and RequestState and ResponseState
     * under it, starting in RequestState. start() runs after the tree and the initial state are
     * set.
     */
    private void initState() {
        addState(mDefaultState);

        addState(mRequestState, mDefaultState);
        addState(mResponseState, mDefaultState);
        setInitialState(mRequestState);
        start();
    }

    /**
     * Maps the enum to a state. Any value other than REQUEST or RESPONSE is logged and sends the
     * agent to DefaultState.
     */
    private void setDestState(ServiceAgentState destState) {
        NMSLog.d(LOG_TAG, mPhoneId, "setDestState to : " + destState);
        if(destState == ServiceAgentState.REQUEST) {
            transitionTo(mRequestState);
        } else if(destState == ServiceAgentState.RESPONSE) {
            transitionTo(mResponseState);
        } else {
            NMSLog.d(LOG_TAG, mPhoneId, "Unexpected State : "+destState);
            transitionTo(mDefaultState);
        }
    }
}
