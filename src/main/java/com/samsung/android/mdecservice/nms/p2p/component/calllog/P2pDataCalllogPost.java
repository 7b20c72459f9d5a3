/*
 * Handles call-log posts received over P2P. It parses the container body into a CallLogObject and
 * reports it to the call-log agent as a completed get for the container's URL.
 */
package com.samsung.android.mdecservice.nms.p2p.component.calllog;

import com.samsung.android.mdecservice.nms.common.object.CallLogObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

/**
 * The class P2pDataCalllogPost.
 */
public class P2pDataCalllogPost extends P2pDataComponent {
    private final String mRequestReason;
    private final ICallLogAgentEventListener mCallLogAgentEventListener;

    public P2pDataCalllogPost(String requestReason, ICallLogAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mCallLogAgentEventListener = agentEventListener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        // The body JSON is turned back into a string for CallLogObject. parseJSON must run before
        // the getters below read its fields.
        CallLogObject callLogObj = new CallLogObject(p2pData.getBody().toString());
        callLogObj.parseJSON();
        // The object id comes from the P2P URL through NMSUtil. The fifth argument is always null
        // here.
        mCallLogAgentEventListener.onGetCompleted(p2pData.getP2pUrl(), NMSUtil.getObjectID(p2pData.getP2pUrl()),
                callLogObj.getCorrelationTag(), callLogObj.getFlagList(), null, callLogObj.getAttr());
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
