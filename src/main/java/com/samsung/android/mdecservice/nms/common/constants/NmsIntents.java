/*
 * Collects broadcast action names that share one package prefix, a permission name, and one int
 * flag for intents.
 */
package com.samsung.android.mdecservice.nms.common.constants;

public class NmsIntents {
    public static final String PERMISSION_SEM_CMC_PUSH = "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH";
    public static final String INTENT_CMC_PUSH_RECEIVED =
            "com.samsung.android.mdecservice.CMC_PUSH_RECEIVED";
    public static final String INTENT_NMS_SMS_SENT = "com.samsung.android.mdecservice.SMS_SENT";
    public static final String INTENT_CMC_WATCH_ACTIVATED =
            "com.samsung.android.mdecservice.CMC_WATCH_ACTIVATED";
    public static final String INTENT_CMC_ACTIVATED =
            "com.samsung.android.mdecservice.CMC_ACTIVATED";
    public static final String INTENT_CMC_PAYLOAD_PROGRESS =
            "com.samsung.android.mdecservice.CMC_PAYLOAD_PROGRESS";
    public static final String INTENT_CMC_SEND_RCS =
            "com.samsung.android.mdecservice.CMC_SEND_RCS";
    public static final String INTENT_CMC_MSG_SETTING_RECEIVED =
            "com.samsung.android.mdecservice.CMC_MSG_SETTING_RECEIVED";

    /**
     * A single-bit mask (bit 24, 16777216), meant to be OR-ed into an intent's int flags field.
     */
    public static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;
}
