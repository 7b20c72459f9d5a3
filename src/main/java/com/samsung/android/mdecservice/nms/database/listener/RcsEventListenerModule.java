/*
 * Turns server responses for RCS post, update and delete requests into buffer-database changes and
 * result bundles for the application processor, and publishes follow-up sync events for
 * file-transfer payload uploads. updateResponses picks a handler by response type. The post
 * handler writes resource and payload URLs to the messages table and then to the groups table, may
 * re-issue an update for a pending object, and otherwise hands off to sendResponseTOAPP.
 * sendResponseTOAPP builds one bundle per response item and routes the list through the relay
 * manager, with the route depending on the relay flag and on whether the device is primary. The
 * upload helpers build SyncEventRcs events and publish them through the client manager, reading
 * upload state from the same buffer database that the response handlers update.
 */
package com.samsung.android.mdecservice.nms.database.listener;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.rcs.GenericResponse;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.service.NmsRelayManager;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * receives and process all the RCS event responses from serever and send back response to app processor
 * and update the database.
 */
public class RcsEventListenerModule {
    /**
     * Delivers result bundles to the application processor, either as relay RCS results or as
     * server request results keyed by transaction id.
     */
    private final NmsRelayManager mRelayMgr;
    /**
     * Publishes sync events to the server side and supplies the message server address and line id
     * used to build payload URLs.
     */
    private final INmsClientManager mClientMgr;
    /**
     * Key under which processFtPostCompleted stores the HTTP result code and
     * updateResponseOnPostCompleted reads it back.
     */
    public static final String KEY_RESP_CODE = "code";
    protected final Context mContext;
    /**
     * Shared buffer-database helper built once in the constructor; isUploadRequired and
     * completePayloadUpload create their own DbHelper instead.
     */
    private final DbHelper mDbHelper;
    private static final String LOG_TAG = "RcsEventListenerModule";

    /**
     * RcsEventListenerModule Constructor
     *
     * @param context context
     */
    public RcsEventListenerModule(Context context, INmsClientManager manager, NmsRelayManager relayManager) {
        mContext = context;
        mRelayMgr = relayManager;
        mClientMgr = manager;
        mDbHelper = new DbHelper(context);
    }


    /**
     * method to get message context of a response
     *
     * @param response response
     * @return message context
     */
    private String getMessageContext(ContentValues response) {
        // Stays empty when neither id is present, so callers get "" rather than null in that case.
        String msgContext = "";
        String idEntry = "correlation_id";
        // correlation_id is preferred; correlation_tag is used only when the response carries no
        // correlation_id.
        if (TextUtils.isEmpty(response.getAsString("correlation_id"))) {
            idEntry = "correlation_tag";
        }
        String selection = idEntry + "=?";
        String[] selectionArgs = {response.getAsString(idEntry)};

        // If the chosen key is empty too, the lookup is skipped because there is nothing to match.
        if (TextUtils.isEmpty(response.getAsString(idEntry))) {
            return msgContext;
        }

        // Reads the stored msg_context column of the matching buffer row and converts it with
        // RcsMessageAttribute.getAppMessageContext.
        msgContext = RcsMessageAttribute.getAppMessageContext(mDbHelper.queryAttributeFromBufferDB("msg_context", selection, selectionArgs));
        if (TextUtils.isEmpty(msgContext)) {
            // A response that matches no message row but whose id is in the group table is
            // reported as group_info, which prepareResponseBundle uses to pick group keys.
            if(mDbHelper.existsInGroupTable(response.getAsString(idEntry))) {
                msgContext = "group_info";
            }
        }
        NMSLog.d(LOG_TAG, "getMessageContext: message context " + msgContext);
        return msgContext;
    }


    /**
     * Method to handle upload attr status for response, if there is state message update pending
     * @param genericResponse response
     */
    private void handleGioUpdateResponse(GenericResponse genericResponse) {
        // Only the success list is checked; failed update items never trigger a state message
        // fetch.
        List<ContentValues> successList = genericResponse.getSuccessResponseList();
        if (NMSUtil.isNullOrEmpty(successList)) {
            NMSLog.e(LOG_TAG, "handleGioUpdateResponse: invalid response");
            return;
        }
        for (ContentValues item : successList) {
            // Items without a state timestamp are not state-message updates and are skipped.
            if (item.containsKey("st_timestamp")) {
                List<String> projection = new ArrayList<>();
                String stateMsgTimestamp = item.getAsString("st_timestamp");
                String resourceUrl = item.getAsString("res_url");
                String objectId = NMSUtil.getObjectID(resourceUrl);
                // The object id comes from the resource URL; without it the event cannot be
                // addressed, so the item is dropped.
                if (TextUtils.isEmpty(objectId)) {
                    continue;
                }
                projection.add("_id");
                projection.add("st_timestamp");
                projection.add("group_chat_id");

                // Looks up the stored group row by resource URL to compare its last known state
                // timestamp with the one in the response.
                Bundle storedProfileInfo = mDbHelper.queryAttributesFromBufferDB(DatabaseUtil.getInternalUri("group_info"),
                        projection, "res_url" + "==?", new String[]{resourceUrl});

                if (storedProfileInfo != null
                        && storedProfileInfo.containsKey("st_timestamp")) {
                    // A fetch is requested only when a stored timestamp exists and
                    // NMSUtil.isDateOlder(stored, received) holds; an empty stored timestamp leads
                    // to no request.
                    if (!TextUtils.isEmpty(storedProfileInfo.getString("st_timestamp")) &&
                            NMSUtil.isDateOlder(storedProfileInfo.getString("st_timestamp"), stateMsgTimestamp)) {
                        // Each published event carries only the entry for the current item.
                        List<RcsGroupInfoAttribute> changedAttrList = new ArrayList<>();
                        changedAttrList.add(RcsGroupInfoAttribute.getRcsBuilder()
                                .setObjectId(objectId).setGroupChatId(storedProfileInfo.getString("group_chat_id"))
                                .setAttrType(RcsGroupInfoAttribute.GroupAttrType.ATTR_STATE).build());
                        // Asks the server for the state message itself; for example a resource URL
                        // ending in "/objects/abc" is fetched as ".../objects/abc/stateMsg".
                        SyncEventRcs syncEventRcs = SyncEventRcs.getBuilder().setEventTo("eventTypeServer")
                                .setRequestReason("GetRequest").setRcsGroupInfoAttributeList(changedAttrList)
                                .setResourceUrl(resourceUrl + "/" + "stateMsg").build();
                        mClientMgr.publishSyncEvent(syncEventRcs);
                    }
                }
            }
        }
    }

    /**
     * method to check payload upload required for G-FT response or not
     *
     * @param correlationTag coTag
     * @param tidFlag        flag from response
     * @param code           result code
     * @return true if upload payload required else false
     */
    private boolean isUploadRequired(String correlationTag, String tidFlag, int code) {
        // True only on a secondary device whose flag contains the literal text \Pending and where
        // either the code is not 200 or the stored upload_status is not "finished"; for example
        // code 201 with flag "\Pending" gives true, and code 200 with status "finished" gives
        // false.
        return (!NmsFeature.isPrimaryDeviceInternal() && !TextUtils.isEmpty(tidFlag) && tidFlag.contains("\\Pending") && (code != 200 ||
                !"finished".equals(new DbHelper(mContext).queryAttributeFromBufferDB("upload_status", "correlation_tag" + "=?", new String[]{correlationTag}))));
    }


    /**
     * Method to prepare response bundle for 1:1 chat and Gio
     *
     * @param successResponse success response from content values
     * @return response bundle
     */
    private Bundle prepareResponseBundle(ContentValues successResponse) {
        Bundle responseBundle = null;
        // Returns null for a null or empty item so that callers can skip it.
        if (NMSUtil.isNullOrEmpty(successResponse)) {
            return responseBundle;
        }
        responseBundle = new Bundle();
        String msgContext = getMessageContext(successResponse);
        responseBundle.putString("msg_context", msgContext);
        // For group objects the correlation_id value is sent under chat_id and group_chat_id
        // instead of correlation_id.
        if (Objects.equals(msgContext, "group_info")) {
            responseBundle.putString("chat_id", successResponse.getAsString("correlation_id"));
            responseBundle.putString("group_chat_id", successResponse.getAsString("correlation_id"));
        } else {
            responseBundle.putString("correlation_id", successResponse.getAsString("correlation_id"));
        }

        responseBundle.putString("correlation_tag", successResponse.getAsString("correlation_tag"));
        // If result_code is present but null, no result is put at all; if it is absent, the item
        // counts as SUCCESS.
        if (successResponse.containsKey("result_code")) {
            Integer code = successResponse.getAsInteger("result_code");
            if (code != null) {
                responseBundle.putInt("result", code);
            }
        } else {
            responseBundle.putInt("result", CmcParameter.ErrorCode.SUCCESS);
        }
        responseBundle.putString("object_id", successResponse.getAsString("object_id"));
        return responseBundle;
    }


    /**
     * Method to  send response to application processor based on request type
     *
     * @param response    successResponseList list of success objects
     * @param requestType type of the request
     */
    private void sendResponseTOAPP(GenericResponse response, String requestType) {
        NMSLog.i(LOG_TAG, "sendResponseTOAPP and request type " + requestType);

        // Success and failure items are converted the same way, so a failure item carries its
        // failure in the result code it holds.
        List<Bundle> gResponseList = new ArrayList<>();
        if (!NMSUtil.isNullOrEmpty(response.getSuccessResponseList())) {
            for (ContentValues successResponse : response.getSuccessResponseList()) {
                if (successResponse == null) {
                    continue;
                }
                Bundle successResponseBundle = prepareResponseBundle(successResponse);
                if (successResponseBundle != null) {
                    // Every bundle is stamped with the response's transaction id so the receiver
                    // can match it to its request.
                    successResponseBundle.putString("transaction_id", response.getTid());
                    gResponseList.add(successResponseBundle);
                }
            }
        }
        if (!NMSUtil.isNullOrEmpty(response.getFailureResponseList())) {
            for (ContentValues failureResponse : response.getFailureResponseList()) {
                if (failureResponse == null) {
                    continue;
                }
                Bundle failureResponseBundle = prepareResponseBundle(failureResponse);
                if (failureResponseBundle != null) {
                    failureResponseBundle.putString("transaction_id", response.getTid());
                    gResponseList.add(failureResponseBundle);
                }
            }
        }

        // && binds tighter than ||, so the relay path is taken for any relay response, or for a
        // post on a secondary device. The relay path is notified even when the list is empty; the
        // server-result path only when the list has items.
        if (response.isRelayResponse() || !NmsFeature.isPrimaryDeviceInternal() && "post".equals(requestType)) {
            mRelayMgr.notifyRelayRcsResult(gResponseList);
        } else {
            if (!NMSUtil.isNullOrEmpty(gResponseList)) {
                mRelayMgr.notifyServerRequestResult(response.getTid(), "rcs", requestType, gResponseList);
            }
        }
    }

    /**
     * Method to send UploadStatus
     *
     * @param responseUrl   response url
     * @param objectId      object id
     * @param tid           tid
     * @param attr          MessageAttr
     * @param correlationId correlation id
     * @param uploadStatus  upload status
     */
    private void sendUploadStatus(String responseUrl, String objectId, String tid,
                                  RcsMessageAttribute attr, String correlationId, String correlationTag, String uploadStatus) {
        NMSLog.d(LOG_TAG, "sendUploadStatus: " + uploadStatus);
        // Without an attribute there is no message context or content type to send, and without a
        // status there is no flag, so nothing is published.
        if (attr == null || uploadStatus == null) {
            NMSLog.d(LOG_TAG, "invalid flow. attr or uploadStatus is null!");
            return;
        }
        // The new attribute carries only the message context and content type, with type
        // ATTR_PAYLOAD_STATUS; the status travels as the event flag.
        RcsMessageAttribute newAttr = new RcsMessageAttribute.Builder()
                .setMsgContext(attr.getMsgContext())
                .setContentType(attr.getContentType())
                .setAttrType(RcsMessageAttribute.AttrType.ATTR_PAYLOAD_STATUS).build();
        SyncEventRcs syncEventRcs = new SyncEventRcs.Builder()
                .setTid(tid)
                .setEventTo("eventTypeServer")
                .setFlag(uploadStatus)
                .setRequestReason("PostRcsRequest")
                .setRcsMessageAttribute(newAttr)
                .setResourceUrl(responseUrl)
                .setCorrelationId(correlationId)
                .setCorrelationTag(correlationTag)
                .setObjectId(objectId)
                .build();
        mClientMgr.publishSyncEvent(syncEventRcs);
    }

    /**
     * Method to complete Payload upload
     *
     * @param objectId      object id
     * @param tid           transaction id
     * @param correlationTag correlation tag
     * @param attr          MessageAttr
     */
    public void completePayloadUpload(String tid, String objectId, String correlationTag, MessageAttribute attr) {
        NMSLog.d(LOG_TAG, "completePayloadUpload");
        List<String> projection = new ArrayList<>();
        projection.add("upload_status");
        projection.add("file_path");
        projection.add("payload_url");
        DbHelper dbHelper = new DbHelper(mContext);
        // Reads the upload state, local file path and payload URL of the buffer row that matches
        // the correlation tag.
        Bundle bundle = dbHelper.queryAttributesFromBufferDB(DatabaseUtil.getUriForBufferDB("rcs"),
                projection, "correlation_tag" + "=?", new String[]{correlationTag});

        if (NMSUtil.isNullOrEmpty(bundle)) {
            NMSLog.e(LOG_TAG, "resource not found");
            return;
        }
        String uploadStatus = bundle.getString("upload_status");
        String payloadUrl = bundle.getString("payload_url");
        // An upload already marked finished is not started again.
        if ("finished".equals(uploadStatus)) {
            NMSLog.d(LOG_TAG, "Upload already done ");
            return;
        }

        // The payload URL is the upload target, so the event cannot be built without it.
        if (TextUtils.isEmpty(payloadUrl)) {
            NMSLog.e(LOG_TAG, "payload url error");
            return;
        }

        // The file path comes from the stored row, while the file name, context and content type
        // come from the caller's attribute.
        RcsMessageAttribute newMsgAttr = new RcsMessageAttribute.Builder()
                .setAttrType(RcsMessageAttribute.AttrType.ATTR_RELAY_UPLOAD_PAYLOAD)
                .setMsgContext(attr.getMsgContext())
                .setFileName(attr.getFileName())
                .setFilePath(bundle.getString("file_path"))
                .setContentType(attr.getContentType())
                .build();

        // A single content URI string from the misc bundle is wrapped in a one-item list under the
        // same key.
        if (!NMSUtil.isNullOrEmpty(attr.getMiscAttributesBundle()) && !TextUtils.isEmpty(attr.getMiscAttributesBundle().getString("content_uris"))) {
            Bundle miscBundle = new Bundle();
            ArrayList<String> contentUriList = new ArrayList<>();
            contentUriList.add(attr.getMiscAttributesBundle().getString("content_uris"));
            miscBundle.putStringArrayList("content_uris", contentUriList);
            newMsgAttr.setMiscRcsAttr(miscBundle);
        }
        // Published as a relay request to the stored payload URL with no correlation id, only the
        // tag and object id.
        SyncEventRcs syncEventRcs = SyncEventRcs.getBuilder()
                .setTid(tid)
                .setEventTo("eventTypeServer")
                .setRequestReason("PostRcsRequest")
                .setRcsMessageAttribute(newMsgAttr)
                .setResourceUrl(payloadUrl)
                .setCorrelationTag(correlationTag)
                .setObjectId(objectId)
                .setRelay(true)
                .build();
        mClientMgr.publishSyncEvent(syncEventRcs);
    }

    /**
     * Method to handle upload complete
     *
     * @param lineInfo      current line info
     * @param objectId      object id of created object
     * @param tid           transaction id
     * @param correlationId correlation id
     * @param uploadStatus  upload status
     * @param attr          MessageAttr
     */
    public void handleNotifyUploadComplete(int lineInfo, String objectId, String tid, String correlationId, String correlationTag, String uploadStatus, RcsMessageAttribute attr) {
        NMSLog.d(LOG_TAG, "handleNotifyUploadComplete");

        // Both values are dereferenced below, so a null attribute or status ends processing here.
        if (attr == null || uploadStatus == null) {
            NMSLog.d(LOG_TAG, "invalid flow. attr | uploadStatus is null!");
            return;
        }

        // A pending upload is answered by sending status "unavailable" for the object's payload
        // resource.
        if (uploadStatus.equals("pending")) {
            NMSLog.d(LOG_TAG, "FT relayData req: " + correlationId + ", " + attr.getContentType());

            // Builds the payload URL as server address + "box:" + line id + "/objects/" + object
            // id + "/payload"; for object id 42 it ends in "/objects/42/payload".
            String resUrl = mClientMgr.getNmsMsgServerAddr(lineInfo, 1) +
                    "box" + ":" + mClientMgr.getLineId(lineInfo)
                    + "/" + "objects" + "/" + objectId + "/"
                    + "payload";

            sendUploadStatus(resUrl, objectId, tid, attr, correlationId, correlationTag, "unavailable");

        } else if (NmsFeature.isPrimaryDeviceInternal()) {
            // The primary device defaults to reporting a post of upload_payload; "unavailable"
            // switches this to an update reported in the ft context.
            String requestType = "post";
            String msgContext = "upload_payload";
            if ("unavailable".equals(uploadStatus)) {
                requestType = "update";
                msgContext = "ft";
            } else if ("finished".equals(uploadStatus)) {
                // A finished upload is marked in the messages table by correlation_id, together
                // with the content type, before the result is reported.
                ContentValues values = new ContentValues();
                values.put("upload_status", "finished");
                values.put("content_type", attr.getContentType());
                int row = mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, values, "correlation_id" + "=?", new String[]{correlationId});
                NMSLog.d(LOG_TAG, "updated rows  " + row);
            }
            // The app receives one SUCCESS bundle for the object regardless of which status
            // arrived.
            final List<Bundle> gResponseList = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putString("object_id", objectId);
            bundle.putString("msg_context", msgContext);
            bundle.putString("correlation_id", correlationId);
            bundle.putInt("result", CmcParameter.ErrorCode.SUCCESS);
            gResponseList.add(bundle);

            mRelayMgr.notifyServerRequestResult(tid, "rcs", requestType, gResponseList);
            return;
        } else {
            // On a secondary device only "finished" changes state: the row is matched by
            // correlation_tag and no result is sent to the app.
            if ("finished".equals(uploadStatus)) {
                ContentValues values = new ContentValues();
                values.put("upload_status", "finished");
                int row = mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, values, "correlation_tag" + "=?", new String[]{correlationTag});
                NMSLog.d(LOG_TAG, "updated rows  " + row);
            } else {
                NMSLog.d(LOG_TAG, "device is SD. return!");
            }
        }
    }

    /**
     * Method to handle post upload complete status
     *
     * @param lineInfo      current line info
     * @param objectId      object id of created object
     * @param tid           transaction id
     * @param correlationId correlation id
     * @param attr          MessageAttr
     */
    public void handlePostPayloadCompleted(int lineInfo, String objectId, String tid, RcsMessageAttribute attr, String correlationId, String correlationTag) {
        NMSLog.d(LOG_TAG, "handlePostPayloadCompleted");
        // Uses the same payload URL layout as handleNotifyUploadComplete, then reports the upload
        // as finished.
        String resUrl = mClientMgr.getNmsMsgServerAddr(lineInfo, 1) + "box" + ":" + mClientMgr.getLineId(lineInfo)
                + "/" + "objects" + "/" + objectId + "/"
                + "payload";

        sendUploadStatus(resUrl, objectId, tid, attr, correlationId, correlationTag, "finished");
    }

    /**
     * Method to handle case of post success response with no body
     *
     * @param tid         transaction id
     * @param coTag       correlation tag
     * @param chatId      chat id
     */
    public void handlePostSuccessResponseWithNoBody(String tid, String coTag, String chatId) {
        NMSLog.d(LOG_TAG, "handlePostSuccessResponseWithNoBody");
        final List<Bundle> gResponseList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // A chat id found in the group table is reported as a state_msg under chat_id and
        // group_chat_id; any other chat id is reported as a correlation id.
        if(!TextUtils.isEmpty(chatId)) {
            if (mDbHelper.existsInGroupTable(chatId)) {
                bundle.putString("msg_context", "state_msg");
                bundle.putString("chat_id", chatId);
                bundle.putString("group_chat_id", chatId);
            } else {
                bundle.putString("correlation_id", chatId);
            }
        }
        if (!TextUtils.isEmpty(coTag)) {
            bundle.putString("correlation_tag", coTag);
        }
        // With no body there is no result code to read, so the post is reported as SUCCESS.
        bundle.putInt("result", CmcParameter.ErrorCode.SUCCESS);
        bundle.putString("transaction_id", tid);
        gResponseList.add(bundle);
        // The primary device reports a server post result; a secondary device sends the single
        // bundle as a relay result.
        if (NmsFeature.isPrimaryDeviceInternal()) {
            if (!NMSUtil.isNullOrEmpty(gResponseList)) {
                mRelayMgr.notifyServerRequestResult(tid, "rcs", "post", gResponseList);
            }
        } else {
            mRelayMgr.notifyRelayRcsResult(gResponseList);
        }
    }


    /**
     * Method to notify the result of an icon update
     *
     * @param tid        transaction id
     * @param gResponseList gio response list
     */
    public void handleUpdateIconCompleted(String tid, List<Bundle> gResponseList) {
        NMSLog.i(LOG_TAG, "handleUpdateIconCompleted");
        // An empty or null list is not forwarded.
        if (!NMSUtil.isNullOrEmpty(gResponseList)) {
            mRelayMgr.notifyServerRequestResult(tid, "rcs", "update", gResponseList);
        }
    }

    /**
     * method to store response result on post request success
     * updates the resource url and payload url of the matching rows of the uri from the responseList
     *
     * @param mBufferDBURI uri to be updateresponse
     * @param responseObj  respnseObter cotains the all result from relay service/server
     * @return number of rows updated
     */
    protected int insertResponseOnPostSuccess(Uri mBufferDBURI, GenericResponse responseObj) {
        NMSLog.d(LOG_TAG, "insertResponseOnPostSuccess");
        int rowUpdated = 0;
        // The target table decides which column identifies the row, so the same response list can
        // be applied to messages and to groups.
        boolean isGroupInfoUri = NmsProviderConstant.Uris.BUFFER_DB_GROUPS_URI.equals(mBufferDBURI);

        for (ContentValues responseItem : responseObj.getSuccessResponseList()) {
            if (responseItem == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            String projection = "correlation_id";
            // Group rows are matched on group_chat_id using the response's correlation_id; message
            // rows use correlation_id, or correlation_tag when the id is empty.
            if (isGroupInfoUri) {
                projection = "group_chat_id";
            } else if (TextUtils.isEmpty(responseItem.getAsString("correlation_id"))) {
                projection = "correlation_tag";
            }

            String id;
            if (projection.equals("correlation_tag")) {
                id = responseItem.getAsString("correlation_tag");
            } else {
                id = responseItem.getAsString("correlation_id");
            }

            // Items with no usable id are skipped because they cannot be matched to a row.
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            values.put("res_url", responseItem.getAsString("res_url"));

            // payload_url is written only when the response has one, so a post without a payload
            // leaves the stored payload URL unchanged.
            if (!TextUtils.isEmpty(responseItem.getAsString("payloadurl"))) {
                values.put("payload_url", responseItem.getAsString("payloadurl"));
            }
            // Row counts from all items are summed; callers compare the total with the list size
            // to decide whether another table should be tried.
            rowUpdated += mContext.getContentResolver().update(mBufferDBURI, values, projection + "=?", new String[]{id});
        }
        NMSLog.d(LOG_TAG, " ids updated " + rowUpdated + " rows for the uri: " + mBufferDBURI);
        return rowUpdated;
    }


    /**
     * Method to handle a completed file transfer post and, if needed, request the payload upload
     */
    public void processFtPostCompleted(String tid, String resUrl, String objectId, String coTag, String coId, String payloadUrl, int code, String flag, RcsMessageAttribute attr) {
        NMSLog.d(LOG_TAG, "processFtPostCompleted");
        // The keys match what insertResponseOnPostSuccess and updateResponseOnPostCompleted read,
        // including "payloadurl", "flag" and the result code key.
        ContentValues contentValues = new ContentValues();
        contentValues.put("res_url", resUrl);
        contentValues.put("payloadurl", payloadUrl);
        contentValues.put("object_id", objectId);
        contentValues.put("correlation_id", coId);
        contentValues.put("correlation_tag", coTag);
        contentValues.put(KEY_RESP_CODE, code);
        contentValues.put("flag", flag);

        // Wrapped as a single-post response so it goes through the same database update and
        // pending check as a server post response.
        GenericResponse response = new GenericResponse(tid, GenericResponse.ResponseType.RESPONSE_ON_SINGLE_POST, false);
        response.getSuccessResponseList().add(contentValues);
        // The stored URLs are updated and the app notified (or a pending update issued) before the
        // upload decision below.
        updateResponses(response);

        // attr must be non-null here; only relay file transfers can need their payload uploaded
        // after the post.
        if (attr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_RELAY_FT &&
                isUploadRequired(coTag, flag, code)) {
            NMSLog.d(LOG_TAG, "Device is SD. preparePostRequest: coTag: " + coTag + " tid: " + tid + " payloadURL: " + payloadUrl);

            RcsMessageAttribute msgAttr = new RcsMessageAttribute.Builder()
                    .setAttrType(RcsMessageAttribute.AttrType.ATTR_RELAY_UPLOAD_PAYLOAD)
                    .setMsgContext(attr.getMsgContext())
                    .setFileName(attr.getFileName())
                    .setFilePath(attr.getFilePath())
                    .setContentType(attr.getContentType())
                    .build();
            // Same single-URI wrapping as in completePayloadUpload.
            if (!NMSUtil.isNullOrEmpty(attr.getMiscAttributesBundle()) && !TextUtils.isEmpty(attr.getMiscAttributesBundle().getString("content_uris"))) {
                Bundle miscBundle = new Bundle();
                ArrayList<String> contentUriList = new ArrayList<>();
                contentUriList.add(attr.getMiscAttributesBundle().getString("content_uris"));
                miscBundle.putStringArrayList("content_uris", contentUriList);
                msgAttr.setMiscRcsAttr(miscBundle);
            }

            // Sends the upload to the payload URL returned by the post, as a relay request.
            SyncEventRcs syncEventRcs = SyncEventRcs.getBuilder()
                    .setTid(tid)
                    .setEventTo("eventTypeServer")
                    .setRequestReason("PostRcsRequest")
                    .setRcsMessageAttribute(msgAttr)
                    .setResourceUrl(payloadUrl)
                    .setCorrelationId(coId)
                    .setCorrelationTag(coTag)
                    .setObjectId(objectId)
                    .setRelay(true)
                    .build();
            mClientMgr.publishSyncEvent(syncEventRcs);
        }
    }

    /**
     * Method to update the delete response success and send the notification to applciation Processor
     *
     * @param responseObj contains the success info in a list of bundle
     */
    protected void updateResponseOnDeleteCompleted(GenericResponse responseObj) {
        NMSLog.d(LOG_TAG, "updateResponseOnDeleteCompleted");
        // The app is notified before any rows are deleted, using bundles whose context lookups
        // still find the rows.
        sendResponseTOAPP(responseObj, "delete");
        if (!NMSUtil.isNullOrEmpty(responseObj.getSuccessResponseList())) {
            List<String> resUrlList = new ArrayList<>();
            for (ContentValues successResponse : responseObj.getSuccessResponseList()) {
                // Only non-empty resource URLs are used to match rows for deletion.
                if (successResponse.containsKey("res_url") && !TextUtils.isEmpty(successResponse.getAsString("res_url"))) {
                    resUrlList.add(successResponse.getAsString("res_url"));
                }
            }
            if (!NMSUtil.isNullOrEmpty(resUrlList)) {
                // Builds one placeholder per URL: n-1 NUL characters become "?," and a final "?)"
                // closes the list; for 3 URLs this yields "res_url in (?,?,?)".
                String where = "res_url" + " in (" + new String(new char[resUrlList.size() - 1]).replace("\0", "?,") + "?)";
                String[] args = resUrlList.toArray(new String[resUrlList.size()]);
                int rowDeleted = mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, where, args);
                NMSLog.d(LOG_TAG, " deletedRows from messages table  = " + rowDeleted);
                // Fewer deleted rows than URLs means some URLs belong to group objects, so the
                // same filter is applied to the groups table and the count is added.
                if (rowDeleted < resUrlList.size()) {
                    rowDeleted += mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_GROUPS_URI, where, args);
                    NMSLog.d(LOG_TAG, " deletedRows from group table = " + rowDeleted);
                }
            }
        }
    }

    /**
     * Method to update the post response success and send the notification to applciation Processor .
     *
     * @param responseObj this response object contains the result status of post
     */
    protected void updateResponseOnPostCompleted(GenericResponse responseObj) {
        NMSLog.d(LOG_TAG, "updateResponseOnPostCompleted");
        if (!NMSUtil.isNullOrEmpty(responseObj.getSuccessResponseList())) {
            // Messages are tried first; if fewer rows matched than there are success items, the
            // rest are assumed to be groups.
            int rowUpdated = insertResponseOnPostSuccess(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, responseObj);

            if (rowUpdated < responseObj.getSuccessResponseList().size()) {
                insertResponseOnPostSuccess(NmsProviderConstant.Uris.BUFFER_DB_GROUPS_URI, responseObj);
            }

            // Only a single post is checked for a pending object, and only its first success item
            // is read.
            if (GenericResponse.ResponseType.RESPONSE_ON_SINGLE_POST.equals(responseObj.getResponseType())) {
                boolean pendingG_FT = false;
                ContentValues response = null;
                if (responseObj.getSuccessResponseList().get(0) != null) {
                    response = responseObj.getSuccessResponseList().get(0);
                    // The result code defaults to 0 when the code key is missing or null, which
                    // never matches 200.
                    int resultCode = 0;
                    if (response != null) {
                        if (response.containsKey(KEY_RESP_CODE)) {
                            Integer code = response.getAsInteger(KEY_RESP_CODE);
                            if (code != null) {
                                resultCode = code;
                            }
                        }
                        String tidFlag = NMSUtil.emptyIfNull(response.getAsString("flag"));
                        // Code 200 with a flag containing the literal text \Pending means the
                        // object was created but is still pending.
                        if (resultCode == 200 && !TextUtils.isEmpty(tidFlag) && tidFlag.contains("\\Pending")) {
                            pendingG_FT = true;
                        }
                    }
                }
                // The object already exists on the server but is flagged \\Pending, so it has to be updated again.
                if (pendingG_FT) {
                    NMSLog.d(LOG_TAG, "Object is already created in Server. Need to Update again");
                    // The update carries the current time as its date and is marked for update.
                    RcsMessageAttribute updatedAttr = RcsMessageAttribute.getBuilder()
                            .setDate(NMSUtil.getDateFromDateString(Long.toString(System.currentTimeMillis())))
                            .setAttrForUpdate(true)
                            .build();
                    SyncEventRcs syncRcsEvent = SyncEventRcs.getBuilder()
                            .setResourceUrl(response.getAsString("res_url"))
                            .setCorrelationTag(response.getAsString("correlation_tag"))
                            .setCorrelationId(response.getAsString("correlation_id"))
                            .setEventTo("eventTypeServer")
                            .setRequestReason("UpdateRequest")
                            .setFlag("\\Pending")
                            .setTid(responseObj.getTid())
                            .setRcsMessageAttribute(updatedAttr)
                            .setRelay(true)
                            .build();
                    mClientMgr.publishSyncEvent(syncRcsEvent);
                    // Returning here means the app is not notified for this post; the result comes
                    // from the update flow instead.
                    return;
                }
            }
        }
        // Reached for bulk posts, for non-pending single posts and for empty success lists, so
        // failure-only responses are still reported.
        sendResponseTOAPP(responseObj, "post");
    }

    /**
     * Method to update the update response success and send the notification to applciation Processor
     *
     * @param responseObj Response object with updated result params
     */
    protected void updateResponseOnUpdateCompleted(GenericResponse responseObj) {
        NMSLog.d(LOG_TAG, "updateResponseOnUpdateCompleted");
        // The app is notified first, then group state timestamps are checked for a needed state
        // message fetch.
        sendResponseTOAPP(responseObj, "update");
        handleGioUpdateResponse(responseObj);
    }

    /**
     * Method to update the response result to the database
     *
     * @param responseObj this response object contains the result status and result params for the object update request
     */
    public void updateResponses(GenericResponse responseObj) {
        NMSLog.d(LOG_TAG, "updateResponses");
        // A missing response or type cannot be dispatched and is only logged.
        if (responseObj == null || responseObj.getResponseType() == null) {
            NMSLog.e(LOG_TAG, "response is null, ignore");
            return;
        }
        // Single and bulk variants of each request type share one handler.
        switch (responseObj.getResponseType()) {
            case RESPONSE_ON_SINGLE_POST:
            case RESPONSE_ON_BULK_POST:
                updateResponseOnPostCompleted(responseObj);
                break;
            case RESPONSE_ON_SINGLE_UPDATE:
            case RESPONSE_ON_BULK_UPDATE:
                updateResponseOnUpdateCompleted(responseObj);
                break;
            case RESPONSE_ON_SINGLE_DELETE:
            case RESPONSE_ON_BULK_DELETE:
                updateResponseOnDeleteCompleted(responseObj);
                break;
            default:
                NMSLog.d(LOG_TAG, "reference type , not found");
                break;
        }
    }
}
