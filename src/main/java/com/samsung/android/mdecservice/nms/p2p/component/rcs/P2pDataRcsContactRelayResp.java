/*
 * Handles an incoming peer-to-peer message whose JSON body carries a "relayResponse" object.
 * handleP2pData parses that object into a RelayResponsePushObject and passes it to the RCS agent
 * listener through onRelayResponseReceived. getRequestReason returns the reason string given at
 * construction, unchanged.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import org.json.JSONException;

public class P2pDataRcsContactRelayResp extends P2pDataComponent {

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsContactRelayResp(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        RelayResponsePushObject relayResponsePushObject = new RelayResponsePushObject();
        try {
            // If "relayResponse" is absent or not a JSON object, getJSONObject throws
            // JSONException. The catch prints it, and onRelayResponseReceived is skipped.
            relayResponsePushObject.parseJSON(p2pContainer.getBody().getJSONObject("relayResponse"));
            mRcsAgentEventListener.onRelayResponseReceived(relayResponsePushObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
