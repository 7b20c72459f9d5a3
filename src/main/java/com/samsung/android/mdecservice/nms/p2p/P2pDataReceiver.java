/*
 * Entry point for data a peer sends: each raw string is parsed into a container and handed to one
 * of three interpreters by its event type. The interpreters are built by registerListener, which
 * must run before any data arrives.
 */
package com.samsung.android.mdecservice.nms.p2p;

import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

public class P2pDataReceiver {
    private static final String LOG_TAG = "NMSP2P:: P2pDataInterpreter";
    private P2pDataInterpreterMessage mP2pDataInterpreterMsg;
    private P2pDataInterpreterCalllog mP2pDataInterpreterCalllog;
    private P2pDataInterpreterRcs mP2pDataInterpreterRcs;

    public P2pDataReceiver() {
        super();
    }

    /**
     * Replaces all three interpreters on every call; the message listener goes to both the message
     * and RCS interpreters.
     */
    public void registerListener(
            IMessageAgentEventListener msgListener,
            ICallLogAgentEventListener callLogListener,
            IRcsAgentEventListener rcsAgentEventListener) {
        NMSLog.d(LOG_TAG, "registerListener:");
        mP2pDataInterpreterMsg = new P2pDataInterpreterMessage(msgListener);
        mP2pDataInterpreterCalllog = new P2pDataInterpreterCalllog(callLogListener);
        mP2pDataInterpreterRcs = new P2pDataInterpreterRcs(msgListener, rcsAgentEventListener);
    }

    /**
     * Called before registerListener, the chosen interpreter field is still null and the handoff
     * would throw.
     */
    public void handleReceivedP2pData(String data) {
        NMSLog.d(LOG_TAG, "handleReceivedP2pData:");

        P2pContainer container = new P2pContainer(data);
        container.parseJSON();

        // An event type other than the three cases, including one the parser could not fill, is
        // dropped without a log entry.
        switch (container.getEventType()) {
            case "eventTypeMessage":
                mP2pDataInterpreterMsg.handleP2pData(container);
                break;
            case "eventTypeCall":
                mP2pDataInterpreterCalllog.handleP2pData(container);
                break;
            case "eventTypeRcs":
                mP2pDataInterpreterRcs.handleP2pData(container);
                break;
        }
    }
}
