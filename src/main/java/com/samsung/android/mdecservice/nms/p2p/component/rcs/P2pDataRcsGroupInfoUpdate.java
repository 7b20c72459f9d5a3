/*
 * Applies a group-info update received over P2P. The "updateGroupInfo" object is parsed into a
 * ChangedGroupInfoObject, and five of its fields are copied into an RcsGroupInfoAttribute. That
 * attribute is reported to the RCS agent listener together with the message's P2P URL. On a device
 * where NmsFeature.isPrimaryDeviceInternal() is true, the original message is then also handed
 * back for forwarding. getRequestReason returns the reason fixed at construction.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedGroupInfoObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import org.json.JSONException;

public class P2pDataRcsGroupInfoUpdate extends P2pDataComponent {
    private static final String LOG_TAG = "P2pDataRcsGroupInfoUpdate";

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsGroupInfoUpdate(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }


    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        ChangedGroupInfoObject changedGroupInfoObject = new ChangedGroupInfoObject();
        try {
            // If this throws because "updateGroupInfo" is missing or malformed, control jumps to
            // the catch. Neither the local update nor the forwarding happens.
            changedGroupInfoObject.parseJSON(p2pContainer.getBody().getJSONObject("updateGroupInfo"));
            // Only group chat id, my status, timestamp, subject and subject timestamp are carried
            // over. Any other parsed field is dropped here.
            RcsGroupInfoAttribute attr = RcsGroupInfoAttribute.getRcsBuilder()
                    .setGroupChatId(changedGroupInfoObject.getGroupChatId())
                    .setMystatus(changedGroupInfoObject.getMystatus())
                    .setTimestamp(changedGroupInfoObject.getTimestamp())
                    .setSubject(changedGroupInfoObject.getSubject())
                    .setStTimestamp(changedGroupInfoObject.getStTimestamp())
                    .build();
            // The P2P URL identifies which stored group the attribute applies to.
            mRcsAgentEventListener.onGioUpdateReceived(p2pContainer.getP2pUrl(), attr);
            // Forwarding runs only after a successful parse and the local update. It passes the
            // container's own request reason, body and payloads untouched, not mRequestReason.
            if (NmsFeature.isPrimaryDeviceInternal()) {
                NMSLog.d(LOG_TAG, "Device is PD, forward received GIO update object request to other SDs");
                mRcsAgentEventListener.onPendingObjectReceived(p2pContainer.getRequestReason(),
                        p2pContainer.getP2pUrl(),
                        p2pContainer.getBody(),
                        p2pContainer.getPayloads());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
