/*
 * Lists the message agent kinds: SMS, MMS, and MMS without payload.
 */
package com.samsung.android.mdecservice.nms.common.constants;

public enum MessageAgentType {
    SMS_AGENT,
    MMS_AGENT,
    MMS_WTIHOUT_PAYLOAD_AGENT
}
