/*
 * Abstract Handler base for the NMS database manager. The constructor builds the query builders,
 * the request and relay managers, the notification manager, and a capability module chosen by
 * device role, then passes work among them. Call log and contact changes go through
 * trySyncBufferDB, which debounces them into delayed handler messages. handleMessage passes those
 * messages to startSyncDeltaBufferDB, which starts a call log check or a contact sync. Server push
 * events are routed by handleDBSyncEvent to the call log or RCS handlers, based on request reason
 * and on which messaging app is default. Subclasses supply the three agent event listeners.
 */
package com.samsung.android.mdecservice.nms.database.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;

import com.samsung.android.cmcopenapi.INmsServiceCallback;
import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscription;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.sim.ISimProfileManager;
import com.samsung.android.mdecservice.nms.common.sim.SimProfileManager;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.capability.CapabilityEventPublisher;
import com.samsung.android.mdecservice.nms.database.capability.CapabilityModulePd;
import com.samsung.android.mdecservice.nms.database.capability.CapabilityModuleSd;
import com.samsung.android.mdecservice.nms.database.capability.ICapabilityModule;
import com.samsung.android.mdecservice.nms.database.google.AndroidMessageEventListenerModule;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.querybuilder.CallLogQueryBuilder;
import com.samsung.android.mdecservice.nms.database.querybuilder.ContactQueryBuilder;
import com.samsung.android.mdecservice.nms.database.querybuilder.RcsQueryBuilder;
import com.samsung.android.mdecservice.nms.database.request.NmsRequestManager;
import com.samsung.android.mdecservice.nms.database.service.NmsRelayManager;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.INmsDatabaseManager;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.notification.NotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the looper passed to the constructor. handleMessage acts on codes 50, 52, 53 and 901.
 * Code 100 only has a log name in getMsgName.
 */
public abstract class NmsDatabaseManagerBase extends Handler implements INmsDatabaseManager, INmsDatabaseManagerInternal {
    /**
     * Handled exactly like 52 and 53: the message's obj is the Uri that decides which sync runs.
     */
    public static final int EVENT_SYNC_BUFFER_DB = 50;
    public static final int EVENT_SYNC_BUFFER_DB_CALL = 52;
    public static final int EVENT_SYNC_BUFFER_DB_CONTACT = 53;
    public static final int EVENT_UPDATE_DEFAULT_SMS_APP = 901;
    private static final String LOG_TAG = "DatabaseMgrBase";
    protected static final int MAX_SYNC_MSG_NUM = 300;
    protected ContentResolver mResolver;
    /**
     * Created on first call to getCapabilityHandlerThread, which the constructor makes. Quit and
     * cleared in onDestroy.
     */
    private HandlerThread sCapabilitySyncThread;
    /**
     * Created lazily by getsMsgSubHandlerThread and quit in onDestroy.
     */
    private HandlerThread sMessageSyncThread;
    protected Context mContext = null;
    protected INmsClientManager mNmsClientMan = null;
    protected NmsRequestManager mNmsRequestManager = null;
    protected NmsRelayManager mNmsRelayManager = null;
    /**
     * Guards the hasMessages/removeMessages/sendMessageDelayed sequence for code 52, so concurrent
     * callers never leave two pending call log syncs.
     */
    protected Object mCallLock = new Object();
    /**
     * Same guard as mCallLock, for the contact sync message 53.
     */
    protected Object mContactLock = new Object();
    public RcsQueryBuilder mRcsQueryBuilder = null;
    public ContactQueryBuilder mContactQueryBuilder = null;
    public CallLogQueryBuilder mCallLogQueryBuilder = null;
    protected AndroidMessageEventListenerModule mAndroidMsgEventListenerModule = null;
    /**
     * Runs on the main looper and only schedules work. It ignores the changed uri and always
     * passes CallLog.CONTENT_URI, so any change under the call log takes the call log branch of
     * startSyncDeltaBufferDB.
     */
    private final ContentObserver mCallLogDbObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            NmsDatabaseManagerBase.this.trySyncBufferDB(CallLog.CONTENT_URI);
        }
    };
    /**
     * Registered in initCalllogSync and removed in deinitCalllogSync.
     */
    private final INmsSubscriptionListener mCallSubListener = new CalllogSubscriptionListener();
    protected NotificationManager mNotiMgr = null;
    protected CapabilityEventPublisher mCapabilityEventPublisher = null;
    protected ICapabilityModule mCapabilityModule = null;
    private final SimProfileManager mSimProfileManager;

    public abstract ICallLogAgentEventListener getCallLogAgentEventListener();

    public abstract IMessageAgentEventListener getMessageAgentEventListener();

    public abstract IRcsAgentEventListener getRcsAgentEventListener();

    /**
     * Order matters: mNmsRequestManager and mResolver must be assigned before
     * AndroidMessageEventListenerModule is built, because it takes both. The capability module
     * gets the looper of a dedicated thread, which is started here by getCapabilityHandlerThread.
     * The primary device variant takes no client manager; the secondary variant does.
     */
    public NmsDatabaseManagerBase(Context context, Looper looper, INmsClientManager nmsClientMan) {
        super(looper);
        NMSLog.d(LOG_TAG, "Create NmsDataBaseManager");
        this.mContext = context;
        this.mNmsClientMan = nmsClientMan;
        this.mSimProfileManager = new SimProfileManager(context);
        this.mRcsQueryBuilder = new RcsQueryBuilder(this.mContext, nmsClientMan, this);
        this.mContactQueryBuilder = new ContactQueryBuilder(this.mContext, nmsClientMan, this);
        this.mCallLogQueryBuilder = new CallLogQueryBuilder(this.mContext, nmsClientMan, this);
        this.mNmsRequestManager = new NmsRequestManager(this.mContext, looper, nmsClientMan, this);
        this.mNmsRelayManager = new NmsRelayManager(this.mContext, nmsClientMan, this);
        this.mResolver = this.mContext.getContentResolver();
        this.mAndroidMsgEventListenerModule = new AndroidMessageEventListenerModule(context, this, nmsClientMan, this.mNmsRequestManager, this.mResolver);
        this.mNotiMgr = new NotificationManager(this.mContext, nmsClientMan);
        this.mCapabilityEventPublisher = new CapabilityEventPublisher(nmsClientMan);
        if (NmsFeature.isPrimaryDeviceInternal()) {
            this.mCapabilityModule = new CapabilityModulePd(this.mContext, getCapabilityHandlerThread().getLooper(), this, this.mContactQueryBuilder, this.mCapabilityEventPublisher);
        } else {
            this.mCapabilityModule = new CapabilityModuleSd(this.mContext, getCapabilityHandlerThread().getLooper(), nmsClientMan, this, this.mContactQueryBuilder, this.mCapabilityEventPublisher);
        }
    }

    /**
     * Called only on the handler looper, through message 901. Sends the server a notification
     * event whose default setting flag is true only when DefaultMessageAppTracker.isSmDefault()
     * holds.
     */
    private void updateDefaultSmsApp() {
        NMSLog.i(LOG_TAG, "updateDefaultSmsApp:");
        boolean isMine = DefaultMessageAppTracker.isSmDefault();
        SyncEventNoti syncEvent = SyncEventNoti.getBuilder().setEventTo("eventTypeServer").setRequestReason("PostMsgDefaultSettingRequest").setAction("default_sms_application_response").setMsgDefaultSetting(isMine).build();
        this.mNmsClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * The server report is posted as message 901, so it runs later on the handler looper. The
     * capability on/off update runs right away on the caller's thread.
     */
    public void notifyDefaultSmsAppChanged() {
        sendMessage(obtainMessage(901));
        this.mCapabilityModule.handleCapabilityOnOff();
    }

    public void requestToServer(String transactionId, String dataType, String requestType, List<Bundle> list) {
        this.mNmsRequestManager.requestToServer(transactionId, dataType, requestType, list);
    }

    /**
     * Builds one failure bundle (codes 701 and 302) per event and sends them all in one result.
     * The action comes from the first event's reason only. The request id ends as the tid of the
     * last event. The list must be non-empty, since get(0) throws otherwise. Every element must be
     * a SyncEventMessage, or the cast throws. A reason outside the six handled ones leaves action
     * null.
     */
    public void notifyListFailureToDbMan(SyncEventList syncEventList) {
        int status = 302;
        String action = null;
        String requestId = null;
        String reason = syncEventList.getSyncEventList().get(0).getRequestReason();
        List<Bundle> argList = new ArrayList<>();
        switch (reason) {
            case "PostRequest":
            case "PostMmsRequest":
                action = "post";
                break;
            case "DeleteMmsRequest":
            case "DeleteRequest":
                action = "delete";
                break;
            case "UpdateMmsRequest":
            case "UpdateRequest":
                action = "update";
                break;
        }
        for (SyncEventBase syncEvent : syncEventList.getSyncEventList()) {
            SyncEventMessage syncEventMessage = (SyncEventMessage) syncEvent;
            requestId = syncEventMessage.getTid();
            argList.add(this.mNmsRequestManager.composeNotifyResultBundle(syncEventMessage.getCorrelationTag(), syncEventMessage.getCorrelationId(), null, 701, status));
        }
        this.mNmsRequestManager.notifyRequestToServerResult(requestId, null, action, argList);
    }

    /**
     * Events that are not SyncEventMessage are ignored. A message event is reported twice: to the
     * app through handleFailedDataToNotifyApp, and as a single-bundle server request result under
     * its own tid.
     */
    public void notfyFailureToDbMan(SyncEventBase syncEvent) {
        if (!(syncEvent instanceof SyncEventMessage)) {
            return;
        }
        String action = null;
        SyncEventMessage syncEventMsg = (SyncEventMessage) syncEvent;
        String tid = syncEventMsg.getTid();
        String reason = syncEvent.getRequestReason();
        switch (reason) {
            case "PostRequest":
            case "PostMmsRequest":
                action = "post";
                break;
            case "DeleteMmsRequest":
            case "DeleteRequest":
                action = "delete";
                break;
            case "UpdateMmsRequest":
            case "UpdateRequest":
                action = "update";
                break;
        }
        this.mNmsRequestManager.handleFailedDataToNotifyApp(syncEventMsg.getCorrelationTag(), syncEventMsg.getCorrelationId(), null, tid, 701, 302);
        List<Bundle> msgList = new ArrayList<>();
        msgList.add(this.mNmsRequestManager.composeNotifyResultBundle(syncEventMsg.getCorrelationTag(), syncEventMsg.getCorrelationId(), null, 701, 302));
        this.mNmsRequestManager.notifyRequestToServerResult(tid, null, action, msgList);
    }

    @Override
    public void notifyRelayRcsResult(List<Bundle> argList) {
        this.mNmsRelayManager.notifyRelayRcsResult(argList);
    }

    @Override
    public void sendRelayRCS(String req, List<Bundle> argList) {
        this.mNmsRelayManager.sendRelayRCS(req, argList);
    }

    @Override
    public void sendrelayMMS(List<Bundle> pushMsgs, List<Bundle> evtMsgs) {
        this.mNmsRelayManager.sendrelayMMS(pushMsgs, evtMsgs);
    }

    @Override
    public void sendrelaySMS(List<Bundle> argList) {
        this.mNmsRelayManager.sendrelaySMS(argList);
    }

    @Override
    public void notifyServerRequestResult(String action, String requestId, String reasonPhrase, List<Bundle> argList) {
        this.mNmsRelayManager.notifyServerRequestResult(action, requestId, reasonPhrase, argList);
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void notifyNetworkChanged() {
    }

    /**
     * Null callbacks are dropped without being registered.
     */
    @Override
    public void registerNmsCallback(INmsServiceCallback callback) {
        if (callback != null) {
            this.mNmsRelayManager.registerNmsCallback(callback);
        }
    }

    /**
     * Null callbacks are ignored, as in registerNmsCallback.
     */
    @Override
    public void unregisterNmsCallback(INmsServiceCallback callback) {
        if (callback != null) {
            this.mNmsRelayManager.unregisterNmsCallback(callback);
        }
    }

    /**
     * Log-only mapping from message code to name. Any unknown code gives "no such message: " plus
     * the code.
     */
    protected String getMsgName(int what) {
        if (what != 50) {
            if (what != 100) {
                if (what != 901) {
                    if (what != 52) {
                        if (what != 53) {
                            return "no such message: " + what;
                        }
                        return "EVENT_SYNC_BUFFER_DB_CONTACT";
                    }
                    return "EVENT_SYNC_BUFFER_DB_CALL";
                }
                return "EVENT_UPDATE_DEFAULT_SMS_APP";
            }
            return "REQUEST_TO_APP_TIMER_EXPIRED";
        }
        return "EVENT_SYNC_BUFFER_DB";
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NMSLog.d(LOG_TAG, "handleMessage: msg=" + getMsgName(msg.what));
        int i = msg.what;
        if (i != 50) {
            if (i == 901) {
                updateDefaultSmsApp();
                return;
            }
            if (i != 52 && i != 53) {
                return;
            }
            startSyncDeltaBufferDB(msg.obj);
            return;
        }
        startSyncDeltaBufferDB(msg.obj);
    }

    /**
     * uriobj must be a non-null Uri, or the cast or equals call fails.
     */
    protected void startSyncDeltaBufferDB(Object uriobj) {
        Uri uri = (Uri) uriobj;
        if (uri.equals(CallLog.CONTENT_URI)) {
            // If a call log sync is already running, this sets the pending flag once instead of
            // starting a second check.
            if (this.mNmsClientMan.isCalllogSyncRunning()) {
                if (!this.mNmsClientMan.isPendingCalllogSyncExists()) {
                    NMSLog.d(LOG_TAG, "calllog sync is running. add pendingSync.");
                    this.mNmsClientMan.setPendingCalllogSyncExists(true);
                }
            } else {
                this.mCallLogQueryBuilder.checkLogDBChange();
            }
            return;
        }
        // Matches any URI whose text contains the contact URI, so child URIs take this branch too.
        if (uri.toString().contains(NmsConstants.Uris.CONTACT_URI.toString())) {
            // A set ignore flag consumes exactly one change, then clears itself, so the next
            // change syncs normally.
            if (this.mContactQueryBuilder.getIgnoreNextChange()) {
                NMSLog.d(LOG_TAG, "it might be CMC's DB operation. ignore it.");
                this.mContactQueryBuilder.setIgnoreNextChange(false);
                return;
            }
            startContactSync();
            return;
        }
        NMSLog.d(LOG_TAG, "URI not handled");
    }

    /**
     * Lazy and unsynchronized. The thread is named after the runtime subclass.
     */
    protected HandlerThread getsMsgSubHandlerThread() {
        if (this.sMessageSyncThread == null) {
            this.sMessageSyncThread = new HandlerThread(getClass().getSimpleName());
            this.sMessageSyncThread.start();
        }
        return this.sMessageSyncThread;
    }

    /**
     * Lazy and unsynchronized. The first call comes from the constructor, so the thread exists
     * before the capability module is built.
     */
    protected HandlerThread getCapabilityHandlerThread() {
        if (this.sCapabilitySyncThread == null) {
            this.sCapabilitySyncThread = new HandlerThread("CapabilityModule");
            this.sCapabilitySyncThread.start();
        }
        return this.sCapabilitySyncThread;
    }

    public NmsRequestManager getRequestManager() {
        return this.mNmsRequestManager;
    }

    /**
     * Registers the observer for descendant URIs as well. setSmallestID runs before sync is
     * flagged enabled and before the subscription listener is added, because a subscription can
     * trigger a sync right away.
     */
    public void initCalllogSync() {
        NMSLog.i(LOG_TAG, "initCalllogSync:");
        this.mContext.getContentResolver().registerContentObserver(CallLog.CONTENT_URI, true, this.mCallLogDbObserver);
        this.mCallLogQueryBuilder.setSmallestID();
        this.mNmsClientMan.setCalllogSyncEnabled(true);
        this.mNmsClientMan.registerNmsSubscriptionListener(this.mCallSubListener, NmsSubscriptionType.CALLLOG);
    }

    /**
     * Reverses initCalllogSync except setSmallestID. Nothing here resets that value.
     */
    public void deinitCalllogSync() {
        NMSLog.i(LOG_TAG, "deinitCalllogSync:");
        this.mContext.getContentResolver().unregisterContentObserver(this.mCallLogDbObserver);
        this.mNmsClientMan.setCalllogSyncEnabled(false);
        this.mNmsClientMan.unregisterNmsSubscriptionListener(this.mCallSubListener, NmsSubscriptionType.CALLLOG);
    }

    /**
     * Only a primary device posts the default SMS app report.
     */
    public void initMessageSync() {
        NMSLog.i(LOG_TAG, "initMessageSync:");
        if (NmsFeature.isPrimaryDeviceInternal()) {
            sendMessage(obtainMessage(901));
        }
        this.mNmsClientMan.setMessageSyncEnabled(true);
        // The timestamp is saved only the first time message sync is enabled. Later calls see the
        // stored flag and keep the first value.
        if (!NmsSharedPreference.getMdecEnabled()) {
            NmsSharedPreference.setMdecEnabled(true);
            NmsSharedPreference.setTimeStampForMsg(System.currentTimeMillis());
        }
    }

    public void deinitMessageSync() {
        NMSLog.i(LOG_TAG, "deinitMessageSync:");
        this.mNmsClientMan.setMessageSyncEnabled(false);
    }

    /**
     * The thread fields are set to null, so a later getter call would start a fresh thread.
     */
    public void onDestroy() {
        this.mCapabilityModule.onDestroy();
        if (this.sMessageSyncThread != null) {
            this.sMessageSyncThread.quitSafely();
            this.sMessageSyncThread = null;
        }
        if (this.sCapabilitySyncThread != null) {
            this.sCapabilitySyncThread.quitSafely();
            this.sCapabilitySyncThread = null;
        }
    }

    /**
     * While a contact sync is running, the change is not dropped: it is rescheduled through the
     * 500 ms debounce and retried until the running flag clears. If the capability module is not
     * initialized, the change is dropped with no retry. The running flag is set before
     * checkContactChange, so overlapping calls take the retry path.
     */
    @Override
    public void startContactSync() {
        if (this.mNmsClientMan.isContactSyncRunning()) {
            NMSLog.d(LOG_TAG, "contact sync is running. wait.");
            trySyncBufferDB(NmsConstants.Uris.CONTACT_URI);
            return;
        }
        if (this.mCapabilityModule.isInitialized()) {
            this.mNmsClientMan.setContactSyncRunning(true);
            this.mCapabilityModule.checkContactChange();
        }
    }

    /**
     * Debounces by code. Any pending message of the same code is removed and a new one is posted
     * 500 ms later. For example, changes at 0, 200 and 400 ms give one message at 900 ms. For the
     * call log, nothing is scheduled while a sync is running. Contacts need an exact URI match
     * here, unlike the containment test in startSyncDeltaBufferDB. Other URIs are ignored.
     */
    public void trySyncBufferDB(Uri uri) {
        if (uri.equals(CallLog.CONTENT_URI)) {
            synchronized (this.mCallLock) {
                if (this.mNmsClientMan.isCalllogSyncRunning()) {
                    return;
                }
                if (hasMessages(52)) {
                    removeMessages(52);
                }
                sendMessageDelayed(obtainMessage(52, uri), 500L);
            }
            return;
        }
        if (uri.equals(NmsConstants.Uris.CONTACT_URI)) {
            synchronized (this.mContactLock) {
                if (hasMessages(53)) {
                    removeMessages(53);
                }
                sendMessageDelayed(obtainMessage(53, uri), 500L);
            }
        }
    }

    /**
     * The call event type is checked before the instanceof tests, so an event typed as a call is
     * never handled as RCS or CIF. Call events with any other reason are dropped without a log.
     */
    protected void handleDBSyncEvent(SyncEventBase syncEvent) {
        NMSLog.s(LOG_TAG, "handleSyncEvent(<=): syncEvent=" + NMSLog.hideLog(syncEvent.toString(), false));
        if (syncEvent.getEventType().equals("eventTypeCall")) {
            if (syncEvent.getRequestReason().equals("InsertRequest")) {
                this.mCallLogQueryBuilder.doTelephonyDBEvent(NmsConstants.opType.INSERT, syncEvent);
                return;
            } else if (syncEvent.getRequestReason().equals("UpdateRequest")) {
                this.mCallLogQueryBuilder.doTelephonyDBEvent(NmsConstants.opType.UPDATE, syncEvent);
                return;
            } else if (syncEvent.getRequestReason().equals("DeleteRequest")) {
                this.mCallLogQueryBuilder.doTelephonyDBEvent(NmsConstants.opType.DELETE, syncEvent);
                return;
            } else {
                return;
            }
        } else if (syncEvent instanceof SyncEventRcs) {
            if (syncEvent.getRequestReason() != null) {
                NmsConstants.opType opType = null;
                // DeleteGroupIconRequest is treated as a delete. Any reason outside the four
                // listed is logged and dropped before the default app is checked.
                switch (syncEvent.getRequestReason()) {
                    case "DeleteGroupIconRequest":
                    case "DeleteRequest":
                        opType = NmsConstants.opType.DELETE;
                        break;
                    case "UpdateRequest":
                        opType = NmsConstants.opType.UPDATE;
                        break;
                    case "InsertRequest":
                        opType = NmsConstants.opType.INSERT;
                        break;
                    default:
                        NMSLog.e(LOG_TAG, "unhandled rcs request reason!");
                        return;
                }
                // The Android messages module gets the raw reason string, while the RCS query
                // builder gets the mapped opType. If neither app is default, the event is dropped.
                if (DefaultMessageAppTracker.isAmDefault()) {
                    this.mAndroidMsgEventListenerModule.processPushEventFromServer(syncEvent.getRequestReason(), "rcs", syncEvent);
                    return;
                } else if (DefaultMessageAppTracker.isSmDefault()) {
                    this.mRcsQueryBuilder.processPushReceivedEvents(opType, syncEvent);
                    return;
                } else {
                    return;
                }
            }
            NMSLog.e(LOG_TAG, "SyncEventRcs: request reason is null");
        } else if (syncEvent instanceof SyncEventCif) {
            // Constant-first equals keeps a null reason from throwing on this first comparison.
            if ("InsertRequest".equals(syncEvent.getRequestReason())) {
                this.mRcsQueryBuilder.processPushReceivedEventsForCif("insert", syncEvent);
            } else if (syncEvent.getRequestReason().equals("UpdateRequest")) {
                this.mRcsQueryBuilder.processPushReceivedEventsForCif("update", syncEvent);
            } else if (syncEvent.getRequestReason().equals("DeleteRequest")) {
                this.mRcsQueryBuilder.processPushReceivedEventsForCif("delete", syncEvent);
            }
        }
    }

    /**
     * Base version only logs; subclasses override it to handle lists.
     */
    protected void handleDBSyncEventList(SyncEventList syncEventList) {
        NMSLog.d(LOG_TAG, "handleSyncEventList(<=):");
    }

    /**
     * Returns true when the incoming sequence is not newer than the stored one. Stored "15" with
     * incoming "12" or "15" gives true; incoming "16" gives false. If no row is stored, it returns
     * false. Both values are parsed as int, so non-numeric text throws NumberFormatException.
     */
    @Override
    public boolean isDuplicatedLastModSeq(String table, String resourceUrl, String lastModSeq) {
        String storedLastModSeq = getLastModSeqFromBufferDB(table, resourceUrl);
        if (storedLastModSeq != null && Integer.parseInt(lastModSeq) <= Integer.parseInt(storedLastModSeq)) {
            NMSLog.d(LOG_TAG, "stored db LastModSeq = " + storedLastModSeq + ", Ignore PushEvent");
            return true;
        }
        NMSLog.d(LOG_TAG, "No Duplicated LastModSeq");
        return false;
    }

    @Override
    public int getNotificationStatus(int notiId) {
        return NotificationManager.getNotificationStatus(notiId);
    }

    @Override
    public boolean isMuteThread(long threadId) {
        return NotificationManager.isMuteThread(threadId);
    }

    public void sendSmsDDm(int subId, String address, int sub_cmd, String body, long date, long iIncomingThreadId) {
        this.mNotiMgr.sendSmsDDm(subId, address, sub_cmd, body, date, iIncomingThreadId);
    }

    public void onReceivingPayloadNotify(int notifyType, String msgId, String status) {
        NMSLog.d(LOG_TAG, "onReceivingPayloadNotify phoneId = " + notifyType + " correlationTag = " + msgId + " uploadStatus = " + status);
    }

    /**
     * Returns the lastmodseq of the first buffer DB row whose res_url matches, or null when no row
     * matches. The finally block closes the cursor on both return paths.
     */
    public String getLastModSeqFromBufferDB(String tableName, String resourceUrl) {
        String[] selectColumn = {"lastmodseq"};
        String[] whereClause = {resourceUrl};
        Cursor cursor = null;
        try {
            cursor = this.mResolver.query(DatabaseUtil.getUriForBufferDB(tableName), selectColumn, "res_url=?", whereClause, null);
            if (NMSUtil.moveToFirst(cursor)) {
                return cursor.getString(cursor.getColumnIndex("lastmodseq"));
            }
            return null;
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    @Override
    public ISimProfileManager getSimProfileManager() {
        return this.mSimProfileManager;
    }

    /**
     * Skips the dump when the SIM profile manager is null.
     */
    public void dump() {
        SimProfileManager simProfileManager = this.mSimProfileManager;
        if (simProfileManager != null) {
            simProfileManager.dump();
        }
    }

    /**
     * Each onSubscribed call schedules a call log sync through the same 500 ms debounce as content
     * changes. Unsubscribing does nothing.
     */
    public class CalllogSubscriptionListener extends INmsSubscriptionListener.Stub {
        public CalllogSubscriptionListener() {
        }

        @Override
        public void onSubscribed(NmsSubscription subscription) {
            NmsDatabaseManagerBase.this.trySyncBufferDB(CallLog.CONTENT_URI);
        }

        @Override
        public void onUnsubscribed(NmsSubscription subscription) {
        }
    }
}
