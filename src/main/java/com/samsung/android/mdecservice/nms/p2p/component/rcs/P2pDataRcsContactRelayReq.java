/*
 * Handles an incoming peer-to-peer message whose JSON body carries a "relayRequest" object.
 * handleP2pData parses that object into a RelayRequestPushObject and hands it to the RCS agent
 * listener through onRelayRequestReceived. getRequestReason returns the reason string given at
 * construction, unchanged.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import org.json.JSONException;

public class P2pDataRcsContactRelayReq extends P2pDataComponent {

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsContactRelayReq(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        RelayRequestPushObject relayRequestPushObject = new RelayRequestPushObject();
        try {
            // getJSONObject throws JSONException if "relayRequest" is missing or is not an object.
            // In that case the catch prints the stack trace and the listener is never notified.
            relayRequestPushObject.parseJSON(p2pContainer.getBody().getJSONObject("relayRequest"));
            mRcsAgentEventListener.onRelayRequestReceived(relayRequestPushObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
