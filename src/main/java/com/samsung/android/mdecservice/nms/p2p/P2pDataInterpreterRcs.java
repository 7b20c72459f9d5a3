/*
 * Builds the interpreter for RCS events by registering eleven request handlers, each tied to a
 * request key and the RCS listener. Only the post handler for chat and file-transfer requests also
 * takes the message listener, so it can report to both agents. The base interpreter holds the list
 * and picks the component whose key matches a received container, so keys here must match what the
 * peer sends. The same key may exist in the message interpreter without conflict because the
 * receiver routes by event type first.
 */
package com.samsung.android.mdecservice.nms.p2p;

import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataInterpreter;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsContactRelayReq;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsContactRelayResp;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsGroupInfoPost;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsGroupInfoUpdate;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsPayloadPost;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsPayloadRelayPost;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsPost;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsStateMsgPost;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRcsUpdate;
import com.samsung.android.mdecservice.nms.p2p.component.rcs.P2pDataRelayDataPost;

public class P2pDataInterpreterRcs extends P2pDataInterpreter {

    static final String LOG_TAG = "P2pDataInterpretRcs";

    public P2pDataInterpreterRcs(IMessageAgentEventListener listener, IRcsAgentEventListener rcsListener) {

        // One handler class serves two keys, "PostRcsRequest" and "PostFtRequest", as two separate
        // instances, so both request kinds reach the same handling logic.
        mP2pDataComponents.add(new P2pDataRcsPost("PostRcsRequest", rcsListener, listener));
        mP2pDataComponents.add(new P2pDataRcsPost("PostFtRequest", rcsListener, listener));
        mP2pDataComponents.add(new P2pDataRelayDataPost("PostRelayData", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsPayloadPost("PostRcsPayloadRequest", rcsListener));
        // Shares the key "UpdateRequest" with the message interpreter; the two never see each
        // other's containers since routing is by event type.
        mP2pDataComponents.add(new P2pDataRcsUpdate("UpdateRequest", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsPayloadRelayPost("PostRcsPayloadRelayRequest", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsGroupInfoPost("PostGroupInfoRequest", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsStateMsgPost("PostStateRequest", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsGroupInfoUpdate("UpdateGroupInfoRequest", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsContactRelayReq("RelayRequest", rcsListener));
        mP2pDataComponents.add(new P2pDataRcsContactRelayResp("RelayResponse", rcsListener));
    }
}
