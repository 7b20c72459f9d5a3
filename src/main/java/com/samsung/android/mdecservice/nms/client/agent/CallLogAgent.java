/*
 * Sends one call-log sync request to the message store server and passes the reply to the
 * manager's listener, using a small state machine driven by handler messages. A caller fills the
 * request fields through request or requestBulkOperation. Each of these posts an event that
 * RequestState turns into an HTTP call before moving to the response or searching state. The
 * shared volley callback turns every server reply into a message, so the state current at that
 * moment handles it. After handling, complete removes the agent from the manager's agent list and
 * returns to RequestState. Search pages by cursor until 1000 objects are reported or no cursor
 * remains.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.client.agent.object.ResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.UpdateResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkOperationObject;
import com.samsung.android.mdecservice.nms.client.agent.object.bulk.BulkResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.search.SearchObject;
import com.samsung.android.mdecservice.nms.client.agent.object.search.SearchResponseObject;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyRequestCallback;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.object.CallLogObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.State;
import com.samsung.android.mdecservice.nms.common.util.StateMachine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request fields below are written by request or requestBulkOperation and read later by the
 * states, so calling either again before complete overwrites what the pending response handler
 * will use.
 */
public class CallLogAgent extends StateMachine {
    private static final String LOG_TAG = "CallLogAgent";

    /**
     * Symbolic names for the three working states; setDestState maps each one to its State object.
     */
    private enum ServiceAgentState {
        REQUEST,
        RESPONSE,
        SEARCHING
    }

    /**
     * Request events 1 to 3 are handled by RequestState or SearchingState, while the 1001 to 1003
     * response events are posted only from mMsgCallBack.
     */
    private static final int CA_EVENT_REQUEST = 1;
    private static final int CA_EVENT_REQUEST_BULK_OP = 2;

    private static final int CA_EVENT_RESPONSE_SUCCESS_JSON = 1001;
    private static final int CA_EVENT_RESPONSE_SUCCESS_STR = 1002;
    private static final int CA_EVENT_RESPONSE_FAIL = 1003;

    /**
     * Posted twice in a search: once by RequestState after switching to SearchingState, then by
     * SearchingState itself for each further page.
     */
    private static final int CA_EVENT_REQUEST_SEARCH = 3;



    private final int mPhoneId;
    private final INmsClientManagerInternal mNmsClientMan;
    private final CallLogAgentManager mCallLogAgentMan;

    /**
     * The reason string picks both the HTTP call made in RequestState and the branch that parses
     * the reply, so both string comparisons must stay in step.
     */
    private String mRequestReason = null;
    private CallLogAttribute mCalllogAttr = null;
    private String mCorrelationTag = null;
    private String mResourceUrl = null;
    private String mFlag = null;
    private String mId = null;
    /**
     * Holds one ContentValues per bulk sync event, in event order, carrying only the _id when
     * present; BulkResponseObject uses it to tie server results back to local rows.
     */
    private List<ContentValues> mBulkResponseList = null;
    private List<SyncEventBase> mSyncEventList = null;
    private List<ContentValues> mValuesforBigdata = null;
    public static final String BufferDBCallLog__ID = "_id";
    private static final String FROMPD = "frompd";
    /**
     * Only updated for SearchRequest, so a later search without a new value would reuse the
     * previous date.
     */
    private String mMinDate = null;

    /**
     * DefaultState is the parent of the other three, so any message a child returns NOT_HANDLED
     * for ends there and is dropped.
     */
    private final State mDefaultState = new DefaultState();
    private final State mRequestState = new RequestState();
    private final State mResposnseState = new ResposnseState();
    private final State mSearchingState = new SearchingState();

    /**
     * Each reply is queued as a message instead of being handled in the callback, so the reply is
     * handled by whichever state is current when the message is processed.
     */
    private final VolleyRequestCallback mMsgCallBack = new VolleyRequestCallback() {

        @Override
        public void onFailureResponse(HttpResponse httpResp) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onFailureResponse: httpResp=" + httpResp);

            // For this response no failure event is queued, so the agent stays in its current
            // state and complete is not reached from here.
            if(HttpResponseBox.FORBIDDEN_INVALID_ACCESS_TOKEN.equals(httpResp))
                return;
            sendMessage(CA_EVENT_RESPONSE_FAIL);
        }

        @Override
        public void onSuccessResponse(JSONObject nmsResp, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with json");
            sendMessage(CA_EVENT_RESPONSE_SUCCESS_JSON, nmsResp);
        }

        @Override
        public void onSuccessResponse(String strResp, JSONObject headers) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " onSuccessResponse with string");
            sendMessage(CA_EVENT_RESPONSE_SUCCESS_STR, strResp);
        }
    };

    /**
     * The constructor builds the state tree and starts the machine at once, so the agent can
     * accept a request as soon as it is created.
     */
    public CallLogAgent(Handler handler, int phoneId, INmsClientManagerInternal nmsClientMan,
                        CallLogAgentManager callLogMan) {
        super("CallLogAgent -", handler);

        mPhoneId = phoneId;
        mNmsClientMan = nmsClientMan;
        mCallLogAgentMan = callLogMan;

        initState();
    }

    /**
     * All states must be added and the initial state set before start is called, because start
     * fixes the hierarchy the machine runs with.
     */
    private void initState() {
        addState(mDefaultState);
        addState(mRequestState, mDefaultState);
        addState(mResposnseState, mDefaultState);
        addState(mSearchingState, mDefaultState);
        setInitialState(mRequestState);
        start();
    }



    /**
     * Any other value falls back to DefaultState, which absorbs every message and so leaves the
     * agent idle.
     */
    private void setDestState(ServiceAgentState state) {
        NMSLog.d(LOG_TAG, mPhoneId, "setDestState to : " + state);
        if (state == ServiceAgentState.REQUEST) {
            transitionTo(mRequestState);
        } else if (state == ServiceAgentState.RESPONSE) {
            transitionTo(mResposnseState);
        } else if (state == ServiceAgentState.SEARCHING) {
            transitionTo(mSearchingState);
        } else {
            NMSLog.d(LOG_TAG, mPhoneId, "Unexpected State : " + state);
            transitionTo(mDefaultState);
        }
    }

    private void logPostEvent(ContentValues mSyncDone) {}

    /**
     * Records an analytics event for the update outcome; the shown code calls it only with true
     * after an UpdateRequest reply.
     */
    private void logUpdateEvent(boolean isSuccess) {
        SamsungAnalyticsLogger.buildEventLogUpdate(isSuccess);
    }

    /**
     * Callers in ResposnseState publish sync completion after this, but the searching paths call
     * it without publishing.
     */
    private void complete() {
        NMSLog.d(LOG_TAG, mPhoneId, "complete: request=" + mRequestReason);

        // remove my registration
        mCallLogAgentMan.getCallLogAgents().remove(this);
        // The count is logged after removal, so it shows how many agents remain in the manager's
        // list.
        NMSLog.d(LOG_TAG, mPhoneId, "agent count=" + mCallLogAgentMan.getCallLogAgents().size());
        // Returning to RequestState lets the same object accept another request or bulk request.
        setDestState(ServiceAgentState.REQUEST);
    }


    /**
     * Every event is cast to SyncEventCalllog, so any other subclass throws ClassCastException
     * before a message is sent. mCalllogAttr ends up holding the last event's attribute. An empty
     * list still sends the bulk event with an empty mBulkResponseList.
     */
    public void requestBulkOperation( List<SyncEventBase> syncEventList, String reqReason) {

        NMSLog.d(LOG_TAG, mPhoneId, "requestBulkOperation: request=" + reqReason);

        mSyncEventList = syncEventList;
        mRequestReason = reqReason;
        mBulkResponseList = new ArrayList<>();
        mValuesforBigdata = new ArrayList<>();

        for (SyncEventBase event : syncEventList) {
            ContentValues  temp = new ContentValues();
            String id = ((SyncEventCalllog)event).getId();
            mCalllogAttr = ((SyncEventCalllog)event).getCallLogAttribute();

            // Events without an id still add an empty entry so positions stay aligned with the
            // event list, for example ids "5", "", "7" give [{_id=5}, {}, {_id=7}].
            if (!TextUtils.isEmpty(id)) {
                temp.put(BufferDBCallLog__ID, id);
            }

            mBulkResponseList.add(temp);
        }

        // reqReason must be one of the four bulk reason names for sendBulkOperationRequest to
        // build a body.
        sendMessage(CA_EVENT_REQUEST_BULK_OP);
    }

    /**
     * Copies every field from the event before posting, so the state handling CA_EVENT_REQUEST
     * sees a complete set; the reason string alone decides which call is made.
     */
    public void request( SyncEventCalllog object) {

        NMSLog.d(LOG_TAG, mPhoneId, "request: request=" + object.getRequestReason());

        mRequestReason = object.getRequestReason();
        mFlag =  object.getFlag();
        mCalllogAttr = object.getCallLogAttribute();
        mCorrelationTag   = object.getCorrelationTag();
        mResourceUrl = object.getResourceUrl();
        mId = object.getId();

        mValuesforBigdata = new ArrayList<>();

        // A null reason throws NullPointerException here, before any message is sent.
        if (object.getRequestReason().equals("SearchRequest")) {
            mMinDate = object.getMinDate();
        }

        sendMessage(CA_EVENT_REQUEST);
    }

    /**
     * Root of the hierarchy: returning HANDLED for everything means stray events, such as a
     * response arriving while in RequestState, are consumed silently.
     */
    private class DefaultState extends State {

        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
        }

        @Override
        public boolean processMessage(Message msg) {
            return HANDLED;
        }
    }

    private class RequestState extends State {

        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
        }

        @Override
        public boolean processMessage(Message msg) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " processMessage: " + msg.what);
            boolean retVal = HANDLED;

            switch (msg.what) {
                case CA_EVENT_REQUEST:
                    // A reason that matches none of these, including a bulk name sent with this
                    // event, makes no call and leaves the agent in RequestState.
                    if (mRequestReason.equals("PostRequest")) {
                        sendPostRequest();
                    } else if (mRequestReason.equals("GetRequest")) {
                        sendGetRequest();
                    } else if (mRequestReason.equals("UpdateRequest")) {
                        sendUpdateRequest();
                    } else if (mRequestReason.equals("DeleteRequest")) {
                        sendDeleteRequest();
                    } else if (mRequestReason.equals("SearchRequest")) {
                        sendSearchRequest();
                    }
                    break;

                case CA_EVENT_REQUEST_BULK_OP:
                    sendBulkOperationRequest();
                    break;

                default:
                    retVal = NOT_HANDLED;
                    break;
            }

            return retVal;
        }

        /**
         * The URL is the log server address for index 1, then "box:" plus the line id, then the
         * operation path. BulkAttributeUpdateRequest and BulkUpdateRequest build the same UPDATE
         * body and differ only in that path.
         */
        private void sendBulkOperationRequest() {
            BulkOperationObject object = null;

            String bulkCreationUrl = mNmsClientMan.getNmsLogServerAddr(mPhoneId, 1)
                    + "box:" + mNmsClientMan.getLineId(mPhoneId);

            switch (mRequestReason) {
                case "BulkDeleteRequest":
                    bulkCreationUrl = bulkCreationUrl + "/objects/operations/bulkDelete";
                    object = new BulkOperationObject(mSyncEventList, NmsConstants.opType.DELETE, NmsConstants.DataType.CALL_LOG, mPhoneId);
                    object.encodeJSON();
                    break;
                case "BulkPostRequest":
                    bulkCreationUrl = bulkCreationUrl + "/objects/operations/bulkCreation";
                    object = new BulkOperationObject(mSyncEventList, NmsConstants.opType.INSERT, NmsConstants.DataType.CALL_LOG, mPhoneId);
                    object.encodeJSON();
                    break;
                case "BulkAttributeUpdateRequest":
                    bulkCreationUrl = bulkCreationUrl + "/objects/operations/bulkAttributeUpdate";
                    object = new BulkOperationObject(mSyncEventList, NmsConstants.opType.UPDATE, NmsConstants.DataType.CALL_LOG, mPhoneId);
                    object.encodeJSON();
                    break;
                case "BulkUpdateRequest":
                    bulkCreationUrl = bulkCreationUrl + "/objects/operations/bulkUpdate";
                    object = new BulkOperationObject(mSyncEventList, NmsConstants.opType.UPDATE, NmsConstants.DataType.CALL_LOG, mPhoneId);
                    object.encodeJSON();
                    break;
            }

            // If no case matched, object stays null and nothing is posted to the server.
            if (object != null) {
                JSONObject jObj = object.getJsonObj();
                mNmsClientMan.postJsonRequestToServer(jObj, bulkCreationUrl, mRequestReason, mMsgCallBack);
            }

            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Posts a single new object to the box's /objects collection; the one flag is wrapped in a
         * list because the object stores flags as a list.
         */
        private void sendPostRequest() {
            String url = mNmsClientMan.getNmsLogServerAddr(mPhoneId, 1)
                    + "box:" + mNmsClientMan.getLineId(mPhoneId) + "/objects";

            CallLogObject object = new CallLogObject(mCalllogAttr);
            List<String> mFlagList = new ArrayList<>();
            mFlagList.add(mFlag);
            object.setFlagList(mFlagList);

            object.setCorrelationTag(mCorrelationTag);
            object.encodeJSON();
            JSONObject jObj = object.getJsonObj();
            mNmsClientMan.postJsonRequestToServer(jObj, url, mRequestReason, mMsgCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Get and Delete make the same string request to the resource URL and differ only in the
         * reason passed along. processStrResponse uses mRequestReason to tell their replies apart.
         */
        private void sendGetRequest() {
            mNmsClientMan.postStringRequestToServer(mResourceUrl, mRequestReason, mMsgCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * Unlike a post, the update body goes to the object's own resource URL rather than the
         * collection path.
         */
        private void sendUpdateRequest() {
            UpdateObject object = new UpdateObject(mCalllogAttr);
            object.addFlagToList(mFlag);
            object.encodeJSON();
            JSONObject jObj = object.getJsonObj();
            mNmsClientMan.postJsonRequestToServer(jObj, mResourceUrl, mRequestReason, mMsgCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        private void sendDeleteRequest() {
            mNmsClientMan.postStringRequestToServer(mResourceUrl, mRequestReason, mMsgCallBack);
            setDestState(ServiceAgentState.RESPONSE);
        }

        /**
         * No server call happens here: moving to SearchingState resets its cursor and count in
         * enter, and the queued event then makes SearchingState send the first page request.
         */
        private void sendSearchRequest() {
            NMSLog.d(LOG_TAG, "sendSearchRequest:");
            setDestState(ServiceAgentState.SEARCHING);
            sendMessage(CA_EVENT_REQUEST_SEARCH);
        }
    }

    /**
     * Waits for the single reply to a non-search request and finishes the agent whatever the
     * outcome.
     */
    private class ResposnseState extends State {

        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
        }

        @Override
        public boolean processMessage(Message msg) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " processMessage: " + msg.what);
            boolean retVal = HANDLED;

            switch (msg.what) {
                case CA_EVENT_RESPONSE_SUCCESS_JSON:
                    processJsonResponse((JSONObject) msg.obj);
                    break;
                case CA_EVENT_RESPONSE_SUCCESS_STR:
                    processStrResponse((String) msg.obj);
                    break;
                // A failure produces no listener callback; the agent only finishes and reports
                // sync completion for call logs.
                case CA_EVENT_RESPONSE_FAIL:
                    complete();
                    mNmsClientMan.publishSyncEventComplete(NmsConstants.DataType.CALL_LOG);
                    break;
                default:
                    retVal = NOT_HANDLED;
                    break;
            }

            return retVal;
        }

        private void processJsonResponse(JSONObject object) {
            // Cancel Flow Timer
            mNmsClientMan.abortDelayedSyncEventComplete(NmsConstants.DataType.CALL_LOG);

            // The server may answer a post with either a reference holding only URL and object id
            // or the full stored object; each is reported through onPostCompleted in its own form.
            if (mRequestReason.equals("PostRequest")) {
                if (mValuesforBigdata != null && mValuesforBigdata.size() > 0) {
                    ContentValues temp = mValuesforBigdata.get(0);
                    logPostEvent(temp);
                }

                if (object.has("reference")) {
                    ResponseObject responseObj = new ResponseObject(object.toString());
                    responseObj.parseJSON();

                    // The reference form carries no flags or attributes, so null is passed for
                    // both and "0" stands in for the change sequence.
                    mCallLogAgentMan.getListener()
                            .onPostCompleted( mId,
                            responseObj.getResourceURL(),
                            responseObj.getObjectID(),
                            mCorrelationTag, null, "0", null);
                } else if (object.has("object")) {
                    CallLogObject obj = new CallLogObject(object.toString());
                    obj.parseJSON();
                    String lastModSeq = obj.getLastModSeq();
                    // An object without a change sequence is reported as "0", matching the
                    // reference branch.
                    if (TextUtils.isEmpty(lastModSeq)) {
                        lastModSeq = "0";
                    }
                    mCallLogAgentMan.getListener()
                            .onPostCompleted( mId,
                            obj.getResourceURL(),
                            obj.getObjectID(),
                            mCorrelationTag, obj.getFlagList(), lastModSeq, obj.getAttr());

                    lastModSeq = obj.getLastModSeq();
                }
            } else if (mRequestReason.equals("UpdateRequest")) {
                // The update reply is parsed for the object's URL and id, and the correlation tag
                // from the request is passed back so the listener can match it.
                UpdateResponseObject responseObj = new UpdateResponseObject(object.toString());
                responseObj.parseJSON();
                mCallLogAgentMan.getListener()
                        .onUpdateCompleted(responseObj.getResourceURL(),
                                responseObj.getObjectID(), mCorrelationTag);

                logUpdateEvent(true);
            } else if (mRequestReason.equals("BulkPostRequest")) {
                // Parsing against mBulkResponseList maps each server result to the local _id at
                // the same position, and only the successful rows are passed to
                // onBulkPostCompleted.
                BulkResponseObject responseObj = new BulkResponseObject(object.toString(), mBulkResponseList);
                responseObj.parseJSON();
                List<ContentValues> outList = responseObj.getSuccessResponseList();
                mCallLogAgentMan.getListener()
                        .onBulkPostCompleted(outList);
                // Walks mValuesforBigdata with a separate index into outList that moves forward
                // only when the two _id entries compare equal.
                int i = 0;
                for (ContentValues temp : mValuesforBigdata) {
                    ContentValues outTemp = outList.get(i);
                    //log bulkpost success event
                    if (temp.get(BufferDBCallLog__ID) == outTemp.get(BufferDBCallLog__ID)) {
                        logPostEvent(temp);
                        i++;
                    }
                }
            } else if (mRequestReason.equals("BulkDeleteRequest")) {
                // Bulk delete and both bulk update kinds report only the list of resource URLs
                // taken from the reply.
                BulkResponseObject responseObj = new BulkResponseObject(object.toString(), mBulkResponseList);
                responseObj.parseJSON();
                mCallLogAgentMan.getListener()
                        .onBulkDeleteCompleted(responseObj.getResourceUrlList());
            } else if (mRequestReason.equals("BulkUpdateRequest")
                    ||  mRequestReason.equals("BulkAttributeUpdateRequest")) {
                BulkResponseObject responseObj = new BulkResponseObject(object.toString(), mBulkResponseList);
                responseObj.parseJSON();
                mCallLogAgentMan.getListener()
                        .onBulkUpdateCompleted(responseObj.getResourceUrlList());
            }

            // Every JSON reply ends here, whatever the reason, so even an unmatched reason
            // finishes the agent and publishes completion.
            complete();
            mNmsClientMan.publishSyncEventComplete(NmsConstants.DataType.CALL_LOG);
        }

        /**
         * A string reply is read as a call-log object for GetRequest. For DeleteRequest only the
         * requested URL and the object id taken from it are reported. Any other reason just
         * finishes.
         */
        private void processStrResponse(String data) {
            // Cancel Flow Timer
            mNmsClientMan.abortDelayedSyncEventComplete(NmsConstants.DataType.CALL_LOG);

            if (mRequestReason.equals("GetRequest")) {
                CallLogObject obj = new CallLogObject(data);
                obj.parseJSON();
                mCallLogAgentMan.getListener()
                        .onGetCompleted(obj.getResourceURL(),
                        obj.getObjectID(), mCorrelationTag, obj.getFlagList(), obj.getLastModSeq(), obj.getAttr());
            } else if (mRequestReason.equals("DeleteRequest")) {
                mCallLogAgentMan.getListener()
                        .onDeleteCompleted(mResourceUrl, NMSUtil.getObjectID(mResourceUrl), mCorrelationTag);
            }

            complete();
            mNmsClientMan.publishSyncEventComplete(NmsConstants.DataType.CALL_LOG);
        }
    }

    /**
     * Fetches search results page by page; the count and cursor belong to one search and are
     * cleared each time the state is entered.
     */
    private class SearchingState extends State {

        private int mSearchedCount;
        private String mCursor;

        @Override
        public void enter() {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " enter.");
            mCursor = null;
            mSearchedCount = 0;
        }

        @Override
        public boolean processMessage(Message msg) {
            NMSLog.d(LOG_TAG, mPhoneId, getCurrentState().getName() + " processMessage: " + msg.what);

            boolean retVal = HANDLED;

            switch (msg.what) {
                case CA_EVENT_REQUEST_SEARCH:
                    throwSearchRequest();
                    break;

                // A string reply or a failure ends the search; unlike ResposnseState, no sync
                // completion is published here.
                case CA_EVENT_RESPONSE_SUCCESS_STR:
                case CA_EVENT_RESPONSE_FAIL:
                    complete();
                    break;

                case CA_EVENT_RESPONSE_SUCCESS_JSON:
                    processJsonResponse((JSONObject) msg.obj);
                    break;

                default:
                    retVal = NOT_HANDLED;
                    break;
            }

            return retVal;
        }

        /**
         * Each entry in objectList is reported through onGetCompleted, and the running count stops
         * at 1000. With 400 objects per page, pages one and two bring the count to 800, and page
         * three stops at 1000 midway. The agent then completes even if a cursor was returned.
         */
        private void processJsonResponse(JSONObject nmsResponse) {
            if (nmsResponse != null && nmsResponse.has("objectList")) {
                SearchResponseObject mResponseObj = new SearchResponseObject(nmsResponse.toString());
                mResponseObj.parseJson();

                JSONArray responseArray = mResponseObj.getAttributesArray();
                for (int i = 0; i < responseArray.length(); i++) {
                    try {
                        CallLogObject attr = new CallLogObject(responseArray.getString(i));
                        attr.parseCallLogJson(responseArray.getJSONObject(i));
                        mCallLogAgentMan.getListener().onGetCompleted(attr.getResourceURL(), attr.getObjectID(),
                                attr.getCorrelationTag(), attr.getFlagList(), attr.getLastModSeq(), attr.getAttr());
                        mSearchedCount++;

                        if (mSearchedCount >= 1000) {
                            break;
                        }
                    } catch (JSONException e) {
                        // A bad entry stops the rest of this page, but the cursor check below
                        // still runs and can request the next page.
                        e.printStackTrace();
                        break;
                    }
                }

                // check throttling for search request
                if (mSearchedCount < 1000 &&
                        !TextUtils.isEmpty(mResponseObj.getCursor())) {
                    mCursor = mResponseObj.getCursor();
                    sendMessage(CallLogAgent.CA_EVENT_REQUEST_SEARCH);
                } else {
                    NMSLog.d(LOG_TAG, mPhoneId, "complete: mSearchedCount=" +mSearchedCount );
                    complete();
                }
            } else {
                // A null reply or one without objectList ends the search at once.
                complete();
            }
            return;
        }

        /**
         * Search requests use server address index 2, while every other request here uses index 1.
         * The date filter comes from mMinDate, and the cursor is added only after the first page.
         * The reply returns through mMsgCallBack as a message to this state.
         */
        private void throwSearchRequest() {
            NMSLog.d(LOG_TAG, mPhoneId, "throwSearchRequest: mMinDate=" + mMinDate + ", mCursor=" + mCursor);

            String url = mNmsClientMan.getNmsLogServerAddr(mPhoneId, 2)
                    + "box:" + mNmsClientMan.getLineId(mPhoneId) + "/objects/operations/search";
            SearchObject searchObj = new SearchObject(false);
            searchObj.setObjectType(NmsSubscriptionType.CALLLOG.getTag());
            searchObj.setDate(mMinDate);
            if(!TextUtils.isEmpty(mCursor)) {
                searchObj.setFromCursor(mCursor);
            }
            searchObj.encodeJSON();
            JSONObject jsonObj = searchObj.getJsonObj();

            mNmsClientMan.postJsonRequestToServer(jsonObj, url, mRequestReason, mMsgCallBack);
        }
    }

}
