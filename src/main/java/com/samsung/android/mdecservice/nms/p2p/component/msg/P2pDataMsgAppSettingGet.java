/*
 * Handles an incoming message-app settings reply. When the body carries a msgAppSetting key, it
 * parses the body and gives the resulting app settings to the message agent.
 */
package com.samsung.android.mdecservice.nms.p2p.component.msg;

import com.samsung.android.mdecservice.nms.common.object.MsgAppSettingObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

/**
 * The class P2pDataMsgAppSettingGet.
 */
public class P2pDataMsgAppSettingGet extends P2pDataComponent {
    private final IMessageAgentEventListener mMsgAgentEventListener;
    private final String mRequestReason;

    public P2pDataMsgAppSettingGet(String requestReason,
                                   IMessageAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mMsgAgentEventListener = agentEventListener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        // A null body, or one without msgAppSetting, is ignored and the agent is not called.
        if (null != p2pData.getBody() && p2pData.getBody().has("msgAppSetting")) {
            // The whole body string, not just the nested msgAppSetting value, is given to
            // MsgAppSettingObject. parseJSON must run before getAppSettings.
            MsgAppSettingObject msgAppSettingObj = new MsgAppSettingObject(p2pData.getBody().toString());
            msgAppSettingObj.parseJSON();
            mMsgAgentEventListener.onGetNotiCompleted(msgAppSettingObj.getAppSettings());
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
