/*
 * Handles message updates received over P2P. It parses the body into an UpdateObject and passes it
 * to the message agent. On a primary device it also passes the whole container to the
 * pending-object path.
 */
package com.samsung.android.mdecservice.nms.p2p.component.msg;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

public class P2pDataMessageUpdate extends P2pDataComponent {
    private static final String LOG_TAG = P2pDataMessageUpdate.class.getSimpleName();
    private final IMessageAgentEventListener mMsgAgentEventListener;
    private final String mRequestReason;

    public P2pDataMessageUpdate(String requestReason,
                                IMessageAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mMsgAgentEventListener = agentEventListener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        UpdateObject updateObj = new UpdateObject();
        // The body JSONObject is parsed directly rather than through a string copy, as the post
        // handlers do.
        updateObj.parseJSON(p2pData.getBody());
        mMsgAgentEventListener.onUpdateRequestReceived(p2pData.getP2pUrl(), updateObj);
        // Unlike the post handlers there is no flag check, so every update received on a primary
        // device is also forwarded.
        if (NmsFeature.isPrimaryDeviceInternal()) {
            NMSLog.d(LOG_TAG, "Device is PD, forward received update object request to other SDs");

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
