/*
 * Turns sync events into JSON containers and sends them to a peer device over the P2P channel of
 * the client manager given at construction. Each send method encodes its event into a message,
 * update, DDM or app-setting object, wraps it with AgentUtil.wrapWithP2pContainer together with
 * the request reason, event type and resource URL, and passes the string to sendP2pData. For SMS
 * posts, MMS posts and updates, the success callback reports completion to the listener set
 * through registerLister, on a separate thread. The other sends only log on success. That listener
 * must therefore be registered before any of those three sends gets its success callback, because
 * the callbacks use it without a null check.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.agent.object.notification.DdmMsgObject;
import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.MsgAppSettingObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pPayload;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class P2pMessageAgent {
    private static final String LOG_TAG = "P2pMsgAgent";

    private final INmsClientManagerInternal mNmsClientMan;
    /**
     * Used only to tag log lines with the phone the agent serves.
     */
    private final int mPhoneId;
    /**
     * Set by registerLister and read only inside the success callbacks of the post and update
     * sends.
     */
    private IMessageAgentEventListener mMsgAgentEventListener;

    public P2pMessageAgent(INmsClientManagerInternal nmsclient, int phoneId) {
        mNmsClientMan = nmsclient;
        mPhoneId = phoneId;
    }

    /**
     * Forwards an already-encoded JSON body, choosing how to wrap it from the event's request
     * reason.
     */
    public void forwardObject(P2pSyncEvent notiEvent) {

        // Stays empty for any reason the switch does not list, so such events end at the early
        // return below and nothing is sent.
        String encodedWrapper = "";
        String requestReason = notiEvent.getRequestReason();
        switch (requestReason){

            // Both reasons are wrapped the same way, with body, reason, event type and resource
            // URL.
            case "PostRequest" : case "UpdateRequest" :
                JSONObject jsonPayload = AgentUtil.wrapWithP2pContainer(notiEvent.getJsonBody(),
                        notiEvent.getRequestReason(), notiEvent.getEventType(), notiEvent.getResourceUrl());

                encodedWrapper = jsonPayload.toString();
                break;

            // The five-argument overload also carries the event's payloads, which only the MMS
            // case attaches.
            case "PostMmsRequest":
                JSONObject mmsPayload = AgentUtil.wrapWithP2pContainer(notiEvent.getJsonBody(),
                        notiEvent.getRequestReason(), notiEvent.getEventType(), notiEvent.getResourceUrl(), notiEvent.getPayloads());
                encodedWrapper = mmsPayload.toString();
                break;
        }

        if(TextUtils.isEmpty(encodedWrapper)){
            NMSLog.e(LOG_TAG, mPhoneId,"no encoded data to forward");
            return;
        }

        mNmsClientMan.sendP2pData(encodedWrapper, () -> {
            NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");

            Executors.newCachedThreadPool().execute(() -> {
            });
        });

    }


    /**
     * Sends a DDM message to the peer. Events that fail the guard are logged and dropped, and a
     * valid notification with any other reason is dropped without a log.
     */
    public void sendDdmPostRequest(SyncEventBase notiEvent) {
        NMSLog.d(LOG_TAG, mPhoneId, "sendDdmPostRequest");

        // The instanceof test is what makes the cast below valid; an empty request reason is
        // rejected as well.
        if (notiEvent == null || !(notiEvent instanceof SyncEventNoti) || TextUtils.isEmpty(notiEvent.getRequestReason())) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventNoti ddmNoti = (SyncEventNoti) notiEvent;

        if("PostDdmMsgRequest".equals(ddmNoti.getRequestReason())) {
            // The DDM text and type are set before encodeJSON, and getJsonObj is read only after
            // it, so the wrapped body carries both values.
            DdmMsgObject object = new DdmMsgObject();
            object.setDdmMsg(ddmNoti.getDdmMsg());
            object.setDdmType(ddmNoti.getDdmType());
            object.encodeJSON();

            JSONObject jsonToP2p = AgentUtil.wrapWithP2pContainer(object.getJsonObj(), ddmNoti.getRequestReason(),
                    ddmNoti.getEventType(), ddmNoti.getResourceUrl());
            NMSLog.d(LOG_TAG, mPhoneId, "jsonToP2p : " + jsonToP2p.toString());

            mNmsClientMan.sendP2pData(jsonToP2p.toString(), () -> {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
            });
        }
    }

    /**
     * Posts an MMS to the peer, unlike sendPostRequest by also setting the correlation id on the
     * object and attaching every MMS part as a payload.
     */
    public void sendMmsPostRequest(SyncEventMessage seMsg) {
        MessageObject object = new MessageObject(seMsg.getMessageAttribute());
        String flag = seMsg.getFlag();
        List<String> flagList = new ArrayList<>();
        // The flag list always holds exactly the event's single flag, null included if getFlag
        // returns null.
        flagList.add(flag);
        object.setFlagList(flagList);
        object.setCorrelationId(seMsg.getCorrelationId());
        object.setCorrelationTag(seMsg.getCorrelationTag());
        object.encodeJSON();

        List<JSONObject> payloadList = new ArrayList<>();
        // Each part becomes one P2pPayload JSON. Three parts give a payload list of three, and
        // with no parts the loop is skipped and an empty list is sent.
        for (MmsPayloadInfo payloadInfo : seMsg.getPayLoadInfos()) {
            P2pPayload p2pPayload = new P2pPayload(payloadInfo.getFileName(), payloadInfo.getContentType(), payloadInfo.getBinaryContent());
            p2pPayload.encodeJson();
            payloadList.add(p2pPayload.getJsonObj());
        }

        // case - forward PostMMSRequest
        JSONObject jsonPayload = AgentUtil.wrapWithP2pContainer(object.getJsonObj(),
                seMsg.getRequestReason(), seMsg.getEventType(), AgentUtil.getP2pUrl(seMsg), payloadList);
        mNmsClientMan.sendP2pData(jsonPayload.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");

                // The URL is computed again with the same call used for the container, so the
                // listener gets the same URL the peer was sent.
                String url = AgentUtil.getP2pUrl(seMsg);
                // Each success starts a new cached pool, so the listener runs off the callback
                // thread. It is reported as CREATED for the MMS agent, with null passed in the
                // sixth position.
                Executors.newCachedThreadPool().execute(() -> {
                    mMsgAgentEventListener.onPostCompleted(seMsg.getTid(), url, NMSUtil.getObjectID(url),
                            seMsg.getCorrelationTag(), seMsg.getCorrelationId(), null, seMsg.getFlag(),
                            HttpResponseBox.CREATED.getCode(), MessageAgentType.MMS_AGENT);
                });
            }
        });
    }

    /**
     * Asks the peer for messaging-app settings. The event must be a SyncEventNoti whose reason is
     * GetMsgAppSettingRequest, and the settings object is filled from the event before encoding.
     */
    public void sendMsgAppSettingGetRequest(SyncEventBase notiEvent) {
        NMSLog.d(LOG_TAG, mPhoneId, "sendMsgAppSettingGetRequest");

        if (notiEvent == null || !(notiEvent instanceof SyncEventNoti) || TextUtils.isEmpty(notiEvent.getRequestReason())) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventNoti msgAppSettingRequest = (SyncEventNoti) notiEvent;

        if ("GetMsgAppSettingRequest".equals(msgAppSettingRequest.getRequestReason())) {
            MsgAppSettingObject object = new MsgAppSettingObject();
            object.setAppSettings(msgAppSettingRequest.getMsgAppSetting());
            object.encodeJSON();

            JSONObject jsonToP2p = AgentUtil.wrapWithP2pContainer(object.getJsonObj(), msgAppSettingRequest.getRequestReason(),
                    msgAppSettingRequest.getEventType(), msgAppSettingRequest.getResourceUrl());
            NMSLog.d(LOG_TAG, mPhoneId, "jsonToP2p : " + jsonToP2p.toString());

            mNmsClientMan.sendP2pData(jsonToP2p.toString(), () -> {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
            });
        }
    }


    /**
     * Same flow as the get request, but only for the PostMsgAppSettingRequest reason, so it pushes
     * the event's settings to the peer.
     */
    public void sendMsgAppSettingPostRequest(SyncEventBase notiEvent) {
        NMSLog.d(LOG_TAG, mPhoneId, "sendMesgAppSettingPostRequest");
        if (notiEvent == null || !(notiEvent instanceof SyncEventNoti) || TextUtils.isEmpty(notiEvent.getRequestReason())) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventNoti msgAppSettingRequest = (SyncEventNoti) notiEvent;
        if ("PostMsgAppSettingRequest".equals(msgAppSettingRequest.getRequestReason())) {
            MsgAppSettingObject object = new MsgAppSettingObject();
            object.setAppSettings(msgAppSettingRequest.getMsgAppSetting());
            object.encodeJSON();

            JSONObject jsonToP2p = AgentUtil.wrapWithP2pContainer(object.getJsonObj(), msgAppSettingRequest.getRequestReason(),
                    msgAppSettingRequest.getEventType(), msgAppSettingRequest.getResourceUrl());
            NMSLog.d(LOG_TAG, mPhoneId, "jsonToP2p : " + jsonToP2p.toString());

            mNmsClientMan.sendP2pData(jsonToP2p.toString(), () -> {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
            });
        }
    }

    /**
     * Posts an SMS-type message to the peer. The encoded object holds the flag and correlation tag
     * but no correlation id and no payloads, yet the listener is still given the event's
     * correlation id.
     */
    public void sendPostRequest(SyncEventMessage seMsg) {
        NMSLog.d(LOG_TAG, "sendPostRequest:");

        MessageAttribute msgAttribute = seMsg.getMessageAttribute();

        MessageObject object = new MessageObject(msgAttribute);
        String flag = seMsg.getFlag();
        List<String> flagList = new ArrayList<>();
        flagList.add(flag);
        object.setFlagList(flagList);
        object.setCorrelationTag(seMsg.getCorrelationTag());
        object.encodeJSON();

        // The destination URL comes from AgentUtil.getP2pUrl, not from the event's resource URL as
        // in the notification sends.
        JSONObject jsonMsgToP2p = AgentUtil.wrapWithP2pContainer(object.getJsonObj(),
                seMsg.getRequestReason(), seMsg.getEventType(), AgentUtil.getP2pUrl(seMsg));
        mNmsClientMan.sendP2pData(jsonMsgToP2p.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");

                String url = AgentUtil.getP2pUrl(seMsg);
                // Completion is reported as CREATED with the SMS agent type, again on a freshly
                // created pool.
                Executors.newCachedThreadPool().execute(() -> {
                    mMsgAgentEventListener.onPostCompleted(seMsg.getTid(), url, NMSUtil.getObjectID(url),
                            seMsg.getCorrelationTag(), seMsg.getCorrelationId(), null, seMsg.getFlag(),
                            HttpResponseBox.CREATED.getCode(), MessageAgentType.SMS_AGENT);
                });
            }
        });
    }

    /**
     * Sends a flag change for an existing message, encoded with UpdateObject instead of
     * MessageObject.
     */
    public void sendUpdateRequest(SyncEventMessage seMsg) {

        UpdateObject object = new UpdateObject(seMsg.getMessageAttribute());
        // addFlagToList adds the event's one flag to the update object.
        object.addFlagToList(seMsg.getFlag());
        object.encodeJSON();

        JSONObject jsonMsgToP2p = AgentUtil.wrapWithP2pContainer(object.getJsonObj(), seMsg.getRequestReason(),
                seMsg.getEventType(), AgentUtil.getP2pUrl(seMsg));
        mNmsClientMan.sendP2pData(jsonMsgToP2p.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId,"onSuccessResponse:");
                String url = AgentUtil.getP2pUrl(seMsg);

                Executors.newCachedThreadPool().execute(() -> {
                    // Unlike a post, the update completion passes the message attribute back to
                    // the listener and has no flag or status code argument.
                    mMsgAgentEventListener.onUpdateCompleted(seMsg.getTid(), url, NMSUtil.getObjectID(url),
                            seMsg.getCorrelationTag(), seMsg.getCorrelationId(), seMsg.getMessageAttribute(), MessageAgentType.SMS_AGENT);
                });
            }
        });
    }

    /**
     * Keeps a single listener. A later call replaces the earlier one, and callbacks read the field
     * when they run, so they use whichever listener is set at that time.
     */
    public void registerLister(IMessageAgentEventListener listener){
        mMsgAgentEventListener = listener;
    }

}
