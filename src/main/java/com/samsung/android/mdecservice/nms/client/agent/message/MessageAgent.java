/*
 * A state machine that carries one message sync request to the server and reports the outcome to
 * the listener held by MessageAgentManager. A caller fills the request fields through request,
 * requestBulkOperation, requestForNoti or requestGetMmsForSearch, and each of these posts an
 * MA_EVENT_REQUEST* message to the machine. The two HTTP callbacks turn server replies into
 * MA_EVENT_RESPONSE_* messages carrying either a Bundle or the HttpResponse.
 * makeGetCompletedReport and makeFailureReport read the fields stored by the request methods, so
 * those methods must run first. complete() removes the agent from the manager's list and moves it
 * back to the request state.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkResponseObject;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.http.okhttp.OkHttpRequestCallback;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyRequestCallback;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsNotificationInfo;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.State;
import com.samsung.android.mdecservice.nms.common.util.StateMachine;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAgent extends StateMachine {

    private static final String LOG_TAG = "MsgAgent";
    /**
     * Keys for the per-event ContentValues in mBulkResponseList; each entry holds at most one of
     * them.
     */
    public static final String CORRELATION_TAG = "correlation_tag";
    public static final String CORRELATION_ID = "correlation_id";

    protected INmsClientManagerInternal mNmsClientMan;
    protected MessageAgentManager mMessageAgentMan;
    /**
     * Created once in the constructor; it receives big-data calls only for PostMmsRequest and
     * PostRequest.
     */
    final protected MessageBigdataReporter mBigReporter;
    protected int mPhoneId;

    /**
     * These are field initializers, so they run after super(...) and before the constructor body;
     * the states therefore exist by the time initState adds them.
     */
    protected final State mDefaultState = new DefaultState(this);
    protected final State mRequestState = new RequestState(this);
    protected final State mResponseState = new ResponseState(this);
    protected final State mPayloadingState = new PayloadingState(this);
    protected final State mSearchingState = new SearchingState(this);

    /**
     * Request events use 1 to 4 and response events use 1001 to 1004, so the two groups never
     * share a code.
     */
    protected static final int MA_EVENT_REQUEST = 1;
    protected static final int MA_EVENT_REQUEST_GET_PAYLOAD = 2;
    protected static final int MA_EVENT_REQUEST_BULK_OP = 3;
    protected static final int MA_EVENT_REQUEST_SEARCH = 4;
    protected static final int MA_EVENT_RESPONSE_SUCCESS_JSON = 1001;
    protected static final int MA_EVENT_RESPONSE_SUCCESS_STR = 1002;
    protected static final int MA_EVENT_RESPONSE_FAIL = 1003;
    protected static final int MA_EVENT_RESPONSE_SUCCESS_POST_MMS = 1004;

    /**
     * Starts as SMS_AGENT; setMmsAgent, requestBulkOperation, requestGetMmsForSearch and
     * makeGetCompletedReport may switch it to one of the MMS types.
     */
    protected MessageAgentType mAgentType = MessageAgentType.SMS_AGENT;
    protected String mTid = null;
    protected String mRequestReason = null;
    protected MessageAttribute mMsgAttr = null;
    protected String mCorrelationTag = null;
    protected String mCorrelationId = null;
    protected String mResourceUrl = null;
    protected String mPayloadUrl = null;
    /**
     * When this holds the text \Pending, makeFailureReport reports the reason as "PendingRequest"
     * instead of mRequestReason.
     */
    protected String mFlag = null;
    protected List<MmsPayloadInfo> mPayloadInfos = null;
    protected boolean mIsDownload = false;
    protected List<SyncEventBase> mSyncEventList = null;
    /**
     * Holds one ContentValues per bulk event, in event order; makeFailureReport hands it to
     * BulkResponseObject together with the failed response.
     */
    protected List<ContentValues> mBulkResponseList = null;
    protected String mAction = null;
    protected List<String> mNotiList = null;
    protected boolean mMsgDefualtSetting = true;
    protected String mMsgAppSetting = null;
    protected MmsNotificationInfo mMmsNotiInfo = null;
    protected String mDdmType = null;
    protected byte[] mDdmMsg = null;
    protected String mMinDate = null;
    /**
     * Set by a SearchRequest or by requestGetMmsForSearch. While it is true, get reports do not
     * call complete(), RCS data is parsed with parseJsonEle, and objects flagged \Pending are
     * dropped.
     */
    protected boolean isSearchOp = false;

    protected VolleyRequestCallback mMsgCallBack = new VolleyRequestCallback() {
        // Counts invalid-access-token failures for the lifetime of this callback, and no shown
        // path resets it. The first two such failures post nothing, and the third and every later
        // one are forwarded: ++ gives 1 and 2, both below 3, then 3.
        private int m403FailureCount = 0;

        @Override
        public void onSuccessResponse(JSONObject jo, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with json");
            Bundle bundle = new Bundle();
            // The JSON body travels as a string under "response", because the Bundle carries no
            // JSONObject.
            bundle.putString("response", jo.toString());
            if (headers != null) {
                try {
                    // The last three characters of this header are parsed as the status code. For
                    // example, a value ending in "200" puts code 200 into the bundle.
                    if (headers.has("X-Android-Response-Source")) {
                        String value = headers.getString("X-Android-Response-Source");
                        // A value shorter than three characters adds no "code". A non-numeric tail
                        // throws NumberFormatException, which is caught, so the bundle is still
                        // sent without a code.
                        if (value.length() >= 3) {
                            String code = value.substring(value.length() - 3);
                            int intcode = Integer.parseInt(code);
                            bundle.putInt("code", intcode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            sendMessage(MA_EVENT_RESPONSE_SUCCESS_JSON, bundle);
        }

        @Override
        public void onSuccessResponse(String str, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with string");
            Bundle bundle = new Bundle();
            // String responses use the key "data" rather than "response", and any headers are
            // passed on as a JSON string.
            bundle.putString("data", str);
            if (headers != null) {
                bundle.putString("headers", headers.toString());
            }
            sendMessage(MA_EVENT_RESPONSE_SUCCESS_STR, bundle);
            // The timing mark is set only after the response event has been queued.
            if (NmsFeature.isPerformanceTest()) {
                TimeMeasure.getInstance().setResponse();
            }
        }

        @Override
        public void onFailureResponse(HttpResponse httpResp) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onFailureResponse: httpResp=" + httpResp);
            // Only failures whose additional reason matches the invalid-token entry are counted;
            // every other failure is forwarded at once.
            if (HttpResponseBox.FORBIDDEN_INVALID_ACCESS_TOKEN.getAdditionalReason().equals(
                    httpResp.getAdditionalReason())) {
                if (++m403FailureCount < 3)
                    return;
            }
            sendMessage(MA_EVENT_RESPONSE_FAIL, httpResp);
        }
    };

    /**
     * Callback for OkHttp requests. Its success bundle takes "code" straight from
     * HttpResponse.getCode() rather than parsing a header, and its failures are never counted or
     * held back.
     */
    protected OkHttpRequestCallback mMmsCallBack = new OkHttpRequestCallback() {
        @Override
        public void onSuccessResponse(String str, HttpResponse r) {
            // A null response posts no message, so the state machine receives no response event
            // for this request.
            if (r == null) {
                NMSLog.e(LOG_TAG, "httpResponse is null! wrong flow.");
                return;
            }
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse:");
            Bundle bundle = new Bundle();
            bundle.putString("response", str);
            bundle.putInt("code", r.getCode());
            sendMessage(MA_EVENT_RESPONSE_SUCCESS_POST_MMS, bundle);
        }

        @Override
        public void onFailureResponse(HttpResponse httpResp) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onFailureResponse: httpResp=" + httpResp);
            sendMessage(MA_EVENT_RESPONSE_FAIL, httpResp);
        }
    };

    /**
     * Only these four targets are mapped in setDestState, and there is no constant for the default
     * state.
     */
    protected enum ServiceAgentState {
        REQUEST, RESPONSE, PAYLOADING, SEARCHING,
    }

    public MessageAgent(Handler h, int phoneId, INmsClientManagerInternal nmsClientMan, MessageAgentManager agentMan) {
        super("MsgAgent -", h);
        mNmsClientMan = nmsClientMan;
        mPhoneId = phoneId;
        mMessageAgentMan = agentMan;
        mBigReporter = new MessageBigdataReporter();
        // initState calls start(), so the machine is running as soon as the constructor returns.
        initState();
    }

    /**
     * Returns false when the object has no attribute, has an empty message context, or is a search
     * result flagged \Pending. The first two cases call complete() here; the \Pending case leaves
     * completion to the caller.
     */
    private boolean isReadyToMakeGetCompletedReport(MessageObject object) {
        if (object.getAttr() == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "response string is malformed or outdated. drop report.");
            complete();
            return false;
        } else {
            if (TextUtils.isEmpty(object.getAttr().getMsgContext())) {
                NMSLog.d(LOG_TAG, mPhoneId, "attr is malformed or outdated. drop report.");
                complete();
                return false;
            }

            // The literal "\\Pending" is the text \Pending, and it must appear as an exact entry
            // in the flag list.
            if (!NMSUtil.isNullOrEmpty(object.getFlagList()) &&
                object.getFlagList().contains("\\Pending") &&
                isSearchOp) {
                NMSLog.d(LOG_TAG, mPhoneId, "Drop the relay request from the search result");
                return false;
            }
        }
        return true;
    }

    /**
     * Case-insensitive match against five RCS contexts. It dereferences getAttr() and its context
     * directly, so callers must first pass isReadyToMakeGetCompletedReport.
     */
    protected boolean checkRCSMessage(MessageObject object) {
        return (object.getAttr().getMsgContext().equalsIgnoreCase("chat-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("ft-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("standalone-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("bot-chat")
                || object.getAttr().getMsgContext().equalsIgnoreCase("bot-ft"));
    }

    /**
     * The agent is removed from the manager's list before the transition, so the count logged next
     * already excludes this agent.
     */
    protected void complete() {
        NMSLog.d(LOG_TAG, mPhoneId, "complete: request=" + mRequestReason);
        mMessageAgentMan.getMessageAgents().remove(this);
        NMSLog.d(LOG_TAG, mPhoneId, "agent count=" + mMessageAgentMan.getMessageAgents().size());
        setDestState(ServiceAgentState.REQUEST);
    }

    /**
     * mDefaultState is the root, with request, response and searching states as its children, and
     * payloading sits under the response state. Processing starts in mRequestState.
     */
    protected void initState() {
        addState(mDefaultState);
        addState(mRequestState, mDefaultState);
        addState(mResponseState, mDefaultState);
        addState(mPayloadingState, mResponseState);
        addState(mSearchingState, mDefaultState);
        setInitialState(mRequestState);
        start();
    }

    /**
     * The three bulk reasons rebuild per-event results from the response and mBulkResponseList.
     * Every other reason goes to onRequestFailed with the translated error code, and
     * rebuiltRequestReason is used only in that branch.
     */
    protected void makeFailureReport(HttpResponse r) {
        NMSLog.d(LOG_TAG, mPhoneId, "makeFailureReport:");
        String rebuiltRequestReason = mRequestReason;
        if (mFlag != null && mFlag.contains("\\Pending")) {
            rebuiltRequestReason = "PendingRequest";
        }

        // mRequestReason must already be set by a request method, because calling equals on null
        // would throw.
        if (mRequestReason.equals("BulkPostRequest")) {
            BulkResponseObject data = new BulkResponseObject(r, mBulkResponseList);
            mMessageAgentMan.getListener().onBulkPostCompleted(mTid, data.getSuccessResponseList(),
                    data.getFailureResponseList(), mAgentType);
        } else if (mRequestReason.equals("BulkUpdateRequest")) {
            BulkResponseObject data = new BulkResponseObject(r, mBulkResponseList);
            mMessageAgentMan.getListener().onBulkUpdateCompleted(mTid, data.getSuccessResponseList(),
                    data.getFailureResponseList(), mAgentType);
        } else if (mRequestReason.equals("BulkDeleteRequest")) {
            BulkResponseObject data = new BulkResponseObject(r, mBulkResponseList);
            mMessageAgentMan.getListener().onBulkDeleteCompleted(mTid, data.getSuccessResponseList(),
                    data.getFailureResponseList(), mAgentType);
        } else {
            mMessageAgentMan.getListener().onRequestFailed(HttpResponseBox.translateErrorCodeToCmcError(r), mTid,
                    mCorrelationId, mCorrelationTag, mResourceUrl, rebuiltRequestReason);
        }
    }

    /**
     * Parses the server string into a MessageObject and sends a completed report chosen by message
     * context. An empty string ends the request at once with no report.
     */
    protected void makeGetCompletedReport(String str) {
        NMSLog.d(LOG_TAG, mPhoneId, "makeGetCompletedReport:");
        if (TextUtils.isEmpty(str)) {
            NMSLog.d(LOG_TAG, mPhoneId, "not read to make report. drop report.");
            complete();
            return;
        }

        MessageObject object = new MessageObject(str);
        object.parseJSON();
        if (!isReadyToMakeGetCompletedReport(object)) {
            NMSLog.d(LOG_TAG, mPhoneId, "not read to make report. drop report.");
            complete();
            return;
        }

        // Pager, CMAS, CB and WAP messages share one report, and an empty last-modified sequence
        // is sent as "0". A context that matches no branch falls through with no report and no
        // complete().
        if (object.getAttr().getMsgContext().equalsIgnoreCase("pager-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("cmas-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("cb-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("wap-message")) {
            mMessageAgentMan.getListener().onGetCompleted(object.getResourceURL(), object.getObjectID(),
                    object.getCorrelationTag(), object.getFlagList(), TextUtils.isEmpty(object.getLastModSeq()) ? "0"
                            : object.getLastModSeq(), object.getAttr(), isSearchOp);
            if (!isSearchOp) {
                complete();
            }
        } else if (checkRCSMessage(object)) {
            RcsMessageObject data = new RcsMessageObject(str);
            NMSUtil.Result result;
            // Search results are parsed with parseJsonEle and other results with parseJSON. Only a
            // PASS result is reported, but outside a search the agent completes either way.
            if (isSearchOp) {
                result = data.parseJsonEle();
            } else {
                result = data.parseJSON();
            }
            if (result == NMSUtil.Result.PASS) {
                mMessageAgentMan.getListener().onGetRcsCompleted(
                        mTid,
                        data,
                        object.getFlagList(),
                        isSearchOp,
                        mIsDownload);
            }

            if (!isSearchOp) {
                complete();
            }
            return;
        } else if (object.getAttr().getMsgContext().equalsIgnoreCase("multimedia-message")
                || object.getAttr().getMsgContext().equalsIgnoreCase("mmsnoti-message")) {
            // for mms, fetch the payload when the object carries a payload url
            String payloadUrl = object.getPayLoadURL();
            // Without a payload URL the MMS is reported at once with a null payload, and the agent
            // type is set to the no-payload type.
            if (TextUtils.isEmpty(payloadUrl)) {
                mAgentType = MessageAgentType.MMS_WTIHOUT_PAYLOAD_AGENT;
                mMessageAgentMan.getListener().onGetMmsCompleted(
                        object.getResourceURL(),
                        object.getObjectID(),
                        object.getCorrelationTag(),
                        object.getCorrelationId(),
                        object.getFlagList(),
                        TextUtils.isEmpty(object.getLastModSeq()) ? "0" : object.getLastModSeq(),
                        object.getAttr(), null, isSearchOp);
                if (!isSearchOp) {
                    complete();
                }
            } else {
                // Outside a search, this agent fetches the payload itself: it stores the URL,
                // moves to PAYLOADING and posts the parsed object with the payload event. It is
                // not completed here.
                if (!isSearchOp) {
                    mAgentType = MessageAgentType.MMS_AGENT;
                    NMSLog.d(LOG_TAG, mPhoneId, "processStrResponse: for Mms, go get Mms message payload to url=" +
                            payloadUrl);
                    mPayloadUrl = payloadUrl;
                    setDestState(ServiceAgentState.PAYLOADING);
                    sendMessage(MA_EVENT_REQUEST_GET_PAYLOAD, object);
                } else {
                    // During a search, the object and its URL are passed to the manager instead of
                    // being fetched by this agent.
                    mMessageAgentMan.getMmsForSearch(object, payloadUrl);
                }
            }
            return;
        }
    }

    /**
     * Copies the event's fields into the agent, then stores the extra data that only some reasons
     * need. Bulk delete and bulk update reasons skip those extras.
     */
    public void request(SyncEventMessage event) {
        NMSLog.d(LOG_TAG, mPhoneId, "request: request=" + event.getRequestReason());
        mTid = event.getTid();
        mRequestReason = event.getRequestReason();
        mFlag = event.getFlag();
        mMsgAttr = event.getMessageAttribute();
        mCorrelationTag = event.getCorrelationTag();
        mResourceUrl = event.getResourceUrl();
        mIsDownload = event.isDownload();

        if (!event.getRequestReason().equals("BulkDeleteRequest")
                && !event.getRequestReason().equals("BulkUpdateRequest")) {
            if (event.getRequestReason().equals("PostMmsRequest")) {
                mPayloadInfos = event.getPayLoadInfos();
                mCorrelationId = event.getCorrelationId();
                mBigReporter.handleBigDataForMmsPostRequest(mMsgAttr, mPayloadInfos);
            } else if (event.getRequestReason().equals("PostRequest")) {
                mBigReporter.handleBigDataForPostRequest(mMsgAttr);
            } else if (event.getRequestReason().equals("SearchRequest")) {
                mMinDate = event.getMinDate();
                isSearchOp = true;
            }
        }

        // This must follow the PostMmsRequest branch, since setMmsAgent reads mPayloadInfos. For
        // UpdateMmsRequest, mPayloadInfos is not set here, so the choice depends on whatever value
        // the field already holds, which is null by default.
        setMmsAgent(event.getRequestReason());
        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Builds one ContentValues per event, storing a correlation id, or failing that a correlation
     * tag. An entry with neither is still added, so the list stays in line with the events.
     */
    public void requestBulkOperation(List<SyncEventBase> events, String requestReason, boolean isPayloadRequired) {
        NMSLog.d(LOG_TAG, mPhoneId, "requestBulkOperation: request=" + requestReason +
                ", isPayloading=" + isPayloadRequired);
        mSyncEventList = events;
        mRequestReason = requestReason;
        mBulkResponseList = new ArrayList<ContentValues>();

        // Declared outside the loop, so an id taken from a SyncEventMessage carries over to later
        // events. For example, a message with id "A" followed by a non-message event with tag "T"
        // gives both entries correlation_id "A".
        String correlationId = "";
        for (SyncEventBase event : events) {
            if (event instanceof SyncEventMessage) {
                // If mTid was already set by an earlier call, the first message event must match
                // it. On a mismatch the method returns with mBulkResponseList partly filled and no
                // event posted.
                if (TextUtils.isEmpty(mTid)) {
                    mTid = event.getTid();
                } else {
                    if (!mTid.equals(event.getTid())) {
                        NMSLog.d(LOG_TAG, mPhoneId, "Each SyncEvent should have same tid");
                        return;
                    }
                }
                correlationId = ((SyncEventMessage) event).getCorrelationId();
            }

            ContentValues cv = new ContentValues();
            String correlationTag = event.getCorrelationTag();
            if (!TextUtils.isEmpty(correlationId)) {
                cv.put(CORRELATION_ID, correlationId);
            } else if (!TextUtils.isEmpty(correlationTag)) {
                cv.put(CORRELATION_TAG, correlationTag);
            }
            mBulkResponseList.add(cv);
        }

        // When no payload is required, mAgentType keeps its current value, which is SMS_AGENT by
        // default.
        if (isPayloadRequired) {
            mAgentType = MessageAgentType.MMS_AGENT;
        }
        sendMessage(MA_EVENT_REQUEST_BULK_OP);
    }

    /**
     * Stores the fields each notification or setting reason needs, then posts MA_EVENT_REQUEST.
     * Unlike request(), it never calls setMmsAgent, and an unknown reason stores only the tid and
     * the reason.
     */
    public void requestForNoti(SyncEventNoti event) {
        NMSLog.d(LOG_TAG, mPhoneId, "requestForNoti: request=" + event.getRequestReason());
        mTid = event.getTid();
        mRequestReason = event.getRequestReason();
        if (event.getRequestReason().equals("PostNotiRequest")) {
            mAction = event.getAction();
            mNotiList = event.getNotiList();
        } else if (event.getRequestReason().equals("PostMsgDefaultSettingRequest")) {
            mAction = event.getAction();
            mMsgDefualtSetting = event.getMsgDefaultSetting();
        } else if (event.getRequestReason().equals("PostMsgAppSettingRequest")) {
            mMsgAppSetting = event.getMsgAppSetting();
        } else if (event.getRequestReason().equals("PostMsgAppSettingExtRequest")) {
            mMsgAppSetting = event.getMsgAppSetting();
        } else if (event.getRequestReason().equals("PostAlertNotiRequest")) {
            mAction = event.getAction();
            mMmsNotiInfo = event.getMmsNotiInfo();
        } else if (event.getRequestReason().equals("GetMsgAppSettingRequest")) {
            // The URL is built from the message server address (argument 1), the "box:" prefix,
            // the line id and the msgAppSetting operations path.
            mResourceUrl = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 1) + "box:"
                    + mNmsClientMan.getLineId(mPhoneId) + "/notifications/operations/msgAppSetting";
        } else if (event.getRequestReason().equals("PostDdmMsgRequest")) {
            mDdmType = event.getDdmType();
            mDdmMsg = event.getDdmMsg();
            mResourceUrl = event.getResourceUrl();
        }
        sendMessage(MA_EVENT_REQUEST);
    }

    /**
     * Sets up this agent to fetch the payload of a search result. It forces the search flag, the
     * MMS agent type and the "GetMmsPayloadRequest" reason before moving to PAYLOADING and posting
     * the object.
     */
    public void requestGetMmsForSearch(MessageObject object, String payloadUrl) {
        NMSLog.d(LOG_TAG, mPhoneId, "requestGetMmsForSearch: payloadUrl=" + payloadUrl);
        isSearchOp = true;
        mAgentType = MessageAgentType.MMS_AGENT;
        mPayloadUrl = payloadUrl;
        mRequestReason = "GetMmsPayloadRequest";
        setDestState(ServiceAgentState.PAYLOADING);
        sendMessage(MA_EVENT_REQUEST_GET_PAYLOAD, object);
    }

    /**
     * A null argument matches none of the comparisons and goes to mDefaultState.
     */
    protected void setDestState(ServiceAgentState state) {
        NMSLog.d(LOG_TAG, mPhoneId, "setDestState to : " + state);
        if (state == ServiceAgentState.REQUEST) {
            transitionTo(mRequestState);
        } else if (state == ServiceAgentState.RESPONSE) {
            transitionTo(mResponseState);
        } else if (state == ServiceAgentState.PAYLOADING) {
            transitionTo(mPayloadingState);
        } else if (state == ServiceAgentState.SEARCHING) {
            transitionTo(mSearchingState);
        } else {
            NMSLog.d(LOG_TAG, mPhoneId, "Unexpected State : " + state);
            transitionTo(mDefaultState);
        }
    }

    /**
     * PostMms, UpdateMms and DeleteMms requests become MMS_AGENT only when mPayloadInfos is
     * non-empty, and PostMmsNotiRequest is always the no-payload type. Any other reason, including
     * null, leaves mAgentType unchanged because the literal-first equals returns false.
     */
    protected void setMmsAgent(String reason) {
        if ("PostMmsRequest".equals(reason)
                || "UpdateMmsRequest".equals(reason)
                || "DeleteMmsRequest".equals(reason)) {
            if (NMSUtil.isNullOrEmpty(mPayloadInfos)) {
                mAgentType = MessageAgentType.MMS_WTIHOUT_PAYLOAD_AGENT;
            } else {
                mAgentType = MessageAgentType.MMS_AGENT;
            }
        } else if ("PostMmsNotiRequest".equals(reason)) {
            mAgentType = MessageAgentType.MMS_WTIHOUT_PAYLOAD_AGENT;
        }
        NMSLog.d(LOG_TAG, "mAgentType=" + mAgentType);
    }

    /**
     * DefaultState.enter uses this method to log the name of the state it has entered.
     */
    public String getCurrentStateInternal() {
        return getCurrentState().getName();
    }
}
