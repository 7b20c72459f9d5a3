/*
 * Turns RCS sync events into encoded strings and sends each one through the client manager's
 * sendP2pData, passing a callback that runs on success. Chat and file-transfer events are encoded
 * as P2pChatObject, group-info events as P2pGroupInfoObject and payload uploads as
 * P2pPayloadObject, while relay requests and responses are built as JSON and wrapped with
 * AgentUtil.wrapWithP2pContainer. After a successful post or update, the callback notifies the
 * registered listener on a newly created cached thread pool. Posts report HttpResponseBox.CREATED
 * as their status code. Because those callbacks call the listener directly, registerLister has to
 * be called before any post or update succeeds.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.agent.object.notification.RelayRequestObject;
import com.samsung.android.mdecservice.nms.client.agent.object.notification.RelayResponseObject;
import com.samsung.android.mdecservice.nms.client.agent.object.rcs.P2pChatObject;
import com.samsung.android.mdecservice.nms.client.agent.object.rcs.P2pGroupInfoObject;
import com.samsung.android.mdecservice.nms.client.agent.object.rcs.P2pPayloadObject;
import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public class P2pRcsAgent {
    private static final String LOG_TAG = "P2pRcsAgent";
    /**
     * Every encoded payload leaves through this manager's sendP2pData, and the manager decides
     * when the success callback runs.
     */
    private final INmsClientManagerInternal mNmsClientMan;
    /**
     * Used only to tag log lines.
     */
    private final int mPhoneId;
    /**
     * Not final because it is set after construction by registerLister and read later inside the
     * success callbacks.
     */
    private IRcsAgentEventListener mRcsAgentEventListener;

    public P2pRcsAgent(INmsClientManagerInternal nmsClientMan, int phoneId) {
        mNmsClientMan = nmsClientMan;
        mPhoneId = phoneId;
    }

    /**
     * Upload payload data
     */
    private void uploadPayload(SyncEventRcs rcsEvt) {
        // Reached only from sendPostRequest for the two upload attribute types; on success it only
        // logs and never notifies the listener.
        NMSLog.d(LOG_TAG, "uploadPayload");
        final P2pPayloadObject p2pPayload = new P2pPayloadObject(rcsEvt);
        final String encodedData = p2pPayload.getP2pData();
        if (!TextUtils.isEmpty(encodedData)) {
            mNmsClientMan.sendP2pData(encodedData,
                    () -> NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:"));
        }
    }

    /**
     * Forward data to peers
     */
    public void forwardObject(P2pSyncEvent evt) {
        // Starts empty, so an unmatched request reason and an object that encodes to nothing both
        // end at the empty check below.
        String encodedData = "";
        // Chat posts, file-transfer posts and updates share the chat encoding, and group-info
        // updates use the group encoding.
        switch (evt.getRequestReason()) {
            case "PostRcsRequest":
            case "PostFtRequest":
            case "UpdateRequest":
                final P2pChatObject p2pChat = new P2pChatObject(evt);
                encodedData = p2pChat.getP2pData();
                break;
            case "UpdateGroupInfoRequest":
                final P2pGroupInfoObject p2pGio = new P2pGroupInfoObject(evt);
                encodedData = p2pGio.getP2pData();
                break;
        }

        if (TextUtils.isEmpty(encodedData)) {
            NMSLog.e(LOG_TAG, mPhoneId, "no encoded data to forward");
            return;
        }

        // On success this path only logs; it makes no listener call.
        mNmsClientMan.sendP2pData(encodedData, () -> {
            NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
            Executors.newCachedThreadPool().execute(() -> {
            });
        });
    }

    /**
     * Post chat object
     */
    public void postChatObject(SyncEventRcs rcsEvt) {
        // Objects that encode to an empty string are dropped without a log line or a listener
        // call.
        final P2pChatObject p2pChat = new P2pChatObject(rcsEvt);
        final String encodedData = p2pChat.getP2pData();
        if (TextUtils.isEmpty(encodedData)) return;
        mNmsClientMan.sendP2pData(encodedData, () -> {
            NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");

            // The URL is derived from the event by AgentUtil.getP2pUrl, and the object id passed
            // to the listener is taken from that URL by NMSUtil.getObjectID.
            final String childURL = AgentUtil.getP2pUrl(rcsEvt);
            // The listener runs on a fresh cached pool, not on the thread that delivered the
            // success callback.
            Executors.newCachedThreadPool().execute(() -> {
                final RcsMessageAttribute attr = rcsEvt.getRcsMessageAttribute();
                // FT and relay-FT attributes go to onPostFtCompleted with the attribute attached;
                // every other type, and a null attribute, goes to onPostCompleted.
                if (attr != null && (attr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_FT
                        || attr.getAttrType() == RcsMessageAttribute.AttrType.ATTR_RELAY_FT)) {
                    mRcsAgentEventListener.onPostFtCompleted(rcsEvt.getTid(), childURL, NMSUtil.getObjectID(childURL),
                            rcsEvt.getCorrelationTag(), rcsEvt.getCorrelationId(), null, HttpResponseBox.CREATED.getCode(), rcsEvt.getFlag(), attr);
                    return;
                }
                mRcsAgentEventListener.onPostCompleted(rcsEvt.getTid(), childURL, NMSUtil.getObjectID(childURL),
                        rcsEvt.getCorrelationTag(), rcsEvt.getCorrelationId(), HttpResponseBox.CREATED.getCode(), rcsEvt.getFlag());
            });
        });
    }

    /**
     * Post GIO request
     */
    public void postGioRequest(SyncEventRcs rcsEvt) {
        final P2pGroupInfoObject p2pGio = new P2pGroupInfoObject(rcsEvt);
        final String encodedData = p2pGio.getP2pData();
        if (TextUtils.isEmpty(encodedData)) return;
        mNmsClientMan.sendP2pData(encodedData, () -> {
            NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse");
            // The resource URL is derived from the event by AgentUtil.getP2pUrl.
            final String resourceURL = AgentUtil.getP2pUrl(rcsEvt);

            // Expects at least one group attribute: the first entry supplies the relay op tag as
            // the correlation tag and the group chat id as the correlation id, and a null object
            // id and flag are passed.
            Executors.newCachedThreadPool().execute(() -> mRcsAgentEventListener.onPostCompleted(rcsEvt.getTid(), resourceURL, null,
                    rcsEvt.getRcsGroupAttributeList().get(0).getRelayOpTag(), rcsEvt.getRcsGroupAttributeList().get(0).getGroupChatId(),
                    HttpResponseBox.CREATED.getCode(), null));
        });
    }

    /**
     * Send post request
     */
    public void sendPostRequest(SyncEventRcs rcsEvt) {
        NMSLog.d(LOG_TAG, "sendPostRequest");
        // An event without a message attribute is logged and otherwise ignored.
        if (rcsEvt.getRcsMessageAttribute() != null) {
            NMSLog.d(LOG_TAG, " attr type: " + rcsEvt.getRcsMessageAttribute().getAttrType());

            // Upload and relay-upload attribute types go to uploadPayload; any other type is
            // posted as a chat object.
            switch (rcsEvt.getRcsMessageAttribute().getAttrType()) {
                case ATTR_RELAY_UPLOAD_PAYLOAD:
                case ATTR_UPLOAD_PAYLOAD:
                    uploadPayload(rcsEvt);
                    break;
                default:
                    postChatObject(rcsEvt);
                    break;
            }
        }
    }

    /**
     * Send Relay Request
     */
    public void sendRelayRequest(SyncEventRcsExt evt) {
        NMSLog.d(LOG_TAG, "sendRelayRequest");
        RelayRequestObject request = new RelayRequestObject(evt.getRelayType(), evt.getDeviceId());
        // The relay type selects the body: "rcs_enabled" adds the enabled JSON, "rcscapa_search"
        // adds the search time, and any other value adds the relay request list as a contact list.
        if ("rcs_enabled".equals(evt.getRelayType())) {
            request.setRcsEnabledJSON();
        } else if ("rcscapa_search".equals(evt.getRelayType())) {
            request.setSearchJSON(evt.getSearchTime());
        } else {
            request.setContactListJSON(evt.getRelayRequestList());
        }

        // This URL goes into the container together with the request reason and the event type.
        String fakeUrl = AgentUtil.getP2pUrl(evt);
        JSONObject payload = AgentUtil.wrapWithP2pContainer(request.getJsonObj(), evt.getRequestReason(), evt.getEventType(), fakeUrl);

        // Unlike the chat paths, this path does not check for empty content and notifies no
        // listener on success.
        mNmsClientMan.sendP2pData(payload.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
            }
        });
    }

    /**
     * Send Relay Response
     */
    public void sendRelayResponse(SyncEventRcsExt evt) {
        NMSLog.d(LOG_TAG, "sendRelayResponse");
        RelayResponseObject response = new RelayResponseObject(evt.getRelayType(), evt.getDeviceId());
        // Only "rcs_enabled" is handled separately; every other relay type, including
        // "rcscapa_search", is answered with the relay response list as a contact list.
        if ("rcs_enabled".equals(evt.getRelayType())) {
            response.setRcsEnabledJSON(evt.getRcsEnabled());
        } else {
            response.setContactListJSON(evt.getRelayResponseList());
        }

        String fakeUrl = AgentUtil.getP2pUrl(evt);
        JSONObject payload = AgentUtil.wrapWithP2pContainer(response.getJsonObj(), evt.getRequestReason(), evt.getEventType(), fakeUrl);
        mNmsClientMan.sendP2pData(payload.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
            }
        });
    }

    /**
     * Send update chat request
     */
    public void updateChatRequest(SyncEventRcs rcsEvt) {
        // Unlike a post, the completion reports the event's own resource URL and object id instead
        // of deriving them.
        final P2pChatObject p2pChat = new P2pChatObject(rcsEvt);
        final String encodedData = p2pChat.getP2pData();
        if (TextUtils.isEmpty(encodedData)) return;
        mNmsClientMan.sendP2pData(encodedData, () -> {
            NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse");
            Executors.newCachedThreadPool().execute(() -> mRcsAgentEventListener.onUpdateCompleted(rcsEvt.getTid(), rcsEvt.getResourceUrl(),
                    rcsEvt.getObjectId(), rcsEvt.getCorrelationTag(), rcsEvt.getCorrelationId(), null));
        });
    }

    /**
     * Send update GIO request
     */
    public void updateGioRequest(SyncEventRcs rcsEvt) {
        // The completion passes the first group attribute, so the event needs a non-empty group
        // attribute list.
        final P2pGroupInfoObject p2pGio = new P2pGroupInfoObject(rcsEvt);
        final String encodedData = p2pGio.getP2pData();

        if (TextUtils.isEmpty(encodedData)) return;
        mNmsClientMan.sendP2pData(encodedData, () -> {
            NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse");
            Executors.newCachedThreadPool().execute(() -> mRcsAgentEventListener.onUpdateGioCompleted(rcsEvt.getTid(), rcsEvt.getResourceUrl(),
                    rcsEvt.getObjectId(), rcsEvt.getCorrelationTag(), rcsEvt.getCorrelationId(), rcsEvt.getRcsGroupAttributeList().get(0)));
        });
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void registerLister(IRcsAgentEventListener listener) {
        mRcsAgentEventListener = listener;
    }
}
