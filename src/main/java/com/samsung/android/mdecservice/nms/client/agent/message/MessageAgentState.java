/*
 * Base for the message agent's states, holding the agent each state drives and a shared log tag.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import com.samsung.android.mdecservice.nms.common.util.State;

public class MessageAgentState extends State {
    protected static final String LOG_TAG = "MsgAgent";

    protected final MessageAgent mMessageAgent;

    public MessageAgentState(MessageAgent messageAgent) {
        mMessageAgent = messageAgent;
    }
}
