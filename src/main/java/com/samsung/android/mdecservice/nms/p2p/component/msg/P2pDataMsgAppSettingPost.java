/*
 * Handles an incoming request for message-app settings. Any container routed here makes the
 * message agent fetch its settings, and the container's contents are not read.
 */
package com.samsung.android.mdecservice.nms.p2p.component.msg;

import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

/**
 * The class P2pDataMsgAppSettingPost.
 */
public class P2pDataMsgAppSettingPost extends P2pDataComponent {
    private final IMessageAgentEventListener mMsgAgentEventListener;
    private final String mRequestReason;

    public P2pDataMsgAppSettingPost(String requestReason,
                                    IMessageAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mMsgAgentEventListener = agentEventListener;
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        // p2pData is not used. Only the matching request reason that routed the container here
        // matters.
        mMsgAgentEventListener.onGetMsgAppSetting();
    }
}
