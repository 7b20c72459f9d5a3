/*
 * Routes each sync event for one phone to a P2P agent, chosen by the event's runtime class and
 * then by its request-reason string. The constructor builds a message, a call-log and an RCS agent
 * that share the same client manager and phone id. registerListener gives each agent its listener.
 * handleListEventsForP2p unpacks a list and passes each non-null entry to sendP2pData, which picks
 * the agent method. Message, notification and message-type forwarded events go to the message
 * agent; RCS, RCS-ext and RCS-type forwarded events go to the RCS agent; call-log events go to the
 * call-log agent; unmatched reasons are logged and dropped.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

public class P2pAgentManager {

    private static final String LOG_TAG = "P2pAgentMgr";

    private final int mPhoneId;
    private final P2pMessageAgent mP2pMessageAgent;
    private final P2pCalllogAgent mP2pCalllogAgent;
    private final P2pRcsAgent mP2pRcsAgent;

    /**
     * All three agents get the same manager and mPhoneId, so every request they send carries the
     * phone id given here.
     */
    public P2pAgentManager(INmsClientManagerInternal nmsClientMan, int phoneId) {
        mPhoneId = phoneId;
        mP2pMessageAgent = new P2pMessageAgent(nmsClientMan, mPhoneId);
        mP2pCalllogAgent = new P2pCalllogAgent(nmsClientMan, mPhoneId);
        mP2pRcsAgent = new P2pRcsAgent(nmsClientMan, mPhoneId);
    }

    /**
     * Returns early when NMSUtil.isNullOrEmpty reports the inner list as null or empty; null
     * entries are skipped, so one missing event does not stop the rest of the list.
     */
    public void handleListEventsForP2p(SyncEventList syncEventList) {
        if (NMSUtil.isNullOrEmpty(syncEventList.getSyncEventList())) {
            return;
        }

        for (SyncEventBase seb : syncEventList.getSyncEventList()) {
            if (seb == null) {
                continue;
            }
            sendP2pData(seb);
        }
    }

    /**
     * Each listener is stored in its agent; the call-log agent reads its listener only when a
     * success response arrives, so registration has to come before that.
     */
    public void registerListener(IMessageAgentEventListener iMessageAgentEventListener,
                                 ICallLogAgentEventListener iCallLogAgentEventListener,
                                 IRcsAgentEventListener iRcsAgentEventListener) {
        NMSLog.d(LOG_TAG, "registerListener:");
        mP2pMessageAgent.registerLister(iMessageAgentEventListener);
        mP2pCalllogAgent.registerLister(iCallLogAgentEventListener);
        mP2pRcsAgent.registerLister(iRcsAgentEventListener);
    }

    /**
     * Events without a request reason are dropped before any type check. The instanceof tests run
     * in order and the first match wins, so an event that matches more than one class is handled
     * only by the earliest branch.
     */
    public void sendP2pData(SyncEventBase seb) {
        NMSLog.d(LOG_TAG, mPhoneId, "sendP2pData" + seb.toString());
        String reqReason = seb.getRequestReason();

        if (reqReason == null) {
            NMSLog.d(LOG_TAG,  mPhoneId, "post: mandatory fields are missing");
            return;
        }

        if (seb instanceof SyncEventMessage) {
            SyncEventMessage seMessage = (SyncEventMessage) seb;
            NMSLog.d(LOG_TAG,  mPhoneId, "sendP2pData: " + seMessage.toString());

            // String switches compare with equals, so case matters: "updaterequest" falls to
            // default. Both update reasons share sendUpdateRequest, while plain and MMS posts go
            // to separate methods.
            switch (reqReason) {
                case "PostRequest":
                    mP2pMessageAgent.sendPostRequest(seMessage);
                    break;
                case "PostMmsRequest":
                    mP2pMessageAgent.sendMmsPostRequest(seMessage);
                    break;
                case "UpdateMmsRequest":
                case "UpdateRequest":
                    mP2pMessageAgent.sendUpdateRequest(seMessage);
                    break;
                default:
                    NMSLog.e(LOG_TAG,  mPhoneId, "Not handled: " + seb.getRequestReason());
                    break;
            }

        } else if (seb instanceof SyncEventCalllog) {
            SyncEventCalllog seCalllog = (SyncEventCalllog) seb;
            NMSLog.d(LOG_TAG,  mPhoneId, "sendP2pData: " + seCalllog.toString());

            // Call-log events accept only plain post and update; an MMS or RCS reason on a
            // call-log event is logged as not handled.
            switch (reqReason) {
                case "PostRequest":
                    mP2pCalllogAgent.sendPostRequest(seCalllog);
                    break;
                case "UpdateRequest":
                    mP2pCalllogAgent.sendUpdateRequest(seCalllog);
                    break;
                default:
                    NMSLog.e(LOG_TAG,  mPhoneId, "Not handled: " + seb.getRequestReason());
                    break;
            }

        } else if (seb instanceof SyncEventRcs) {
            SyncEventRcs seRcs = (SyncEventRcs) seb;

            // The state post and the group-info post share postGioRequest. "UpdateRequest" on an
            // RCS event means updateChatRequest, not the message agent's update.
            switch (reqReason) {
                case "PostStateRequest":
                case "PostGroupInfoRequest":
                    mP2pRcsAgent.postGioRequest(seRcs);
                    break;
                case "UpdateGroupInfoRequest":
                    mP2pRcsAgent.updateGioRequest(seRcs);
                    break;
                case "PostRcsRequest":
                    mP2pRcsAgent.sendPostRequest(seRcs);
                    break;
                case "UpdateRequest":
                    mP2pRcsAgent.updateChatRequest(seRcs);
                    break;
                default:
                    NMSLog.e(LOG_TAG,  mPhoneId, "Not handled: " + seb.getRequestReason());
                    break;
            }
        } else if (seb instanceof SyncEventNoti) {
            // Notification events are not cast; the base object goes to the message agent for the
            // DDM post and for posting or getting message app settings.
            switch (reqReason) {
                case "PostDdmMsgRequest":
                    mP2pMessageAgent.sendDdmPostRequest(seb);
                    break;
                case "PostMsgAppSettingRequest":
                    mP2pMessageAgent.sendMsgAppSettingPostRequest(seb);
                    break;
                case "GetMsgAppSettingRequest":
                    mP2pMessageAgent.sendMsgAppSettingGetRequest(seb);
                    break;
                default:
                    NMSLog.e(LOG_TAG,  mPhoneId, "Not handled: " + seb.getRequestReason());
                    break;
            }
        } else if (seb instanceof SyncEventRcsExt) {
            NMSLog.d(LOG_TAG,  mPhoneId, "SyncEventRcsExt: " + seb.toString());
            SyncEventRcsExt rcsExt = (SyncEventRcsExt) seb;

            // Only relay requests and relay responses are routed, both to the RCS agent.
            switch (rcsExt.getRequestReason()) {
                case "RelayRequest":
                    mP2pRcsAgent.sendRelayRequest(rcsExt);
                    break;
                case "RelayResponse":
                    mP2pRcsAgent.sendRelayResponse(rcsExt);
                    break;
                default:
                    NMSLog.e(LOG_TAG,  mPhoneId, "Not handled: " + rcsExt.getRequestReason());
                    break;
            }

        } else if (seb instanceof P2pSyncEvent) {
            NMSLog.d(LOG_TAG,  mPhoneId, "P2pSyncEvent: " + seb.toString());
            P2pSyncEvent p2pEventMsg = (P2pSyncEvent) seb;
            // Comparing with the constant first means a null event type matches neither branch;
            // any type other than these two is dropped without a log.
            if ("eventTypeMessage".equals(p2pEventMsg.getEventType())) {
                mP2pMessageAgent.forwardObject(p2pEventMsg);
            } else if ("eventTypeRcs".equals(p2pEventMsg.getEventType())) {
                mP2pRcsAgent.forwardObject(p2pEventMsg);
            }
        } else {
            // Any other event class is only logged at debug level.
            NMSLog.d(LOG_TAG,  mPhoneId, "sendP2pData: NOT HANDLED YET:: " + seb.toString());
        }
    }

}
