/*
 * Builds one set of per-phone managers (subscription, message, RCS, call log, P2P) in the
 * constructor and forwards each request to the manager at the given phone index. Every per-phone
 * method uses phoneId directly as a list index, so it must be in 0..phoneCount-1 or List.get
 * throws IndexOutOfBoundsException. Remote subscription listeners are kept in two lazily created
 * RemoteCallbackLists, one for MESSAGE and one for CALLLOG. notifyNmsSubscription broadcasts
 * subscribe and unsubscribe results to the matching list. subscribeAll, subscribeAllForP2p and
 * unsubscribeAll walk every phone's subscription agent array.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscription;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.nms.client.agent.message.MessageAgentManager;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.push.PushUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AgentManagerFactory {
    private static final String LOG_TAG = "AgentManagerFactory";

    /**
     * CallLogAgentManager.createAgent compares its agent queue size against this value and drops
     * the oldest agent when they are equal; it matches that queue's fixed capacity of 30.
     */
    public static final int MAX_AGENT_CAPACITY = 30;

    private final Context mContext;
    /**
     * Stays empty until setPushTokenAll stores a token; getPushToken returns whatever is cached
     * here.
     */
    private String mPushToken = "";

    /**
     * Fixed at construction; every loop over phones and the sizes of all five manager lists follow
     * it.
     */
    private final int mPhoneCount;
    private final SimpleEventLog mAgentHistory;

    /**
     * The constructor fills these lists in the same loop, so index i of every list belongs to
     * phone i.
     */
    private final List<SubscriptionAgentManager> mSubMgrList = new ArrayList<>();
    private final List<MessageAgentManager> mMsgMgrList = new ArrayList<>();
    private final List<RcsAgentManager> mRcsMgrList = new ArrayList<>();
    private final List<CallLogAgentManager> mCallMgrList = new ArrayList<>();
    private final List<P2pAgentManager> mP2pMgrList = new ArrayList<>();

    /**
     * Both stay null until the first registerSubscriptionListener call for their type.
     * getNmsSubscriptionListener, notifyNmsSubscription and unregisterSubscriptionListener all
     * treat null as having no listeners.
     */
    private RemoteCallbackList<INmsSubscriptionListener> mMsgSubListeners;
    private RemoteCallbackList<INmsSubscriptionListener> mCalllogSubListeners;

    public AgentManagerFactory(Context context, INmsClientManagerInternal nmsClientMan) {
        mContext = context;

        mAgentHistory = new SimpleEventLog(mContext, LOG_TAG, 100, true);

        // Asks the push utility to store the server push token for the NMS package as soon as the
        // factory is built, before any managers exist.
        PushUtils.getPushInstance(mContext).storePushTokenFromServer(mContext, MdecCommonConstants.PackageType.NMS);

        int phoneCount = NmsFeature.getPhoneCount();
        mPhoneCount = phoneCount;

        NMSLog.d(LOG_TAG, "Create Agent Managers, mPhoneCount=" + mPhoneCount);
        for (int i = 0; i < mPhoneCount; i++) {
            // The subscription manager receives this factory as a back reference, unlike the other
            // four managers, which only get the client manager and phone index.
            mSubMgrList.add(new SubscriptionAgentManager(mContext, nmsClientMan, this, i));
            mMsgMgrList.add(new MessageAgentManager(nmsClientMan, i));
            mRcsMgrList.add(new RcsAgentManager(nmsClientMan, i));
            mCallMgrList.add(new CallLogAgentManager(nmsClientMan, i));
            mP2pMgrList.add(new P2pAgentManager(nmsClientMan, i));
        }
    }

    /**
     * Entries in the returned array may be null; every caller skips null agents before using them.
     */
    private SubscriptionAgentManager.SubscriptionAgent[] getServiceAgentArray(int phoneId) {
        return mSubMgrList.get(phoneId).getSubAgentArray();
    }

    //--------------------------- AgentManager Begin ----------------------------

    //--------------------------- AgentManager: deleteCalllog ----------------------------

    public void deleteCalllog(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "deleteCalllog: phoneId="  + phoneId);
        // Like the other per-phone methods, an out-of-range phoneId throws from List.get before
        // any request is made.
        mCallMgrList.get(phoneId).delete(ev);
    }

    //--------------------------- AgentManager: deleteMsg ----------------------------

    public void deleteMsg(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "deleteMsg: phoneId="  + phoneId);
        mMsgMgrList.get(phoneId).delete(ev);
    }

    //--------------------------- AgentManager: deleteRcs ----------------------------

    public void deleteRcs(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "deleteRcs: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).delete(ev);
    }

    //--------------------------- AgentManager: doCifOperation ----------------------------

    public void doCifOperation(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "doCifOperation: phoneId="  + phoneId);
        // CIF operations go to the RCS manager rather than the message manager.
        mRcsMgrList.get(phoneId).doCifOperation(ev);
    }

    //--------------------------- Agent dump ----------------------------

    /**
     * Dump the agent history
     */
    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "Dump of " + this.getClass().getSimpleName() + ":");
        SimpleEventLog.increaseIndent(LOG_TAG);

        SimpleEventLog.decreaseIndent(LOG_TAG);
        mAgentHistory.dump("[NMS2]");
    }

    //--------------------------- AgentManager: getCalllog ----------------------------

    public void getCalllog(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "getCalllog: phoneId="  + phoneId);
        mCallMgrList.get(phoneId).get(ev);
    }

    //--------------------------- AgentManager: getIcon ----------------------------

    public void getIcon(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "getIcon: phoneId="  + phoneId);
        // Icon fetches are handled by the RCS manager for the phone.
        mRcsMgrList.get(phoneId).getIcon(ev);
    }

    //--------------------------- AgentManager: getMsg ----------------------------

    public void getMsg(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "getMsg: phoneId="  + phoneId);
        mMsgMgrList.get(phoneId).get(ev);
    }

    //--------------------------- AgentManager: getMsgNoti ----------------------------

    public void getMsgNoti(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "getMsgNoti: phoneId="  + phoneId);
        // Notification requests use getNoti on the message manager, separate from the plain get
        // used by getMsg.
        mMsgMgrList.get(phoneId).getNoti(ev);
    }

    //--------------------------- AgentManager: getNmsSubscriptionListener ----------------------------

    /**
     * Gets the NmsSubscription listeners
     *
     * @param subcriptionType type of NmsSubscription
     * @return the list of NmsSubscription listeners
     */
    public RemoteCallbackList<INmsSubscriptionListener> getNmsSubscriptionListener(
            NmsSubscriptionType subcriptionType) {
        // Stays null for any type other than MESSAGE or CALLLOG, and also when no listener of that
        // type has registered yet.
        RemoteCallbackList<INmsSubscriptionListener> listeners = null;

        if(NmsSubscriptionType.MESSAGE == subcriptionType) {
            listeners = mMsgSubListeners;
        } else if(NmsSubscriptionType.CALLLOG == subcriptionType) {
            listeners = mCalllogSubListeners;
        }
        return listeners;
    }

    //--------------------------- AgentManager: getRcs ----------------------------

    public void getRcs(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "getRcs: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).get(ev);
    }

    //--------------------------- AgentManager: handleCallLogListEvents ----------------------------

    public void handleCallLogListEvents(int phoneId, SyncEventList eventList) {
        NMSLog.d(LOG_TAG, "handleCallLogListEvents");
        mCallMgrList.get(phoneId).handleListEvents(eventList);
    }

    //--------------------------- AgentManager: handleListEventsForP2p ----------------------------

    public void handleListEventsForP2p(int phoneId, SyncEventList eventList) {
        NMSLog.d(LOG_TAG, "handleListEventsForP2p");
        mP2pMgrList.get(phoneId).handleListEventsForP2p(eventList);
    }

    //--------------------------- AgentManager: handleMsgListEvents ----------------------------

    public void handleMsgListEvents(int phoneId, SyncEventList eventList) {
        NMSLog.d(LOG_TAG, "handleMsgListEvents");
        mMsgMgrList.get(phoneId).handleListEvents(eventList);
    }

    //--------------------------- AgentManager: handleRcsMsgListEvents ----------------------------

    public void handleRcsMsgListEvents(int phoneId, SyncEventList eventList) {
        NMSLog.d(LOG_TAG, "handleRcsMsgListEvents");
        mRcsMgrList.get(phoneId).handleListEvents(eventList);
    }

    //--------------------------- AgentManager: notifyNmsSubscription ----------------------------

    /**
     * Notifies of NmsSubscription
     *
     * @param nmsSubscription NmsSubscription result to notify
     * @param isSubscribe indicate the result type(subscribed or unsubscribed)
     * @param subcriptionType type of NmsSubscription
     */
    public synchronized void notifyNmsSubscription(NmsSubscription nmsSubscription,
            boolean isSubscribe, NmsSubscriptionType subcriptionType) {
        // The method is synchronized because RemoteCallbackList allows only one broadcast at a
        // time; a nested beginBroadcast on the same list would throw IllegalStateException.
        mAgentHistory.logAndAdd("[NMS2]", "notifyNmsSubscription: subscribed=" + isSubscribe + ", " + nmsSubscription);

        RemoteCallbackList<INmsSubscriptionListener> listeners =
            getNmsSubscriptionListener(subcriptionType);
        if (listeners != null) {
            // beginBroadcast takes a snapshot of the live callbacks and returns their count. The
            // loop walks it from the end, so for a count of 3 it calls items 2, 1 and 0.
            int count = listeners.beginBroadcast();
            while (count > 0) {
                count--;
                try {
                    if (isSubscribe) {
                        // A RemoteException from one listener is only printed, so the loop still
                        // reaches the remaining listeners.
                        listeners.getBroadcastItem(count).onSubscribed(nmsSubscription);
                    } else {
                        listeners.getBroadcastItem(count).onUnsubscribed(nmsSubscription);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            NMSLog.d(LOG_TAG, "notify Subscription for " + subcriptionType + ", finish");
            // finishBroadcast must pair with the earlier beginBroadcast, or the next broadcast on
            // this list fails.
            listeners.finishBroadcast();
        }
    }

    //--------------------------- AgentManager: onDestroy ----------------------------

    /**
     * Destroys all subscription agent managers
     */
    public void onDestroy() {
        // Only the subscription managers get onDestroy; the message, RCS, call-log and P2P
        // managers are not touched.
        for (SubscriptionAgentManager mgr : mSubMgrList) {
            mgr.onDestroy();
        }
    }

    //--------------------------- AgentManager: postCalllog ----------------------------

    public void postCalllog(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "postCalllog: phoneId="  + phoneId);
        mCallMgrList.get(phoneId).post(ev);
    }

    //--------------------------- AgentManager: postMsg ----------------------------

    public void postMsg(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "postMsg: phoneId="  + phoneId);
        mMsgMgrList.get(phoneId).post(ev);
    }

    //--------------------------- AgentManager: postMsgNoti ----------------------------

    public void postMsgNoti(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "postMsgNoti: phoneId="  + phoneId);
        mMsgMgrList.get(phoneId).postNoti(ev);
    }

    //--------------------------- AgentManager: postRcs ----------------------------

    public void postRcs(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "postRcs: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).post(ev);
    }

    //--------------------------- AgentManager: postRelayRequest ----------------------------

    public void postRelayRequest(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "postRelayRequest: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).postRelayRequest(ev);
    }

    //--------------------------- AgentManager: postRelayResponse ----------------------------

    public void postRelayResponse(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "postRelayResponse: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).postRelayResponse(ev);
    }

    //--------------------------- AgentManager: registerCallLogAgentEventListener ----------------------------

    public void registerCallLogAgentEventListener(ICallLogAgentEventListener listener) {
        for (int i = 0; i < mPhoneCount; i++) {
            // The same listener goes to every phone's manager.
            // CallLogAgentManager.registerListener overwrites its stored listener, so for call
            // logs the most recent call wins.
            mCallMgrList.get(i).registerListener(listener);
        }
    }

    //--------------------------- AgentManager: registerMessageAgentEventListener ----------------------------

    public void registerMessageAgentEventListener(IMessageAgentEventListener listener) {
        for (int i = 0; i < mPhoneCount; i++) {
            mMsgMgrList.get(i).registerListener(listener);
        }
    }

    //--------------------------- AgentManager: registerP2pAgentEventListener ----------------------------

    public void registerP2pAgentEventListener(
            IMessageAgentEventListener msgListener, ICallLogAgentEventListener callLogListener,
            IRcsAgentEventListener rcsListener) {
        for (int i = 0; i < mPhoneCount; i++) {
            // The P2P manager takes all three listener kinds at once for each phone.
            mP2pMgrList.get(i).registerListener(msgListener, callLogListener, rcsListener);
        }
    }

    //--------------------------- AgentManager: registerRcsAgentEventListener ----------------------------

    public void registerRcsAgentEventListener(IRcsAgentEventListener listener) {
        for (int i = 0; i < mPhoneCount; i++) {
            mRcsMgrList.get(i).registerListener(listener);
        }
    }

    //--------------------------- AgentManager: registerSubscriptionListener ----------------------------

    /**
     * Registers of NmsSubscription listener to receive NmsSubscription
     *
     * @param listener NmsSubscription listener
     * @param subcriptionType type of NmsSubscription
     */
    public void registerSubscriptionListener(
            INmsSubscriptionListener listener, NmsSubscriptionType subcriptionType) {
        NMSLog.d(LOG_TAG, "registerSubscriptionListener: type=" + subcriptionType);

        // A null listener returns early, before either list is created and before any
        // subscriptions are replayed.
        if (null == listener) {
            NMSLog.d(LOG_TAG, "listener is null..");
            return;
        }
        if(NmsSubscriptionType.MESSAGE == subcriptionType) {
            // The list is created lazily on the first registration for this type, then the
            // listener is added.
            if (mMsgSubListeners == null) {
                mMsgSubListeners = new RemoteCallbackList<INmsSubscriptionListener>();
                mMsgSubListeners.register(listener);
            } else {
                mMsgSubListeners.register(listener);
            }
        } else if(NmsSubscriptionType.CALLLOG == subcriptionType) {
            if (mCalllogSubListeners == null) {
                mCalllogSubListeners = new RemoteCallbackList<INmsSubscriptionListener>();
                mCalllogSubListeners.register(listener);
            } else {
                mCalllogSubListeners.register(listener);
            }
        }

        // notify the new listener of existing subscriptions
        for (SubscriptionAgentManager mgr : mSubMgrList) {
            // Each phone's existing subscription of this type is sent straight to the new
            // listener, so a listener that registers late still learns about subscriptions made
            // earlier. Phones without one return null and are skipped.
            NmsSubscription nmsSub = mgr.getSubscription(subcriptionType);
            if (nmsSub != null) {
                try {
                    // This is a direct call on the new listener, outside any broadcast, so it does
                    // not conflict with the broadcast in notifyNmsSubscription.
                    listener.onSubscribed(nmsSub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------------- AgentManager: searchCallLog ----------------------------

    public void searchCallLog(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "search: phoneId="  + phoneId);
        mCallMgrList.get(phoneId).search(ev);
    }

    //--------------------------- AgentManager: searchMsg ----------------------------

    public void searchMsg(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "search: phoneId="  + phoneId);
        mMsgMgrList.get(phoneId).search(ev);
    }

    //--------------------------- AgentManager: searchRcs ----------------------------

    public void searchRcs(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "searchGroupInfo: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).searchRcs(ev);
    }

    //--------------------------- AgentManager: sendP2pData ----------------------------

    public void sendP2pData(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "sendP2pData: phoneId="  + phoneId);
        mP2pMgrList.get(phoneId).sendP2pData(ev);
    }

    //--------------------------- AgentManager: setPushTokenAll ----------------------------

    public void setPushTokenAll(String pushToken) {
        NMSLog.d(LOG_TAG, "setPushTokenAll:");
        // The token is cached here first so that getPushToken returns it, then it is handed to
        // every phone's subscription manager.
        this.mPushToken = pushToken;

        for (int i = 0; i < mPhoneCount; i++) {
            mSubMgrList.get(i).setPushToken(pushToken);
        }
    }

    //--------------------------- AgentManager: subscribeAll ----------------------------

    public void subscribeAll() {
        NMSLog.d(LOG_TAG, "subscribeAll:");
        for (int i = 0; i < mPhoneCount; i++) {
            SubscriptionAgentManager.SubscriptionAgent[] arr = getServiceAgentArray(i);
            for (SubscriptionAgentManager.SubscriptionAgent subAgent : arr) {
                // Only agents that exist and report isRegisterRequired are registered. Agents that
                // do not need registration are left alone, so repeated calls do not register them
                // again.
                if (subAgent != null && subAgent.isRegisterRequired()) {
                    subAgent.register();
                }
            }
        }
    }

    //--------------------------- AgentManager: subscribeAllForP2p ----------------------------

    public void subscribeAllForP2p() {
        NMSLog.d(LOG_TAG, "subscribeAllForP2p:");
        for (int i = 0; i < mPhoneCount; i++) {
            SubscriptionAgentManager.SubscriptionAgent[] arr = getServiceAgentArray(i);
            for (SubscriptionAgentManager.SubscriptionAgent subAgent : arr) {
                if (subAgent != null && subAgent.isRegisterRequired()) {
                    // This uses the same filter as subscribeAll but calls registerForP2p instead
                    // of register.
                    subAgent.registerForP2p();
                }
            }
        }
    }

    //--------------------------- AgentManager: unregisterSubscriptionListener ----------------------------

    /**
     * Unregisters of NmsSubscription listener to stop receiving NmsSubscription
     *
     * @param listener NmsSubscription listener
     * @param subcriptionType type of NmsSubscription
     */
    public void unregisterSubscriptionListener(
            INmsSubscriptionListener listener, NmsSubscriptionType subcriptionType) {
        // This does nothing if the type matches neither list or if no listener of that type ever
        // registered.
        if(NmsSubscriptionType.MESSAGE == subcriptionType) {
            if (mMsgSubListeners != null) {
                mMsgSubListeners.unregister(listener);
            }
        } else if(NmsSubscriptionType.CALLLOG == subcriptionType) {
            if (mCalllogSubListeners != null) {
                mCalllogSubListeners.unregister(listener);
            }
        }
    }

    //--------------------------- AgentManager: unsubscribeAll ----------------------------

    public void unsubscribeAll() {
        NMSLog.d(LOG_TAG, "unsubscribeAll:");
        for (int i = 0; i < mPhoneCount; i++) {
            SubscriptionAgentManager.SubscriptionAgent[] arr = getServiceAgentArray(i);
            for (SubscriptionAgentManager.SubscriptionAgent subAgent : arr) {
                // Mirrors subscribeAll: only non-null agents that report isDeregisterRequired get
                // deregister(false).
                if (subAgent != null && subAgent.isDeregisterRequired()) {
                    subAgent.deregister(false);
                }
            }
        }
    }

    //--------------------------- AgentManager: updateCalllog ----------------------------

    public void updateCalllog(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "updateCalllogFlag: phoneId="  + phoneId);
        mCallMgrList.get(phoneId).update(ev);
    }

    //--------------------------- AgentManager: updateMsg ----------------------------

    public void updateMsg(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "updateMsgFlag: phoneId="  + phoneId);
        mMsgMgrList.get(phoneId).update(ev);
    }

    //--------------------------- AgentManager: updateRcs ----------------------------

    public void updateRcs(int phoneId, SyncEventBase ev) {
        NMSLog.d(LOG_TAG, "updateRcs: phoneId="  + phoneId);
        mRcsMgrList.get(phoneId).update(ev);
    }

    //--------------------------- AgentManager End ----------------------------




    //--------------------------- custom AgentManager method Begin ----------------------------

    public void disableCalllogSync(int phoneId) {
        // The custom sync controls below delegate only to the subscription manager for the phone,
        // not to the data managers.
        mSubMgrList.get(phoneId).disableCallLogSync();
    }

    public void disableMsgSync(int phoneId) {
        mSubMgrList.get(phoneId).disableMsgSync();
    }

    public void enableCalllogSync(int phoneId, Set<String> numbers) {
        // The number set is passed through unchanged to the subscription manager.
        mSubMgrList.get(phoneId).enableCallLogSync(numbers);
    }

    public void enableMsgSync(int phoneId, Set<String> msisdnList) {
        mSubMgrList.get(phoneId).enableMsgSync(msisdnList);
    }

    /**
     * @return push token value
     */
    public String getPushToken() {
        return mPushToken;
    }

    /**
     * @param subscriptionType message/calllog
     * @return true if the {@link SubscriptionAgentManager.SubscriptionAgent} is registered otherwise false.
     */
    public boolean isSubscribed(int phoneId, NmsSubscriptionType subscriptionType) {
        // Answers from the subscription manager's registration state for the phone, not from the
        // listener lists.
        return mSubMgrList.get(phoneId).isRegistered(subscriptionType);
    }

    public void updateCalllogSync(int phoneId, Set<String> numbers) {
        mSubMgrList.get(phoneId).updateCallLogSync(numbers);
    }

    //--------------------------- custom AgentManager method End ----------------------------

}
