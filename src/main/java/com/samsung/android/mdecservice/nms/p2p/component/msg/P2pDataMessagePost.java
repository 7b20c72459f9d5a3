/*
 * Handles message posts received over P2P. It parses the body into a MessageObject and reports it
 * to the message agent as a completed get. When this device is the primary and the first flag is
 * \Pending, it also passes the whole container to the agent's pending-object path for forwarding.
 */
package com.samsung.android.mdecservice.nms.p2p.component.msg;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

public class P2pDataMessagePost extends P2pDataComponent {
    private final String LOG_TAG = P2pDataMessagePost.class.getSimpleName();
    private final IMessageAgentEventListener mMsgAgentEventListener;
    private final String mRequestReason;

    public P2pDataMessagePost(String requestReason,
                              IMessageAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mMsgAgentEventListener = agentEventListener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        MessageObject msgObj = new MessageObject(p2pData.getBody().toString());
        msgObj.parseJSON();
        // The object id is taken from the URL, the fifth argument is null, and the final flag is
        // false.
        mMsgAgentEventListener.onGetCompleted(p2pData.getP2pUrl(), NMSUtil.getObjectID(p2pData.getP2pUrl()),
                msgObj.getCorrelationTag(), msgObj.getFlagList(), null, msgObj.getAttr(), false);


        // Only the first flag is checked. Flags ["\Pending", "\Seen"] lead to forwarding,
        // ["\Seen", "\Pending"] do not, and a null or empty list becomes "".
        String flag = NMSUtil.isNullOrEmpty(msgObj.getFlagList()) ? "" : msgObj.getFlagList().get(0);
        if (NmsFeature.isPrimaryDeviceInternal() &&
                "\\Pending".equals(flag)) {
            NMSLog.d(LOG_TAG, "Device is PD, forward received pending post sms request to other SDs");
            // Passes the container's own reason, body and raw payloads, not mRequestReason or the
            // parsed object.
            mMsgAgentEventListener.onPendingObjectReceived(p2pData.getRequestReason(),
                    p2pData.getP2pUrl(),
                    p2pData.getBody(),
                    p2pData.getPayloads());
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
