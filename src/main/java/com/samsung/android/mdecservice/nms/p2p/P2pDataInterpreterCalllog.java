/*
 * Registers the single handler that turns incoming peer call-log post requests, keyed
 * "PostRequest", into events on the given call-log listener.
 */
package com.samsung.android.mdecservice.nms.p2p;

import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataInterpreter;
import com.samsung.android.mdecservice.nms.p2p.component.calllog.P2pDataCalllogPost;

public class P2pDataInterpreterCalllog extends P2pDataInterpreter {

    static final String LOG_TAG = "P2pDataInterpretCall";

    public P2pDataInterpreterCalllog(ICallLogAgentEventListener callLogListener) {
        // The key string is how the base interpreter picks this component for a received
        // container, so it must match what the sending peer puts in its request.
        mP2pDataComponents.add(new P2pDataCalllogPost("PostRequest", callLogListener));
    }

}
