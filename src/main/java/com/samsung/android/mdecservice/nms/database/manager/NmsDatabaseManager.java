/*
 * Connects server-side message sync events, the local buffer database and the on-device messaging
 * app. Sync events arrive through the client-manager callback. They are written to or looked up in
 * buffer tables through DbHelper and the ContentResolver, then pushed to the app as
 * permission-protected broadcasts. Each broadcast built with makePendingObject gets a transaction
 * ID and a RetryHandler that re-sends it every 60 seconds and commits it once its retry budget is
 * spent; app replies return through handleCompletedPushEventFromApp. DDM pushes that arrive before
 * their message has correlation data wait in a bounded static map keyed by object ID until
 * checkPendingDdm flushes them, while a static changed-object map keyed by resource URL is drained
 * by removeChangedObjEvent.
 */
package com.samsung.android.mdecservice.nms.database.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscription;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.NmsIntents;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.TelephonyMsgDbObserver;
import com.samsung.android.mdecservice.nms.database.listener.AgentEventListeners;
import com.samsung.android.mdecservice.nms.database.listener.MessageEventListenerModule;
import com.samsung.android.mdecservice.nms.database.listener.RcsEventListenerModule;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.querybuilder.RcsQueryBuilder;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManagerCallback;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NmsDatabaseManager extends NmsDatabaseManagerBase {

    private static final String LOG_TAG = "DatabaseMgr";

    /**
     * Upper bound on distinct object IDs kept in mPendingDdmObject; the eldest-entry hook below
     * evicts anything beyond it.
     */
    public static final int MAXIMUM_PENDING_DDM_SIZE = 256;
    /**
     * What-code of the RetryHandler timeout message; both the arming code and
     * RetryHandler.handleMessage compare against it.
     */
    public static final int REQUEST_TO_APP_TIMER_EXPIRED = 100;
    /**
     * Delay between re-sends of an unacknowledged broadcast, 60,000 ms, also used for the first
     * wait armed by makePendingObject.
     */
    public static final int REQUEST_TO_APP_RETRY_TIMEOUT = 60 * 1000;
    /**
     * Static map shared by every instance, keyed by resource URL and drained by
     * removeChangedObjEvent. An entry whose event has a non-null request reason produces a
     * deferred update broadcast when it is removed, and an entry with a null reason is simply
     * dropped.
     */
    public static Map<String, SyncEventMessage> mChangedObjEvent = new ConcurrentHashMap<>();
    /**
     * Static DDM queue keyed by object ID, where each value holds every DDM push that came in for
     * that object before its correlation data was known. The map keeps insertion order, so putting
     * an existing key again keeps its old position and eviction always takes the key queued first.
     */
    private static final LinkedHashMap<String, List<DdmMsgObject>> mPendingDdmObject
            = new LinkedHashMap<String, List<DdmMsgObject>>(16) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<DdmMsgObject>> eldest) {
            // Returns true once a put pushes the size past 256, so at most 256 object IDs are
            // kept; the evicted key's DDMs are discarded without any broadcast.
            return size() > MAXIMUM_PENDING_DDM_SIZE;
        }
    };

    /**
     * Live retry handlers keyed by transaction ID, filled by makePendingObject and read on the
     * completion and fail paths; an entry is removed only when the app reports that transaction
     * with no retryable failure.
     */
    private final Map<String, RetryHandler> mRetryObject = new ConcurrentHashMap<>();
    /**
     * Buffer-database helper, also handed to MessageEventListenerModule, so it has to exist before
     * that module is built in the constructor.
     */
    private final DbHelper mDbHelper;

    /**
     * Each callback only logs and delegates, so the real handling lives in the methods of this
     * class and its base class.
     */
    public INmsClientManagerCallback mNmsClientManagerCallback = new INmsClientManagerCallback() {
        @Override
        public void onDefaultSmsAppChanged() {
            NMSLog.d(LOG_TAG, "onDefaultSmsAppChanged:");
            notifyDefaultSmsAppChanged();
        }

        @Override
        public void onP2pHandShakeDone() {
            NMSLog.d(LOG_TAG, "onP2pHandShakeDone:");
            // Only the primary device answers the handshake, and it reports whether the capability
            // module has finished initialising.
            if (NmsFeature.isPrimaryDeviceInternal()) {
                mCapabilityEventPublisher.sendRcsEnableResponse(
                        mCapabilityModule.isInitialized());
            }
        }

        @Override
        public void onNetworkChanged() {
            NMSLog.d(LOG_TAG, "onNetworkChanged:");
            notifyNetworkChanged();
        }

        @Override
        public void onMessageSyncEnabled() {
            NMSLog.d(LOG_TAG, "onMessageSyncEnabled:");
            initMessageSync();
        }

        @Override
        public void onMessageSyncDisabled() {
            NMSLog.d(LOG_TAG, "onMessageSyncDisabled:");
            deinitMessageSync();
        }

        @Override
        public void onCalllogSyncEnabled() {
            NMSLog.d(LOG_TAG, "onCalllogSyncEnabled:");
            initCalllogSync();
        }

        @Override
        public void onCalllogSyncDisabled() {
            NMSLog.d(LOG_TAG, "onCalllogSyncDisabled:");
            deinitCalllogSync();
        }

        @Override
        public void onDbSyncEvent(SyncEventBase syncEvent) {
            NMSLog.d(LOG_TAG, "onDbSyncEvent:");
            handleDBSyncEvent(syncEvent);
        }

        @Override
        public void onDbSyncEventList(SyncEventList syncEventList) {
            NMSLog.d(LOG_TAG, "onDbSyncEventList:");
            handleDBSyncEventList(syncEventList);
        }

        @Override
        public void onServerSyncEventFailed(SyncEventBase syncEvent) {
            NMSLog.d(LOG_TAG, "onServerSyncEventFailed:");
            // Single-event failures and list failures go to separate base-class handlers.
            notfyFailureToDbMan(syncEvent);
        }

        @Override
        public void onServerSyncEventFailed(SyncEventList syncEventList) {
            NMSLog.d(LOG_TAG, "onServerSyncEventFailed:");
            notifyListFailureToDbMan(syncEventList);
        }

        @Override
        public void onPendingCalllogSync() {
            NMSLog.d(LOG_TAG, "onPendingCalllogSync:");
            // A pending call-log sync is retried by flushing the buffered rows for the call-log
            // URI.
            trySyncBufferDB(CallLog.CONTENT_URI);
        }
    };
    /**
     * Watches contacts, but only on non-primary devices, where initMessageSync registers it. The
     * work is handed to message 53 on the manager's own queue, with the changed URI as the message
     * object, because ContentObserver has no hasMessages or obtainMessage and these calls resolve
     * to the enclosing manager.
     */
    private final ContentObserver mContactDbObserver = new ContentObserver(
            new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // restart the pending contact-change message so bursts of changes are handled once
            if (hasMessages(53)) {
                removeMessages(53);
            }
            // With the 500 ms delay, five changes arriving 100 ms apart produce one message, sent
            // 500 ms after the last change.
            sendMessageDelayed(obtainMessage(53, uri),
                    500L);
        }
    };
    /**
     * Telephony message database observer, torn down in onDestroy only after super.onDestroy has
     * run.
     */
    public TelephonyMsgDbObserver mTelephonyMsgDbObserver;
    private final INmsSubscriptionListener mMsgSubListener;
    private final AgentEventListeners mAgentEventListeners;
    private final ContentResolver mResolver;
    private final MessageEventListenerModule mMsgEventListenerModule;
    private final RcsEventListenerModule mRcsEventListenerModule;

    /**
     * Builds the collaborators in dependency order. The telephony observer runs on the looper of
     * the message-subscription handler thread, DbHelper is created before the message listener
     * module that takes it, and both listener modules are created before AgentEventListeners,
     * which wraps them. Only then are the agent listeners registered, because the getters read
     * mAgentEventListeners and would throw while it is still null.
     */
    public NmsDatabaseManager(Context context, Looper looper, INmsClientManager nmsClientMan) {
        super(context, looper, nmsClientMan);
        mTelephonyMsgDbObserver =
                new TelephonyMsgDbObserver(mContext, getsMsgSubHandlerThread().getLooper(),
                        mNmsClientMan, this);
        mResolver = context.getContentResolver();
        mMsgSubListener = new MsgSubscriptionListener();
        mDbHelper = new DbHelper(mContext);
        mMsgEventListenerModule = new MessageEventListenerModule(context, this, nmsClientMan,
                mNmsRequestManager, mResolver, mDbHelper);
        mRcsEventListenerModule = new RcsEventListenerModule(context, nmsClientMan,
                mNmsRelayManager);
        mAgentEventListeners = new AgentEventListeners(context, this, mNmsRequestManager,
                mMsgEventListenerModule, mRcsEventListenerModule, mAndroidMsgEventListenerModule);
        mNmsClientMan.registerMessageAgentEventListener(getMessageAgentEventListener());
        mNmsClientMan.registerRcsAgentEventListener(getRcsAgentEventListener());
        mNmsClientMan.registerCallLogAgentEventListener(getCallLogAgentEventListener());
        // Subscribes to MESSAGE subscription changes; MsgSubscriptionListener starts or stops the
        // capability module in response.
        mNmsClientMan.registerNmsSubscriptionListener(mMsgSubListener,
                NmsSubscriptionType.MESSAGE);
        // The same three listener instances are also registered on the P2P path when the switch
        // feature is on.
        if (NmsFeature.isP2pSwitchEnabled()) {
            mNmsClientMan.registerP2pAgentEventListener(
                    getMessageAgentEventListener(), getCallLogAgentEventListener(),
                    getRcsAgentEventListener());
        }
    }

    /**
     * Flushes the DDM pushes queued for one object ID. The whole list is removed from the map and
     * sent in a single insert broadcast, and every bundle carries the given correlation tag and
     * ID. Nothing happens when the queue is empty, when the object ID is empty, or when nothing is
     * queued for that ID.
     */
    public void checkPendingDdm(String objectIdFromDb, String coTagFromRelay, String coIdFromRelay) {
        NMSLog.d(LOG_TAG, "checkPendingDdm objectId=" + objectIdFromDb + ", coTag="
                + coTagFromRelay + ", coId=" + coIdFromRelay);
        Map<String, List<DdmMsgObject>> mPendingMap = mPendingDdmObject;
        if (NMSUtil.isNullOrEmpty(mPendingMap) || TextUtils.isEmpty(objectIdFromDb)) {
            return;
        }
        if (mPendingMap.containsKey(objectIdFromDb)) {
            // The list is removed before the broadcast, so each queued DDM is sent at most once
            // through this path.
            List<DdmMsgObject> ddmList = mPendingMap.remove(objectIdFromDb);
            String ddmType = "unknown";

            ArrayList<Bundle> bulkData = new ArrayList<>();
            for (DdmMsgObject object : ddmList) {
                // The data type of the broadcast is taken from the last object in the list, so a
                // list that mixes types is announced under the type of its final entry.
                ddmType = object.getType();
                Bundle bundle = new Bundle();
                bundle.putString("correlation_tag", coTagFromRelay);
                bundle.putString("correlation_id", coIdFromRelay);
                bundle.putString("data_type", object.getType());
                bundle.putByteArray("alert_message", object.getMessage());
                bulkData.add(bundle);
            }
            // A retry budget of 3 is registered before the broadcast goes out, so the app's reply
            // can be matched by transaction ID.
            sendBroadcastToApp(makePendingObject(bulkData, ddmType,
                    "insert", 3), ddmType,
                    "insert", bulkData);
        }
    }

    /**
     * Handles RCS rows the app has confirmed. Each bundle's correlation ID or tag finds the buffer
     * row's resource URL, that row is marked Inserted, and any DDMs queued for the URL's object ID
     * are flushed with the same correlation values. A bundle with neither an ID nor a tag is
     * skipped.
     */
    public void checkPendingRcsDdm(List<Bundle> sucessList) {
        for (Bundle bundle : sucessList) {
            String coId = bundle.getString("correlation_id");
            String coTag = bundle.getString("correlation_tag");
            String resUrl = null;
            if (TextUtils.isEmpty(coId) && TextUtils.isEmpty(coTag)) {
                continue;
            }
            // The resource URL is looked up from whichever correlation value is present, and the
            // object ID is then taken from that URL.
            resUrl = mDbHelper.queryBufferDBRCS("res_url", coId, coTag);
            String objID = NMSUtil.getObjectID(resUrl);

            mDbHelper.updateSyncStatus("rcs", resUrl, "Inserted");
            checkPendingDdm(objID, coTag, coId);
        }
    }

    /**
     * Builds buffer-table column values for a message fetched from the server. For example, flags
     * [\Recent] with an empty message ID give read=0, correlation_id set to the passed
     * correlationId and sync_status=Inserting. Flags [\Failed] give read=1 and sync_status=Failed.
     */
    public ContentValues composeContentValuesFromGettingData(List<String> flags,
                                                             MessageAttribute messageInfo, String corelationTag,
                                                             String correlationId, String resourceURL, String objectId, String lastmodseq) {
        ContentValues cv = new ContentValues();
        if (flags.contains("\\Recent")) {
            cv.put("read", 0);
        } else {
            cv.put("read", 1);
        }
        cv.put("sim_slot", messageInfo.getSdSimIndex());
        // The recipient list is copied, then joined into one comma-separated _to value.
        List toList = new ArrayList(messageInfo.getToList());
        cv.put("_to", NMSUtil.getCommaSeparatedNumbers(toList));
        cv.put("_from", messageInfo.getFrom());

        cv.put("correlation_tag", corelationTag);

        // A server message ID, when present, takes precedence over the passed correlation ID.
        if (!TextUtils.isEmpty(messageInfo.getMessageID())) {
            cv.put("correlation_id", messageInfo.getMessageID());
        } else {
            cv.put("correlation_id", correlationId);
        }
        cv.put("object_id", objectId);
        cv.put("res_url", resourceURL);
        cv.put("date_formated", messageInfo.getDate());
        // date_formated keeps the server timestamp string, and date holds its conversion to
        // milliseconds.
        cv.put("date", NMSUtil.convertTimeStampToMilliseconds(messageInfo.getDate()));
        if (flags.contains("\\Failed")) {
            cv.put("sync_status", "Failed");
        } else {
            cv.put("sync_status", "Inserting");
        }
        // lastmodseq is stored only when it parses to a positive integer. "0" or a negative value
        // leaves the column out, and a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        if (lastmodseq != null && Integer.parseInt(lastmodseq) > 0) {
            cv.put("lastmodseq", lastmodseq);
        }

        return cv;
    }

    /**
     * Return a list of contact information of available RCS service related to the phone number.
     * @param numberList List of PhoneNumber
     * @return List of capability bundles
     */
    public List<Bundle> getRcsCapability(List<String> numberList) {
        return mCapabilityModule.getRcsCapability(numberList);
    }

    /**
     * Reverses initMessageSync: the contacts observer is removed only on non-primary devices,
     * where it was registered, the capability module is unsubscribed, and then the base class
     * tears down the rest.
     */
    @Override
    public void deinitMessageSync() {
        NMSLog.i(LOG_TAG, "deinitMessageSync:");
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            mContext.getContentResolver().unregisterContentObserver(this.mContactDbObserver);
        }
        mCapabilityModule.onUnsubscribed();
        super.deinitMessageSync();
    }

    /**
     * Send request to get all Chat bot info.
     */
    public void getAllCif() {
        NMSLog.d(LOG_TAG, "getAllCif:");
        // Without chatbot compatibility, no request is published.
        if (!NmsFeature
                .isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
            return;
        }

        // Asks the server for all chatbot info, with an empty minimum date so no lower date bound
        // is set.
        SyncEventCif.Builder builder = SyncEventCif.getBuilder();
        mNmsClientMan.publishSyncEvent(
                builder.setEventTo("eventTypeServer")
                        .setRequestReason("SearchCifRequest")
                        .setMinDate("")
                        .build());
    }

    public void getMessageSetting() {
        NMSLog.d(LOG_TAG, "getMessageSetting");
        SyncEventNoti.Builder syncEventBuilder = SyncEventNoti.getBuilder();
        syncEventBuilder.setRequestReason("GetMsgAppSettingRequest");
        syncEventBuilder.setEventTo("eventTypeServer");
        SyncEventNoti syncEvent = syncEventBuilder.build();
        mNmsClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * Handles the app's reply to a broadcast. Bundles whose result is FAILURE_RETRY_ERROR are
     * collected. If the transaction still has a RetryHandler, its 60-second timer is cancelled and
     * its budget is decremented: a budget of 3 drops to 2 and only the failed bundles are re-sent
     * after 3 seconds, while a budget that reaches 0 ends with no database action. A reply with no
     * retryable failure commits every result through handleSuccessPushEventFromApp.
     */
    public void handleCompletedPushEventFromApp(final String transactionId,
                                                final String dataType, final String requestType, List<Bundle> resultArr) {
        NMSLog.d(LOG_TAG, "handleCompletedPushEventFromApp: transactionId = " + transactionId +
                ", dataType:" + dataType + ", requestType:" + requestType + ", bulkData:"
                + resultArr);
        boolean isFailed = false;
        final ArrayList<Bundle> failList = new ArrayList<>();
        for (Bundle result : resultArr) {
            if (result.getInt("result") == CmcParameter.ErrorCode.FAILURE_RETRY_ERROR) {
                failList.add(result);
                isFailed = true;
            }
        }

        // An unknown transaction skips the retry bookkeeping: its failures are dropped, and its
        // successes are still committed below.
        if (mRetryObject.containsKey(transactionId) && mRetryObject.get(transactionId) != null) {
            mRetryObject.get(transactionId).removeMessages(REQUEST_TO_APP_TIMER_EXPIRED);

            if (isFailed) {
                int retryNumber = mRetryObject.get(transactionId).getRetryNumber();
                retryNumber--;
                RetryHandler.writeRetryNumber(mRetryObject.get(transactionId), retryNumber);
                if (retryNumber > 0) {
                    // The delayed retry is posted to the main looper, not to the RetryHandler's
                    // looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleFailPushEventFromApp(
                                    dataType, requestType, failList, transactionId);
                        }
                    }, 3000L);
                    return;
                }
            } else {
                // A reply with no retryable failure is the only point where a transaction's
                // handler leaves the map.
                mRetryObject.remove(transactionId);
            }
        }
        if (!isFailed) {
            handleSuccessPushEventFromApp(dataType, requestType, resultArr);
        }
    }

    /**
     * Handles one server sync event. It first clears any changed-object entry for the event's URL
     * and lets the base class run. For message events, DDM pushes are queued or forwarded, update
     * requests are routed by the default messaging app, and delete requests are always broadcast.
     * RCS events only clear the changed-object entry again.
     */
    @Override
    public void handleDBSyncEvent(SyncEventBase syncEvent) {
        removeChangedObjEvent(syncEvent.getResourceUrl());
        super.handleDBSyncEvent(syncEvent);
        String eventType = syncEvent.getEventType();
        if (eventType.equals("eventTypeMessage")) {
            NMSLog.d(LOG_TAG, "EventTo=" + syncEvent.getEventTo() + ", EventType="
                    + syncEvent.getEventType() + ", requestReason=" + syncEvent
                    .getRequestReason());
            // A DDM push is forwarded at once only when its buffer row already holds correlation
            // data; otherwise it is queued under its object ID until checkPendingDdm flushes it.
            if (syncEvent instanceof SyncEventNoti && syncEvent.getRequestReason()
                    .equals("DdmMsgPushReceived")) {
                SyncEventNoti noti = (SyncEventNoti) syncEvent;
                if (noti.getResourceUrl() != null) {

                    String[] projection = {"correlation_tag", "correlation_id", "sync_status"};
                    String selection = "res_url=?";
                    String[] selectionArg = {noti.getResourceUrl()};
                    String ddmSyncStatus = null;
                    String coId = null;
                    String coTag = null;
                    Cursor cursor = null;
                    try {
                        // The buffer table is chosen from the DDM type and the row is matched by
                        // resource URL; only the first matching row is read.
                        cursor = mResolver.query(
                                DatabaseUtil.getUriForBufferDB(noti.getDdmType()), projection,
                                selection, selectionArg, null);

                        if (NMSUtil.moveToFirst(cursor)) {
                            ddmSyncStatus = cursor.getString(cursor.getColumnIndexOrThrow("sync_status"));
                            coId = cursor.getString(cursor.getColumnIndexOrThrow("correlation_id"));
                            coTag = cursor.getString(cursor.getColumnIndexOrThrow("correlation_tag"));
                        }

                        NMSLog.d(LOG_TAG, "syncStatus: " + ddmSyncStatus + ", coId: " + coId +
                                ", coTag: " + coTag);
                        // when there is no sent msg info
                        if (((TextUtils.isEmpty(ddmSyncStatus) && TextUtils.isEmpty(coTag))
                                || "Inserting".equals(ddmSyncStatus))
                                // or there are no correlation ids
                                || (TextUtils.isEmpty(coId) && TextUtils.isEmpty(coTag))) {
                            NMSLog.d(LOG_TAG, "handle pending ddm object");
                            DdmMsgObject ddmMsgObj = new DdmMsgObject();
                            ddmMsgObj.setDdmType(noti.getDdmType());
                            ddmMsgObj.setDdmMsg(noti.getDdmMsg());
                            ddmMsgObj.setDdmResourceURL(noti.getResourceUrl());
                            List<DdmMsgObject> objectsList;
                            final Map<String, List<DdmMsgObject>> mPendingMap =
                                    mPendingDdmObject;
                            NMSLog.d(LOG_TAG, "mPendingDdmObject size=" + mPendingMap.size());
                            // DDMs for the same object collect in one list, and adding a new
                            // object ID may evict the oldest one once 256 are held.
                            String objectID = NMSUtil.getObjectID(ddmMsgObj.getResourceURL());
                            NMSLog.d(LOG_TAG, "add new pending ddm object: " + objectID);
                            if (mPendingMap.containsKey(objectID)) {
                                objectsList = mPendingMap.get(objectID);
                            } else {
                                objectsList = new ArrayList<>();
                            }
                            objectsList.add(ddmMsgObj);
                            mPendingMap.put(objectID, objectsList);
                            NMSLog.d(LOG_TAG, "pending ddm list " + objectsList.toString());

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("data_type", noti.getDdmType());
                            bundle.putString("correlation_tag", coTag);
                            bundle.putString("correlation_id", coId);
                            bundle.putByteArray("alert_message", noti.getDdmMsg());
                            ArrayList<Bundle> resultArr = new ArrayList<>();
                            resultArr.add(bundle);
                            // Sent as an insert with a retry budget of 3, the same as the flush in
                            // checkPendingDdm.
                            sendBroadcastToApp(makePendingObject(resultArr, noti.getDdmType(),
                                    "insert", 3), noti
                                    .getDdmType(), "insert", resultArr);
                        }
                    } finally {
                        // Runs even if the query throws, so the changed-object entry is cleared
                        // and the cursor is closed on every path.
                        removeChangedObjEvent(noti.getResourceUrl());
                        NMSUtil.closeCursor(cursor);
                    }
                }
            } else if (syncEvent instanceof SyncEventMessage && syncEvent.getRequestReason()
                    .equals("UpdateRequest")) {
                SyncEventMessage message = ((SyncEventMessage) syncEvent);
                String correlationTag = message.getCorrelationTag();
                String message_box_type = null;
                final Bundle bundle = new Bundle();
                bundle.putString("resourceURL", syncEvent.getResourceUrl());
                bundle.putString("correlationTag", correlationTag);
                bundle.putString("correlationId",
                        ((SyncEventMessage) syncEvent).getCorrelationTag());
                // The buffer database resolves which message table the resource URL or correlation
                // values belong to, and that type becomes the data type of the broadcast.
                message_box_type = mDbHelper.getDataTypeFromBufferDB(bundle);

                // When neither default-app check is true, the update request is ignored.
                if (DefaultMessageAppTracker.isAmDefault()) {
                    mAndroidMsgEventListenerModule.processPushEventFromServer(
                            syncEvent.getRequestReason(), message_box_type, syncEvent);
                } else if (DefaultMessageAppTracker.isSmDefault()) {
                    // On a secondary device, a \Delivered flag records the relayed send as a
                    // success (result 1, with the server date and message ID), and a \Failed flag
                    // records it as a failure (result 0). Neither case sends an update broadcast.
                    // The primary device ignores \Delivered.
                    if (syncEvent.getFlag().equals("\\Delivered")) {
                        if (NmsFeature.isPrimaryDeviceInternal()) {
                            NMSLog.d(LOG_TAG, "PD doesn't handle Delivered Update");
                            return;
                        }
                        bundle.putString("date", message.getMessageAttribute().getDate());
                        bundle.putString("messageId", message.getMessageAttribute().getMessageID());
                        handleRelayResult(bundle, 1);
                        return;
                    } else if (syncEvent.getFlag().equals("\\Failed")) {
                        handleRelayResult(bundle, 0);
                        return;
                    }
                    ArrayList<Bundle> resultArr = new ArrayList<>();
                    ArrayList<String> arrBufferDbId = new ArrayList<>();
                    Bundle bundleForApp = new Bundle();
                    // Any other flag updates the buffer row. A null row ID means nothing was
                    // updated, and then no broadcast is sent.
                    String bufferDbId = mDbHelper.updateBufferDB(bundle,
                            ((SyncEventMessage) syncEvent).getMessageAttribute());

                    // do pending update
                    removeChangedObjEvent(syncEvent.getResourceUrl());

                    if (bufferDbId != null) {
                        arrBufferDbId.add(bufferDbId);
                        bundleForApp.putString("correlation_tag",
                                message.getCorrelationTag());
                        bundleForApp.putString("correlation_id", message.getCorrelationId());
                        // Optional attributes are copied only when they are non-empty, so the app
                        // sees missing keys rather than empty strings; the date is converted to
                        // milliseconds first.
                        if (!TextUtils.isEmpty(message.getMessageAttribute().getDate())) {
                            bundleForApp.putString("date", NMSUtil.convertTimeStampToMilliseconds
                                    (message.getMessageAttribute().getDate()));
                        }
                        if (!TextUtils.isEmpty(message.getMessageAttribute().getBoxType())) {
                            bundleForApp.putString("message_box_type", message.getMessageAttribute().getBoxType());
                        }
                        // The sender is passed to the app as a one-element recipients list.
                        if (message.getMessageAttribute().getFrom() != null) {
                            ArrayList<String> recipentsList = new ArrayList<>();
                            recipentsList.add(message.getMessageAttribute().getFrom());
                            bundleForApp.putStringArrayList("recipientslist", recipentsList);
                        }
                        if (!TextUtils.isEmpty(message.getMessageAttribute().getSdSimIndex())) {
                            bundleForApp.putString("sim_slot", message.getMessageAttribute().getSdSimIndex());
                        }
                        if (!TextUtils.isEmpty(message.getMessageAttribute().getReadMsg())) {
                            bundleForApp.putString("is_read", message.getMessageAttribute().getReadMsg());
                        }
                        if (!TextUtils.isEmpty(message.getMessageAttribute().getContentType())) {
                            bundleForApp.putString("content_type", message.getMessageAttribute().getContentType());
                        }
                        if (!TextUtils.isEmpty(message.getMessageAttribute().getTxtContent())) {
                            bundleForApp.putString("txtcontent", message.getMessageAttribute().getTxtContent());
                        }
                        bundleForApp.putStringArrayList("bufferdbid", arrBufferDbId);
                        resultArr.add(bundleForApp);
                        sendBroadcastToApp(makePendingObject(resultArr, message_box_type,
                                "update", 3), message_box_type,
                                "update", resultArr);
                    }
                }
            } else if (syncEvent instanceof SyncEventMessage && syncEvent.getRequestReason()
                    .equals("DeleteRequest")) {
                // Delete requests are broadcast whichever app is default, and the buffer table is
                // not changed here. Rows are removed later, when the app confirms through
                // handleSuccessPushEventFromApp, for the types that get a where clause there.
                SyncEventMessage message = ((SyncEventMessage) syncEvent);
                final Bundle bundle = new Bundle();
                bundle.putString("resourceURL", syncEvent.getResourceUrl());
                bundle.putString("correlationTag", message.getCorrelationTag());
                bundle.putString("correlationId", message.getCorrelationId());
                String message_box_type = null;
                message_box_type = mDbHelper.getDataTypeFromBufferDB(bundle);
                ArrayList<Bundle> resultArr = new ArrayList<>();
                Bundle bundleForApp = new Bundle();
                bundleForApp.putString("correlation_tag", message.getCorrelationTag());
                bundleForApp.putString("correlation_id", message.getCorrelationId());
                resultArr.add(bundleForApp);

                sendBroadcastToApp(makePendingObject(resultArr, message_box_type,
                        "delete", 3), message_box_type,
                        "delete", resultArr);
            }
        } else if (eventType.equals("eventTypeRcs")) {
            removeChangedObjEvent(syncEvent.getResourceUrl());
        }
    }

    /**
     * Handles a batch of server events. When isAmDefault is true, the whole list goes to the
     * Android module. Otherwise message events are split into update and delete groups. Results
     * are grouped by box type, and one broadcast is sent per non-empty group, in the order sms,
     * mms, wap, cb, mms_noti.
     */
    @Override
    public void handleDBSyncEventList(SyncEventList syncEventList) {
        super.handleDBSyncEventList(syncEventList);
        NMSLog.d(LOG_TAG, "handleSyncEventList(<=):");
        if (DefaultMessageAppTracker.isAmDefault()) {
            mAndroidMsgEventListenerModule.processPushEventFromServer(syncEventList);
            return;
        }
        List<SyncEventBase> eList = syncEventList.getSyncEventList();
        List<SyncEventMessage> updateGroupedList = new ArrayList<>();
        List<SyncEventMessage> deleteGroupedList = new ArrayList<>();

        if (syncEventList.getEventType().equals("eventTypeMessage")) {
            for (SyncEventBase syncEvent : eList) {
                switch (syncEvent.getRequestReason()) {
                    case "UpdateRequest":
                        updateGroupedList.add(((SyncEventMessage) syncEvent));
                        break;

                    case "DeleteRequest":
                        deleteGroupedList.add(((SyncEventMessage) syncEvent));
                        break;

                    default:
                        break;
                }

            }
        }

        ArrayList<Bundle> smsDataArr = new ArrayList<>();
        ArrayList<Bundle> mmsDataArr = new ArrayList<>();
        ArrayList<Bundle> mmsNotiDataArr = new ArrayList<>();
        ArrayList<Bundle> wapSMSDataArr = new ArrayList<>();
        ArrayList<Bundle> cellbroadcastsDataArr = new ArrayList<>();
        String operation;
        // Deletes take precedence. A list with two updates and one delete produces a single delete
        // broadcast for that one message, and the two updates are not applied in this call.
        if (deleteGroupedList.size() > 0) {
            updateGroupedList = deleteGroupedList;
            operation = "delete";
        } else if (updateGroupedList.size() > 0) {
            operation = "update";
        } else {
            NMSLog.d(LOG_TAG, "No proper Sync Events");
            return;
        }

        for (SyncEventMessage message : updateGroupedList) {
            String resource_url = message.getResourceUrl();
            String corerlation_tag = message.getCorrelationTag();
            String corerlationId = message.getCorrelationId();

            final Bundle bundle = new Bundle();
            bundle.putString("resourceURL", resource_url);
            bundle.putString("correlationTag", corerlation_tag);
            bundle.putString("correlationId", corerlationId);

            Bundle bundleForApp = new Bundle();
            // A delete carries only correlation values. An update first writes the buffer row and
            // adds its ID, and the bundle is left empty when no row was updated.
            if (operation.equals("delete")) {
                bundleForApp.putString("correlation_tag", corerlation_tag);
                bundleForApp.putString("correlation_id", corerlationId);
            } else if (operation.equals("update")) {
                String bufferDbId = mDbHelper.updateBufferDB(bundle,
                        message.getMessageAttribute());
                // do pending update
                removeChangedObjEvent(resource_url);

                if (bufferDbId != null) {
                    ArrayList<String> bufferdbIdList = new ArrayList<>();
                    bufferdbIdList.add(bufferDbId);
                    bundleForApp.putString("correlation_tag", corerlation_tag);
                    bundleForApp.putString("correlation_id", corerlationId);
                    bundleForApp.putStringArrayList("bufferdbid", bufferdbIdList);
                }
            }

            // Box types other than the five cases below are left out of every broadcast.
            String message_box_type = mDbHelper.getDataTypeFromBufferDB(bundle);
            // make arrayList grouped by message_box_type
            switch (message_box_type) {
                case "sms":
                    smsDataArr.add(bundleForApp);
                    break;
                case "mms":
                    mmsDataArr.add(bundleForApp);
                    break;
                case "mms_noti":
                    mmsNotiDataArr.add(bundleForApp);
                    break;
                case "wap":
                    wapSMSDataArr.add(bundleForApp);
                    break;
                case "cb":
                    cellbroadcastsDataArr.add(bundleForApp);
                    break;
                default:
                    break;
            }
        }
        if (smsDataArr.size() > 0) {
            sendBroadcastToApp(makePendingObject(smsDataArr, "sms",
                    operation, 3), "sms", operation, smsDataArr);
        }
        if (mmsDataArr.size() > 0) {
            sendBroadcastToApp(makePendingObject(mmsDataArr, "mms",
                    operation, 3), "mms", operation, mmsDataArr);
        }
        if (wapSMSDataArr.size() > 0) {
            sendBroadcastToApp(makePendingObject(wapSMSDataArr, "wap",
                    operation, 3), "wap", operation, wapSMSDataArr);
        }
        if (cellbroadcastsDataArr.size() > 0) {
            sendBroadcastToApp(makePendingObject(cellbroadcastsDataArr, "cb",
                    operation, 3), "cb", operation, cellbroadcastsDataArr);
        }
        if (mmsNotiDataArr.size() > 0) {
            sendBroadcastToApp(makePendingObject(mmsNotiDataArr, "mms_noti",
                    operation, 3), "mms_noti",
                    operation, mmsNotiDataArr);
        }
    }

    /**
     * Re-sends only the failed bundles under the same transaction ID and re-arms that
     * transaction's 60-second timer. The transaction must still be present in mRetryObject.
     */
    public void handleFailPushEventFromApp(final String dataType,
                                           final String requestType, final ArrayList<Bundle> failList, final String transactionId) {
        NMSLog.d(LOG_TAG, "handleFailPushEventFromApp: dataType=" + dataType +
                ", requestType=" + requestType + ", retryNumber=" +
                RetryHandler.readRetryNumber(mRetryObject.get(transactionId)) +
                ", failList=" + failList);
        // This re-send carries no retry_count extra, because the four-argument overload passes 0.
        sendBroadcastToApp(transactionId, dataType, requestType, failList);
        mRetryObject.get(transactionId).sendMessageDelayed(
                mRetryObject.get(transactionId).obtainMessage(REQUEST_TO_APP_TIMER_EXPIRED),
                REQUEST_TO_APP_RETRY_TIMEOUT);
    }

    /**
     * The base class handles the message first; this override only adds logging.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NMSLog.d(LOG_TAG, "handleMessage: msg=" + getMsgName(msg.what));
    }

    /**
     * Relay data goes to the Android module when isAmDefault is true, and to the RCS query builder
     * otherwise.
     */
    public void handleRelayDataObj(RelayDataObject obj) {
        if (DefaultMessageAppTracker.isAmDefault()) {
            mAndroidMsgEventListenerModule.handleRelayDataObject(obj);
        } else {
            mRcsQueryBuilder.handleRelayDataObject(obj);
        }
    }

    public void handleRelayRequestFailed(final String correlationID,
                                  List<RcsContactInfo> rcsCapabilityList) {
        mCapabilityModule.handleRelayRequestFailed(correlationID, rcsCapabilityList);
    }

    public void handleRelayRequestObj(RelayRequestPushObject obj) {
        mCapabilityModule.handleRelayRequest(obj);
    }

    public void handleRelayResponseObj(
            RelayResponsePushObject obj, int defaultSimSlotIndex) {
        mCapabilityModule.handleRelayResponse(obj, defaultSimSlotIndex);
    }

    /**
     * Records the outcome of a relayed send, where 1 means success and any other value failure.
     * The relay manager returns the sent correlation IDs, and DDMs queued for the resource URL's
     * object ID are flushed once per ID. Each ID is passed as the correlation tag, with a null
     * correlation ID.
     */
    public void handleRelayResult(Bundle relayExtra, int result) {
        NMSLog.d(LOG_TAG, "Update Relayed Result, " + result);
        ContentValues relayResultValue = new ContentValues();
        String relayResourceUrl = relayExtra.getString("resourceURL");
        String coTagFromRelay = relayExtra.getString("correlationTag");
        String dateFromServer = relayExtra.getString("date");
        String messageId = relayExtra.getString("messageId");
        String dataType = mDbHelper.getDataTypeFromBufferDB(relayExtra);
        Uri ddmDataUri = DatabaseUtil.getUriForBufferDB(dataType);
        // When no table matches the data type, neither the relay manager nor the buffer table is
        // touched.
        if (ddmDataUri == null) {
            NMSLog.d(LOG_TAG, "uri is null cannot complete update request action");
            return;
        }
        List<String> sentIdList = mNmsRelayManager.notifySendRelayResult(
                ddmDataUri, dataType, relayExtra, result);
        if (!NMSUtil.isNullOrEmpty(sentIdList)) {
            for (final String coId : sentIdList) {
                checkPendingDdm(NMSUtil.getObjectID(relayResourceUrl), coId, null);
            }
        }
        // A relay without a resource URL has its buffer row deleted by correlation tag instead of
        // updated.
        if (TextUtils.isEmpty(relayResourceUrl)) {
            NMSLog.d(LOG_TAG, "relay object didn't get resourceURL");
            // delete row(msg)
            String selection_delete = "correlation_tag=?";
            String[] selectionArgs_delete = {coTagFromRelay};
            int deletedRows = mResolver
                    .delete(ddmDataUri, selection_delete, selectionArgs_delete);
            NMSLog.d(LOG_TAG, "deleted rows = " + deletedRows);
        } else {
            // store the success or failure of the relay
            if (result == 1) {
                NMSLog.d(LOG_TAG, "Update Date : " + dateFromServer
                        + ", Update message_id : " + messageId);
                // Only a successful relay overwrites the date columns, writing both the
                // millisecond value and the server string.
                relayResultValue.put("date", NMSUtil.convertTimeStampToMilliseconds(dateFromServer));
                relayResultValue.put("date_formated", dateFromServer);
            }
            relayResultValue
                    .put("sync_status", result == 1 ? "Delivered" :
                            "Failed");
            relayResultValue.put("res_url", relayResourceUrl);

            // Matching on either column also finds a row that was stored under its correlation tag
            // before it had a resource URL, and the update then writes res_url into that row.
            String selection = "res_url=? OR correlation_tag=?";
            String[] selectionArgs = {relayResourceUrl, coTagFromRelay};
            int rtnVal = mResolver.update(ddmDataUri, relayResultValue, selection,
                    selectionArgs);
            // Also fires any deferred update recorded for this resource URL.
            removeChangedObjEvent(relayResourceUrl);
            NMSLog.d(LOG_TAG, "updated rows = " + rtnVal);
        }
    }

    /**
     * Commits a confirmed push to the buffer tables. Keys come from service_id for cif and from
     * correlation_tag otherwise, falling back to correlation_id; mms and mms_noti also need
     * bufferdbid lists. The keys become an IN clause, and requestType picks the write: update
     * marks rows Updated and read, insert marks them Inserted, delete removes them. RCS inserts
     * and updates go to checkPendingRcsDdm instead, and DDM types get no status change.
     */
    public void handleSuccessPushEventFromApp(String dataType, final String requestType,
                                              List<Bundle> successList) {
        NMSLog.d(LOG_TAG, "handleSuccessPushEventFromApp: dataType="
                + dataType + ", requestType=" + requestType + ", successList=" + successList);
        ContentValues cv = new ContentValues();
        String where_clause;
        String[] selectionArgs = null;
        Uri uri;
        List<String> coTagList = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        List<String> bufferDbList = new ArrayList<>();
        for (int i = 0; i < successList.size(); i++) {
            coTagList.add("cif".equals(dataType) ?
                    successList.get(i).getString("service_id")
                    : (TextUtils.isEmpty(successList.get(i).getString("correlation_tag")) ?
                            successList.get(i).getString("correlation_id") :
                            successList.get(i).getString("correlation_tag")));
            if (("mms".equals(dataType) || "mms_noti".equals(dataType)) &&
                    !NMSUtil.isNullOrEmpty(successList.get(i).getStringArrayList("bufferdbid"))) {
                ArrayList<String> ids = successList.get(i).getStringArrayList("bufferdbid");
                if (ids != null) {
                    bufferDbList.addAll(ids);
                }
            }
        }
        // Nothing is written when no keys were collected, or when an mms or mms_noti reply carries
        // no buffer IDs.
        if (coTagList.size() == 0 || (("mms".equals(dataType) || "mms_noti".equals(dataType)) &&
                bufferDbList.size() == 0)) {
            NMSLog.e(LOG_TAG, "Invalid operation");
            return;
        }
        if ("sms".equals(dataType) || "wap".equals(dataType)) {
            // Builds one placeholder per key. For 3 keys the char array holds 2 NUL characters,
            // each replaced by "?,", which gives "correlation_tag in (?,?,?)".
            where_clause = "correlation_tag in ("
                    + new String(new char[coTagList.size() - 1]).replace("\0", "?,") + "?)";
            selectionArgs = coTagList.toArray(new String[coTagList.size()]);
        } else if ("mms".equals(dataType) || "mms_noti".equals(dataType)) {
            // mms rows are matched on either column, so the key list is doubled to fill both IN
            // clauses. Keys [A,B] give the arguments [A,B,A,B] for "correlation_tag in (?,?) OR
            // correlation_id in (?,?)".
            tempList.addAll(coTagList);
            tempList.addAll(coTagList);
            where_clause = "correlation_tag in ("
                    + new String(new char[coTagList.size() - 1]).replace("\0", "?,")
                    + "?) OR correlation_id in ("
                    + new String(new char[coTagList.size() - 1]).replace("\0", "?,") + "?)";
            selectionArgs = tempList.toArray(new String[tempList.size()]);
        } else if ("rcs".equals(dataType)) {
            if (requestType.equals("insert") || requestType.equals("update")) {
                checkPendingRcsDdm(successList);
                return;
            }
            // RCS deletes, like unlisted types, get no selection, so the delete branch skips its
            // write.
            where_clause = null;
            selectionArgs = null;
        } else if ("cif".equals(dataType)) {
            where_clause = "service_id in ("
                    + new String(new char[coTagList.size() - 1]).replace("\0", "?,") + "?)";
            selectionArgs = coTagList.toArray(new String[coTagList.size()]);
        } else if (NMSUtil.isDdmMsg(dataType)) {
            NMSLog.d(LOG_TAG, "Don't need to update status in case of ddm msg.");
            return;
        } else {
            where_clause = null;
            selectionArgs = null;
        }

        switch (requestType) {
            case "update":
                if (!"cif".equals(dataType)) {
                    // Read is stored as the string "1"; cif rows get only the status change.
                    cv.put("read", "1");
                }
                cv.put("sync_status", "Updated");
                uri = DatabaseUtil.getUriForBufferDB(dataType);
                mResolver.update(uri, cv, where_clause, selectionArgs);
                break;

            case "insert":
                if (dataType.equals("mms")) {
                    // For an mms insert, the part rows whose message_id is one of the buffer IDs
                    // are first deleted from the mmspartmessage table.
                    String where_clause_to_delete = "message_id in ("
                            + new String(new char[bufferDbList.size() - 1]).replace("\0", "?,") + "?)";
                    String[] selectionArgs_to_delete = (String[]) bufferDbList
                            .toArray(new String[bufferDbList.size()]);

                    int deletedRows = mResolver.delete(
                            Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmspartmessage"),
                            where_clause_to_delete, selectionArgs_to_delete);
                    NMSLog.d(LOG_TAG, "deletedRows = " + deletedRows);
                    // Rows already marked Failed keep that status for sms and mms. mms_noti, wap,
                    // cif and other types are updated without this guard.
                    where_clause = "(" + where_clause + ") AND sync_status is NOT \"Failed\"";
                } else if (dataType.equals("sms")) {
                    where_clause = "(" + where_clause + ") AND sync_status is NOT \"Failed\"";
                }
                cv.put("sync_status", "Inserted");
                uri = DatabaseUtil.getUriForBufferDB(dataType);
                mResolver.update(uri, cv, where_clause, selectionArgs);
                break;

            case "delete":
                // The delete is skipped when there is no selection, so it never runs without a
                // where clause.
                if (!TextUtils.isEmpty(where_clause) &&
                        !NMSUtil.isNullOrEmpty(selectionArgs)) {
                    uri = DatabaseUtil.getUriForBufferDB(dataType);
                    mResolver.delete(uri, where_clause, selectionArgs);
                }
                break;

            default:
                NMSLog.e(LOG_TAG, "unhandled requestType!");
                break;
        }
    }

    @Override
    public void initMessageSync() {
        NMSLog.i(LOG_TAG, "initMessageSync:");
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            mContext.getContentResolver()
                    .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                            this.mContactDbObserver);
        }
        super.initMessageSync();
    }

    /**
     * Starts tracking a broadcast. A random UUID becomes the transaction ID, a RetryHandler on
     * this manager's looper holds the payload and the retry budget, and its first 60-second timer
     * is armed before the ID is returned. Callers evaluate this as an argument to
     * sendBroadcastToApp, so the handler is registered before the broadcast goes out.
     */
    @Override
    public String makePendingObject(ArrayList<Bundle> bulkData, String dataType,
                                    String requestType, int retryNumber) {
        NMSLog.d(LOG_TAG, "makePendingObject: retryNumber =" + retryNumber);
        String transactionId = UUID.randomUUID().toString();
        NMSLog.d(LOG_TAG, "tid = " + transactionId);

        RetryHandler retryHandler = new RetryHandler(getLooper(), transactionId, retryNumber,
                bulkData, requestType, dataType);
        mRetryObject.put(transactionId, retryHandler);
        retryHandler.sendMessageDelayed(retryHandler.obtainMessage(REQUEST_TO_APP_TIMER_EXPIRED),
                REQUEST_TO_APP_RETRY_TIMEOUT);

        return transactionId;
    }

    /**
     * Turns each contact into a bundle of number, availability and the two feature masks, then
     * hands the list to the relay manager. A null or empty input sends nothing.
     */
    @Override
    public void notifyRcsCapabilityChanged(List<RcsContactInfo> rcsCapabilityList) {
        if (NMSUtil.isNullOrEmpty(rcsCapabilityList)) {
            return;
        }
        List<Bundle> changedRcsCapabilities = new ArrayList<>();
        for (RcsContactInfo rcsContactInfo : rcsCapabilityList) {
            String number = rcsContactInfo.getId();
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            bundle.putBoolean("is_available", rcsContactInfo.isAvailable());
            bundle.putLong("features", rcsContactInfo.getFeatures());
            bundle.putLong("available_features", rcsContactInfo.getAvailableFeatures());
            changedRcsCapabilities.add(bundle);
        }
        if (!changedRcsCapabilities.isEmpty()) {
            NMSLog.d(LOG_TAG, "notifyRcsCapabilityChanged() bundleList="
                    + changedRcsCapabilities);
            mNmsRelayManager.notifyRcsCapabilityChanged(changedRcsCapabilities);
        }
    }

    /**
     * Stops both sync paths before the base class tears down, and destroys the telephony observer
     * last.
     */
    @Override
    public void onDestroy() {
        deinitMessageSync();
        deinitCalllogSync();
        super.onDestroy();
        if (mTelephonyMsgDbObserver != null) {
            mTelephonyMsgDbObserver.onDestroy();
        }
    }

    /**
     * The upload status of a payload is handed to the RCS query builder, keyed by subscription ID
     * and correlation tag.
     */
    @Override
    public void onReceivingPayloadNotify(int subId, String correlationTag, String status) {
        NMSLog.d(LOG_TAG, "onReceivingPayloadNotify: phoneId=" + subId
                + " uploadStatus=" + status
                + " correlationTag=" + correlationTag);
        mRcsQueryBuilder.handlePayloadNotify(subId, correlationTag, status);
    }

    /**
     * Drains the changed-object entry for a resource URL. If the stored event has a request
     * reason, the buffer row for the URL is updated with no new attributes. If a row ID comes
     * back, an update broadcast with a budget of 3 is sent carrying the stored event's correlation
     * values. An existing entry is always removed, and a null URL or missing entry does nothing.
     */
    public void removeChangedObjEvent(String resourceUrl) {
        NMSLog.d(LOG_TAG, "removeChangedObjEvent , " + resourceUrl);
        if (resourceUrl != null && NmsDatabaseManager.mChangedObjEvent
                .containsKey(resourceUrl)) {
            if (mChangedObjEvent.get(resourceUrl).getRequestReason() != null) {
                NMSLog.d(LOG_TAG, "Implement Pending Update");
                SyncEventMessage message =
                        NmsDatabaseManager.mChangedObjEvent.get(resourceUrl);
                Bundle bundle = new Bundle();
                bundle.putString("resourceURL", resourceUrl);
                // Only the resource URL is set in the bundle, so both the data type and the row
                // lookup depend on it alone.
                String dataType = mDbHelper.getDataTypeFromBufferDB(bundle);
                ArrayList<Bundle> bulkData = new ArrayList<>();
                ArrayList<String> bufferIds = new ArrayList<>();
                Bundle bundleForApp = new Bundle();
                String bufferId = mDbHelper.updateBufferDB(bundle, null);
                if (bufferId != null) {
                    bufferIds.add(bufferId);
                    bundleForApp.putString("correlation_tag",
                            message.getCorrelationTag());
                    bundleForApp.putString("correlation_id", message.getCorrelationId());
                    bundleForApp.putStringArrayList("bufferdbid", bufferIds);
                    bulkData.add(bundleForApp);
                    sendBroadcastToApp(makePendingObject(bulkData, dataType, "update",
                            3), dataType, "update",
                            bulkData);
                }
            }
            NMSLog.d(LOG_TAG, "remove resourceURL");
            NmsDatabaseManager.mChangedObjEvent.remove(resourceUrl);
        }
    }

    /**
     * Delivers settings text to the app on the settings-received action; only receivers holding
     * the push permission get it.
     */
    public void sendBroadcastMsgSettingToApp(String extra) {
        NMSLog.d(LOG_TAG, "sendBroadcastMsgSettingToApp:");
        final Intent intent = new Intent();
        String action = "com.samsung.android.mdecservice.CMC_MSG_SETTING_RECEIVED";
        intent.setAction(action);
        intent.putExtra("message_settings", extra);
        // These flags let the broadcast reach background and stopped packages.
        intent.setFlags(NmsIntents.FLAG_RECEIVER_INCLUDE_BACKGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mContext.sendBroadcast(intent,
                "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH");
    }

    /**
     * An empty request type selects the send-RCS action, and any other value selects the
     * push-received action. retry_count is attached only when positive, so a first send (0) has
     * none, while RetryHandler re-sends carry the remaining budget.
     */
    public void sendBroadcastToApp(String transactionId, String dataType, String requestType,
                                   int retryNumber, ArrayList<Bundle> bundleArr) {
        NMSLog.d(LOG_TAG, "sendBroadcastToApp: transactionId = " + transactionId +
                ", dataType:" + dataType + ", requestType:" + requestType + ", bulkData:"
                + bundleArr);
        String action = (TextUtils.isEmpty(requestType)) ?
                "com.samsung.android.mdecservice.CMC_SEND_RCS" :
                "com.samsung.android.mdecservice.CMC_PUSH_RECEIVED";
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("data_type", dataType);
        intent.putExtra("request_type", requestType);
        intent.putParcelableArrayListExtra("bulk_data", bundleArr);
        if (retryNumber > 0) {
            intent.putExtra("retry_count", retryNumber);
        }
        intent.setFlags(NmsIntents.FLAG_RECEIVER_INCLUDE_BACKGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mContext.sendBroadcast(intent,
                "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH");
    }

    public void sendMessageSetting(String extra) {
        NMSLog.d(LOG_TAG, "sendMessageSetting");
        SyncEventNoti.Builder syncEventBuilder = SyncEventNoti.getBuilder();
        syncEventBuilder.setRequestReason("PostMsgAppSettingRequest");
        syncEventBuilder.setEventTo("eventTypeServer");
        syncEventBuilder.setMsgAppSetting(extra);
        SyncEventNoti syncEvent = syncEventBuilder.build();
        mNmsClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * Works like sendMessageSetting, but with the extended-settings request reason.
     */
    public void sendMessageSettingExt(String extra) {
        NMSLog.d(LOG_TAG, "sendMessageSettingExt");
        SyncEventNoti.Builder syncEventBuilder = SyncEventNoti.getBuilder();
        syncEventBuilder.setRequestReason("PostMsgAppSettingExtRequest");
        syncEventBuilder.setEventTo("eventTypeServer");
        syncEventBuilder.setMsgAppSetting(extra);
        SyncEventNoti syncEvent = syncEventBuilder.build();
        mNmsClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * Four-argument form used for first sends and for fail re-sends; it passes 0, so no
     * retry_count is attached.
     */
    @Override
    public void sendBroadcastToApp(String transactionId, String dataType, String operation,
                                   ArrayList<Bundle> bundleArr) {
        sendBroadcastToApp(transactionId, dataType, operation, 0, bundleArr);
    }

    @Override
    public ICallLogAgentEventListener getCallLogAgentEventListener() {
        return mAgentEventListeners.getCallLogAgentEventListener();
    }

    public RcsQueryBuilder getRcsQueryBuilder() {
        return mRcsQueryBuilder;
    }

    @Override
    public IMessageAgentEventListener getMessageAgentEventListener() {
        return mAgentEventListeners.getMessageAgentEventListener();
    }

    @Override
    public IRcsAgentEventListener getRcsAgentEventListener() {
        return mAgentEventListeners.getRcsAgentEventListener();
    }

    /**
     * Starts the capability module when a subscription arrives while message sync is enabled, and
     * stops it when one is removed while sync is disabled; null subscriptions are ignored.
     */
    public class MsgSubscriptionListener extends INmsSubscriptionListener.Stub {
        /**
         * Callback when a subscription has been registered to the client.
         *
         * @param nmsSubscription The authorized subscription.
         */
        @Override
        public void onSubscribed(NmsSubscription nmsSubscription) {
            if (nmsSubscription != null && mNmsClientMan.isMessageSyncEnabled()) {
                mCapabilityModule.onSubscribed();
            }
        }

        /**
         * Callback when a subscription has been unregistered from the client.
         *
         * @param nmsSubscription The unauthorized subscription.
         */
        @Override
        public void onUnsubscribed(NmsSubscription nmsSubscription) {
            if (nmsSubscription != null && !mNmsClientMan.isMessageSyncEnabled()) {
                mCapabilityModule.onUnsubscribed();
            }
        }
    }

    /**
     * Per-transaction timer for one broadcast, running on the manager's looper. Each expiry spends
     * one retry. With a budget of 3, the expiries at 60 s and 120 s re-send the stored bundles
     * with retry_count 2 and then 1, and the third expiry at 180 s commits them through
     * handleSuccessPushEventFromApp as if the app had confirmed. handleCompletedPushEventFromApp
     * draws on the same counter.
     */
    public class RetryHandler extends Handler {

        private final String mTransactionId;
        /**
         * Remaining budget, left non-final because both the timer and the completion path
         * decrement it.
         */
        private int mRetryNumber;
        /**
         * Full payload of the original broadcast, re-sent on each expiry and committed when the
         * budget runs out.
         */
        private final ArrayList<Bundle> mRetryBundleList;
        private final String mRequestType;
        private final String mDataType;

        private RetryHandler(Looper looper, String transactionId, int retryNumber,
                             ArrayList<Bundle> bundleList, String requestType, String dataType) {
            super(looper);
            mTransactionId = transactionId;
            mRetryNumber = retryNumber;
            mRetryBundleList = bundleList;
            mRequestType = requestType;
            mDataType = dataType;
        }

        @Override
        public void handleMessage(Message msg) {
            NMSLog.d(LOG_TAG, "handleMessage: msg=" + getMsgName(msg.what));
            // Messages with any other code are ignored.
            if (msg.what == REQUEST_TO_APP_TIMER_EXPIRED) {
                NMSLog.d(LOG_TAG, "Retry Timer expired!! mRetryNumber = " +
                        mRetryNumber + ", mTransactionId = " + mTransactionId);
                mRetryNumber--;
                if (mRetryNumber > 0) {
                    sendBroadcastToApp(mTransactionId, mDataType, mRequestType, mRetryNumber,
                            mRetryBundleList);
                    sendMessageDelayed(obtainMessage(REQUEST_TO_APP_TIMER_EXPIRED),
                            REQUEST_TO_APP_RETRY_TIMEOUT);
                } else {
                    NMSLog.d(LOG_TAG, "Reach to Maximum Retry Number. Do DB Action.");
                    handleSuccessPushEventFromApp(mDataType, mRequestType, mRetryBundleList);
                }
            }
        }

        /**
         * Static accessors that let code in the outer class read and overwrite the budget of a
         * given handler.
         */
        static int readRetryNumber(RetryHandler retryHandler) {
            return retryHandler.mRetryNumber;
        }

        static void writeRetryNumber(RetryHandler retryHandler, int retryNumber) {
            retryHandler.mRetryNumber = retryNumber;
        }

        public int getRetryNumber() {
            return mRetryNumber;
        }
    }
}
