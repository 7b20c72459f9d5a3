/*
 * Receives an RCS message posted over P2P and delivers it to the message agent listener. The body
 * is parsed into an RcsMessageObject, and any payloads are written to a file whose path is stored
 * on the object. On a primary device, a message whose first flag is "\Pending" is also handed to
 * the RCS agent listener for forwarding. The two listeners are held separately. getRequestReason
 * returns the reason fixed at construction.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.P2pUtil;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

public class P2pDataRcsPost extends P2pDataComponent {
    private static final String LOG_TAG = "P2pDataRcsPost";

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    private final IMessageAgentEventListener mMessageAgentEventListener;

    public P2pDataRcsPost(String reason, IRcsAgentEventListener rcsListener,
                          IMessageAgentEventListener msgListener) {
        mRequestReason = reason;
        mRcsAgentEventListener = rcsListener;
        mMessageAgentEventListener = msgListener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        RcsMessageObject object = new RcsMessageObject(p2pContainer.getBody().toString());
        // If parsing does not return PASS, the message is dropped: nothing is written, forwarded
        // or reported.
        if (object.parseJSON() != NMSUtil.Result.PASS) {
            return;
        }

        // The file is written before the pending check and delivery, so the delivered object
        // already carries its file path.
        if (!NMSUtil.isNullOrEmpty(p2pContainer.getPayloads())) {
            object.setFilePath(P2pUtil.writeFromPayload(p2pContainer.getPayloads()));
        }

        // Only the first flag counts. A null or empty flag list gives "", which never matches the
        // pending flag.
        String flag = NMSUtil.isNullOrEmpty(object.getFlagList())
                ? "" : (String) object.getFlagList().get(0);
        // The Java literal "\\Pending" is the text \Pending. Forwarding uses the untouched
        // container body and payloads, not the parsed object.
        if (NmsFeature.isPrimaryDeviceInternal() && "\\Pending".equals(flag)) {
            NMSLog.d(LOG_TAG, "Device is PD, forward received pending post request to other SDs");
            mRcsAgentEventListener.onPendingObjectReceived(p2pContainer.getRequestReason(),
                    p2pContainer.getP2pUrl(),
                    p2pContainer.getBody(),
                    p2pContainer.getPayloads());
        }

        // Delivery to the message agent happens for every parsed message, whether or not it was
        // also forwarded.
        mMessageAgentEventListener.onGetRcsCompleted("",
                object,
                object.getFlagList(),
                false,
                false);
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
