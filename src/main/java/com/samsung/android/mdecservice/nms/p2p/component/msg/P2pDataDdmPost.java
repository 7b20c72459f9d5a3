/*
 * Handles DDM pushes received over P2P. When the body has a ddmMsg object, that object is parsed
 * into a DdmMsgObject and passed to the message agent with the container URL.
 */
package com.samsung.android.mdecservice.nms.p2p.component.msg;

import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import org.json.JSONException;

public class P2pDataDdmPost extends P2pDataComponent {
    /**
     * JSON key of the nested object that holds the DDM message.
     */
    public static final String DDM_MSG = "ddmMsg";

    private final IMessageAgentEventListener mMsgAgentEventListener;
    private final String mRequestReason;

    public P2pDataDdmPost(String requestReason,
                          IMessageAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mMsgAgentEventListener = agentEventListener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        // A null body, or a body without the ddmMsg key, is ignored and nothing is reported.
        if (null != p2pData.getBody() && p2pData.getBody().has(DDM_MSG)) {
            DdmMsgObject obj = new DdmMsgObject();
            try {
                // getJSONObject throws JSONException when ddmMsg is not a JSON object. That
                // failure is printed and the push is dropped.
                obj.parseJSON(p2pData.getBody().getJSONObject(DDM_MSG));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Only reached when parseJSON completed without a JSONException.
            mMsgAgentEventListener.onDdmPushReceived(p2pData.getP2pUrl(), obj);
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
