/*
 * Builds the P2P container string for group-info sync events when the object is constructed, and
 * exposes it through getP2pData. Forwarded P2P events are passed through with their own JSON body
 * and URL, and only for group-info updates. RCS events build either an update object or a
 * group-info object from their group attribute list. Null events, empty reasons, empty attribute
 * lists, unmatched reasons and other event types leave p2pData null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.rcs;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsUpdateObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;

public class P2pGroupInfoObject {
    private final String LOG_TAG = P2pGroupInfoObject.class.getSimpleName();
    final SyncEventBase mSyncEventBase;
    String p2pData;

    public String getP2pData() {
        return this.p2pData;
    }

    public P2pGroupInfoObject(SyncEventBase se) {
        this.mSyncEventBase = se;
        encodeJson();
    }

    private void encodeJson() {
        SyncEventBase syncEventBase = this.mSyncEventBase;
        if (syncEventBase == null || TextUtils.isEmpty(syncEventBase.getRequestReason())) {
            NMSLog.d(this.LOG_TAG, "invalid request");
            return;
        }
        if (syncEventBase instanceof P2pSyncEvent) {
            String requestReason = syncEventBase.getRequestReason();
            if (requestReason.equals("UpdateGroupInfoRequest")) {
                encodeUpdateForForward();
            }
        } else if (syncEventBase instanceof SyncEventRcs) {
            SyncEventRcs syncEventRcs = (SyncEventRcs) this.mSyncEventBase;
            // This early return also guarantees that the get(0) call below has an element to read.
            if (NMSUtil.isNullOrEmpty(syncEventRcs.getRcsGroupAttributeList())) {
                return;
            }
            String requestReason2 = syncEventRcs.getRequestReason();
            switch (requestReason2) {
                case "UpdateGroupInfoRequest": {
                    // The list must be an ArrayList at runtime, or this cast throws
                    // ClassCastException. Updates use the event's own resource URL, not one built
                    // by AgentUtil.getP2pUrl.
                    RcsUpdateObject rcsUpdateObject = new RcsUpdateObject((ArrayList<RcsGroupInfoAttribute>) syncEventRcs.getRcsGroupAttributeList());
                    rcsUpdateObject.encodeJSON();
                    this.p2pData = AgentUtil.wrapWithP2pContainer(rcsUpdateObject.getJsonObj(), syncEventRcs.getRequestReason(), syncEventRcs.getEventType(), syncEventRcs.getResourceUrl()).toString();
                    break;
                }
                case "PostStateRequest":
                case "PostGroupInfoRequest": {
                    GroupInfoObject groupInfoObject = new GroupInfoObject(syncEventRcs.getRcsGroupAttributeList());
                    groupInfoObject.encodeJSON();
                    // Only the first attribute's type decides the derived reason for the whole
                    // list, even when the list holds several attributes.
                    String requestReason3 = AgentUtil.getRequestReason(((RcsGroupInfoAttribute) syncEventRcs.getRcsGroupAttributeList().get(0)).getAttrType(), syncEventRcs.getRequestReason());
                    this.p2pData = AgentUtil.wrapWithP2pContainer(groupInfoObject.getJsonObj(), requestReason3, syncEventRcs.getEventType(), AgentUtil.getP2pUrl(syncEventRcs)).toString();
                    break;
                }
                default:
                    NMSLog.d(this.LOG_TAG, "invalid request");
                    break;
            }
        }
    }

    private void encodeUpdateForForward() {
        P2pSyncEvent p2pSyncEvent = (P2pSyncEvent) this.mSyncEventBase;
        // The forwarded body is wrapped unchanged, with no payload list.
        this.p2pData = AgentUtil.wrapWithP2pContainer(p2pSyncEvent.getJsonBody(), p2pSyncEvent.getRequestReason(), p2pSyncEvent.getEventType(), p2pSyncEvent.getResourceUrl()).toString();
    }
}
