/*
 * Keeps one NMS server subscription per service type (message and call log) for a single phone
 * slot, each driven by its own SubscriptionAgent state machine. Public enable, disable and update
 * calls swap agents in mSubAgentArray and post request events. Each agent runs on a per-type
 * HandlerThread, sends subscribe, refresh and delete requests through the client manager, and
 * turns the HTTP callbacks back into events. Agents tell the factory when a subscription comes up
 * or goes away. The Ready, Registering, Registered, Updating and Deregistering states first check
 * that their agent is still the one stored in the array, so a replaced agent leaves late events
 * unhandled.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.subscription.NmsSubscription;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdecservice.nms.client.agent.object.subscription.SubscriptionObject;
import com.samsung.android.mdecservice.nms.client.agent.object.subscription.SubscriptionUpdateObject;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyRequestCallback;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.PreciseAlarmManager;
import com.samsung.android.mdecservice.nms.common.util.State;
import com.samsung.android.mdecservice.nms.common.util.StateMachine;
import com.samsung.android.mdecservice.push.PushUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * The enable and disable methods are synchronized on this manager, and DeregisteringState locks
 * the same monitor before it clears its slot. This keeps an agent that clears itself from
 * overwriting a newer agent placed by enableMsgSync or enableCallLogSync.
 */
public class SubscriptionAgentManager {

    public final static int DEFAULT_DELAY_BTW_UNSUB_SUB = 5000;
    private final static String LOG_TAG = "SubMgr";
    /**
     * Requested lifetime in seconds for each subscribe and refresh. RegisteredState schedules the
     * refresh 600 s earlier, at 85800 s.
     */
    private static final int DEFAULT_SUBSCRIBE_DURATION = 86400; // 24*60*60 (seconds)
    /**
     * Retry delay in seconds; it is multiplied by 1000 where posted, which gives a 1000 ms delay.
     */
    private static final int DEFAULT_RETRY_AFTER = 1; // 1 seconds
    /**
     * The failure counters are compared with <=, so a failing request is retried five times. After
     * the sixth failure the counter reads 6 and the agent gives up.
     */
    private static final int DEFAULT_RETRY_MAX_COUNT = 5; // 5 times
    /**
     * Milliseconds that endSubscription waits for the delete reply before DeregisteringState
     * treats the subscription as gone.
     */
    private static final int DEFAULT_TIMEOUT_FOR_LOCAL_DEREGISTER = 3000; // 3 seconds
    private final Context mContext;
    private final int mPhoneId;
    private INmsClientManagerInternal mNmsClientMan = null;
    private AgentManagerFactory mAgentManFac = null;
    private PreciseAlarmManager mPreAlarmMgr = null;
    /**
     * These handler and thread fields are created lazily by getCallSubHandler and
     * getsMsgSubHandler and cleared by onDestroy. They are instance fields, so each manager has
     * its own threads.
     */
    private Handler sCallSubHandler = null;
    private HandlerThread sCallSubHandlerThread = null;
    private Handler sMsgSubHandler = null;
    private HandlerThread sMsgSubHandlerThread = null;
    /**
     * Shared by both agents and read when a subscribe body is built. Each enable or update call
     * replaces it, so the next subscribe of either type sends the set from the last call of any of
     * them.
     */
    private Set<String> mEnabledServiceSet = new HashSet<String>();
    /**
     * Indexed by NmsSubscriptionType.getIdx(); a null slot means sync for that type is off. Only
     * the agent in a slot acts on events in the guarded states.
     */
    private final SubscriptionAgent[] mSubAgentArray = new SubscriptionAgent[2];
    /**
     * Read into each subscribe request; it stays null until setPushToken is called.
     */
    private String mPushToken;

    /**
     * Asks the push utility to store the server push token for the NMS package type and takes the
     * PreciseAlarmManager used for refresh timers. No agent or handler thread exists until an
     * enable call.
     */
    public SubscriptionAgentManager(Context context, INmsClientManagerInternal nmsClientManager, AgentManagerFactory agentManFac, int phoneId) {
        mContext = context;
        mNmsClientMan = nmsClientManager;
        mAgentManFac = agentManFac;
        mPhoneId = phoneId;
        PushUtils.getPushInstance(context).storePushTokenFromServer(context, MdecCommonConstants.PackageType.NMS);
        mPreAlarmMgr = PreciseAlarmManager.getInstance(context);
    }

    /**
     * True when no present agent is in DeregisteringState; empty slots count as done.
     * ReadyState.enter uses it to decide when the after-airplane-mode search flag may be cleared.
     */
    public boolean checkDeregCompleted() {
        boolean result = true;
        for (SubscriptionAgent agent : mSubAgentArray) {
            if (agent != null && agent.isDeregistering()) {
                result = false;
                break;
            }
        }
        NMSLog.d(LOG_TAG, mPhoneId, "checkDeregCompleted: " + result);
        return result;
    }

    /**
     * If the call-log agent is subscribed, subscribing, refreshing, deregistering or in P2P mode,
     * it is asked to deregister with terminating set, so it clears its own slot once DEREGISTERED
     * arrives. In Ready or Default the slot is emptied at once.
     */
    public synchronized void disableCallLogSync() {
        if (mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "disableCallLogSync: already disabled");
            return;
        }

        NMSLog.d(LOG_TAG, mPhoneId, "disableCallLogSync: state=" + mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].getStateName());
        if (!mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].isRegisterRequired()) {
            mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].deregister(true);
        } else {
            NMSLog.d(LOG_TAG, mPhoneId, "Already deregistered, Reset the agent");
            // An agent in Ready or Default has nothing on the server to delete, so the slot is
            // simply dropped.
            mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] = null;
        }
    }

    /**
     * Same flow as disableCallLogSync, for the message slot.
     */
    public synchronized void disableMsgSync() {
        if (mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "disableMsgSync: already disabled");
            return;
        }

        NMSLog.d(LOG_TAG, mPhoneId, "disableMsgSync: state=" + mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()].getStateName());
        if (!mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()].isRegisterRequired()) {
            mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()].deregister(true);
        } else {
            NMSLog.d(LOG_TAG, mPhoneId, "Already deregistered, Reset the agent");
            mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] = null;
        }
    }

    /**
     * Replaces any existing call-log agent with a fresh one in ReadyState. It does not subscribe;
     * that waits for a later register call, such as the one in updateCallLogSync.
     */
    public synchronized void enableCallLogSync(Set<String> enabledServiceSet) {
        NMSLog.d(LOG_TAG, mPhoneId, "enableCallLogSync: enabledServiceSet=" + enabledServiceSet);
        mEnabledServiceSet = enabledServiceSet;
        if (mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] != null) {
            NMSLog.d(LOG_TAG, mPhoneId, "Reset the existing agent first");
            // The old agent is moved toward Default, whose processMessage accepts and drops every
            // event. Emptying the slot then makes its guarded states treat it as inactive.
            mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].setDestState(SubAgentState.DEFAULT);
            // Reset the existing agent state first
            mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] = null;
        }
        SubscriptionAgent agent = new SubscriptionAgent(getCallSubHandler(), NmsSubscriptionType.CALLLOG);
        mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] = agent;
    }

    /**
     * Message-slot counterpart of enableCallLogSync, using the message handler thread.
     */
    public synchronized void enableMsgSync(Set<String> enabledServiceSet) {
        NMSLog.d(LOG_TAG, mPhoneId, "enableMsgSync: enabledServiceSet=" + enabledServiceSet);
        mEnabledServiceSet = enabledServiceSet;
        if (mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] != null) {
            NMSLog.d(LOG_TAG, mPhoneId, "Reset the existing agent first");
            mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()].setDestState(SubAgentState.DEFAULT);
            // Reset the existing agent state first
            mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] = null;
        }
        SubscriptionAgent agent = new SubscriptionAgent(getsMsgSubHandler(), NmsSubscriptionType.MESSAGE);
        mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] = agent;
    }

    /**
     * Creates the call-log HandlerThread on first use and reuses it for every later call-log agent
     * until onDestroy clears it. Agents of one type share one looper, so their events run one at a
     * time.
     */
    protected Handler getCallSubHandler() {
        if (sCallSubHandler == null) {
            sCallSubHandlerThread = new HandlerThread("CallSubHandler");
            sCallSubHandlerThread.start();

            sCallSubHandler = new Handler(sCallSubHandlerThread.getLooper());
        }

        return sCallSubHandler;
    }

    /**
     * Returns the subscription the agent built on entering RegisteredState or P2pRegisteredState.
     * It is null when the slot is empty, before registration completes, or after ReadyState.enter
     * clears it.
     */
    public NmsSubscription getSubscription(NmsSubscriptionType service) {
        if (service == NmsSubscriptionType.MESSAGE && mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] != null) {
            return mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()].getSubscription();
        }

        if (service == NmsSubscriptionType.CALLLOG && mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] != null) {
            return mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].getSubscription();
        }

        return null;
    }

    /**
     * Message-type twin of getCallSubHandler.
     */
    protected Handler getsMsgSubHandler() {
        if (sMsgSubHandler == null) {
            sMsgSubHandlerThread = new HandlerThread("MsgSubHandler");
            sMsgSubHandlerThread.start();

            sMsgSubHandler = new Handler(sMsgSubHandlerThread.getLooper());
        }

        return sMsgSubHandler;
    }

    /**
     * False for an empty slot. Otherwise it is true only in RegisteredState or P2pRegisteredState,
     * so an agent that is mid-refresh in UpdatingState reads as not registered.
     */
    public boolean isRegistered(NmsSubscriptionType service) {
        boolean result = false;

        if (service == NmsSubscriptionType.MESSAGE && mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()] != null) {
            result = mSubAgentArray[NmsSubscriptionType.MESSAGE.getIdx()].isRegistered();
        }

        if (service == NmsSubscriptionType.CALLLOG && mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] != null) {
            result = mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].isRegistered();
        }
        return result;
    }

    /**
     * quitSafely lets messages already due run before the looper stops. Nulling the fields makes
     * the getters build new threads if an agent is enabled again. Existing agents keep the
     * handlers they were constructed with.
     */
    public void onDestroy() {
        if(sMsgSubHandlerThread != null) {
            sMsgSubHandlerThread.quitSafely();
            sMsgSubHandlerThread = null;
            sMsgSubHandler = null;
        }
        if (sCallSubHandlerThread != null) {
            sCallSubHandlerThread.quitSafely();
            sCallSubHandlerThread = null;
            sCallSubHandler = null;
        }
    }

    /**
     * Stores the new service set. A registered agent is then sent a service-update event, and an
     * agent in Ready or Default starts a subscribe. In Registering, Updating or Deregistering
     * nothing is sent, and the new set is used only by the next subscribe.
     */
    public void updateCallLogSync(Set<String> enabledServiceSet) {
        NMSLog.d(LOG_TAG, mPhoneId, "updateCallLogSync: enabledServiceSet=" + enabledServiceSet);
        mEnabledServiceSet = enabledServiceSet;
        if (mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()] == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "updateCallLogSync: no calllog agent left");
            return;
        }

        NMSLog.d(LOG_TAG, mPhoneId, "updateCallLogSync: state=" + mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].getStateName());
        if (mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].isRegistered()) {
            // already registerd, update the esl
            mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].updateService();
        } else if (mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].isRegisterRequired()) {
            // need to register
            mSubAgentArray[NmsSubscriptionType.CALLLOG.getIdx()].register();
        }
    }

    /**
     * Targets accepted by setDestState, one for each State object of an agent.
     */
    private enum SubAgentState {
        DEFAULT,
        READY,
        REGISTERING,
        REGISTERED,
        P2P_REGISTERED,
        UPDATING,
        DEREGISTERING,
    }

    /**
     * Holds one subscription for one service type. Public calls post events to the looper, the
     * states below act on them, and HTTP callbacks post the outcome as further events. The normal
     * path runs from Ready through Registering to Registered, with Updating for refreshes and
     * Deregistering on the way back to Ready.
     */
    public class SubscriptionAgent extends StateMachine {
        /**
         * Event codes carried in Message.what. Each state's switch handles only the codes it lists
         * and returns false for the rest.
         */
        private static final int SA_EVENT_REQUEST_REGISTRATION = 1;
        private static final int SA_EVENT_REGISTERED = 2;
        private static final int SA_EVENT_REGISTER_FAILED = 3;
        private static final int SA_EVENT_REQUEST_DEREGISTRATION = 4;
        private static final int SA_EVENT_DEREGISTERED = 5;
        private static final int SA_EVENT_DEREGISTER_FAILED = 7;
        private static final int SA_EVENT_DELAYED_LOCAL_DEREGISTER = 8;
        private static final int SA_EVENT_REQUEST_UPDATE = 9;
        private static final int SA_EVENT_UPDATED = 10;
        private static final int SA_EVENT_REQUEST_SERVICE_UPDATE = 11;
        private static final int SA_EVENT_REQUEST_P2P_REGISTRATION = 21;
        private static final int SA_EVENT_REQUEST_P2P_REGISTERED = 22;

        private final NmsSubscriptionType mServiceType;
        /**
         * Built once per agent from the service tag, the phone slot and a device identifier. It is
         * sent in each subscribe request and in the published NmsSubscription.
         */
        private final String mClientCorrelator;
        /**
         * mNmsServerAddr and mLineId are filled by startSubscription, and mSubId by the subscribe
         * or update response. They are cleared when ReadyState is entered after a subscription
         * existed. mLineId and mSubId together form the path of the refresh and delete requests.
         */
        private String mNmsServerAddr;
        private String mLineId;
        private String mSubId;
        private String mResourceId;
        /**
         * Counts consecutive subscribe or refresh failures; it is reset only when a subscribe
         * response carries a subId.
         */
        private int mSubFailureCounter = 0;
        /**
         * Counts consecutive delete failures other than FORBIDDEN or INTERNAL_ERROR; a successful
         * delete resets it.
         */
        private int mUnsubFailureCounter = 0;
        private String mPdDeviceId;
        private final State mDefaultState = new DefaultState();
        private final State mReadyState = new ReadyState();
        private final State mRegisteringState = new RegisteringState();
        private final State mRegisteredState = new RegisteredState();
        private final State mP2pRegisteredState = new P2pRegisteredState();
        private final State mUpdatingState = new UpdatingState();
        private final State mDeregisteringState = new DeregisteringState();
        private NmsSubscription mSubscription;
        /**
         * Set by deregister. When true, DeregisteringState empties this agent's slot once
         * deregistration completes.
         */
        private boolean isTerminating = false;

        /**
         * Picks the device identifier by first API level: 32 or above uses the CMC device id, and
         * older builds use the hashed Wi-Fi MAC helper. For phone slot 0 the correlator reads
         * <tag>-sim0-<id>. initState then starts the machine in ReadyState.
         */
        public SubscriptionAgent(Handler looper, NmsSubscriptionType serviceType) {
            super("SubscriptionAgent - ", looper);
            mServiceType = serviceType;
            String imsi;
            if (SemSystemProperties.getInt("ro.product.first_api_level", 0) >= 32) {
                imsi = CmcSettingAdapter.getMyDeviceId();
            } else {
                imsi = NMSUtil.getBlankHashedWifiMacAddr(SubscriptionAgentManager.this.mContext);
            }
            this.mClientCorrelator = serviceType.getTag() + "-sim" + SubscriptionAgentManager.this.mPhoneId + "-" + imsi;
            AgentLog(LOG_TAG, "creating agent: clientCorrelator=" + mClientCorrelator);
            initState();
        }

        /**
         * Prefixes every line with the service tag and current subId, which is null until a
         * subscribe response supplies one.
         */
        private void AgentLog(String tag, String str) {
            NMSLog.d(tag, mPhoneId, mServiceType.getTag() + "-" + mSubId + ", " + str);
        }

        /**
         * Builds the tree Default > Ready > {Registering, Registered > Updating, P2pRegistered,
         * Deregistering}. All states are added before start(), and Ready is the first active
         * state.
         */
        private void initState() {
            AgentLog(LOG_TAG, "initState:");
            addState(mDefaultState);
            addState(mReadyState, mDefaultState);
            addState(mRegisteringState, mReadyState);
            addState(mRegisteredState, mReadyState);
            addState(mP2pRegisteredState, mReadyState);
            addState(mUpdatingState, mRegisteredState);
            addState(mDeregisteringState, mReadyState);
            setInitialState(mReadyState);
            start();
        }

        /**
         * The flag is stored before the event is posted, so it is in place when DeregisteringState
         * handles DEREGISTERED.
         */
        public void deregister(boolean terminating) {
            AgentLog(LOG_TAG, "deregister: terminate=" + terminating);
            isTerminating = terminating;
            sendMessage(SA_EVENT_REQUEST_DEREGISTRATION);
        }

        /**
         * Sends the delete for the current subId and turns the reply into DEREGISTERED or
         * DEREGISTER_FAILED. A 3 s local timer yields a DEREGISTERED even if no reply arrives.
         */
        public void endSubscription() {
            AgentLog(LOG_TAG, getCurrentState().getName() + ":endSubscription");
            // With no server address no subscribe request was sent, so this reports DEREGISTERED at
            // once without a server request.
            if (TextUtils.isEmpty(mNmsServerAddr)) {
                NMSLog.d(LOG_TAG, "wrong server addr");
                sendMessage(SA_EVENT_DEREGISTERED);
                return;
            }
            // Removes the pending refresh alarm set in RegisteredState.enter, so no update request
            // fires after the delete.
            mPreAlarmMgr.removeMessage(obtainMessage(SA_EVENT_REQUEST_UPDATE));
            // Need to do local deregister if there is no reply
            sendMessageDelayed(SA_EVENT_DELAYED_LOCAL_DEREGISTER,
                    DEFAULT_TIMEOUT_FOR_LOCAL_DEREGISTER);

            // The path is <addr>box:<lineId>/subscriptions/<subId>, reusing the values cached at
            // subscribe time.
            String subDeregUrl = mNmsServerAddr + "box:" + mLineId + "/subscriptions/" + mSubId;
            mNmsClientMan.postStringRequestToServer(subDeregUrl,
                    "DeleteSubRequest", new VolleyRequestCallback() {
                @Override
                public void onSuccessResponse(String uri, JSONObject rspJson) {
                    AgentLog(LOG_TAG, "response " + uri);
                    mUnsubFailureCounter = 0;
                    // Stopping the timer keeps a second DEREGISTERED from being posted after this
                    // one.
                    if (hasMessages(SA_EVENT_DELAYED_LOCAL_DEREGISTER)) {
                        removeMessages(SA_EVENT_DELAYED_LOCAL_DEREGISTER);
                    }
                    sendMessage(SA_EVENT_DEREGISTERED);
                }

                @Override
                public void onFailureResponse(HttpResponse httpResp) {
                    AgentLog(LOG_TAG, "onFailureResponse: httpResp=" + httpResp);

                    if (hasMessages(SA_EVENT_DELAYED_LOCAL_DEREGISTER)) {
                        removeMessages(SA_EVENT_DELAYED_LOCAL_DEREGISTER);
                    }

                    // These two statuses end the loop at once and count as deregistered. Any other
                    // failure goes through DeregisteringState's retry count.
                    if (HttpResponseBox.FORBIDDEN.equals(httpResp) ||
                            HttpResponseBox.INTERNAL_ERROR.equals(httpResp)) {
                        AgentLog(LOG_TAG, "Regard error as deregistered");
                        sendMessage(SA_EVENT_DEREGISTERED);
                        return;
                    }

                    mUnsubFailureCounter++;
                    AgentLog(LOG_TAG, "mUnsubFailureCounter=" + mUnsubFailureCounter);
                    sendMessage(SA_EVENT_DEREGISTER_FAILED);
                }
            });
        }

        /**
         * Maps each enum value to its State. Every value has a branch, so the last branch runs
         * only for a null argument.
         */
        private void setDestState(SubAgentState agentSt) {
            AgentLog(LOG_TAG, "setDestState to : " + agentSt);
            if (agentSt == SubAgentState.DEFAULT) {
                transitionTo(mDefaultState);
            } else if (agentSt == SubAgentState.READY) {
                transitionTo(mReadyState);
            } else if (agentSt == SubAgentState.REGISTERING) {
                transitionTo(mRegisteringState);
            } else if (agentSt == SubAgentState.REGISTERED) {
                transitionTo(mRegisteredState);
            } else if (agentSt == SubAgentState.UPDATING) {
                transitionTo(mUpdatingState);
            } else if (agentSt == SubAgentState.DEREGISTERING) {
                transitionTo(mDeregisteringState);
            } else if (agentSt == SubAgentState.P2P_REGISTERED) {
                transitionTo(mP2pRegisteredState);
            } else {
                AgentLog(LOG_TAG, "Unexpected State : " + agentSt);
                transitionTo(mDefaultState);
            }
        }

        /**
         * True only in Registered or Registering; Updating, P2P and Deregistering are not counted.
         */
        public boolean isDeregisterRequired() {
            boolean result = getStateName().equals(mRegisteredState.getName()) ||
                    getStateName().equals(mRegisteringState.getName());
            AgentLog(LOG_TAG, "isDeregisterRequired=" + result);
            return result;
        }

        public String getStateName() {
            return getCurrentState().getName();
        }

        public NmsSubscription getSubscription() {
            return mSubscription;
        }

        public boolean isDeregistering() {
            return getStateName().equals(mDeregisteringState.getName());
        }

        /**
         * The negation covers five of the seven states, so this is true only in Ready or Default.
         */
        public boolean isRegisterRequired() {
            boolean result = !(getStateName().equals(mRegisteredState.getName()) ||
                    getStateName().equals(mRegisteringState.getName()) ||
                    getStateName().equals(mUpdatingState.getName()) ||
                    getStateName().equals(mDeregisteringState.getName()) ||
                    getStateName().equals(mP2pRegisteredState.getName()));
            AgentLog(LOG_TAG, "isRegisterRequired=" + result);
            return result;
        }

        public boolean isRegistered() {
            boolean result =
                getStateName().equals(mRegisteredState.getName()) ||
                getStateName().equals(mP2pRegisteredState.getName());
            AgentLog(LOG_TAG, "isRegistered=" + result);
            return result;
        }

        /**
         * Searches when push history exists for the service's event key: a MESSAGE agent checks
         * and searches eventTypeMessage, and any other agent uses eventTypeCall. Only when there
         * is no such history does a MESSAGE agent also run the Gio search on a non-primary device,
         * or the relay-data search on a primary one.
         */
        public void performSearchIfPushHistoryExist(NmsSubscriptionType serviceType) {
            String callbackData = null;
            if (mNmsClientMan.isPushHistoryExist(serviceType == NmsSubscriptionType.MESSAGE ?
                    "eventTypeMessage" : "eventTypeCall")) {
                callbackData = (serviceType != NmsSubscriptionType.MESSAGE ?
                        "eventTypeCall" : "eventTypeMessage");
                mNmsClientMan.makeSearchOperation(callbackData);
            } else if (serviceType == NmsSubscriptionType.MESSAGE) {
                if (mNmsClientMan.isGioPushHistoryExist() && !NmsFeature.isPrimaryDeviceInternal()) {
                    // normal device
                    mNmsClientMan.makeGioSearchOperation();
                }
                if (mNmsClientMan.isRelayDataPushHistoryExist() && NmsFeature.isPrimaryDeviceInternal()) {
                    AgentLog(LOG_TAG, "search relay data");
                    mNmsClientMan.makeRelayDataSearchOperation();
                }
            }
        }

        public void register() {
            AgentLog(LOG_TAG, "register:");
            sendMessage(SA_EVENT_REQUEST_REGISTRATION);
        }

        /**
         * Skips the server: ReadyState moves straight to P2pRegisteredState, which publishes a
         * subscription built from fixed values.
         */
        public void registerForP2p() {
            AgentLog(LOG_TAG, "registerForP2p:");
            sendMessage(SA_EVENT_REQUEST_P2P_REGISTRATION);
        }

        /**
         * Reads the line id, the PD device id and the server address for the service type, then
         * POSTs a subscription body; the callbacks post REGISTERED or REGISTER_FAILED.
         * RegisteredState also calls this for a service update, and the same callbacks then land
         * in UpdatingState.
         */
        public void startSubscription() {
            AgentLog(LOG_TAG, getCurrentState().getName() + ":startSubscription");
            mLineId = mNmsClientMan.getLineId(mPhoneId);
            mPdDeviceId = mNmsClientMan.getPdDeviceId(mPhoneId);

            if (mServiceType == NmsSubscriptionType.MESSAGE) {
                mNmsServerAddr = mNmsClientMan.getNmsMsgServerAddr(mPhoneId, 2);
            } else if (mServiceType == NmsSubscriptionType.CALLLOG) {
                mNmsServerAddr = mNmsClientMan.getNmsLogServerAddr(mPhoneId, 2);
            }

            // Returning here, or on a missing push type below, posts no event. The agent stays in
            // its current state until another request event arrives.
            if (TextUtils.isEmpty(mNmsServerAddr)) {
                NMSLog.e(LOG_TAG, "wrong server addr");
                return;
            }

            SubscriptionObject obj = new SubscriptionObject();
            final MdecCommonConstants.PushType pushType = PushUtils.getPushInstance(mContext).getPushType(mContext);
            if (pushType == null) {
                NMSLog.e(LOG_TAG, "No push type");
                return;
            }
            obj.setDuration(DEFAULT_SUBSCRIBE_DURATION);

            obj.setClientCorrelator(mClientCorrelator);
            // The request body carries the upper-cased string form of the push type.
            obj.setPushType(pushType.getStr().toUpperCase());
            obj.setPushToken(mPushToken);
            obj.setCriterionValue(mServiceType.getTag());
            // Sends the set last stored by an enable or update call, whichever service made that
            // call.
            obj.setEnabledServiceSet(mEnabledServiceSet);

            if (mServiceType == NmsSubscriptionType.MESSAGE) {
                obj.setCallbackData("eventTypeMessage");
            } else if (mServiceType == NmsSubscriptionType.CALLLOG) {
                obj.setCallbackData("eventTypeCall");
            }

            obj.encodeJSON();

            JSONObject jsonObj = obj.getJsonObj();
            String subRegUrl = mNmsServerAddr + "box:" + mLineId + "/subscriptions";

            mNmsClientMan.postJsonRequestToServer(jsonObj, subRegUrl, "SubscribeRequest",
                    new VolleyRequestCallback() {
                        @Override
                        public void onSuccessResponse(JSONObject rspJson, final JSONObject eslJson) {
                            AgentLog(LOG_TAG, "onSuccessResponse:" + rspJson.toString());

                            // The response is reparsed through SubscriptionObject to extract the
                            // resource URL and subId.
                            SubscriptionObject rpsObj = new SubscriptionObject(rspJson.toString());
                            rpsObj.parseJSON();

                            mResourceId = rpsObj.getResourceURL();
                            mSubId = rpsObj.getSubID();
                            AgentLog(LOG_TAG, "resourceURL=" + mResourceId);
                            AgentLog(LOG_TAG, "subId=" + mSubId);

                            // A success reply without a subId counts as a failure. This keeps the
                            // agent out of Registered when it has no id to refresh or delete.
                            if (mSubId == null || mSubId.isEmpty()) {
                                mSubFailureCounter++;
                                AgentLog(LOG_TAG, "No subId, regard as failure");
                                AgentLog(LOG_TAG, "mSubFailureCounter=" + mSubFailureCounter);
                                sendMessage(SA_EVENT_REGISTER_FAILED);
                                return;
                            }

                            mSubFailureCounter = 0;
                            sendMessage(SA_EVENT_REGISTERED);
                        }

                        @Override
                        public void onFailureResponse(HttpResponse httpResp) {
                            AgentLog(LOG_TAG, "onFailureResponse: httpResp=" + httpResp);
                            mSubFailureCounter++;
                            AgentLog(LOG_TAG, "mSubFailureCounter=" + mSubFailureCounter);
                            sendMessage(SA_EVENT_REGISTER_FAILED);
                        }
                    });
        }

        /**
         * Refreshes the existing subscription by POSTing only a new duration to its subId path.
         * Success posts UPDATED. Failure posts REGISTER_FAILED, which UpdatingState retries as a
         * new update.
         */
        public void startSubscritpionUpdate() {
            AgentLog(LOG_TAG, getCurrentState().getName() + ":startSubscritpionUpdate");

            // Returning here posts no event, which leaves the agent in UpdatingState.
            if (TextUtils.isEmpty(mNmsServerAddr)) {
                NMSLog.d(LOG_TAG, "wrong server addr");
                return;
            }

            SubscriptionUpdateObject obj = new SubscriptionUpdateObject();
            String updateUrl = mNmsServerAddr + "box:" + mLineId + "/subscriptions/" + mSubId;
            obj.setDuration(DEFAULT_SUBSCRIBE_DURATION);
            obj.encodeJSON();

            JSONObject jsonObj = obj.getJsonObj();

            mNmsClientMan.postJsonRequestToServer(jsonObj, updateUrl, "SubscribeUpdateRequest",
                    new VolleyRequestCallback() {
                        @Override
                        public void onSuccessResponse(JSONObject rspJson, JSONObject eslJson) {
                            AgentLog(LOG_TAG, "response " + rspJson.toString());

                            SubscriptionObject rpsObj = new SubscriptionObject(rspJson.toString());
                            rpsObj.parseJSON();

                            mResourceId = rpsObj.getResourceURL();
                            // The subId from the response replaces the cached one used by later
                            // refresh and delete paths.
                            mSubId = rpsObj.getSubID();
                            AgentLog(LOG_TAG, "resourceURL " + mSubId);
                            sendMessage(SA_EVENT_UPDATED);
                        }

                        @Override
                        public void onFailureResponse(HttpResponse httpResp) {
                            AgentLog(LOG_TAG, "onFailureResponse: httpResp=" + httpResp);
                            mSubFailureCounter++;
                            AgentLog(LOG_TAG, "mSubFailureCounter=" + mSubFailureCounter);
                            sendMessage(SA_EVENT_REGISTER_FAILED);
                        }
                    });
        }

        public void update() {
            AgentLog(LOG_TAG, "update:");
            sendMessage(SA_EVENT_REQUEST_UPDATE);
        }

        public void updateService() {
            AgentLog(LOG_TAG, "updateService:");
            sendMessage(SA_EVENT_REQUEST_SERVICE_UPDATE);
        }

        /**
         * P2P mode sends no server request, so deregistration completes at once by posting
         * DEREGISTERED.
         */
        public void endSubscriptionForP2p() {
            sendMessage(SA_EVENT_DEREGISTERED);
        }

        /**
         * Parking state for replaced agents: every event is accepted and dropped.
         */
        private class DefaultState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
            }

            @Override
            public boolean processMessage(Message msg) {
                return true;
            }
        }

        /**
         * Waits for the delete outcome. It handles a repeated deregister request as a retry, plus
         * the local timeout, success and failure.
         */
        private class DeregisteringState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
            }

            @Override
            public boolean processMessage(Message msg) {
                boolean result = false;
                // An agent no longer in its slot, such as one replaced by an enable call, leaves
                // the event unhandled.
                SubscriptionAgent instSubAgent = SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()];
                if (instSubAgent != SubscriptionAgent.this) {
                    AgentLog(LOG_TAG, "subscription agent not active");
                    return result;
                }
                result = true;

                switch (msg.what) {
                    // Reached on a retry posted by the DEREGISTER_FAILED case. The transition to
                    // the same state is followed by a new delete request.
                    case SA_EVENT_REQUEST_DEREGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " deregister requested.");
                        setDestState(SubAgentState.DEREGISTERING);
                        endSubscription();
                        break;
                    // Posted by endSubscription 3000 ms earlier and still pending, so no reply has
                    // come.
                    case SA_EVENT_DELAYED_LOCAL_DEREGISTER:
                        //regard this case as deregistered.
                        sendMessage(SA_EVENT_DEREGISTERED);
                        break;
                    case SA_EVENT_DEREGISTERED:
                        // Only a terminating deregister frees the slot, and only if the slot still
                        // holds this agent. The lock is the same one the synchronized enable and
                        // disable methods hold, so a concurrent replacement is not overwritten.
                        if (isTerminating) {
                            synchronized (SubscriptionAgentManager.this) {
                            if (SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()] == SubscriptionAgent.this) {
                                AgentLog(LOG_TAG, "Reset myself");
                                // Reset myself
                                SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()] = null;
                            } else {
                                AgentLog(LOG_TAG, "Another Agent is already created");
                                // another agent is already created.
                            }
                            }
                        }
                        // Published before the move to Ready, whose enter then clears
                        // mSubscription.
                        mAgentManFac.notifyNmsSubscription(mSubscription, false,
                                mServiceType);
                        setDestState(SubAgentState.READY);
                        break;
                    case SA_EVENT_DEREGISTER_FAILED:
                        // Retries the delete after DEFAULT_RETRY_AFTER * 1000 = 1000 ms through
                        // the REQUEST_DEREGISTRATION case above. After the sixth counted failure
                        // the agent stops retrying and reports the subscription removed anyway.
                        if (mUnsubFailureCounter <= DEFAULT_RETRY_MAX_COUNT) {
                            AgentLog(LOG_TAG, getCurrentState().getName() + " deregister retry requested.");
                            sendMessageDelayed(SA_EVENT_REQUEST_DEREGISTRATION, DEFAULT_RETRY_AFTER * 1000);
                        } else {
                            AgentLog(LOG_TAG, getCurrentState().getName() + " max retry count reached");
                            mAgentManFac.notifyNmsSubscription(mSubscription, false,
                                    mServiceType);
                            setDestState(SubAgentState.READY);
                        }
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        }

        /**
         * Idle state. Entering it after a subscription existed tidies push history and the cached
         * server data.
         */
        private class ReadyState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
                // Null on the first entry at start, so the clean-up runs only when leaving a
                // subscription.
                if (mSubscription != null) {
                    // Push history is normally discarded. When a search is pending after airplane
                    // mode it is kept, and the pending flag is cleared once no agent is still
                    // deregistering.
                    if (!mNmsClientMan.isSearchRequiredAfterAirplaneOff()) {
                        mNmsClientMan.resetPushHistory(mServiceType == NmsSubscriptionType.MESSAGE ?
                                "eventTypeMessage" : "eventTypeCall");
                    } else {
                        if (checkDeregCompleted()) {
                            mNmsClientMan.setSearchRequiredAfterAirplaneOff(false);
                        }
                        AgentLog(LOG_TAG, getCurrentState().getName() +
                                "leave push history as search has to be done after airplane mode.");
                    }

                    mSubscription = null;
                    mLineId = null;
                    mPdDeviceId = null;
                    mNmsServerAddr = null;
                }
            }

            @Override
            public boolean processMessage(Message msg) {
                boolean result = false;
                SubscriptionAgent instSubAgent = SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()];
                if (instSubAgent != SubscriptionAgent.this) {
                    AgentLog(LOG_TAG, "subscription agent not active");
                    return result;
                }
                switch (msg.what) {
                    // The transition is requested before the HTTP call, so the events from its
                    // callbacks are handled by RegisteringState.
                    case SA_EVENT_REQUEST_REGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " register requested.");
                        setDestState(SubAgentState.REGISTERING);
                        SubscriptionAgent.this.startSubscription();
                        result = true;
                        break;
                    case SA_EVENT_REQUEST_P2P_REGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " P2p register requested.");
                        // The agent transitions first, then posts a follow-up event to itself.
                        setDestState(SubAgentState.P2P_REGISTERED);
                        SubscriptionAgent.this.sendMessage(SA_EVENT_REQUEST_P2P_REGISTERED);
                        result = true;
                        break;
                    default:
                        break;
                }
                AgentLog(LOG_TAG, "msg handled");
                return result;
            }
        }

        /**
         * Waits for the subscribe reply. A new register request resends the subscribe, and a
         * deregister request goes straight to deleting.
         */
        private class RegisteringState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
            }

            @Override
            public boolean processMessage(Message msg) {
                boolean result = false;
                SubscriptionAgent instSubAgent = SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()];
                if (instSubAgent != SubscriptionAgent.this) {
                    AgentLog(LOG_TAG, "subscription agent not active");
                    return result;
                }
                result = true;

                switch (msg.what) {
                    case SA_EVENT_REQUEST_REGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " register requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.REGISTERING);
                        SubscriptionAgent.this.startSubscription();
                        break;
                    case SA_EVENT_REQUEST_DEREGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " deregister requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.DEREGISTERING);
                        SubscriptionAgent.this.endSubscription();
                        break;
                    case SA_EVENT_REGISTERED:
                        SubscriptionAgent.this.setDestState(SubAgentState.REGISTERED);
                        break;
                    case SA_EVENT_REGISTER_FAILED:
                        // With DEFAULT_RETRY_AFTER = 1, a failure waits 1000 ms and then sends
                        // REQUEST_REGISTRATION, handled by the case above. After the sixth failure
                        // mSubFailureCounter is 6 > 5, and the agent returns to Ready without
                        // publishing anything.
                        if (mSubFailureCounter <= DEFAULT_RETRY_MAX_COUNT) {
                            AgentLog(LOG_TAG, getCurrentState().getName() + " register retry requested.");
                            SubscriptionAgent.this.sendMessageDelayed(SA_EVENT_REQUEST_REGISTRATION,
                                    DEFAULT_RETRY_AFTER * 1000);
                        } else {
                            AgentLog(LOG_TAG, getCurrentState().getName() + " max retry count reached");
                            SubscriptionAgent.this.setDestState(SubAgentState.READY);
                        }
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        }

        /**
         * Entered after a subscribe, after a refresh and after a service update. Each entry
         * republishes the subscription and sets a new refresh timer.
         */
        private class RegisteredState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
                // The search runs before the subscription is published.
                performSearchIfPushHistoryExist(mServiceType);
                mSubscription = NmsSubscription.getBuilder()
                        .setPhoneId(mPhoneId)
                        .setService(mServiceType)
                        .setPdDeviceId(mPdDeviceId)
                        .setClientCorrelator(mClientCorrelator)
                        .setSubId(mSubId)
                        .build();
                // true marks the subscription as added; the deregister paths send false with the
                // same object.
                mAgentManFac.notifyNmsSubscription(mSubscription, true,
                        mServiceType);
                AgentLog(LOG_TAG, "Update Subscription after " + calRefreshExpires(DEFAULT_SUBSCRIBE_DURATION) + "s");
                // The refresh fires calRefreshExpires(86400) = 85800 s later (85,800,000 ms),
                // which is 600 s before the requested duration runs out. The alarm is keyed by
                // this state's simple class name, and endSubscription removes it before deleting.
                mPreAlarmMgr.sendMessageDelayed(getClass().getSimpleName(), obtainMessage(SA_EVENT_REQUEST_UPDATE),
                        calRefreshExpires(DEFAULT_SUBSCRIBE_DURATION) * 1000L);
            }

            @Override
            public boolean processMessage(Message msg) {
                boolean result = false;
                SubscriptionAgent instSubAgent = SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()];
                if (instSubAgent != SubscriptionAgent.this) {
                    AgentLog(LOG_TAG, "subscription agent not active");
                    return result;
                }
                result = true;
                switch (msg.what) {
                    case SA_EVENT_REQUEST_DEREGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " deregister requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.DEREGISTERING);
                        SubscriptionAgent.this.endSubscription();
                        break;
                    case SA_EVENT_REQUEST_UPDATE:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " update requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.UPDATING);
                        SubscriptionAgent.this.startSubscritpionUpdate();
                        break;
                    // A service-set change resubscribes with a full subscribe body, not a
                    // duration-only update. Its REGISTERED reply is handled by UpdatingState.
                    case SA_EVENT_REQUEST_SERVICE_UPDATE:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " service update requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.UPDATING);
                        SubscriptionAgent.this.startSubscription();
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        }

        /**
         * Publishes a subscription without contacting the server and reports it to the factory as
         * added.
         */
        private class P2pRegisteredState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
                // P2P uses fixed test values for the subscription
                mSubscription = NmsSubscription.getBuilder()
                        .setPhoneId(0)
                        .setService(mServiceType)
                        .setPdDeviceId("P2pTestPdDeviceId")
                        .setClientCorrelator("P2pTestClientCorrelator")
                        .setSubId("P2pTestSubId")
                        .build();
                mAgentManFac.notifyNmsSubscription(mSubscription, true,
                        mServiceType);
            }

            @Override
            public boolean processMessage(Message msg) {
                boolean result = true;
                switch (msg.what) {
                    case SA_EVENT_DEREGISTERED:
                        mAgentManFac.notifyNmsSubscription(mSubscription, false,
                                mServiceType);
                        setDestState(SubAgentState.READY);
                        break;
                    // The move to Deregistering happens before endSubscriptionForP2p posts
                    // DEREGISTERED. That event is then handled by DeregisteringState, which also
                    // frees the slot of a terminating agent.
                    case SA_EVENT_REQUEST_DEREGISTRATION:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " deregister requested.");
                        setDestState(SubAgentState.DEREGISTERING);
                        endSubscriptionForP2p();
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        }

        /**
         * Waits for a refresh or a service-update resubscribe. Both success events return to
         * Registered, whose enter reschedules the refresh.
         */
        private class UpdatingState extends State {
            @Override
            public void enter() {
                AgentLog(LOG_TAG, getCurrentState().getName() + " enter.");
            }

            @Override
            public boolean processMessage(Message msg) {
                boolean result = false;
                SubscriptionAgent instSubAgent = SubscriptionAgentManager.this.mSubAgentArray[mServiceType.getIdx()];
                if (instSubAgent != SubscriptionAgent.this) {
                    AgentLog(LOG_TAG, "subscription agent not active");
                    return result;
                }
                result = true;
                switch (msg.what) {
                    case SA_EVENT_REQUEST_DEREGISTRATION:
                        // Deregistration while updating ends the subscription as in Registered
                        AgentLog(LOG_TAG, getCurrentState().getName() + " deregister requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.DEREGISTERING);
                        SubscriptionAgent.this.endSubscription();
                        break;
                    case SA_EVENT_REGISTERED:
                        SubscriptionAgent.this.setDestState(SubAgentState.REGISTERED);
                        break;
                    case SA_EVENT_REQUEST_UPDATE:
                        AgentLog(LOG_TAG, getCurrentState().getName() + " update requested.");
                        SubscriptionAgent.this.setDestState(SubAgentState.UPDATING);
                        SubscriptionAgent.this.startSubscritpionUpdate();
                        break;
                    case SA_EVENT_UPDATED:
                        SubscriptionAgent.this.setDestState(SubAgentState.REGISTERED);
                        break;
                    // Failures of either request type are retried as a duration-only update after
                    // 1000 ms. Once the count passes DEFAULT_RETRY_MAX_COUNT, the agent drops to
                    // Ready without sending a removal notice.
                    case SA_EVENT_REGISTER_FAILED:

                        if (mSubFailureCounter <= DEFAULT_RETRY_MAX_COUNT) {
                            AgentLog(LOG_TAG, getCurrentState().getName() + " update retry requested.");
                            SubscriptionAgent.this.sendMessageDelayed(SA_EVENT_REQUEST_UPDATE,
                                    DEFAULT_RETRY_AFTER * 1000);
                        } else {
                            AgentLog(LOG_TAG, getCurrentState().getName() + " max retry count reached");
                            SubscriptionAgent.this.setDestState(SubAgentState.READY);
                        }
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        }

    }

    /**
     * Subtracts a fixed 600 s margin: 86400 gives 85800. An input of 600 or less gives a zero or
     * negative delay.
     */
    public int calRefreshExpires(int input) {
        int exp = input;
        return (exp - 600);
    }

    /**
     * Returns the live array, so writes through it change which agent each guarded state treats as
     * active.
     */
    public SubscriptionAgent[] getSubAgentArray() {
        return mSubAgentArray;
    }

    /**
     * Affects only subscribe requests built after this call.
     */
    public void setPushToken(String token) {
        mPushToken = token;
    }

}
