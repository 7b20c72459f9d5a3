/*
 * Routes message, call log and RCS sync work for each SIM slot through one Android Handler. Sync
 * events, sync event lists, registration retries and "sync completed" markers are posted as
 * messages from any thread and run one at a time on the looper given to the constructor.
 * Server-bound events go to agent calls for the line-active slot, or are queued until a Wi-Fi
 * Direct link is up when the P2P switch is on; database-bound events go to the registered
 * callback. Each entitlement profile update compares a slot's filtered active services with
 * mRunningServiceMap to enable, update or disable agents, and then tries to subscribe. HTTP
 * requests, push-history checks and profile lookups are passed on to the controllers and helpers
 * this class creates.
 */
package com.samsung.android.mdecservice.nms.client.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.config.INmsConfigListener;
import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdeccommon.net.WifiEventHandler;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.client.agent.AgentManagerFactory;
import com.samsung.android.mdecservice.nms.client.config.AndroidMessageConfigManager;
import com.samsung.android.mdecservice.nms.client.config.EntitlementProfile;
import com.samsung.android.mdecservice.nms.client.config.EntitlementProfileManager;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.okhttp.OkHttpController;
import com.samsung.android.mdecservice.nms.client.http.okhttp.OkHttpRequestCallback;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyController;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyRequestCallback;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.client.net.NetworkStateObserver;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManagerCallback;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.P2pClientSupervisor;
import com.samsung.android.mdecservice.nms.p2p.P2pServerSupervisor;
import com.samsung.android.mdecservice.nms.p2p.P2pSupervisorBase;
import com.samsung.android.mdecservice.nms.push.LostPushDetector;
import com.samsung.android.mdecservice.nms.push.PushReceiver;
import com.samsung.android.mdecservice.push.PushUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * Being a Handler means every what-code below runs on the constructor's looper, one at a time, so
 * the fields touched only from handleMessage paths need no locking among those paths.
 */
public class NmsClientManager extends Handler implements INmsClientManager, INmsClientManagerInternal {
    /**
     * The two public codes let other classes build sync messages directly; the codes below them
     * are used only inside this class.
     */
    public static final int EVENT_HANDLE_SYNCEVENT = 301;
    public static final int EVENT_HANDLE_SYNCEVENTLIST = 302;
    private static final int EVENT_SYNC_COMPLETED = 303;
    private static final int EVENT_TRY_DEREGISTER = 802;
    private static final int EVENT_TRY_REGISTER = 801;
    private static final int EVENT_WATCH_ACTIVATION_CHANGED = 901;
    /**
     * Maps a slot index to the set of service names, such as "message" and "calllog", that
     * currently run on that slot. The constructor seeds slots 0 and 1 with empty sets. The shown
     * code replaces an entry with a new set rather than editing a stored set in place.
     */
    private final Map<Integer, Set> mRunningServiceMap = new ConcurrentHashMap<>();
    /**
     * These two flags are changed only through setMessageSyncEnabled and setCalllogSyncEnabled.
     * onEntitlementProfileUpdated reads them to decide whether to fire the enabled or disabled
     * callbacks.
     */
    protected boolean isMessageSyncEnabled = false;
    protected boolean isCalllogSyncEnabled = false;
    protected EntitlementProfileManager mEsProfileMan;
    protected DefaultMessageAppTracker mDefaultMessageAppTracker;
    private INmsClientManagerCallback mCallback;
    private final SimpleEventLog mClientManHistory;
    /**
     * This flag is final and is assigned as the constructor's last step, so it reads false only
     * for calls made while the constructor is still running.
     */
    private final boolean isNmsClientManagerReady;
    private final Context mContext;
    private PushReceiver mPushReceiver;
    private final AgentManagerFactory mAgentManagerFactory;
    /**
     * Holds single server events taken while the P2P link was not ready and Wi-Fi Direct was
     * enabled. onWifiDirectConnected replays and removes them. It is a plain ArrayList, so all
     * access has to stay on this handler's thread.
     */
    private final List<SyncEventBase> mPendingSyncEvents = new ArrayList<>();
    private final AndroidMessageConfigManager mAmConfigMan;
    private final VolleyController mVolleyController;
    private final OkHttpController mOkHttpController;
    private final LostPushDetector mLostPushDetector;
    /**
     * The supervisor and its thread are created only when the P2P switch is on during
     * construction. Otherwise mP2PSupervisor stays null.
     */
    private P2pSupervisorBase mP2PSupervisor;
    private HandlerThread sP2pHandlerThread;
    private final NetworkStateObserver mNetworkStateObserver;
    /**
     * Set to true by holdSyncEvent and cleared by releaseSyncEvent when the matching
     * EVENT_SYNC_COMPLETED message is handled.
     */
    private boolean isCalllogSyncRunning = false;
    private boolean isPendingCalllogSyncExists = false;
    /**
     * Declared volatile so a value set through setContactSyncRunning on one thread is seen by
     * isContactSyncRunning on any other thread.
     */
    private volatile boolean isContactSyncRunning = false;
    /**
     * The hashCode is added so log lines from separate instances can be told apart.
     */
    private final String LOG_TAG = "ClientMgr[" + hashCode() + "]";

    public NmsClientManager(Context context, Looper looper) {
        super(looper);
        NMSLog.d(LOG_TAG, "Create NmsClientManager");
        mContext = context;

        // Only slots 0 and 1 get an empty set here. That lets size() and contains() calls on
        // mRunningServiceMap.get(slot) find a set for those two slots before any profile update
        // arrives.
        int serviceCount = 2;
        for (int i = 0; i < serviceCount; i++) {
            Set<String> serviceSet = new HashSet<>();
            mRunningServiceMap.put(i, serviceSet);
        }

        mClientManHistory = new SimpleEventLog(mContext, getClass().getSimpleName(), 100, true);
        // The entitlement manager runs on this handler's looper and receives this object as its
        // listener. The Volley and OkHttp controllers created below both take this same manager.
        mEsProfileMan = new EntitlementProfileManager(mContext, looper, this);
        mAmConfigMan = new AndroidMessageConfigManager(mContext, this);
        mAgentManagerFactory = new AgentManagerFactory(mContext, this);
        // The P2P supervisor is set up before the HTTP controllers, on its own HandlerThread, and
        // only when the switch is on at this moment.
        if (NmsFeature.isP2pSwitchEnabled()) {
            initP2pThread();
        }
        mVolleyController = new VolleyController(mContext, mEsProfileMan);
        mOkHttpController = new OkHttpController(mContext, mEsProfileMan);
        mLostPushDetector = new LostPushDetector(mContext, this);
        mDefaultMessageAppTracker = new DefaultMessageAppTracker(context, this);
        // Listeners are registered last, just before the ready flag is set. Network callbacks only
        // post EVENT_TRY_REGISTER, so tryRegister itself runs later on the looper.
        mNetworkStateObserver = new NetworkStateObserver(mContext, this, mEsProfileMan);
        mNetworkStateObserver.registerNetworkStateListeners();
        isNmsClientManagerReady = true;
    }

    /**
     * Used only to build log text. A code with no name, such as 999, gives "no such message: 999".
     */
    private static String getMsgName(int msg) {
        switch (msg) {
            case EVENT_HANDLE_SYNCEVENT:
                return "EVENT_HANDLE_SYNCEVENT";
            case EVENT_HANDLE_SYNCEVENTLIST:
                return "EVENT_HANDLE_SYNCEVENTLIST";
            case EVENT_SYNC_COMPLETED:
                return "EVENT_SYNC_COMPLETED";
            case EVENT_TRY_REGISTER:
                return "EVENT_TRY_REGISTER";
            case EVENT_TRY_DEREGISTER:
                return "EVENT_TRY_DEREGISTER";
            case EVENT_WATCH_ACTIVATION_CHANGED:
                return "EVENT_WATCH_ACTIVATION_CHANGED";
            default:
                return "no such message: " + msg;
        }
    }

    /**
     * Lists the message write reasons (post, update and delete, for both SMS and MMS forms) whose
     * failure is reported back through onServerSyncEventFailed. Get and search reasons give false,
     * so their failures are dropped without a report.
     */
    private static boolean isEventNeedSendErrorToApp(String requestReason) {
        switch (requestReason) {
            case "PostRequest":
            case "PostMmsRequest":
            case "DeleteMmsRequest":
            case "UpdateMmsRequest":
            case "UpdateRequest":
            case "DeleteRequest":
                return true;
            default:
                return false;
        }
    }

    /**
     * Works on a copy, so the caller's set is left unchanged. Only "message" can be taken out, and
     * only when neither default-app check passes. Example: {"message","calllog"} with neither app
     * as default gives {"calllog"}; with either app as default it is returned unchanged.
     */
    private Set<String> filterService(Set<String> enabledServices) {
        Set<String> filteredServices = new HashSet<>(enabledServices);
        Set<String> servicesToRemove = new HashSet<>();

        if (!DefaultMessageAppTracker.isSmDefault() && !DefaultMessageAppTracker.isAmDefault()) {
            NMSLog.d(LOG_TAG, "filterService: remove MESSAGE service as Samsung Message app or Android Message is not default");
            servicesToRemove.add("message");
        }
        if (!(servicesToRemove.isEmpty())) {
            filteredServices.removeAll(servicesToRemove);
        }
        return filteredServices;
    }

    /**
     * Creates and starts the thread on first use, then keeps returning it until onDestroy quits it
     * and sets the field to null.
     */
    private HandlerThread getP2pHandlerThread() {
        if (sP2pHandlerThread == null) {
            sP2pHandlerThread = new HandlerThread(P2pSupervisorBase.class.getSimpleName());
            sP2pHandlerThread.start();
        }
        return sP2pHandlerThread;
    }

    /**
     * Checks run in this order: the event is addressed to the server, the profiles are ready,
     * there is a line-active slot (not -1), and the data restriction is met. Only then is the
     * event sent to P2P or routed by type. If the data restriction fails, the event is dropped and
     * the entitlement state is refreshed. If the profiles are not ready, the only thing reported
     * is a failure for a message write.
     */
    @SuppressWarnings("ConstantConditions")
    private void handleServerSyncEvent(SyncEventBase syncEvent) {
        NMSLog.d(LOG_TAG, "handleSyncEvent(=>): syncEvent=" + NMSLog.hideLog(syncEvent.toString(), false));
        int lineActiveSimSlot = CmcSettingAdapter.getLineActiveSimSlot();

        // handleMessage already checks the destination, but onWifiDirectConnected calls this
        // method directly, so the check is repeated here.
        if (syncEvent.getEventTo().equals("eventTypeServer")) {
            if (isReadyToSync() && (lineActiveSimSlot != -1)) {
                if (mEsProfileMan.isDataRestrictionSatisfied()) {
                    if (NmsFeature.isP2pSwitchEnabled()) {
                        handleServerSyncEventForP2p(lineActiveSimSlot, syncEvent);
                    } else {
                        if (syncEvent.getEventType().equals("eventTypeMessage")) {
                            handleMsgServerSyncEvent(syncEvent);
                        } else if (syncEvent.getEventType().equals("eventTypeCall")) {
                            // Marks call log sync as running for a 1000 ms window before dispatch,
                            // so isCalllogSyncRunning is already true while the agent call runs.
                            holdSyncEvent(NmsConstants.DataType.CALL_LOG, 1000);
                            handleCalllogServerSyncEvent(syncEvent);
                        } else if (syncEvent.getEventType().equals("eventTypeRcs")) {
                            handleRcsServerSyncEvent(syncEvent);
                        }
                    }
                } else {
                    NMSLog.d(LOG_TAG, "Data restriction check failed.");
                    // The event is not queued here. Only the entitlement state is asked to update.
                    mEsProfileMan.updateEntitlementState();
                }
            } else {
                NMSLog.d(LOG_TAG, "handleSyncEvent: Entitlement profiles are not ready.");
                if (syncEvent.getEventType().equals("eventTypeMessage") &&
                        isEventNeedSendErrorToApp(syncEvent.getRequestReason())) {
                    if (mCallback != null) {
                        mCallback.onServerSyncEventFailed(syncEvent);
                    }
                }
            }
        }
    }

    /**
     * When the link is ready, the event goes straight to the agent factory. When it is not ready
     * and Wi-Fi Direct is enabled, the event is queued and a connection is started; every queued
     * event starts a connection again. When neither holds, the event is dropped.
     */
    private void handleServerSyncEventForP2p(int slot, SyncEventBase syncEvent) {
        if (mP2PSupervisor.isP2pConnectionReadyForSync()) {
            mAgentManagerFactory.sendP2pData(slot, syncEvent);
        } else if (NmsFeature.isWifiDirectEnabled()) {
            mPendingSyncEvents.add(syncEvent);
            mP2PSupervisor.startWifiDirectConnection();
            NMSLog.d(LOG_TAG, "save the SyncEvent for later connection. mPendingSyncEvents=" + mPendingSyncEvents.size());
        }
    }

    /**
     * Unlike the single-event path, this path has no data-restriction check. A call log list holds
     * the running flag for 30000 ms, which is much longer than the 1000 ms used for one event.
     */
    @SuppressWarnings("ConstantConditions")
    private void handleServerSyncEventList(SyncEventList syncEventList) {
        int lineActiveSimSlot = CmcSettingAdapter.getLineActiveSimSlot();

        if (syncEventList.getEventTo().equals("eventTypeServer")) {
            if (isReadyToSync() && (lineActiveSimSlot != -1)) {
                if (NmsFeature.isP2pSwitchEnabled()) {
                    handleServerSyncEventListForP2p(lineActiveSimSlot, syncEventList);
                } else {
                    switch (syncEventList.getEventType()) {
                        case "eventTypeMessage":
                            mAgentManagerFactory.handleMsgListEvents(lineActiveSimSlot, syncEventList);
                            break;
                        case "eventTypeCall":
                            holdSyncEvent(NmsConstants.DataType.CALL_LOG, 30000);
                            mAgentManagerFactory.handleCallLogListEvents(lineActiveSimSlot, syncEventList);
                            break;
                        case "eventTypeRcs":
                            handleRcsServerSyncEventList(lineActiveSimSlot, syncEventList);
                            break;
                    }
                }
            } else {
                NMSLog.d(LOG_TAG, "handleSyncEvent: Entitlement profiles are not ready.");
                if (syncEventList.getEventType().equals("eventTypeMessage") &&
                        isEventNeedSendErrorToApp(((SyncEventBase) syncEventList.getSyncEventList().get(0)).getRequestReason())) {
                    if (mCallback != null) {
                        mCallback.onServerSyncEventFailed(syncEventList);
                    }
                }
            }
        }
    }

    /**
     * Queued lists are split into single events. After the connection comes up, they are replayed
     * one at a time through handleServerSyncEvent, not as a list.
     */
    private void handleServerSyncEventListForP2p(int slot, SyncEventList syncEventList) {
        if (mP2PSupervisor.isP2pConnectionReadyForSync()) {
            mAgentManagerFactory.handleListEventsForP2p(slot, syncEventList);
        } else if (NmsFeature.isWifiDirectEnabled()) {
            mPendingSyncEvents.addAll(syncEventList.getSyncEventList());
            mP2PSupervisor.startWifiDirectConnection();
            NMSLog.d(LOG_TAG, "save the SyncEvent for later connection. mPendingSyncEvents=" + mPendingSyncEvents.size());
        }
    }

    /**
     * The primary device runs the server side of P2P and any other device runs the client side.
     * Both use the looper of the shared P2P thread.
     */
    private void initP2pThread() {
        if (NmsFeature.isPrimaryDeviceInternal()) {
            mP2PSupervisor = new P2pServerSupervisor(mContext, getP2pHandlerThread().getLooper(), this);
        } else {
            mP2PSupervisor = new P2pClientSupervisor(mContext, getP2pHandlerThread().getLooper(), this);
        }
    }

    /**
     * Returns false while some slot still needs the feature's database. "message" is still needed
     * if any slot runs "message". "calllog" is still needed if any slot runs any service at all.
     * Any other name gives true. Example: slot 0 runs {"calllog"} and slot 1 runs {}; then
     * "message" gives true and "calllog" gives false.
     */
    private boolean isDeinitDbManagerRequired(String feature) {
        boolean required = true;

        if ("message".equals(feature)) {
            for (int slot = 0; slot < NmsFeature.getPhoneCount(); slot++) {
                if (mRunningServiceMap.get(slot).contains(feature)) {
                    required = false;
                }
            }
        } else if ("calllog".equals(feature)) {
            for (int slot = 0; slot < NmsFeature.getPhoneCount(); slot++) {
                if (!(NMSUtil.isNullOrEmpty(mRunningServiceMap.get(slot)))) {
                    required = false;
                }
            }
        }
        NMSLog.d(LOG_TAG, "isDeinitDbManagerRequired: service=" + feature + " required=" + required);
        return required;
    }

    /**
     * Only the two relay reasons lead to an agent call. Every other reason that reaches this
     * method is ignored.
     */
    private void processRequestReason(SyncEventBase syncEvent, int lineActiveSimSlot) {

        switch (syncEvent.getRequestReason()) {
            case "RelayResponse":
                mAgentManagerFactory.postRelayResponse(lineActiveSimSlot, syncEvent);
                break;
            case "RelayRequest":
                mAgentManagerFactory.postRelayRequest(lineActiveSimSlot, syncEvent);
                break;
            default:
                break;
        }
    }

    /**
     * The pending completion for the same type is removed first, so only the latest delay counts.
     * Example: hold 1000 ms at t=0 and then 30000 ms at t=500; completion fires once, at t=30500.
     */
    private void publishDelayedSyncEventComplete(NmsConstants.DataType dataType, int delay) {
        abortDelayedSyncEventComplete(dataType);
        sendMessageDelayed(obtainMessage(EVENT_SYNC_COMPLETED, dataType), delay);
    }

    /**
     * Only CALL_LOG has an effect. It clears the running flag, and if a pending call log sync was
     * flagged, it clears that flag and fires onPendingCalllogSync once.
     */
    private void releaseSyncEvent(Object messageObject) {
        NmsConstants.DataType dataType = (NmsConstants.DataType) messageObject;
        switch (dataType) {
            case CALL_LOG:
                isCalllogSyncRunning = false;
                if (isPendingCalllogSyncExists) {
                    setPendingCalllogSyncExists(false);
                    if (mCallback != null) {
                        mCallback.onPendingCalllogSync();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deregistering is half of a cycle. Every subscription is dropped, and registration is tried
     * again 5 s later through EVENT_TRY_REGISTER.
     */
    private void tryDeregister() {
        NMSLog.i(LOG_TAG, "tryDeregister:");
        mAgentManagerFactory.unsubscribeAll();
        sendMessageDelayed(obtainMessage(EVENT_TRY_REGISTER), 5000L);
    }

    /**
     * Stops at the first check that fails: construction not done, no mobile data and no Wi-Fi, no
     * push token, or profiles not ready. No retry is scheduled from here. In this class, network
     * changes, profile updates, token refreshes and tryDeregister call it again.
     */
    private void tryRegister() {
        NMSLog.i(LOG_TAG, "tryRegister:");

        if (!isNmsClientManagerReady) {
            NMSLog.d(LOG_TAG, "tryRegister: NmsClientManager not initiated yet.");
        } else if ((((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getDataState() != TelephonyManager.DATA_CONNECTED) &&
                (!WifiEventHandler.getInstance(mContext).isWifiConnected())) {
            NMSLog.d(LOG_TAG, "tryRegister: Ps out of service.");
        } else if (TextUtils.isEmpty(mAgentManagerFactory.getPushToken())) {
            NMSLog.d(LOG_TAG, "tryRegister: Push token is not published");
            // With no token, a token is requested and this attempt ends. onPushTokenRefreshed
            // schedules another attempt when it receives a token that differs from the stored one.
            PushUtils.getPushInstance(mContext).storePushTokenFromServer(mContext, MdecCommonConstants.PackageType.NMS);
        } else if (isReadyToSync()) {
            if (NmsFeature.isP2pSwitchEnabled()) {
                mAgentManagerFactory.subscribeAllForP2p();
            } else {
                mAgentManagerFactory.subscribeAll();
            }
        } else {
            NMSLog.d(LOG_TAG, "tryRegister: Entitlement profiles are not ready");
        }
    }

    /**
     * Handler matches the message object by identity. Since enum constants are singletons, this
     * also removes immediate completions posted by publishSyncEventComplete for the same type.
     */
    @Override
    public void abortDelayedSyncEventComplete(NmsConstants.DataType dataType) {
        if (hasMessages(EVENT_SYNC_COMPLETED, dataType)) {
            removeMessages(EVENT_SYNC_COMPLETED, dataType);
        }
    }

    /**
     * Writes this object's running-service map and history, then asks each created component to
     * dump itself. The null checks cover fields that may not be set yet, such as mPushReceiver
     * before initPushReceiver.
     */
    public void dump() {
        String indent = "[NMS2]";

        SimpleEventLog.dump(indent, LOG_TAG, "Dump of " + getClass().getSimpleName() + ":");
        SimpleEventLog.increaseIndent(LOG_TAG);
        SimpleEventLog.dump(indent, LOG_TAG, "RunningServiceMap: " + mRunningServiceMap);
        SimpleEventLog.decreaseIndent(LOG_TAG);

        mClientManHistory.dump(indent);

        if (mEsProfileMan != null) {
            mEsProfileMan.dump();
        }
        if (mDefaultMessageAppTracker != null) {
            mDefaultMessageAppTracker.dump();
        }
        if (mAmConfigMan != null) {
            mAmConfigMan.dump();
        }
        if (mPushReceiver != null) {
            mPushReceiver.dump();
        }
        if (mAgentManagerFactory != null) {
            mAgentManagerFactory.dump();
        }
        if (mVolleyController != null) {
            mVolleyController.dump();
        }
        if (mOkHttpController != null) {
            mOkHttpController.dump();
        }
        if (mNetworkStateObserver != null) {
            mNetworkStateObserver.dump();
        }
    }

    /**
     * Reads the line-active slot again rather than taking it from the caller. Request reasons not
     * listed below are ignored.
     */
    protected void handleCalllogServerSyncEvent(SyncEventBase syncEvent) {
        int lineActiveSimSlot = CmcSettingAdapter.getLineActiveSimSlot();

        switch (syncEvent.getRequestReason()) {
            case "GetRequest":
                mAgentManagerFactory.getCalllog(lineActiveSimSlot, syncEvent);
                break;
            case "PostRequest":
                mAgentManagerFactory.postCalllog(lineActiveSimSlot, syncEvent);
                break;
            case "DeleteRequest":
                mAgentManagerFactory.deleteCalllog(lineActiveSimSlot, syncEvent);
                break;
            case "UpdateRequest":
                mAgentManagerFactory.updateCalllog(lineActiveSimSlot, syncEvent);
                break;
            case "SearchRequest":
                mAgentManagerFactory.searchCallLog(lineActiveSimSlot, syncEvent);
                break;
            default:
                break;
        }
    }

    /**
     * EVENT_WATCH_ACTIVATION_CHANGED has no case here, so it is only logged. Events addressed to
     * the database are not processed here; they go to the callback, and are dropped when no
     * callback is registered.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NMSLog.d(LOG_TAG, "handleMessage: msg=" + getMsgName(msg.what));
        switch (msg.what) {
            case EVENT_HANDLE_SYNCEVENT:
                SyncEventBase syncEvent = (SyncEventBase) msg.obj;
                if (syncEvent.getEventTo().equals("eventTypeServer")) {
                    handleServerSyncEvent(syncEvent);
                } else if (syncEvent.getEventTo().equals("eventTypeDb")) {
                    if (mCallback != null) {
                        mCallback.onDbSyncEvent(syncEvent);
                    }
                }
                break;
            case EVENT_HANDLE_SYNCEVENTLIST:
                SyncEventList syncEventList = (SyncEventList) msg.obj;
                if (syncEventList.getEventTo().equals("eventTypeServer")) {
                    handleServerSyncEventList(syncEventList);
                } else if (syncEventList.getEventTo().equals("eventTypeDb")) {
                    if (mCallback != null) {
                        mCallback.onDbSyncEventList(syncEventList);
                    }
                }
                break;
            case EVENT_SYNC_COMPLETED:
                releaseSyncEvent(msg.obj);
                break;
            case EVENT_TRY_REGISTER:
                tryRegister();
                break;
            case EVENT_TRY_DEREGISTER:
                tryDeregister();
                break;
        }
    }

    /**
     * SMS and MMS forms of each write share one agent call. All the notification and setting posts
     * share postMsgNoti, and any unlisted reason is ignored.
     */
    protected void handleMsgServerSyncEvent(SyncEventBase syncEvent) {
        int lineActiveSimSlot = CmcSettingAdapter.getLineActiveSimSlot();

        switch (syncEvent.getRequestReason()) {
            case "SearchRequest":
                mAgentManagerFactory.searchMsg(lineActiveSimSlot, syncEvent);
                break;
            case "PostRequest":
            case "PostMmsRequest":
                mAgentManagerFactory.postMsg(lineActiveSimSlot, syncEvent);
                break;
            case "UpdateRequest":
            case "UpdateMmsRequest":
                mAgentManagerFactory.updateMsg(lineActiveSimSlot, syncEvent);
                break;
            case "DeleteRequest":
            case "DeleteMmsRequest":
                mAgentManagerFactory.deleteMsg(lineActiveSimSlot, syncEvent);
                break;
            case "GetRequest":
                mAgentManagerFactory.getMsg(lineActiveSimSlot, syncEvent);
                break;
            case "PostNotiRequest":
            case "PostDdmMsgRequest":
            case "PostAlertNotiRequest":
            case "PostMsgAppSettingRequest":
            case "PostMsgAppSettingExtRequest":
            case "PostMsgDefaultSettingRequest":
                mAgentManagerFactory.postMsgNoti(lineActiveSimSlot, syncEvent);
                break;
            case "GetMsgAppSettingRequest":
                mAgentManagerFactory.getMsgNoti(lineActiveSimSlot, syncEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Request reasons not handled by a case, including the relay reasons, go to
     * processRequestReason through the default branch.
     */
    protected void handleRcsServerSyncEvent(SyncEventBase syncEvent) {
        int lineActiveSimSlot = CmcSettingAdapter.getLineActiveSimSlot();

        switch (syncEvent.getRequestReason()) {
            case "GetRequest":
            case "GetRcsPayloadRequest":
            case "GetRcsThumbRequest":
                mAgentManagerFactory.getRcs(lineActiveSimSlot, syncEvent);
                break;
            case "PostRcsRequest":
            case "PostGroupInfoRequest":
            case "PostStateRequest":
                mAgentManagerFactory.postRcs(lineActiveSimSlot, syncEvent);
                break;
            case "UpdateRequest":
                mAgentManagerFactory.updateRcs(lineActiveSimSlot, syncEvent);
                break;
            case "DeleteRequest":
                mAgentManagerFactory.deleteRcs(lineActiveSimSlot, syncEvent);
                break;
            case "SearchGroupInfoRequest":
            case "SearchRelayDataRequest":
            case "SearchStateMsgRequest":
                mAgentManagerFactory.searchRcs(lineActiveSimSlot, syncEvent);
                break;
            case "PostGroupIconRelayRequest":
            case "GetGroupIconRequest":
                mAgentManagerFactory.getIcon(lineActiveSimSlot, syncEvent);
                break;
            case "PostCifRequest":
            case "DeleteCifRequest":
            case "SearchCifRequest":
                // There is no break here, so control falls into default. processRequestReason then
                // ignores the CIF reasons, so doCifOperation is the only call that takes effect.
                mAgentManagerFactory.doCifOperation(lineActiveSimSlot, syncEvent);
            default:
                processRequestReason(syncEvent, lineActiveSimSlot);
                break;
        }
    }

    /**
     * Only CALL_LOG sets a running flag, but every data type schedules its completion. Calling
     * this again within the window restarts the window from the new delay.
     */
    public void holdSyncEvent(NmsConstants.DataType dataType, int delay) {
        switch (dataType) {
            case CALL_LOG:
                isCalllogSyncRunning = true;
                break;
            default:
                break;
        }
        publishDelayedSyncEventComplete(dataType, delay);
    }

    /**
     * Returns true when the detector marks either the SearchGroupInfoRequest search or the
     * SearchStateMsgRequest search as ongoing.
     */
    @Override
    public boolean isGioSearchOngoing() {
        return (mLostPushDetector.isSearchOngoing("SearchGroupInfoRequest") ||
                mLostPushDetector.isSearchOngoing("SearchStateMsgRequest"));
    }

    @Override
    public boolean isReadyToSync() {
        // The null check gives false, with no exception, if the entitlement manager field is ever
        // cleared.
        return mEsProfileMan != null && mEsProfileMan.isReadyToSync();
    }

    /**
     * Checks each slot up to the phone count and returns on the first one subscribed for the given
     * type.
     */
    @Override
    public boolean isSaRegistered(NmsSubscriptionType subType) {
        for (int slot = 0; slot < NmsFeature.getPhoneCount(); slot++) {
            if (mAgentManagerFactory.isSubscribed(slot, subType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entitlement manager is told first. The message config is refreshed only when isAmDefault
     * holds, and the callback is told last.
     */
    @Override
    public void notifyDefaultSmsAppChanged() {
        mEsProfileMan.onDefaultSmsAppChanged();
        if (DefaultMessageAppTracker.isAmDefault()) {
            mAmConfigMan.handleXmsConfigChanged();
        }
        if (mCallback != null) {
            mCallback.onDefaultSmsAppChanged();
        }
    }

    /**
     * P2P teardown depends on the feature flag at destroy time. quitSafely lets messages already
     * due on the P2P thread finish before it stops. Messages still queued on this handler are left
     * in place.
     */
    public void onDestroy() {
        if (NmsFeature.isP2pSwitchEnabled()) {
            if (mP2PSupervisor != null) {
                mP2PSupervisor.onDestroy();
            }
            if (sP2pHandlerThread != null) {
                sP2pHandlerThread.quitSafely();
                sP2pHandlerThread = null;
            }
        }
        if (mEsProfileMan != null) {
            mEsProfileMan.onDestroy();
        }
        if (mPushReceiver != null) {
            mPushReceiver.onDestroy();
        }
        if (mAgentManagerFactory != null) {
            mAgentManagerFactory.onDestroy();
        }
        if (mDefaultMessageAppTracker != null) {
            mDefaultMessageAppTracker.onDestroy();
        }
        if (mNetworkStateObserver != null) {
            mNetworkStateObserver.unregisterNetworkStateListeners();
        }
    }

    /**
     * Runs once for each slot up to the phone count. A slot missing from profIdMap has all its
     * running services torn down, and a present slot is compared with its running set. Once the
     * loop ends, it checks whether the global message and call log databases are still needed,
     * then tries to register.
     */
    @Override
    public void onEntitlementProfileUpdated(Map<Integer, EntitlementProfile> profIdMap) {
        NMSLog.d(LOG_TAG, "onEntitlementProfileUpdated: " + profIdMap.toString());

        for (int slot = 0; slot < NmsFeature.getPhoneCount(); slot++) {
            // A null from getOrDefault means this slot has no profile, which leads to the teardown
            // branch below.
            EntitlementProfile entProf = profIdMap.getOrDefault(slot, null);
            if (entProf != null) {
                int phoneId = entProf.getPhoneId();
                Set<String> enabledServices = new HashSet<>(entProf.getActiveServiceSet());
                Set<String> filteredServices = filterService(enabledServices);
                // Looked up by the profile's phoneId, not by the loop index, so a profile filed
                // under another slot changes the set for its own phoneId.
                Set<String> runningServices = mRunningServiceMap.get(phoneId);
                NMSLog.d(LOG_TAG, phoneId, "enabledServices=" + enabledServices
                        + ", filteredServices=" + filteredServices + ", runningServices=" + runningServices);

                if (filteredServices.equals(runningServices)) {
                    continue;
                }
                // Only the sizes are compared. A change that keeps the count, such as {message} to
                // {calllog}, matches neither branch, so the map keeps the old set.
                if (filteredServices.size() > runningServices.size()) {
                    // new services are activated
                    if (isReadyToSync()) {
                        Set<String> servicesToAdd = new HashSet<>(filteredServices);
                        servicesToAdd.removeAll(runningServices);

                        if (servicesToAdd.contains("message")) {
                            // The enable callback and the config refresh run only when message
                            // sync is not yet enabled. The agent call just below runs in both
                            // cases, with the full filtered set.
                            if (!isMessageSyncEnabled) {
                                if (mCallback != null) {
                                    mCallback.onMessageSyncEnabled();
                                }
                                mAmConfigMan.handleXmsConfigChanged();
                            }
                            mAgentManagerFactory.enableMsgSync(phoneId, filteredServices);
                        }

                        // Call log sync is tied to the slot having any service. It is enabled when
                        // the slot had nothing running, and otherwise updated with the new set.
                        if (NMSUtil.isNullOrEmpty(runningServices)) {
                            if (!isCalllogSyncEnabled) {
                                if (mCallback != null) {
                                    mCallback.onCalllogSyncEnabled();
                                }
                            }
                            mAgentManagerFactory.enableCalllogSync(phoneId, filteredServices);
                        } else {
                            mAgentManagerFactory.updateCalllogSync(phoneId, filteredServices);
                        }

                        mRunningServiceMap.put(phoneId, filteredServices);
                    } else {
                        NMSLog.d(LOG_TAG, "Entitlement profiles are not ready");
                    }
                } else if (filteredServices.size() < runningServices.size()) {
                    // some of services are deactivated
                    Set<String> servicesToRemove = new HashSet<>(runningServices);
                    servicesToRemove.removeAll(filteredServices);

                    if (servicesToRemove.contains("message")) {
                        mAgentManagerFactory.disableMsgSync(phoneId);
                    }
                    if (NMSUtil.isNullOrEmpty(filteredServices)) {
                        mAgentManagerFactory.disableCalllogSync(phoneId);
                    } else {
                        mAgentManagerFactory.updateCalllogSync(phoneId, filteredServices);
                    }
                    mRunningServiceMap.put(phoneId, filteredServices);
                }
            } else {
                Set<String> runningServices = mRunningServiceMap.get(slot);
                NMSLog.d(LOG_TAG, slot, "runningServices=" + runningServices);

                // Only "message" and "calllog" entries lead to disable calls. Afterwards the slot
                // is reset to a new empty set, whatever it held before.
                if (runningServices != null) {
                    for (String service : runningServices) {
                        if (service.equals("message")) {
                            mAgentManagerFactory.disableMsgSync(slot);
                        } else if (service.equals("calllog")) {
                            mAgentManagerFactory.disableCalllogSync(slot);
                        }
                    }
                }
                Set<String> serviceSet = new HashSet<>();
                mRunningServiceMap.put(slot, serviceSet);
            }
        }
        NMSLog.d(LOG_TAG, "runningServiceMap=" + mRunningServiceMap +
                " isMessageSyncEnabled=" + isMessageSyncEnabled +
                " isCalllogSyncEnabled=" + isCalllogSyncEnabled);

        // The global disable callbacks fire only when the flag is still on and no slot still needs
        // that database, judged by isDeinitDbManagerRequired.
        if (isMessageSyncEnabled && isDeinitDbManagerRequired("message")) {
            NMSLog.d(LOG_TAG, "Start deinit the Message Sync");
            if (mCallback != null) {
                mCallback.onMessageSyncDisabled();
            }
        }
        if (isCalllogSyncEnabled && isDeinitDbManagerRequired("calllog")) {
            NMSLog.d(LOG_TAG, "Start deinit the Calllog Sync");
            if (mCallback != null) {
                mCallback.onCalllogSyncDisabled();
            }
        }
        // Each profile update ends with a registration attempt, which checks its own
        // preconditions.
        tryRegister();
    }

    @Override
    public void onNetworkStateChanged(int state, int prevNetwork, boolean isWifiConnected) {
        NMSLog.d(LOG_TAG, "onNetworkStateChanged: state=" + state + ", network=" + prevNetwork + ", isWifiConnected=" + isWifiConnected);
        // Registration is posted, not called directly, so it runs on the looper after any messages
        // already queued there. The callback hears of every change, even when no registration is
        // posted.
        if (state == TelephonyManager.DATA_CONNECTED) {
            sendMessage(obtainMessage(EVENT_TRY_REGISTER));
        } else if (isWifiConnected) {
            sendMessage(obtainMessage(EVENT_TRY_REGISTER));
        }
        if (mCallback != null) {
            mCallback.onNetworkChanged();
        }
    }

    @Override
    public void onP2pHandShakeDone() {
        NMSLog.d(LOG_TAG, "onP2pHandShakeDone:");
        if (mCallback != null) {
            mCallback.onP2pHandShakeDone();
        }
    }

    @Override
    public void onP2pSwitchChanged(boolean enable) {
        NMSLog.d(LOG_TAG, "onP2pSwitchChanged: enable=" + enable);
        mEsProfileMan.onP2pSwitchChanged(enable);
    }

    /**
     * emptyIfNull lets a missing old token compare as "" against the new one. When the token
     * differs, the old subscriptions are dropped, the new token is stored, and registration runs 5
     * s later. A matching token changes nothing.
     */
    @Override
    public void onPushTokenRefreshed(String token) {
        NMSLog.d(LOG_TAG, "onPushTokenRefreshed:");
        if (mAgentManagerFactory != null) {
            NMSLog.d(LOG_TAG, "old=" + NMSUtil.emptyIfNull(mAgentManagerFactory.getPushToken()));
            NMSLog.d(LOG_TAG, "new=" + token);
            if (!NMSUtil.emptyIfNull(mAgentManagerFactory.getPushToken()).equals(token)) {
                mAgentManagerFactory.unsubscribeAll();
                mAgentManagerFactory.setPushTokenAll(token);
                sendMessageDelayed(obtainMessage(EVENT_TRY_REGISTER), 5000L);
            }
        }
    }

    /**
     * Both HTTP stacks get the account change, so requests sent through either one follow the new
     * account.
     */
    @Override
    public void onSamsungAccountInfoChanged(String currentSaGuid, String prevSaGuid) {
        NMSLog.d(LOG_TAG, "onSamsungAccountInfoChanged:");
        mVolleyController.notifySaInfoRefreshed(currentSaGuid, prevSaGuid);
        mOkHttpController.notifySaInfoRefreshed(currentSaGuid, prevSaGuid);
    }

    /**
     * Does nothing unless Wi-Fi Direct is enabled, in which case pending events stay queued.
     * Iterating a copy lets handleServerSyncEvent add to mPendingSyncEvents during the replay
     * without a ConcurrentModificationException.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onWifiDirectConnected() {
        NMSLog.d(LOG_TAG, "onWifiDirectConnected:");
        if (!NmsFeature.isWifiDirectEnabled()) {
            return;
        }
        List<SyncEventBase> syncEventList = new ArrayList<>();
        syncEventList.addAll(mPendingSyncEvents);

        for (SyncEventBase syncEvent : syncEventList) {
            handleServerSyncEvent(syncEvent);
        }
        // removeAll drops every element equal to a replayed one, including any that the replay
        // queued again.
        mPendingSyncEvents.removeAll(syncEventList);
    }

    /**
     * A null or empty link returns at once. A success response hands its URL to mPushReceiver, so
     * initPushReceiver must have run before a response arrives.
     */
    @Override
    public void postDoRetrievePush(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        postStringRequestToServer(linkUrl, "GetRequest", new VolleyRequestCallback() {
            @Override
            public void onSuccessResponse(String url, JSONObject response) {
                NMSLog.d(LOG_TAG, " onSuccessResponse: success to get large push");
                mPushReceiver.handleDoRetrievePushResponse(url);
            }

            @Override
            public void onFailureResponse(HttpResponse httpResponse) {
                NMSLog.d(LOG_TAG, " onFailureResponse: fail to get large push, errorCode=" + httpResponse);
            }
        });
    }

    @Override
    public void registerCallLogAgentEventListener(ICallLogAgentEventListener listener) {
        NMSLog.d(LOG_TAG, "registerCallLogAgentEventListener:");
        mAgentManagerFactory.registerCallLogAgentEventListener(listener);
    }

    @Override
    public void registerMessageAgentEventListener(IMessageAgentEventListener listener) {
        NMSLog.d(LOG_TAG, "registerMessageAgentEventListener:");
        mAgentManagerFactory.registerMessageAgentEventListener(listener);
    }

    public void registerNmsConfigListener(INmsConfigListener listener) {
        NMSLog.d(LOG_TAG, "registerNmsConfigListener:");
        mEsProfileMan.registerConfigListener(listener);
    }

    @Override
    public void registerNmsSubscriptionListener(INmsSubscriptionListener subListener, NmsSubscriptionType subscriptionType) {
        NMSLog.d(LOG_TAG, "registerNmsSubscriptionListener:");
        mAgentManagerFactory.registerSubscriptionListener(subListener, subscriptionType);
    }

    /**
     * The listeners go both to the agent factory and to the P2P supervisor, which exists only if
     * the P2P switch was on during construction.
     */
    @Override
    public void registerP2pAgentEventListener(IMessageAgentEventListener msgListener, ICallLogAgentEventListener callListener, IRcsAgentEventListener rcsListener) {
        NMSLog.d(LOG_TAG, "registerP2pAgentEventListener:");
        mAgentManagerFactory.registerP2pAgentEventListener(msgListener, callListener, rcsListener);
        mP2PSupervisor.registerP2pAgentEventListener(msgListener, callListener, rcsListener);
    }

    @Override
    public void registerRcsAgentEventListener(IRcsAgentEventListener listener) {
        NMSLog.d(LOG_TAG, "registerNmsSubscriptionListener:");
        mAgentManagerFactory.registerRcsAgentEventListener(listener);
    }

    /**
     * Each change to either sync flag also updates the analytics working status.
     */
    @Override
    public void setCalllogSyncEnabled(boolean enabled) {
        isCalllogSyncEnabled = enabled;
        notifyMdecAnalytics();
    }

    @Override
    public void setContactSyncRunning(boolean isRunning) {
        NMSLog.d(LOG_TAG, "setContactSyncRunning " + isRunning);
        isContactSyncRunning = isRunning;
    }

    @Override
    public void setMessageSyncEnabled(boolean enabled) {
        isMessageSyncEnabled = enabled;
        notifyMdecAnalytics();
    }

    /**
     * Returns true only when the profile is deactivated, after asking the entitlement manager to
     * start disabling. Otherwise it does nothing and returns false.
     */
    @Override
    public boolean triggerDisablingWhenDeactivated() {
        if (mEsProfileMan.isDeactivated()) {
            NMSLog.d(LOG_TAG, "Entitlement profile deactivated");
            mEsProfileMan.triggerDisablingWhenDeactivated();
            return true;
        }
        return false;
    }

    public void unregisterNmsConfigListener(INmsConfigListener listener) {
        NMSLog.d(LOG_TAG, "unregisterNmsConfigListener:");
        mEsProfileMan.unregisterConfigListener(listener);
    }

    @Override
    public void unregisterNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType subscriptionType) {
        NMSLog.d(LOG_TAG, "unregisterNmsSubscriptionListener:");
        mAgentManagerFactory.unregisterSubscriptionListener(listener, subscriptionType);
    }

    public AgentManagerFactory getAgentManagerFactory() {
        return mAgentManagerFactory;
    }

    @Override
    public String getLineId(int slotId) {
        return mEsProfileMan.getLineId(slotId);
    }

    @Override
    public String getNmsContentServerAddr(int mnoId, int lineId) {
        return mEsProfileMan.getNmsContentServerAddr(mnoId, lineId);
    }

    @Override
    public String getNmsLogServerAddr(int mnoId, int lineId) {
        return mEsProfileMan.getNmsLogServerAddr(mnoId, lineId);
    }

    @Override
    public String getNmsMsgServerAddr(int mnoId, int lineId) {
        return mEsProfileMan.getNmsMsgServerAddr(mnoId, lineId);
    }

    @Override
    public String getPdDeviceId(int slotId) {
        return mEsProfileMan.getPdDeviceId(slotId);
    }

    /**
     * Returns null until initPushReceiver has been called.
     */
    public PushReceiver getPushReceiver() {
        return mPushReceiver;
    }

    /**
     * A protected hook: subclasses can change how RCS lists are handled without changing the
     * routing in handleServerSyncEventList.
     */
    protected void handleRcsServerSyncEventList(int lineActiveSimSlot, SyncEventList syncEventList) {
        mAgentManagerFactory.handleRcsMsgListEvents(lineActiveSimSlot, syncEventList);
    }

    /**
     * The receiver shares this object's lost-push detector, so push history recorded by the
     * receiver is what the isPushHistoryExist queries read. Each call replaces any earlier
     * receiver.
     */
    public void initPushReceiver(NmsDatabaseManager dbMan) {
        mPushReceiver = new PushReceiver(mContext, this, dbMan, mLostPushDetector);
    }

    @Override
    public boolean isCalllogSyncRunning() {
        return isCalllogSyncRunning;
    }

    @Override
    public boolean isContactSyncRunning() {
        return isContactSyncRunning;
    }

    @Override
    public boolean isGioPushHistoryExist() {
        return mLostPushDetector.isGioPushHistoryExist();
    }

    @Override
    public boolean isMessageSyncEnabled() {
        return isMessageSyncEnabled;
    }

    @Override
    public boolean isPendingCalllogSyncExists() {
        return isPendingCalllogSyncExists;
    }

    @Override
    public boolean isPushHistoryExist(String linkedServices) {
        return mLostPushDetector.isPushHistoryExist(linkedServices);
    }

    @Override
    public boolean isRelayDataPushHistoryExist() {
        return mLostPushDetector.isRelayDataPushHistoryExist();
    }

    @Override
    public boolean isSearchRequiredAfterAirplaneOff() {
        return mEsProfileMan.isSearchRequiredAfterAirplaneOff();
    }

    @Override
    public void makeGioSearchOperation() {
        mLostPushDetector.makeGioSearchOperation();
    }

    @Override
    public void makeRelayDataSearchOperation() {
        mLostPushDetector.makeRelayDataSearchOperation();
    }

    @Override
    public void makeSearchOperation(String linkedServices) {
        mLostPushDetector.makeSearchOperation(linkedServices);
    }

    @Override
    public void markSearchCompleted(String reqReason) {
        mLostPushDetector.markSearchCompleted(reqReason);
    }

    @Override
    public void markSearchOngoing(String reqReason) {
        mLostPushDetector.markSearchOngoing(reqReason);
    }

    /**
     * Reports the service as working when either message sync or call log sync is enabled.
     */
    public void notifyMdecAnalytics() {
        SamsungAnalyticsLogger.updateNmsWorkingStatus(
                isMessageSyncEnabled
                        || isCalllogSyncEnabled);
    }

    @Override
    public void postJsonRequestToServer(JSONObject jsonObj, String linkUrl, String reqReason, VolleyRequestCallback callback) {
        mVolleyController.postJsonRequestToServer(jsonObj, linkUrl, reqReason, callback);
    }

    @Override
    public void postOkHttpRequestToServer(RequestBody okHttpRequest, String linkUrl, String reqReason, OkHttpRequestCallback okHttpRequestCallback) {
        mOkHttpController.postOkHttpRequestToServer(okHttpRequest, linkUrl, reqReason, okHttpRequestCallback);
    }

    @Override
    public void postStringRequestToServer(String linkUrl, String reqReason, VolleyRequestCallback callback) {
        mVolleyController.postStringRequestToServer(linkUrl, reqReason, callback);
    }

    /**
     * Callable from any thread. The event is handled later on this handler's looper, in posting
     * order with other messages.
     */
    @Override
    public void publishSyncEvent(SyncEventBase syncEvent) {
        sendMessage(obtainMessage(EVENT_HANDLE_SYNCEVENT, syncEvent));
    }

    /**
     * Posts the completion at once rather than after a delay, which ends a hold early.
     * abortDelayedSyncEventComplete also removes this message if it has not yet run.
     */
    @Override
    public void publishSyncEventComplete(NmsConstants.DataType dataType) {
        sendMessage(obtainMessage(EVENT_SYNC_COMPLETED, dataType));
    }

    @Override
    public void publishSyncEventList(SyncEventList syncEventList) {
        sendMessage(obtainMessage(EVENT_HANDLE_SYNCEVENTLIST, syncEventList));
    }

    /**
     * Deregistering is posted, so it runs after messages already queued, and it leads to another
     * registration attempt 5 s later.
     */
    @Override
    public void publishTryDeregisterEvent() {
        sendMessage(obtainMessage(EVENT_TRY_DEREGISTER));
    }

    /**
     * Only one callback is held. A new registration replaces the old one, and null stops all
     * callback delivery, since every use is null-checked.
     */
    public void registerCallback(INmsClientManagerCallback clientListener) {
        mCallback = clientListener;
    }

    @Override
    public void resetPushHistory(String linkedServices) {
        mLostPushDetector.resetPushHistory(linkedServices);
    }

    /**
     * Passes the data straight to the P2P supervisor, which exists only when the P2P switch was on
     * during construction.
     */
    @Override
    public void sendP2pData(String mdpData, IP2pRequestCallback callback) {
        mP2PSupervisor.sendData(mdpData, callback);
    }

    /**
     * When set to true, the next release of the CALL_LOG hold clears it and fires
     * onPendingCalllogSync.
     */
    @Override
    public void setPendingCalllogSyncExists(boolean exists) {
        isPendingCalllogSyncExists = exists;
    }

    @Override
    public void setSearchRequiredAfterAirplaneOff(boolean required) {
        mEsProfileMan.setSearchRequiredAfterAirplaneOff(required);
    }
}
