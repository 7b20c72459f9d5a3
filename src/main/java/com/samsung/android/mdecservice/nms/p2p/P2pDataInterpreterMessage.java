/*
 * Builds the interpreter for message events by registering six request handlers, each keyed by a
 * request name and all sharing one message listener. Received containers are matched against these
 * keys by the base interpreter, which owns the component list. Adding a new message request type
 * means adding a component here with its key.
 */
package com.samsung.android.mdecservice.nms.p2p;

import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataInterpreter;
import com.samsung.android.mdecservice.nms.p2p.component.msg.P2pDataDdmPost;
import com.samsung.android.mdecservice.nms.p2p.component.msg.P2pDataMessagePost;
import com.samsung.android.mdecservice.nms.p2p.component.msg.P2pDataMessageUpdate;
import com.samsung.android.mdecservice.nms.p2p.component.msg.P2pDataMmsPost;
import com.samsung.android.mdecservice.nms.p2p.component.msg.P2pDataMsgAppSettingGet;
import com.samsung.android.mdecservice.nms.p2p.component.msg.P2pDataMsgAppSettingPost;

public class P2pDataInterpreterMessage extends P2pDataInterpreter {

    static final String LOG_TAG = "P2pDataInterpretMsg";

    public P2pDataInterpreterMessage(IMessageAgentEventListener listener) {

        // "PostRequest" and "UpdateRequest" also appear in the other interpreters, but each
        // interpreter has its own list, so the receiver's event-type switch keeps them apart.
        mP2pDataComponents.add(new P2pDataMessagePost("PostRequest", listener));
        mP2pDataComponents.add(new P2pDataMessageUpdate("UpdateRequest", listener));
        mP2pDataComponents.add(new P2pDataMmsPost("PostMmsRequest", listener));
        mP2pDataComponents.add(new P2pDataDdmPost("PostDdmMsgRequest", listener));
        mP2pDataComponents.add(new P2pDataMsgAppSettingPost("PostMsgAppSettingRequest", listener));
        mP2pDataComponents.add(new P2pDataMsgAppSettingGet("GetMsgAppSettingRequest", listener));
    }

}
