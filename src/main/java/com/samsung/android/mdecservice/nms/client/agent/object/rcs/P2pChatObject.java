/*
 * Converts a sync event into the string form of a P2P container, computed once when the object is
 * built and read back through getP2pData. The constructor stores the event and dispatches on its
 * runtime type and request reason. Forwarded P2P events reuse the JSON body, URL and payloads they
 * already carry, while RCS events have a message or update object built, encoded and wrapped here.
 * When no branch matches, p2pData stays null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.rcs;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pPayload;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsUpdateObject;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class P2pChatObject {
    private final String LOG_TAG = P2pChatObject.class.getName();
    final SyncEventBase mSyncEventBase;
    /**
     * Null until an encode branch assigns it; it stays null for unmatched reasons, or when
     * encodeUpdate finds nothing to send.
     */
    String p2pData;

    public String getP2pData() {
        return this.p2pData;
    }

    public P2pChatObject(SyncEventBase seObj) {
        this.mSyncEventBase = seObj;
        // Encoding runs inside the constructor, so the event field must be assigned first, because
        // every encode method reads it.
        encodeJson();
    }

    private void encodeJson() {
        SyncEventBase syncEventBase = this.mSyncEventBase;
        if (syncEventBase instanceof P2pSyncEvent) {
            String requestReason = syncEventBase.getRequestReason();
            // The request reason must be non-null here, because switching on a null String throws
            // NullPointerException.
            switch (requestReason) {
                case "PostFtRequest":
                    encodePostForFtForward();
                    break;
                case "PostRcsRequest":
                case "UpdateRequest":
                    encodePostForChatForward();
                    break;
                default:
                    break;
            }
        } else {
            // Any event that is not a P2pSyncEvent is cast to SyncEventRcs by encodePost and
            // encodeUpdate, so another subtype with a matching reason would throw
            // ClassCastException.
            String requestReason2 = syncEventBase.getRequestReason();
            switch (requestReason2) {
                case "PostRcsRequest":
                    encodePost();
                    break;
                case "UpdateRequest":
                    encodeUpdate();
                    break;
                default:
                    break;
            }
        }
    }

    private void encodePost() {
        SyncEventRcs syncEventRcs = (SyncEventRcs) this.mSyncEventBase;
        RcsMessageObject msgObj = new RcsMessageObject(syncEventRcs.getRcsMessageAttribute());
        String mFlag = syncEventRcs.getFlag();
        // A single flag becomes a one-element flag list; a null or empty flag leaves the flag list
        // unset.
        if (!TextUtils.isEmpty(mFlag)) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add(mFlag);
            msgObj.setFlagList(arrayList);
        }
        if (!TextUtils.isEmpty(syncEventRcs.getCorrelationId())) {
            msgObj.setCorrelationId(syncEventRcs.getCorrelationId());
        }
        if (!TextUtils.isEmpty(syncEventRcs.getCorrelationTag())) {
            msgObj.setCorrelationTag(syncEventRcs.getCorrelationTag());
        }
        msgObj.setResourceURL(AgentUtil.getP2pUrl(syncEventRcs));
        msgObj.setLastModSeq("0");
        // encodeJSON has to run after all the setters, because the wrapper below reads the JSON
        // object built by this call.
        msgObj.encodeJSON();
        RcsMessageAttribute rcsMessageAttribute = syncEventRcs.getRcsMessageAttribute();
        // The reason put in the container is derived from the attribute type together with the
        // event's own reason, rather than taken from the event as is.
        String requestReason = AgentUtil.getRequestReason(rcsMessageAttribute.getAttrType(), syncEventRcs.getRequestReason());
        switch (rcsMessageAttribute.getAttrType()) {
            case ATTR_RELAY_FT:
            case ATTR_FT:
                // File-transfer messages try to attach a thumbnail payload read from the
                // content_uris entry. The break sits inside the innermost if, so a missing bundle,
                // an empty URI or unreadable bytes all fall through to the default wrap.
                if (!NMSUtil.isNullOrEmpty(rcsMessageAttribute.getMiscAttributesBundle())
                        && !TextUtils.isEmpty(rcsMessageAttribute.getMiscAttributesBundle().getString("content_uris"))) {
                    String contentUri = rcsMessageAttribute.getMiscAttributesBundle().getString("content_uris");
                    NMSLog.d(this.LOG_TAG, "thumbnail contentUri from TP: " + contentUri);
                    byte[] thumbnailBytes = FileUtil.byteFromUri(MdecServiceApp.getAppContext(), Uri.parse(contentUri));
                    if (thumbnailBytes != null) {
                        List<JSONObject> p2pPayloads = new ArrayList<>();
                        // The payload pairs the attribute's file name and content type with the
                        // bytes read from the URI, and it is encoded before its JSON object is
                        // taken.
                        P2pPayload p2pPayload = new P2pPayload(rcsMessageAttribute.getFileName(), rcsMessageAttribute.getContentType(), thumbnailBytes);
                        p2pPayload.encodeJson();
                        p2pPayloads.add(p2pPayload.getJsonObj());
                        this.p2pData = AgentUtil.wrapWithP2pContainer(msgObj.getJsonObj(), requestReason, syncEventRcs.getEventType(), AgentUtil.getP2pUrl(syncEventRcs), p2pPayloads).toString();
                        break;
                    }
                }
                // no thumbnail available: fall back to the plain wrap
            default:
                NMSLog.d(this.LOG_TAG, "default wrap");
                this.p2pData = AgentUtil.wrapWithP2pContainer(msgObj.getJsonObj(), requestReason, syncEventRcs.getEventType(), AgentUtil.getP2pUrl(syncEventRcs)).toString();
                break;
        }
    }

    private void encodePostForChatForward() {
        P2pSyncEvent p2pSyncEvent = (P2pSyncEvent) this.mSyncEventBase;
        // Forwarded chat posts and updates pass through as received: the event's own JSON body,
        // reason and resource URL, with no payload list.
        this.p2pData = AgentUtil.wrapWithP2pContainer(p2pSyncEvent.getJsonBody(), p2pSyncEvent.getRequestReason(), p2pSyncEvent.getEventType(), p2pSyncEvent.getResourceUrl()).toString();
    }

    private void encodePostForFtForward() {
        P2pSyncEvent p2pSyncEvent = (P2pSyncEvent) this.mSyncEventBase;
        // Same as the chat forward, but the event's payload list is passed along as well.
        this.p2pData = AgentUtil.wrapWithP2pContainer(p2pSyncEvent.getJsonBody(), p2pSyncEvent.getRequestReason(), p2pSyncEvent.getEventType(), p2pSyncEvent.getResourceUrl(), p2pSyncEvent.getPayloads()).toString();
    }

    private void encodeUpdate() {
        SyncEventRcs syncEventRcs = (SyncEventRcs) this.mSyncEventBase;
        List<RcsMessageAttribute> messageAttributes = syncEventRcs.getRcsMessageAttributeList();
        RcsMessageAttribute messageAttribute = syncEventRcs.getRcsMessageAttribute();
        List<String> flagList = syncEventRcs.getFlagList();
        String flag = syncEventRcs.getFlag();
        RcsUpdateObject updateObj = null;
        // Sources are tried in a fixed priority: a single attribute with the single flag, then the
        // attribute list with the flag list, then the flag list alone, then the single flag alone.
        // For example, with no attribute, an empty attribute list and flagList ["x"], an empty
        // update object receives ["x"].
        if (messageAttribute != null) {
            updateObj = new RcsUpdateObject(messageAttribute);
            updateObj.addFlagToList(flag);
        } else if (!NMSUtil.isNullOrEmpty(messageAttributes)) {
            updateObj = new RcsUpdateObject(messageAttributes);
            updateObj.addFlagToList(flagList);
        } else if (!NMSUtil.isNullOrEmpty(flagList)) {
            updateObj = new RcsUpdateObject();
            updateObj.addFlagToList(flagList);
        } else if (flag != null) {
            updateObj = new RcsUpdateObject();
            updateObj.addFlagToList(flag);
        }
        // With no attribute and no flag there is nothing to update, so p2pData is left null.
        if (updateObj == null) {
            NMSLog.d(this.LOG_TAG, "msgObj is NULL");
            return;
        }
        updateObj.encodeJSON();
        this.p2pData = AgentUtil.wrapWithP2pContainer(updateObj.getJsonObj(), syncEventRcs.getRequestReason(), syncEventRcs.getEventType(), AgentUtil.getP2pUrl(syncEventRcs)).toString();
    }
}
