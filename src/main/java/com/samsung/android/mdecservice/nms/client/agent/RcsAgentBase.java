/*
 * Runs RCS server requests as a state machine. The public entry methods copy the details of a sync
 * event into protected fields and post a request message (MA_EVENT_REQUEST or
 * MA_EVENT_REQUEST_BULK_OP). Two HTTP callback objects turn Volley and OkHttp results into
 * response messages (JSON, string, binary, failure, progress), which are posted back to the same
 * machine. Each entry call overwrites the fields it sets. makeFailureReport and logEvent later
 * read those fields to decide which listener callback or analytics event belongs to the request
 * that just finished.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkResponseObject;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.http.okhttp.OkHttpRequestCallback;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyRequestCallback;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.PayloadProgressEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.StateMachine;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each entry method sets only the fields its event supplies, so any field it does not touch keeps
 * the value from an earlier request.
 */
public class RcsAgentBase extends StateMachine {

    private static final String LOG_TAG = "RcsAgentBase";

    protected static final String MCXT_RCS = "rcs";

    protected enum ServiceAgentState {
        REQUEST, RESPONSE,
    }

    protected INmsClientManagerInternal mNmsClientMan;

    protected int mPhoneId;
    protected RcsAgentManager mRcsAgentMan;
    /**
     * Set only by request(). It is passed through unchanged to onRequestFailed in the generic
     * failure branch.
     */
    protected boolean mIsRelay = false;

    /**
     * Codes 1 and 2 start work. Codes 1001 to 1005 carry results from the callbacks: a Bundle for
     * JSON or string, a byte[] or BufferedInputStream for binary data, an HttpResponse for
     * failure, and a PayloadProgressEvent for progress.
     */
    protected static final int MA_EVENT_REQUEST = 1;
    protected static final int MA_EVENT_REQUEST_BULK_OP = 2;
    protected static final int MA_EVENT_RESPONSE_SUCCESS_JSON = 1001;
    protected static final int MA_EVENT_RESPONSE_SUCCESS_STR = 1002;
    protected static final int MA_EVENT_RESPONSE_SUCCESS_BINARY_DATA = 1003;
    protected static final int MA_EVENT_RESPONSE_FAIL = 1004;
    protected static final int MA_EVENT_PAYLOAD_PROGRESS = 1005;

    protected String mTid = null;
    protected String mRequestReason = null;
    protected RcsMessageAttribute mMsgRcsAttr = null;
    protected List<RcsMessageAttribute> mMsgRcsAttrList = null;
    protected ArrayList<RcsGroupInfoAttribute> mRcsGroupInfoAttributeList = null;
    protected String mCorrelationTag = null;
    protected String mCorrelationId = null;
    protected String mObjectId = null;
    protected List<String> mCorrelationIdList = null;
    protected List<String> mCorrelationTagList = null;
    protected String mResourceUrl = null;
    protected String mFlag = null;
    protected List<String> mFlagList = null;
    protected List<String> mResourceUrlList = null;
    protected String mUploadStatus = null;
    /**
     * These start as empty strings rather than null. Only requestRcsSearch and requestforCif
     * assign them.
     */
    protected String mFromCursor = "";
    protected String mMinDate = "";
    /**
     * When true, the generic failure branch of makeFailureReport also marks the search named by
     * mRequestReason as completed.
     */
    protected boolean isSearchOp = false;
    protected SyncEventRcs mSyncEventRcs = null;
    protected List<SyncEventBase> mSyncEventList = null;
    /**
     * Holds one ContentValues per item in the current request, keyed by one of the column names
     * below. On failure, BulkResponseObject combines it with the HTTP response to split the items
     * into success and failure lists.
     */
    protected List<ContentValues> mBulkResponseList = null;
    protected String mRelayType = null;
    protected String mDeviceId = null;
    protected List<RcsContactInfo> mContactList = null;
    protected long mSearchTime = 0L;
    protected boolean mRcsEnabled = false;
    protected String mBotServiceId = null;
    protected String mTimeStamp = null;
    protected String mCif = null;
    protected File mTempFile = null;
    /**
     * Column keys used in the mBulkResponseList entries built by request() and
     * requestBulkOperation().
     */
    public static final String BufferDBExtensionBase_RES_URL = "res_url";
    public static final String BufferDBCif_SERVICE_ID = "service_id";
    public static final String BufferDBExtensionBase_CORRELATION_TAG = "correlation_tag";
    public static final String BufferDBExtensionBase_CORRELATION_ID = "correlation_id";

    public RcsAgentBase(Handler parentHandler,
            int phoneId,
            INmsClientManagerInternal nms,
            RcsAgentManager rcsAgentMan) {
        super("RcsAgent -", parentHandler);

        mNmsClientMan = nms;
        mPhoneId = phoneId;
        mRcsAgentMan = rcsAgentMan;
    }

    /**
     * Used for responses that have no JSON body. With a null response, the bulk branch of
     * logEvent(JSONObject) logs nothing.
     */
    protected void logEvent() {
        logEvent(null);
    }

    /**
     * Adapts Volley results into state machine messages. Each handler logs analytics first and
     * then posts the message.
     */
    protected VolleyRequestCallback mRcsCallBack = new VolleyRequestCallback() {
        @Override
        public void onSuccessResponse(String data, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with string");

            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putString("headers", headers.toString());

            logEvent();

            sendMessage(MA_EVENT_RESPONSE_SUCCESS_STR, bundle);
        }

        @Override
        public void onFailureResponse(HttpResponse httpResp) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName()
                    + " onFailureResponse: httpResp=" + httpResp);

            logEvent();

            // A failure equal to FORBIDDEN_INVALID_ACCESS_TOKEN is dropped here. No
            // MA_EVENT_RESPONSE_FAIL is posted for it, so makeFailureReport is not reached through
            // this callback.
            if (HttpResponseBox.FORBIDDEN_INVALID_ACCESS_TOKEN.equals(httpResp)) {
                return;
            }

            sendMessage(MA_EVENT_RESPONSE_FAIL, httpResp);
        }

        @Override
        public void onSuccessResponse(JSONObject json, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with json");

            logEvent(json);

            Bundle bundle = new Bundle();
            bundle.putString("response", json.toString());

            if (headers != null) {
                try {
                    // The status code is read from the last three characters of this header. For
                    // example, "NETWORK 200" gives 200. A shorter value, or a suffix that is not a
                    // number, leaves "code" out of the bundle.
                    if (headers.has("X-Android-Response-Source")) {
                        String data = headers.getString("X-Android-Response-Source");
                        if (data.length() >= 3) {
                            bundle.putInt("code", Integer.parseInt(data.substring(data.length() - 3)));
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            sendMessage(MA_EVENT_RESPONSE_SUCCESS_JSON, bundle);
        }

        @Override
        public void onSuccessResponse(byte[] data, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with binary data");

            logEvent();

            sendMessage(MA_EVENT_RESPONSE_SUCCESS_BINARY_DATA, data);
        }
    };

    /**
     * Adapts OkHttp results into the same messages as the Volley callback. Unlike that callback,
     * it forwards every failure.
     */
    protected OkHttpRequestCallback mRcsOkHttpCallBack = new OkHttpRequestCallback() {
        @Override
        public void onSuccessResponse(String data, HttpResponse httpResp) {
            // Without an HttpResponse no message is posted at all, so the state machine receives
            // no result for this call.
            if (httpResp == null) {
                NMSLog.e(LOG_TAG, "httpResp is null! wrong flow.");
                return;
            }

            NMSLog.d(LOG_TAG, mPhoneId,
                    getCurrentState().getName() + " onSuccessResponse in OkHttpRequestCallback");
            try {
                // Whether the body parses decides the message type. Valid JSON becomes
                // MA_EVENT_RESPONSE_SUCCESS_JSON, carrying the raw text and the status code. A
                // body such as "OK" fails to parse and becomes MA_EVENT_RESPONSE_SUCCESS_STR,
                // carrying only "data" and no "code".
                JSONObject json = new JSONObject(data);

                logEvent(json);

                Bundle bundle = new Bundle();
                bundle.putString("response", data);
                bundle.putInt("code", httpResp.getCode());

                sendMessage(MA_EVENT_RESPONSE_SUCCESS_JSON, bundle);
            }
            catch (JSONException e) {
                NMSLog.e(LOG_TAG, e.getMessage() + ": JSON EXCEPTION!");
                Bundle bundle = new Bundle();
                bundle.putString("data", data);

                logEvent();

                sendMessage(MA_EVENT_RESPONSE_SUCCESS_STR, bundle);
            }
        }

        @Override
        public void onSuccessResponse(BufferedInputStream in, HttpResponse httpResp) {
            if (httpResp == null) {
                NMSLog.e(LOG_TAG, "httpResp is null! wrong flow.");
                return;
            }

            NMSLog.d(LOG_TAG, mPhoneId,
                    getCurrentState().getName() + " onSuccessResponse in OkHttpRequestCallback");

            logEvent();

            // store input stream in state machine message
            sendMessage(MA_EVENT_RESPONSE_SUCCESS_BINARY_DATA, in);
        }

        @Override
        public void onProgress(long bytesDone, long totalBytes, boolean isLast) {
            // A local copy is taken so the null check and the type check see the same object, even
            // if a new request replaces mMsgRcsAttr in the meantime.
            RcsMessageAttribute msgRcsAttr = mMsgRcsAttr;
            if (msgRcsAttr == null) {
                NMSLog.e(LOG_TAG, "onProgress: mMsgRcsAttr is null");
                return;
            }
            // progress is reported for relay downloads and for the last chunk
            if (msgRcsAttr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD
                    || isLast) {
                PayloadProgressEvent event = new PayloadProgressEvent(bytesDone, totalBytes,
                        isLast, "download_payload");
                sendMessage(MA_EVENT_PAYLOAD_PROGRESS, event);
            }
        }

        @Override
        public void onFailureResponse(HttpResponse httpResp) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName()
                    + " onFailureResponse: httpResp=" + httpResp);

            logEvent();

            sendMessage(MA_EVENT_RESPONSE_FAIL, httpResp);
        }
    };

    /**
     * Reports a failed request to the listener, choosing the path by mRequestReason, which must be
     * non-null here. The three bulk reasons report per-item success and failure lists. A relay
     * request reports the relay type and contacts. One group icon case publishes a follow-up event
     * instead of a failure. Every other reason goes to onRequestFailed with the error code and
     * reason translated.
     */
    protected void makeFailureReport(HttpResponse httpResp) {
        NMSLog.d(LOG_TAG, mPhoneId, "makeFailureReport:");
        if (mRequestReason.equals("BulkPostRequest")) {
            BulkResponseObject rsp = new BulkResponseObject(httpResp, mBulkResponseList);
            mRcsAgentMan.getListener()
                    .onBulkPostCompleted(mTid, rsp.getSuccessResponseList(),
                            rsp.getFailureResponseList());
        } else if (mRequestReason.equals("BulkUpdateRequest")) {
            BulkResponseObject rsp = new BulkResponseObject(httpResp, mBulkResponseList);
            mRcsAgentMan.getListener()
                    .onBulkUpdateCompleted(mTid, rsp.getSuccessResponseList(),
                            rsp.getFailureResponseList());
        } else if (mRequestReason.equals("BulkDeleteRequest")) {
            BulkResponseObject rsp = new BulkResponseObject(httpResp, mBulkResponseList);
            mRcsAgentMan.getListener()
                    .onBulkDeleteCompleted(mTid, rsp.getSuccessResponseList(),
                            rsp.getFailureResponseList());
        } else if (mRequestReason.equals("RelayRequest")) {
            mRcsAgentMan.getListener().onRelayRequestFailed(mRelayType, mContactList);
        }
        else if (mRequestReason.equals("GetGroupIconRequest")
                && httpResp.getCode() == HttpURLConnection.HTTP_NOT_FOUND
                && TextUtils.isEmpty(httpResp.getReason())) {
            // Relies on mSyncEventRcs having been set by requestIconGet.
            RcsGroupIconAttribute rcsGroupIconAttribute = mSyncEventRcs
                    .getRcsGroupIconAttribute();
            RcsGroupIconAttribute.Builder builder = RcsGroupIconAttribute.getRcsBuilder();
            builder.setGroupIconAttrType(
                    RcsGroupIconAttribute.GroupIconAttrType.ATTR_ICON_RELAY);
            builder.setGroupChatId(rcsGroupIconAttribute.getGroupChatId());

            // Rather than failing, a relay icon request for the same group chat id is published
            // toward the server, and no listener failure is reported.
            SyncEventRcs syncEventRcs = new SyncEventRcs.Builder()
                    .setEventTo("eventTypeServer")
                    .setRequestReason("PostGroupIconRelayRequest")
                    .setRcsGroupIconAttribute(builder.build()).build();

            mNmsClientMan.publishSyncEvent(syncEventRcs);
        }
        else {
            if (isSearchOp) {
                mNmsClientMan.markSearchCompleted(mRequestReason);
            }

            mRcsAgentMan.getListener().onRequestFailed(
                    mPhoneId,
                    HttpResponseBox.translateErrorCodeToCmcError(httpResp),
                    HttpResponseBox.translateReasonToCmcFailureReason(httpResp),
                    mTid, mCorrelationId, mCorrelationTag, mBotServiceId,
                    mObjectId, mResourceUrl, mRequestReason, mIsRelay);
        }
    }

    /**
     * Fills only the relay fields and the search time. mTid and the correlation fields keep their
     * earlier values for makeFailureReport and logEvent.
     */
    public void relayRequest(SyncEventRcsExt syncEventRcsExt) {
        mRequestReason = syncEventRcsExt.getRequestReason();
        mRelayType = syncEventRcsExt.getRelayType();
        mDeviceId = syncEventRcsExt.getDeviceId();
        mContactList = syncEventRcsExt.getRelayRequestList();
        mSearchTime = syncEventRcsExt.getSearchTime();
        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Like relayRequest, but it takes the response contact list and the RCS enabled flag instead
     * of the search time.
     */
    public void relayResponse(SyncEventRcsExt syncEventRcsExt) {
        mRequestReason = syncEventRcsExt.getRequestReason();
        mRelayType = syncEventRcsExt.getRelayType();
        mDeviceId = syncEventRcsExt.getDeviceId();
        mContactList = syncEventRcsExt.getRelayResponseList();
        mRcsEnabled = syncEventRcsExt.getRcsEnabled();
        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Copies every per-request field from the event. It then builds mBulkResponseList from at most
     * one of the id lists before posting MA_EVENT_REQUEST.
     */
    protected void request(SyncEventRcs syncEventRcs) {

        NMSLog.d(LOG_TAG, "requestRcs: request=" + syncEventRcs.getRequestReason());

        mIsRelay = syncEventRcs.isRelay();
        mTid = syncEventRcs.getTid();
        mRequestReason = syncEventRcs.getRequestReason();
        mFlag = syncEventRcs.getFlag();
        mFlagList = syncEventRcs.getFlagList();
        mResourceUrl = syncEventRcs.getResourceUrl();
        mObjectId = syncEventRcs.getObjectId();
        mCorrelationId = syncEventRcs.getCorrelationId();
        mCorrelationTag = syncEventRcs.getCorrelationTag();
        mCorrelationIdList = syncEventRcs.getCorrelationIdList();
        mCorrelationTagList = syncEventRcs.getCorrelationTagList();
        mMsgRcsAttr = syncEventRcs.getRcsMessageAttribute();
        mMsgRcsAttrList = syncEventRcs.getRcsMessageAttributeList();
        // The cast succeeds only when the event returns an ArrayList or null; any other List type
        // throws ClassCastException here.
        mRcsGroupInfoAttributeList = (ArrayList<RcsGroupInfoAttribute>) syncEventRcs.getRcsGroupAttributeList();
        // When group info is present, the first entry's group chat id and relay tag replace the
        // correlation id and tag taken from the event.
        if (!NMSUtil.isNullOrEmpty(mRcsGroupInfoAttributeList)) {
            mCorrelationId = mRcsGroupInfoAttributeList.get(0).getGroupChatId();
            mCorrelationTag = mRcsGroupInfoAttributeList.get(0).getRelayOpTag();
        }
        mResourceUrlList = syncEventRcs.getResourceUrlList();

        // The first non-empty list wins: correlation ids, then correlation tags, then resource
        // URLs. For example, ids ["a","b"] together with tags ["t"] give two entries keyed
        // correlation_id, and the tag is ignored. If all three lists are empty, mBulkResponseList
        // stays empty.
        List<String> source = new ArrayList<>();
        String bufferDbTag = "";
        if (!NMSUtil.isNullOrEmpty(mCorrelationIdList)) {
            source = mCorrelationIdList;
            bufferDbTag = BufferDBExtensionBase_CORRELATION_ID;
        } else if (!NMSUtil.isNullOrEmpty(mCorrelationTagList)) {
            source = mCorrelationTagList;
            bufferDbTag = BufferDBExtensionBase_CORRELATION_TAG;
        } else if (!NMSUtil.isNullOrEmpty(mResourceUrlList)) {
            source = mResourceUrlList;
            bufferDbTag = BufferDBExtensionBase_RES_URL;
        }

        mBulkResponseList = new ArrayList<>();
        for (String filename : source) {
            ContentValues cv = new ContentValues();
            cv.put(bufferDbTag, filename);
            mBulkResponseList.add(cv);
        }

        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Builds one mBulkResponseList entry per event and posts MA_EVENT_REQUEST_BULK_OP, provided
     * every event shares the first event's mTid.
     */
    public void requestBulkOperation(List<SyncEventBase> syncEventList, String requestReason) {
        NMSLog.d(LOG_TAG, mPhoneId, "requestBulkOperation: request=" + requestReason);

        mSyncEventList = syncEventList;
        mRequestReason = requestReason;

        mBulkResponseList = new ArrayList<>();
        mTid = null;
        // For example, with events whose mTid values are A, A and B, the third event aborts the
        // loop. Two entries remain in the list and no message is posted, while mSyncEventList and
        // mRequestReason are already set.
        for (SyncEventBase syncEvent : syncEventList) {
            // mTid is cleared above, so the first event sets the expected one. It is filled
            // only when it is empty.
            if (TextUtils.isEmpty(mTid)) {
                mTid = syncEvent.getTid();
            }
            else if (!mTid.equals(syncEvent.getTid())) {
                /*
                 * Each SyncEvent should have same tid under bulk operation mode
                 */
                NMSLog.d(LOG_TAG, mPhoneId, "Each SyncEvent should have same tid");
                return;
            }

            // Every event adds one entry, possibly an empty one, so entry positions match event
            // positions. Keys are added only for non-empty values: correlation id for RCS events,
            // service id for CIF events, and correlation tag for any event.
            ContentValues cv = new ContentValues();

            String correlationTag = syncEvent.getCorrelationTag();
            String correlationId = "";
            String cif = "";
            if (syncEvent instanceof SyncEventRcs) {
                correlationId = ((SyncEventRcs) syncEvent).getCorrelationId();
            }
            else if (syncEvent instanceof SyncEventCif) {
                cif = ((SyncEventCif) syncEvent).getBotServiceId();
            }

            if (!TextUtils.isEmpty(correlationId)) {
                cv.put(BufferDBExtensionBase_CORRELATION_ID, correlationId);
            }
            if (!TextUtils.isEmpty(correlationTag)) {
                cv.put(BufferDBExtensionBase_CORRELATION_TAG, correlationTag);
            }
            if (!TextUtils.isEmpty(cif)) {
                cv.put(BufferDBCif_SERVICE_ID, cif);
            }

            mBulkResponseList.add(cv);
        }

        sendMessage(MA_EVENT_REQUEST_BULK_OP);
    }

    /**
     * Keeps the whole event so the GetGroupIconRequest branch of makeFailureReport can read its
     * group icon attribute.
     */
    public void requestIconGet(SyncEventRcs syncEventRcs) {
        mSyncEventRcs = syncEventRcs;
        mRequestReason = syncEventRcs.getRequestReason();
        NMSLog.d(LOG_TAG, mPhoneId, "mRequestReason " + mRequestReason);


        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Uses a fixed request reason. mTid and mBulkResponseList are left as the previous request set
     * them.
     */
    public void requestIconUpdate(List<SyncEventBase> syncEventList) {
        NMSLog.d(LOG_TAG, mPhoneId, "requestIconUpdate");

        mSyncEventList = syncEventList;
        mRequestReason = "UpdateGroupIconRequest";

        sendMessage(MA_EVENT_REQUEST_BULK_OP);
    }

    /**
     * Sets the search paging inputs read when the request is built.
     */
    public void requestRcsSearch(SyncEventRcsExt syncEventRcsExt) {
        mRequestReason = syncEventRcsExt.getRequestReason();
        mMinDate = syncEventRcsExt.getMinDate();
        mFromCursor = syncEventRcsExt.getFromCursor();
        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Copies the CIF fields, including mTid and mBotServiceId, which the generic failure report
     * also passes on.
     */
    public void requestforCif(SyncEventCif syncEventCif) {
        NMSLog.d(LOG_TAG, "requestforCif: request=" + syncEventCif.getRequestReason());

        mRequestReason = syncEventCif.getRequestReason();
        mTid = syncEventCif.getTid();
        mResourceUrl = syncEventCif.getResourceUrl();
        mBotServiceId = syncEventCif.getBotServiceId();
        mTimeStamp = syncEventCif.getTimeStamp();
        mCif = syncEventCif.getCif();
        mMinDate = syncEventCif.getMinDate();

        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Records analytics only on the primary device. Update requests log one update event. Bulk
     * requests log one post event per RCS event that has a message attribute. A single message
     * attribute logs one post event. Group info logs one "gc" event per entry.
     */
    protected void logEvent(JSONObject response) {
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            return;
        }
        boolean isRelayOperation = false;
        // Because && binds tighter than ||, a non-empty mCorrelationTag alone marks the operation
        // as a relay. Otherwise the first group info entry must have a non-empty relay operation.
        if (!TextUtils.isEmpty(mCorrelationTag) || !NMSUtil.isNullOrEmpty(mRcsGroupInfoAttributeList)
                && !TextUtils.isEmpty(mRcsGroupInfoAttributeList.get(0).getRelayOperation())) {
            isRelayOperation = true;
        }
        NMSLog.d(LOG_TAG, "Big Data Logging, isRelayOperation " + isRelayOperation);

        if ("UpdateRequest".equals(mRequestReason)) {
            SamsungAnalyticsLogger.buildEventRcsUpdate(!isRelayOperation);
            return;
        }

        // Bulk logging needs a JSON body that contains a "bulkResponseList" object with a
        // "response" key. Without these, nothing is logged for the batch.
        if (mSyncEventList != null) { // Bulk operation
            if (response == null || !response.has("bulkResponseList")) {
                NMSLog.e(LOG_TAG, "response json object is null");
                return;
            }
            try {
                JSONObject bulkResponseList = response.getJSONObject("bulkResponseList");
                if (!bulkResponseList.has("response")) {
                    return;
                }
                for (int size = 0; size < mSyncEventList.size(); size++) {
                    SyncEventBase syncEvent = mSyncEventList.get(size);
                    if (syncEvent instanceof SyncEventRcs) {
                        RcsMessageAttribute rcsMessageAttribute =
                                ((SyncEventRcs) syncEvent).getRcsMessageAttribute();
                        if (rcsMessageAttribute == null) {
                            continue;
                        }
                        String msgContext = rcsMessageAttribute.getMsgContext();
                        String mediaType = rcsMessageAttribute.getContentType();
                        String fileSize = rcsMessageAttribute.getFileSize();
                        // For chat messages the reported size is the text length rather than the
                        // file size. For example, "hello" is reported as "5".
                        if ("chat-message".equals(msgContext)) {
                            fileSize = Integer.toString(rcsMessageAttribute.getTxtContent().length());
                        }
                        SamsungAnalyticsLogger
                                .buildEventRcsPost(!isRelayOperation, msgContext, mediaType, fileSize);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (mMsgRcsAttr != null) {
            String msgContext = mMsgRcsAttr.getMsgContext();
            String fileSize = mMsgRcsAttr.getFileSize();
            if ("chat-message".equals(msgContext)) {
                fileSize = Integer.toString(mMsgRcsAttr.getTxtContent().length());
            }
            String mediaType = mMsgRcsAttr.getContentType();
            SamsungAnalyticsLogger
                    .buildEventRcsPost(!isRelayOperation, msgContext, mediaType, fileSize);
        }
        else if (!NMSUtil.isNullOrEmpty(mRcsGroupInfoAttributeList)) {
            for (RcsGroupInfoAttribute info : mRcsGroupInfoAttributeList) {
                SamsungAnalyticsLogger.buildEventRcsPost(!isRelayOperation,
                        "gc", "", "");
            }
        }
    }
}
