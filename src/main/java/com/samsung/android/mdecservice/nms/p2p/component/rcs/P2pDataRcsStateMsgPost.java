/*
 * Handles a P2P message whose body holds a "stateMsg" object. handleP2pData parses it into a
 * StateMsgObject and passes the resulting group attribute to the RCS agent listener through
 * onStateMsgReceived. getRequestReason returns the reason fixed at construction.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.object.StateMsgObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import org.json.JSONException;

public class P2pDataRcsStateMsgPost extends P2pDataComponent {

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsStateMsgPost(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        StateMsgObject stateMsgObject = new StateMsgObject();
        try {
            // getJSONObject throws JSONException when "stateMsg" is absent or not an object. The
            // catch only prints it, so onStateMsgReceived is not called.
            stateMsgObject.parseJSON(p2pContainer.getBody().getJSONObject("stateMsg"));
            mRcsAgentEventListener.onStateMsgReceived(stateMsgObject.getGroupAttr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
