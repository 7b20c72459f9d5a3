/*
 * Receives completion, failure and push callbacks from the message, RCS and call-log agents and
 * forwards each one to the handler that owns it. Most message and RCS callbacks first check
 * DefaultMessageAppTracker: when isAmDefault() holds they go to the Android message module,
 * otherwise when isSmDefault() holds they go to the message or RCS module, the request manager or
 * the database manager, and when neither holds they are dropped. The call-log listener does not
 * branch this way; it writes results straight into the buffer call table through the content
 * resolver and DbHelper, then asks the call-log query builder to sync. All three listeners share
 * the injected managers, modules, context and DbHelper, and callers obtain them through the three
 * getters after construction.
 */
package com.samsung.android.mdecservice.nms.database.listener;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.PayloadProgressEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.GenericResponse;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.AndroidMessageEventListenerModule;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.request.NmsRequestManager;
import com.samsung.android.mdecservice.nms.database.util.SyncResultHandler;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one listener object per agent type, created by field initializers when the instance is
 * built; the anonymous listeners read the outer fields only when a callback fires, so callbacks
 * must arrive after the constructor has returned and the modules and DbHelper are assigned.
 */
public class AgentEventListeners {

    private static final String LOG_TAG = "AgentEventListeners";

    /**
     * Key under which the RCS single-post path stores the HTTP status code in the success
     * ContentValues handed to the RCS module.
     */
    public static final String KEY_RESP_CODE = "code";

    /**
     * Database manager used for relay results, message-setting broadcasts, changed-object
     * bookkeeping and access to the RCS and call-log query builders.
     */
    private final NmsDatabaseManager mDBMan;
    /**
     * Request manager that reports completed and failed operations back to the app, keyed by
     * transaction id, message type and operation name.
     */
    private final NmsRequestManager mRequestMan;

    /**
     * Module that handles message-agent results when isSmDefault() holds, plus the get, push and
     * setting callbacks that are not routed by default app.
     */
    private final MessageEventListenerModule mMsgModule;
    /**
     * Module that receives GenericResponse objects and file-transfer, payload and icon results
     * from the RCS listener.
     */
    private final RcsEventListenerModule mRcsModule;
    /**
     * Module that takes over most message and RCS results when isAmDefault() holds, usually with
     * results wrapped into success and failure ContentValues lists.
     */
    private final AndroidMessageEventListenerModule mAndroidMsgModule;

    /**
     * Context used for content resolver updates on the buffer call table, for the per-call
     * DbHelper in the CIF path and for reading the last activated time.
     */
    protected Context mContext = null;
    /**
     * Helper built once in the constructor and shared by the call-log delete paths.
     */
    private final DbHelper mDbHelper;

    public AgentEventListeners(Context context, NmsDatabaseManager dbMan, NmsRequestManager requestMan,
                               MessageEventListenerModule msgModule, RcsEventListenerModule rcsModule,
                               AndroidMessageEventListenerModule androidMsgModule) {
        mContext = context;
        mDBMan = dbMan;
        mRequestMan = requestMan;
        mMsgModule = msgModule;
        mRcsModule = rcsModule;
        mAndroidMsgModule = androidMsgModule;
        // Must follow the assignment of mContext above, since the helper is built from that field
        // rather than from the parameter.
        mDbHelper = new DbHelper(mContext);
    }

    /**
     * Returns the same listener instance on every call; the object is created once per
     * AgentEventListeners.
     */
    public ICallLogAgentEventListener getCallLogAgentEventListener() {
        return mCallLogAgentEventListener;
    }

    /**
     * Returns the single message-agent listener created with this object.
     */
    public IMessageAgentEventListener getMessageAgentEventListener() {
        return mMessageAgentEventListener;
    }

    /**
     * Returns the single RCS-agent listener created with this object.
     */
    public IRcsAgentEventListener getRcsAgentEventListener() {
        return mRcsAgentEventListener;
    }

    /**
     * Handles SMS and MMS agent results; single-item results for the Android module are wrapped
     * into one-element lists so that module sees the same shape as bulk results.
     */
    private final IMessageAgentEventListener mMessageAgentEventListener = new IMessageAgentEventListener() {

        @Override
        public void onPostCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId, String lastmodseq, String flags,
            int statusCode, MessageAgentType agent) {
            NMSLog.d(LOG_TAG, "onPostCompleted: tid=" + tid +
                " resourceUrl=" + NMSLog.hideLog(resUrl, false) +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                " lastmodSeq=" + lastmodseq +
                " flags=" + flags +
                " respCode=" + statusCode + " agent type=" + agent);

            // isAmDefault() is tested first, so it wins if both checks hold; if neither holds the
            // post result is logged and nothing else happens.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processPostCompletedXms(tid, resUrl, objectId,
                    correlationTag, correlationId, lastmodseq, flags, statusCode, agent);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                mMsgModule.processPostCompletedMessage(tid, resUrl, objectId, correlationTag,
                    correlationId, lastmodseq, flags, statusCode, agent);
            }
        }

        @Override
        public void onBulkPostCompleted(String tid, List<ContentValues> successRspList,
            List<ContentValues> failRspList, MessageAgentType agent) {
            NMSLog.d(LOG_TAG, "onBulkPostCompleted: tid=" + tid +
                ", successResponseList=" + successRspList +
                ", failureResponseList=" + failRspList +
                ", agent=" + agent);

            // Any agent other than SMS_AGENT, null included, is reported as "mms"; for example an
            // MMS agent result yields msgType "mms" and the request manager receives operation
            // "post".
            String msgType = (agent == MessageAgentType.SMS_AGENT) ? "sms" : "mms";

            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processBulkPostCompletedXms(tid, successRspList, failRspList,
                    msgType);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                // The request manager receives both lists unchanged together with the operation
                // name, so a bulk post with two successes and one failure is reported in one call.
                mRequestMan.handleCompletedDataToNotifyApp(tid, msgType, "post", successRspList,
                    failRspList);
            }
        }

        @Override
        public void onDeleteCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId, MessageAgentType agent) {
            NMSLog.d(LOG_TAG, "onDeleteCompleted: tid=" + tid +
                " resourceUrl=" + resUrl +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                "agent" + agent);

            if (DefaultMessageAppTracker.isAmDefault()) {
                // Builds a one-element success list holding res_url, correlation_id and
                // correlation_tag; objectId is not carried, and the failure list is passed as
                // null.
                List<ContentValues> successResponseList = new ArrayList<>();
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                successResponseList.add(cv);
                String msgType = (agent == MessageAgentType.SMS_AGENT) ? "sms" : "mms";
                mAndroidMsgModule.processDeleteCompletedMessage(tid, successResponseList, null,
                    msgType);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                // The message module receives the single result's fields and the agent directly,
                // without the ContentValues wrapping used on the other branch.
                mMsgModule.processDeleteCompletedMessage(tid, resUrl, objectId, correlationTag,
                    correlationId, agent);
            }
        }

        @Override
        public void onBulkDeleteCompleted(String tid, List<ContentValues> successRspList,
            List<ContentValues> failRspList, MessageAgentType agent) {

            NMSLog.d(LOG_TAG, "onBulkDeleteCompleted: tid=" + tid +
                ", successResponseList=" + successRspList +
                ", failureResponseList=" + failRspList +
                ", agent=" + agent);

            // Same "sms" or "mms" mapping as the bulk post path; here the operation name passed to
            // the request manager is "delete".
            String msgType = (agent == MessageAgentType.SMS_AGENT) ? "sms" : "mms";

            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processDeleteCompletedMessage(tid, successRspList, failRspList,
                    msgType);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                mRequestMan.handleCompletedDataToNotifyApp(tid, msgType, "delete", successRspList,
                    failRspList);
            }
        }

        @Override
        public void onGetCompleted(String resUrl, String objectId, String correlationTag,
            List<String> flags, String lastmodseq, MessageAttribute messageAttribute,
            boolean isLastItem) {
            // The log line calls messageAttribute.toString(), so the attribute must be non-null
            // before this handler can reach the module.
            NMSLog.d(LOG_TAG, "onGetCompleted: resourceUrl= " + NMSLog.hideLog(resUrl, false) +
                " objectId= " + objectId +
                " correlationTag= " + correlationTag +
                " flags=" + flags +
                " lastmodSeq=" + lastmodseq +
                " " + messageAttribute.toString() +
                " isSearchResult=" + isLastItem);

            // Plain gets pass null for the correlation id and the MMS payload list;
            // onGetMmsCompleted uses the same module call with both filled in.
            mMsgModule.handleReceivedNewDataFromServer(resUrl, objectId, correlationTag, null,
                flags, lastmodseq, messageAttribute, null, isLastItem);
        }

        @Override
        public void onUpdateCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId, MessageAttribute attribute,
            MessageAgentType agent) {

            NMSLog.d(LOG_TAG, "onUpdateCompleted: tid=" + tid +
                " resourceUrl=" + resUrl +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                "agent" + agent);

            if (DefaultMessageAppTracker.isAmDefault()) {
                // Same one-element wrapping as the single delete path, but sent to the Android
                // module's update handler with a null failure list.
                List<ContentValues> successResponseList = new ArrayList<>();
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                successResponseList.add(cv);
                String msgType = (agent == MessageAgentType.SMS_AGENT) ? "sms" : "mms";
                mAndroidMsgModule.processUpdateCompletedMessage(tid, successResponseList, null,
                    msgType);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                // Only this branch forwards the updated MessageAttribute; the Android module path
                // receives just the identifiers.
                mMsgModule.processUpdateCompletedMessage(tid, resUrl, objectId, correlationTag,
                    correlationId, attribute, agent);
            }
        }

        @Override
        public void onBulkUpdateCompleted(String tid, List<ContentValues> successRspList,
            List<ContentValues> failureRspList, MessageAgentType agent) {
            NMSLog.d(LOG_TAG, "onBulkUpdateCompleted: tid=" + tid +
                ", successResponseList=" + successRspList +
                ", failureResponseList=" + failureRspList +
                ", agent=" + agent);

            // Maps the agent to "sms" or "mms" once for both branches; the request manager
            // receives operation "update".
            String msgType = (agent == MessageAgentType.SMS_AGENT) ? "sms" : "mms";
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processUpdateCompletedMessage(tid, successRspList, failureRspList,
                    msgType);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                mRequestMan.handleCompletedDataToNotifyApp(tid, msgType, "update", successRspList,
                    failureRspList);
            }
        }

        @Override
        public void onRequestFailed(int errorCode, String tid, String correlationId,
            String correlationTag, String resUrl, String type) {

            NMSLog.d(LOG_TAG, "onRequestFailed: cmcErrorCode=" + errorCode +
                ", correlationId=" + correlationId +
                ", correlationTag=" + correlationTag +
                ", resUrl=" + resUrl +
                ", requestType=" + type);
            // The type string must be non-null; a "PendingRequest" failure is turned into a relay
            // result bundle, while every other type is reported as failed data to the app.
            if (type.equals("PendingRequest")) {
                Bundle resultData = new Bundle();
                resultData.putString("resourceURL", resUrl);
                resultData.putString("correlationTag",
                    correlationTag);
                resultData.putString("correlationId",
                    correlationId);

                // Passes the bundle of resourceURL, correlationTag and correlationId with 0 as the
                // second argument, the same value the RCS relay-response path uses.
                mDBMan.handleRelayResult(resultData, 0);
            } else {
                // Reports the failure by correlation tag and id with the error code; the third
                // argument is null and the last is -1.
                mRequestMan.handleFailedDataToNotifyApp(correlationTag, correlationId, null, tid,
                    errorCode, -1);
            }
        }

        @Override
        public void onDdmPushReceived(String resUrl, DdmMsgObject ddmObject) {
            NMSLog.d(LOG_TAG, "onDdmReceived: resourceUrl =" + resUrl);
            // DDM pushes always go to the message module, whatever the default app checks return.
            mMsgModule.handleDdmReceived(resUrl, ddmObject);
        }

        @Override
        public void onUpdateRequestReceived(String resUrl, UpdateObject updateObject) {
            NMSLog.d(LOG_TAG, "onUpdateRequestReceived: resourceUrl =" + resUrl);
            mMsgModule.handleUpdateRequestReceived(resUrl, updateObject);
        }

        @Override
        public void onGetNotiCompleted(String resUrl) {
            NMSLog.d(LOG_TAG, "onGetNotiCompleted:");
            // The resource URL from the notification get is broadcast to the app as a message
            // setting by the database manager.
            mDBMan.sendBroadcastMsgSettingToApp(resUrl);
        }

        @Override
        public void onGetMsgAppSetting() {
            NMSLog.d(LOG_TAG, "onGetMsgAppSetting");
            // Asks the message module to fetch the message app setting; no data is carried by this
            // callback.
            mMsgModule.getMsgAppSetting();
        }

        @Override
        public void onGetRcsCompleted(String tid, RcsMessageObject rcsMessageObject,
            List<String> flags, boolean isSearchResultEvent, boolean isLastItem) {
            // RCS objects fetched through the message agent follow the same default-app routing;
            // the search-result and last-item flags pass through unchanged.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processRcsMessage(tid, rcsMessageObject, flags,
                    isSearchResultEvent, isLastItem);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                mMsgModule.processRcsMessage(tid, rcsMessageObject, flags, isSearchResultEvent,
                    isLastItem);
            }
        }

        @Override
        public void onGetMmsCompleted(String resUrl, String objectId, String correlationTag,
            String correlationId, List<String> flags, String lastmodSeq,
            MessageAttribute messageAttribute, List<MmsPayloadInfo> mmsPayloadInfoList,
            boolean isLastItem) {

            // As in onGetCompleted, the attribute's toString() in the log requires a non-null
            // messageAttribute.
            NMSLog.d(LOG_TAG, "onGetMmsCompleted: resourceUrl=" + resUrl +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                " flags=" + flags +
                " lastmodSeq=" + lastmodSeq +
                " " + messageAttribute.toString() +
                " isSearchResult=" + isLastItem);

            // Unlike the plain get, the correlation id and MMS payload list are forwarded so the
            // module can store the parts.
            mMsgModule.handleReceivedNewDataFromServer(resUrl, objectId, correlationTag,
                correlationId, flags, lastmodSeq, messageAttribute, mmsPayloadInfoList, isLastItem);
        }

        @Override
        public void onPendingObjectReceived(String tid, String resUrl, JSONObject responseJson,
            List<JSONObject> metaDataJson) {
            // Pending objects from the message agent always go to the message module, with the
            // response and metadata JSON left untouched.
            mMsgModule.onPendingObjectReceived(tid, resUrl, responseJson, metaDataJson);
        }
    };

    /**
     * Handles RCS agent results; for isSmDefault() they are mostly wrapped into GenericResponse
     * objects, whose last constructor argument is false for single-item results and true for bulk
     * ones.
     */
    private final IRcsAgentEventListener mRcsAgentEventListener = new IRcsAgentEventListener() {

        @Override
        public void onPayloadProgress(int phoneId, String tid, String coId, String coTag,
            PayloadProgressEvent progressEvent) {

            // Either a correlation id or tag is enough to continue; for example coId "" with coTag
            // "t1" passes, but both empty, or a null event, ends the call after an error log.
            if ((TextUtils.isEmpty(coId) && TextUtils.isEmpty(coTag)) || progressEvent == null) {
                NMSLog.e(LOG_TAG, "coId, coTag or payloadProgressEvent not present!");
                return;
            }

            NMSLog.d(LOG_TAG, "onPayloadProgress: coid = " + coId +
                " coTag = " + coTag + " " + progressEvent);


            // The progress event is applied through the RCS query builder with the phone id and
            // transaction id.
            mDBMan.getRcsQueryBuilder().handlePayloadProgressEvent(phoneId, tid, coId,
                coTag, progressEvent);
        }

        @Override
        public void onGetCifCompleted(String tid, String resUrl, String serviceId,
            String messageId, String dateTime, boolean xcapEnabled) {

            // Builds a fresh helper for the existence check instead of using mDbHelper.
            DbHelper dbHelper = new DbHelper(mContext);

            // Chooses "update" only when XCAP is enabled and the service id already has a CIF row;
            // XCAP disabled with an existing row, or enabled with no row, both choose "insert".
            if (xcapEnabled && dbHelper.existsInCifTable(serviceId)) {
                mDBMan.getRcsQueryBuilder().fillBufferDBValuesForCif("update", serviceId,
                    messageId, tid, dateTime);
            } else {
                mDBMan.getRcsQueryBuilder().fillBufferDBValuesForCif("insert", serviceId,
                    messageId, tid, dateTime);
            }
        }

        @Override
        public void onPostFtCompleted(String tid, String resourceUrl, String objectId,
            String correlationTag, String correlationId, String payloadUrl, int statusCode,
            String flags, RcsMessageAttribute attribute) {

            NMSLog.d(LOG_TAG, "onPostFtCompleted: tid=" + tid +
                " resourceUrl=" + NMSLog.hideLog(resourceUrl, false) +
                " payloadURL=" + NMSLog.hideLog(payloadUrl, false) +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                " respCode=" + statusCode + " flag=" + flags);
            // Unlike most routes here, any state other than isAmDefault() sends the FT post result
            // to the RCS module, so no FT post result is dropped.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processFtPostCompleted(tid, resourceUrl, objectId,
                    correlationTag, correlationId, payloadUrl, statusCode, flags, attribute);
            } else {
                // All nine values, including payload URL, status code, flags and attribute, are
                // forwarded unchanged.
                mRcsModule.processFtPostCompleted(tid, resourceUrl, objectId, correlationTag,
                    correlationId, payloadUrl, statusCode, flags, attribute);
            }
        }

        @Override
        public void onNotifyUploadCompleted(int phoneId, String tid, String resourceUrl,
            String correlationId, String correlationTag, String fileUrl,
            RcsMessageAttribute attribute) {
            NMSLog.d(LOG_TAG, "onNotifyUploadCompleted: phoneId=" + phoneId +
                " objectId=" + resourceUrl + " uploadStatus= " + fileUrl);

            // The module takes the resource URL before the transaction id, the reverse of this
            // callback's parameter order.
            mRcsModule.handleNotifyUploadComplete(phoneId, resourceUrl, tid, correlationId,
                correlationTag, fileUrl, attribute);
        }

        @Override
        public void onDeleteCifCompeted(String tid, String resourceUrl, String objectId,
            String serviceId) {
            NMSLog.d(LOG_TAG, "onDeleteCifCompeted: tid=" + tid +
                " resourceUrl=" + NMSLog.hideLog(resourceUrl, false) +
                " objectId=" + objectId +
                " serviceId=" + serviceId);

            // Reports the single CIF delete as a one-element success list keyed by res_url and
            // service_id, with a null failure list and type "cif".
            List<ContentValues> successResponseList = new ArrayList<>();
            ContentValues cv = new ContentValues();
            cv.put("res_url", resourceUrl);
            cv.put("service_id", serviceId);
            successResponseList.add(cv);
            mRequestMan.handleCompletedDataToNotifyApp(tid, "cif", "delete", successResponseList,
                null);
        }

        @Override
        public void onPostCifCompleted(String tid, String resourceUrl, String objectId,
            String serviceId) {
            NMSLog.d(LOG_TAG, "onPostCifCompleted: tid=" + tid +
                " resourceUrl=" + NMSLog.hideLog(resourceUrl, false) +
                " objectId=" + objectId +
                " serviceId=" + serviceId);

            // Same one-element CIF shape as the delete path, reported with operation "post".
            List<ContentValues> successResponseList = new ArrayList<>();
            ContentValues cv = new ContentValues();
            cv.put("res_url", resourceUrl);
            cv.put("service_id", serviceId);
            successResponseList.add(cv);
            mRequestMan.handleCompletedDataToNotifyApp(tid, "cif", "post", successResponseList,
                null);
        }

        @Override
        public void onDeleteCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId) {
            NMSLog.d(LOG_TAG, "onDeleteCompleted: resourceUrl=" + resUrl +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId);

            if (DefaultMessageAppTracker.isAmDefault()) {
                // The Android module receives the result typed as "rcs" with a null failure list.
                List<ContentValues> successResponseList = new ArrayList<>();
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                successResponseList.add(cv);
                mAndroidMsgModule.processDeleteCompletedMessage(tid, successResponseList, null,
                    "rcs");
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                // Single delete responses are non-bulk, so the response is built with false and
                // the one result is added to its success list below.
                GenericResponse response = new GenericResponse(tid,
                    GenericResponse.ResponseType.RESPONSE_ON_SINGLE_DELETE, false);
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("object_id", objectId);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                response.getSuccessResponseList().add(cv);

                // Only forward the response when it carries a correlation id or tag
                if (!TextUtils.isEmpty(correlationId) || !TextUtils.isEmpty(correlationTag)) {
                    mRcsModule.updateResponses(response);
                }
            }
        }

        @Override
        public void onUpdateCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId, MessageAttribute attribute) {
            NMSLog.d(LOG_TAG, "onUpdateCompleted: resourceUrl=" + resUrl +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                "agent");

            if (DefaultMessageAppTracker.isAmDefault()) {
                List<ContentValues> successResponseList = new ArrayList<>();
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                successResponseList.add(cv);
                mAndroidMsgModule.processUpdateCompletedMessage(tid, successResponseList, null,
                    "rcs");
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                // Single update response; its relay flag is copied from the attribute when one is
                // given, otherwise left as the response's default.
                GenericResponse response = new GenericResponse(tid,
                    GenericResponse.ResponseType.RESPONSE_ON_SINGLE_UPDATE, false);
                if (attribute != null) {
                    response.setRelayResponse(attribute.isRelay());
                }
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("object_id", objectId);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                response.getSuccessResponseList().add(cv);
                mRcsModule.updateResponses(response);

                // Runs after the response is queued, and only for a resent relay whose context is
                // "ft-message"; the constant-first equals lets a null message context fall through
                // as false.
                if (attribute != null && attribute.isRelay() && "ft-message".equals(
                    attribute.getMsgContext()) && attribute.isResent()) {
                    mRcsModule.completePayloadUpload(tid, objectId, correlationTag, attribute);
                }
            }
        }

        @Override
        public void onGetIconBinaryDataCompleted(int phoneId, RcsGroupIconAttribute iconAttribute,
            byte[] thumbnail) {
            // Icon bytes and the group icon attribute go straight to the RCS query builder with
            // the phone id.
            mDBMan.getRcsQueryBuilder().handleGetIconBinaryDataCompleted(phoneId, iconAttribute,
                thumbnail);
        }

        @Override
        public void onUpdateIconCompleted(String tid, List<Bundle> iconList) {
            // The list of icon bundles is handed to the RCS module under the transaction id.
            mRcsModule.handleUpdateIconCompleted(tid, iconList);
        }

        @Override
        public void onUpdateGioCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId, RcsGroupInfoAttribute groupInfoAttribute) {

            // No default-app routing here; group info update results always reach the RCS module.
            NMSLog.d(LOG_TAG, "onUpdateGioCompleted: resourceUrl=" + resUrl +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                "agent");

            GenericResponse response = new GenericResponse(tid,
                GenericResponse.ResponseType.RESPONSE_ON_SINGLE_UPDATE, false);
            ContentValues cv = new ContentValues();
            cv.put("res_url", resUrl);
            cv.put("object_id", objectId);
            cv.put("correlation_id", correlationId);
            cv.put("correlation_tag", correlationTag);
            // The group info attribute must be non-null, since its timestamp is read for the
            // st_timestamp column.
            cv.put("st_timestamp", groupInfoAttribute.getStTimestamp());
            response.getSuccessResponseList().add(cv);

            mRcsModule.updateResponses(response);
        }

        @Override
        public void onBulkDeleteCompleted(String tid, List<ContentValues> successResponseList,
            List<ContentValues> failResponseList) {
            NMSLog.d(LOG_TAG, "onBulkDeleteCompleted:");

            // Bulk deletes keep the caller's lists as they are; only the isSmDefault() branch
            // wraps them in a bulk GenericResponse.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processDeleteCompletedMessage(tid, successResponseList,
                    failResponseList, "rcs");
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                GenericResponse response = new GenericResponse(tid,
                    GenericResponse.ResponseType.RESPONSE_ON_BULK_DELETE, true);
                response.setSuccessResponseList(successResponseList);
                response.setFailureResponseList(failResponseList);
                mRcsModule.updateResponses(response);
            }
        }

        @Override
        public void onBulkPostCompleted(String tid, List<ContentValues> successResponseList,
            List<ContentValues> failResponseList) {
            // Bulk posts skip the default-app checks and always reach the RCS module as a bulk
            // response.
            GenericResponse response = new GenericResponse(tid,
                GenericResponse.ResponseType.RESPONSE_ON_BULK_POST, true);
            response.setSuccessResponseList(successResponseList);
            response.setFailureResponseList(failResponseList);
            mRcsModule.updateResponses(response);
        }

        @Override
        public void onBulkUpdateCompleted(String tid, List<ContentValues> successResponseList,
            List<ContentValues> failResponseList) {
            // The log line sits only in the isSmDefault() branch, so bulk updates for the Android
            // module are not logged here.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processUpdateCompletedMessage(tid, successResponseList,
                    failResponseList, "rcs");
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                NMSLog.d(LOG_TAG, "onBulkUpdateCompleted:");
                GenericResponse response = new GenericResponse(tid,
                    GenericResponse.ResponseType.RESPONSE_ON_BULK_UPDATE, true);
                response.setSuccessResponseList(successResponseList);
                response.setFailureResponseList(failResponseList);
                // Bulk updates call the no-argument relay setter, whereas the single update path
                // copies the flag from its attribute.
                response.setRelayResponse();
                mRcsModule.updateResponses(response);
            }
        }

        @Override
        public void onBulkPostCifCompleted(String tid, List<ContentValues> successResponseList,
            List<ContentValues> failResponseList) {
            // CIF bulk results are reported to the app directly, with type "cif" and operation
            // "post".
            mRequestMan.handleCompletedDataToNotifyApp(tid, "cif", "post", successResponseList,
                failResponseList);
        }

        @Override
        public void onBulkDeleteCifCompleted(String tid, List<ContentValues> successResponseList,
            List<ContentValues> failResponseList) {
            // Same CIF reporting as bulk post, with operation "delete".
            mRequestMan.handleCompletedDataToNotifyApp(tid, "cif", "delete", successResponseList,
                failResponseList);
        }

        @Override
        public void onGetBinaryDataCompleted(int phoneId, String tid, RcsMessageAttribute attribute,
            String resourceUrl, String correlationTag, String contentType, String sha1) {
            // Binary data results go to the Android module when isAmDefault() holds, otherwise to
            // the RCS query builder when isSmDefault() holds.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.handleGetBinaryDataCompleted(phoneId, tid, attribute,
                    resourceUrl, correlationTag, contentType, sha1);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                mDBMan.getRcsQueryBuilder().handleGetBinaryDataCompleted(phoneId, tid, attribute,
                    resourceUrl, correlationTag, contentType, sha1);
            }
        }

        @Override
        public void onGetRcsObjectsCompleted(int phoneId, List<Object> rcsObjectList,
            NmsConstants.RcsObjectType messageType) {
            // Fetched RCS objects are stored by the query builder according to the given object
            // type.
            mDBMan.getRcsQueryBuilder().handleRcsObjects(phoneId, rcsObjectList, messageType);
        }

        @Override
        public void onPendingObjectReceived(String tid, String resUrl, JSONObject responseJson,
            List<JSONObject> metaDataJson) {
            // Pending RCS objects reach the query builder rather than the message module used by
            // the message listener.
            mDBMan.getRcsQueryBuilder().onPendingObjectReceived(tid, resUrl, responseJson,
                metaDataJson);
        }

        @Override
        public void onRequestFailed(int phoneId, int responseCode, int responseType, String tid,
            String requestId, String imdnId, String correlationId, String correlationTag,
            String reserved, String requestType, boolean isPopupRequired) {
            NMSLog.d(LOG_TAG, "onRequestFailure: phoneId=" + phoneId +
                ", coId=" + requestId +
                ", coTag=" + imdnId +
                ", botServiceId=" + correlationId +
                ", errorCode=" + responseCode +
                ", failureReason=" + responseType +
                ", tid=" + tid);

            // A non-empty correlation id takes the app-notification path and returns, so the
            // SyncResult path below runs only when it is empty.
            if (!TextUtils.isEmpty(correlationId)) {
                mRequestMan.handleFailedDataToNotifyApp(null, null, correlationId, tid,
                    responseCode, -1);
                return;
            }
            // With an empty correlation id and a null tid nothing is done beyond the log line.
            if (tid != null) {
                // The sync error carries action ADDandSEND with the response code, response type,
                // request id and IMDN id.
                SyncResult result = new SyncResult(SyncResult.Action.ADDandSEND, responseCode,
                    responseType, requestId, imdnId);

                // The handler is built per failure with type "rcs", the request type and whether a
                // popup is required, and then applies the error.
                new SyncResultHandler(mDBMan, tid, "rcs", requestType, isPopupRequired)
                    .handleError(result);
            }
        }

        @Override
        public void onPostCompleted(String tid, String resUrl, String objectId,
            String correlationTag, String correlationId, int statusCode, String flag) {
            NMSLog.d(LOG_TAG, "onPostCompleted: tid=" + tid +
                " resourceUrl=" + NMSLog.hideLog(resUrl, false) +
                " objectId=" + objectId +
                " correlationTag=" + correlationTag +
                " correlationId=" + correlationId +
                " respCode=" + statusCode + " flag=" + flag);

            // The Android module receives null in place of the correlation id's following
            // argument, with the flag and status code after it.
            if (DefaultMessageAppTracker.isAmDefault()) {
                mAndroidMsgModule.processPostCompletedRCS(tid, resUrl, objectId, correlationTag,
                    correlationId, null, flag, statusCode);
            } else if (DefaultMessageAppTracker.isSmDefault()) {
                ContentValues cv = new ContentValues();
                cv.put("res_url", resUrl);
                cv.put("object_id", objectId);
                cv.put("correlation_id", correlationId);
                cv.put("correlation_tag", correlationTag);
                // The status code is boxed and stored under KEY_RESP_CODE next to the flag, so the
                // module can read both from the success entry.
                cv.put(KEY_RESP_CODE, Integer.valueOf(statusCode));
                cv.put("flag", flag);
                GenericResponse response = new GenericResponse(tid,
                    GenericResponse.ResponseType.RESPONSE_ON_SINGLE_POST, false);
                response.getSuccessResponseList().add(cv);
                mRcsModule.updateResponses(response);
            }
        }

        @Override
        public void onPostCompleted(String tid, String resUrl, String objectId, int statusCode,
            String ftIdForXcap) {
            // This overload forwards only tid, resource URL and object id to the module's no-body
            // handler.
            mRcsModule.handlePostSuccessResponseWithNoBody(tid, resUrl, objectId);
        }

        @Override
        public void onPostPayloadCompleted(int phoneId, String tid, String resourceUrl,
            RcsMessageAttribute attribute, String correlationId, String correlationTag) {

            // The module takes the resource URL before tid and the attribute before the
            // correlation values.
            mRcsModule.handlePostPayloadCompleted(phoneId, resourceUrl, tid, attribute,
                correlationId, correlationTag);
        }

        @Override
        public void onGioUpdateReceived(String resUrl, RcsGroupInfoAttribute groupInfoAttribute) {
            // Group info pushes go straight to the RCS query builder without default-app routing.
            mDBMan.getRcsQueryBuilder().handleGroupInfoUpdate(resUrl, groupInfoAttribute);
        }

        @Override
        public void onUpdateRequestReceived(String resUrl, UpdateObject updateObject) {
            // Update requests on the RCS side go to the query builder, not to the message module
            // used by the message listener.
            mDBMan.getRcsQueryBuilder().handleUpdateRequest(resUrl, updateObject);
        }

        @Override
        public void onStateMsgReceived(RcsGroupInfoAttribute groupInfoAttribute) {
            // Group state messages are stored through the query builder.
            mDBMan.getRcsQueryBuilder().handleGroupStateMsg(groupInfoAttribute);
        }

        @Override
        public void onRelayRequestReceived(RelayRequestPushObject relayRequestPushObject) {
            // Relay request pushes are handled by the database manager itself.
            mDBMan.handleRelayRequestObj(relayRequestPushObject);
        }

        @Override
        public void onRelayResponseReceived(RelayResponsePushObject relayResponsePushObject) {
            // Passes 0 as the second argument, the same value the message listener uses for a
            // pending-request relay result.
            mDBMan.handleRelayResponseObj(relayResponsePushObject, 0);
        }

        @Override
        public void onRelayRequestFailed(String resourceUrl, List<RcsContactInfo> infoList) {
            // The failed relay request's resource URL and contact list are passed on unchanged.
            mDBMan.handleRelayRequestFailed(resourceUrl, infoList);
        }

        @Override
        public void onRelayDataReceived(RelayDataObject relayDataObject) {
            // Relay data objects are processed by the RCS query builder.
            mDBMan.getRcsQueryBuilder().handleRelayDataObject(relayDataObject);
        }
    };

    /**
     * Handles call-log agent results by updating or deleting rows of the buffer call table
     * directly and then asking the call-log query builder to sync.
     */
    private final ICallLogAgentEventListener mCallLogAgentEventListener =
        new ICallLogAgentEventListener() {
            @Override
            public void onPostCompleted(String tid, String resUrl, String objectId,
                String correlationTag, List<String> flags, String lastmodSeq,
                CallLogAttribute callLogAttribute) {

                NMSLog.d(LOG_TAG, "onPostCompleted: ID=" + tid +
                    " resourceUrl=" + resUrl +
                    " objectId=" + objectId +
                    " correlationTag=" + correlationTag +
                    " lastmodseq=" + lastmodSeq);

                // Zero serves as the "no call log row updated" marker checked after the update
                // attempt.
                int defaultValue = 0;
                ContentValues postBufferDBUpdateCV = new ContentValues();

                // Without a valid resource URL the buffer entry is left unchanged
                if (!NMSUtil.isValidResourceUrl(resUrl)) {
                    NMSLog.d(LOG_TAG, "invalid resource URL. don't update it");
                    return;
                }

                // Only the resource URL and last modification sequence are written back to the
                // buffer row.
                postBufferDBUpdateCV.put("res_url", resUrl);
                postBufferDBUpdateCV.put("lastmodseq", lastmodSeq);

                // The buffer row is found by its _id, which is the transaction id; tid must also
                // parse as an int for the call below.
                String where = "_id = ?";
                String[] idArg = new String[]{tid};
                // The buffer row is updated before the call log so that the query by resource URL
                // below sees the new res_url.
                mContext.getContentResolver()
                    .update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        postBufferDBUpdateCV, where, idArg);

                int callLogRowId = defaultValue;
                if (callLogAttribute != null) {
                    // Needs a non-empty flags list, since the first flag is read whenever an
                    // attribute is present; the buffer row id comes from tid.
                    callLogRowId = mDBMan.mCallLogQueryBuilder.tryUpdateCallLog(lastmodSeq,
                        flags.get(0), resUrl, correlationTag, callLogAttribute,
                        Integer.parseInt(tid));
                }

                // Falls back to a buffer query by resource URL when no attribute was given or the
                // update reported row 0.
                if (callLogRowId == defaultValue) {
                    mDBMan.mCallLogQueryBuilder.queryBufferDBwithResUrl(resUrl);
                }
            }

            @Override
            public void onBulkPostCompleted(List<ContentValues> successResponseList) {
                NMSLog.d(LOG_TAG, "onBulkPostCompleted: cvList=" + successResponseList);
                // Each entry is applied on its own; one bad entry is skipped without stopping the
                // rest.
                for (ContentValues cv : successResponseList) {
                    String where = "_id = ?";
                    // The id is read before it is removed from the values; String.valueOf turns a
                    // missing id into the text "null".
                    String[] idArg = new String[]{String.valueOf(cv.get("_id"))};

                    // Removing _id and is-relay keeps them out of the columns written by the
                    // update, while the id stays in the where argument.
                    cv.remove("_id");
                    cv.remove("is-relay");

                    // Entries that are empty after removal, or whose res_url is not a valid
                    // resource URL, are skipped with no update or query.
                    if (NMSUtil.isNullOrEmpty(cv) || !NMSUtil.isValidResourceUrl(
                        cv.getAsString("res_url"))) {
                        continue;
                    }

                    mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        cv, where, idArg);

                    // After each row update the call-log query builder is asked to sync that
                    // resource URL.
                    mDBMan.mCallLogQueryBuilder.queryBufferDBwithResUrl(
                        (String) cv.get("res_url"));
                }
            }

            @Override
            public void onDeleteCompleted(String resUrl, String objectId,
                String correlationTag) {
                NMSLog.d(LOG_TAG, "onDeleteCompleted: resourceUrl=" + resUrl +
                    " objectId=" + objectId +
                    " correlationTag=" + correlationTag);

                // Single deletes match the buffer row by resource URL only; objectId and
                // correlationTag are logged but not used.
                String where = "res_url==?";
                String resArg[] = new String[]{resUrl};

                mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                    where, resArg);
            }

            @Override
            public void onBulkDeleteCompleted(List<String> deleteList) {
                // Besides skipping no-op calls, this guard keeps the placeholder builder below
                // from creating a char array of size -1.
                if (deleteList == null || deleteList.isEmpty()) {
                    return;
                }
                NMSLog.d(LOG_TAG, "onBulkDeleteCompleted: urlList=" + deleteList);

                // Builds one placeholder per URL: size n gives n-1 NUL chars turned into "?," plus
                // a final "?"; for 3 URLs the clause is "res_url in (?,?,?)".
                String where = "res_url in (" +
                    new String(new char[deleteList.size() - 1]).replace("\0",
                        "?,") + "?)";

                // The URLs fill the placeholders in list order.
                String[] resArg = deleteList.toArray(new String[deleteList.size()]);

                int deletedRows = mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                    where, resArg);
                NMSLog.d(LOG_TAG, "deleteRows from deleteBufferDB  = " + deletedRows);

                // A zero count is only logged; no error is reported and nothing is retried.
                if (deletedRows == 0) {
                    NMSLog.d(LOG_TAG, "Nothing deleted in BufferDB . Cannot complete delete action");
                }
            }

            @Override
            public void onGetCompleted(String resUrl, String objectId, String correlationTag,
                List<String> flags, String lastmodSeq, CallLogAttribute attribute) {
                NMSLog.d(LOG_TAG, "onGetCompleted: resourceUrl= " + NMSLog.hideLog(resUrl, false) +
                    " objectId= " + objectId +
                    " correlationTag= " + correlationTag + attribute);

                // The age check applies only when the device is not primary and the attribute has
                // a date; the date is converted to milliseconds and must parse as a long.
                if (!NmsFeature.isPrimaryDeviceInternal() && attribute != null &&
                    attribute.getDate() != null) {
                    long timeStamp = Long.parseLong(
                        NMSUtil.convertTimeStampToMilliseconds(attribute.getDate()));
                    // The cut-off is the last activated time for the attribute's message context;
                    // for example a call stamped 1000 ms against a cut-off of 2000 ms is dropped.
                    long lastActivatedTime = NMSUtil.getLastActivatedTime(mContext,
                        attribute.getMsgContext());
                    // Do not receive the call log older than last activated time
                    if (timeStamp < lastActivatedTime) {
                        NMSLog.d(LOG_TAG, "onGetCompleted: old data. don't receive it");
                        return;
                    }
                }

                // The changed-object event is removed before the Deleted check, so it is cleared
                // for deleted items too.
                mDBMan.removeChangedObjEvent(resUrl);
                // flags must be non-null here. Only the first flag is passed to tryUpdateCallLog; an
                // empty list passes none.
                if (flags.contains("Deleted")) {
                    return;
                }
                // Looks up the buffer row for this resource URL; its id becomes the last argument
                // of the call-log update.
                int bufferCallRowId = mDBMan.mCallLogQueryBuilder.queryBufferDBwithResUrl(
                    NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, resUrl);

                mDBMan.mCallLogQueryBuilder.tryUpdateCallLog(lastmodSeq, flags.isEmpty() ? null : flags.get(0),
                    resUrl, correlationTag, attribute, bufferCallRowId);
            }

            @Override
            public void onUpdateCompleted(String resUrl, String objectId,
                String correlationTag) {
                NMSLog.d(LOG_TAG, "onUpdateCompleted: resourceUrl=" + resUrl +
                    " objectId=" + objectId +
                    " correlationTag=" + correlationTag);

                // Marks the buffer row as not new by writing the string "0", matched by resource
                // URL.
                ContentValues cv = new ContentValues();
                cv.put("new", "0");

                String where = "res_url==?";
                String[] resArg = new String[]{resUrl};
                mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, cv,
                    where, resArg);
            }

            @Override
            public void onBulkUpdateCompleted(List<String> urlList) {
                NMSLog.d(LOG_TAG, "onBulkUpdateCompleted: urlList=" + urlList);
                // urlList must be non-null; each URL gets its own update of "new" to "0", and an
                // empty list does nothing.
                for (String url : urlList) {
                    String where =
                        "res_url==?";
                    final String[] resArg = new String[]{url};
                    ContentValues cv = new ContentValues();
                    cv.put("new", "0");

                    mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        cv, where, resArg);
                }
            }
        };
}
