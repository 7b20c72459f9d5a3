/*
 * Handles an RCS object update received over P2P. If the body has an "objectUpdate" key, the whole
 * body is parsed into an UpdateObject and reported to the RCS agent listener with the P2P URL. On
 * a primary device, the message is then handed to onPendingObjectReceived for forwarding to other
 * devices. getRequestReason returns the reason fixed at construction.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

public class P2pDataRcsUpdate extends P2pDataComponent {
    private static final String LOG_TAG = "P2pDataRcsUpdate";

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsUpdate(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        // The null check comes first, so has() is only called on a real body. Without
        // "objectUpdate", the local update is skipped.
        if (p2pContainer.getBody() != null
                && p2pContainer.getBody().has("objectUpdate")) {
            UpdateObject updateObject = new UpdateObject();
            // The whole body is passed to parseJSON, not just the "objectUpdate" value.
            updateObject.parseJSON(p2pContainer.getBody());
            mRcsAgentEventListener.onUpdateRequestReceived(p2pContainer.getP2pUrl(),
                    updateObject);
        }

        // This check does not depend on the block above. A primary device forwards the container
        // even when the body was null or had no "objectUpdate".
        if (NmsFeature.isPrimaryDeviceInternal()) {
            NMSLog.d(LOG_TAG, "Device is PD, forward received update object request to other SDs");
            mRcsAgentEventListener.onPendingObjectReceived(p2pContainer.getRequestReason(),
                    p2pContainer.getP2pUrl(),
                    p2pContainer.getBody(),
                    p2pContainer.getPayloads());
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
