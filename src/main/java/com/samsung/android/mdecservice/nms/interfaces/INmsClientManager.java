/*
 * Declares the client-side controls of the sync service. The methods cover sync state queries and
 * flags for messages, call logs and contacts, and registration of the message, call-log and RCS
 * agent listeners. They also cover NMS subscription listeners per subscription type, publishing of
 * sync events, and push, default-SMS-app and Wi-Fi Direct notifications.
 */
package com.samsung.android.mdecservice.nms.interfaces;

import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;

public interface INmsClientManager {
    public boolean isMessageSyncEnabled();
    public boolean isCalllogSyncRunning();
    public boolean isContactSyncRunning();
    public boolean isGioSearchOngoing();
    public boolean isReadyToSync();
    public boolean isPendingCalllogSyncExists();
    public boolean triggerDisablingWhenDeactivated();
    /**
     * The line id is looked up by an integer request type.
     */
    public String getLineId(int reqType);
    public boolean isSaRegistered(NmsSubscriptionType saType);

    /**
     * Returns a server address chosen by message type and address type.
     */
    public String getNmsMsgServerAddr(int msgType, int addrType);

    void  setCalllogSyncEnabled(boolean isEnabled);
    void  setMessageSyncEnabled(boolean isEnabled);
    void  setContactSyncRunning(boolean isEnabled);
    void  setPendingCalllogSyncExists(boolean isPending);
    void  registerMessageAgentEventListener(IMessageAgentEventListener messageListener);
    void  registerCallLogAgentEventListener(ICallLogAgentEventListener callLogListener);
    void  registerRcsAgentEventListener(IRcsAgentEventListener rcsListener);

    /**
     * Registration is per subscription type, so the same listener can be registered and
     * unregistered separately for each type.
     */
    void registerNmsSubscriptionListener(INmsSubscriptionListener nmsSubscriptionListener,
            NmsSubscriptionType saType);
    void unregisterNmsSubscriptionListener(INmsSubscriptionListener nmsSubscriptionListener,
            NmsSubscriptionType saType);
    void postDoRetrievePush(String doRetrieveIds);
    void onPushTokenRefreshed(String token);
    void notifyDefaultSmsAppChanged();
    void publishSyncEventList(SyncEventList eventList);
    void publishSyncEvent(SyncEventBase event);
    void onWifiDirectConnected();
    /**
     * Registers all three agent listeners together for the peer-to-peer path, separately from the
     * single-listener methods above.
     */
    void registerP2pAgentEventListener(IMessageAgentEventListener messageListener,
                                       ICallLogAgentEventListener callLogListener, IRcsAgentEventListener rcsListener);
    void onP2pHandShakeDone();

}
