/*
 * Collects the broadcast action strings and extra keys that EventSenderToUI uses for its explicit
 * broadcasts to UIEventReceiver; the receiving side must match on these same values.
 */
package com.samsung.android.mdeccommon.eventsender;

public interface EventSenderConstants {

    //intent action
    String INTENT_REFRESH_SD_INFO = "com.samsung.android.mdecservice.REFRESH_SD_INFO";
    String INTENT_ADDED_NEW_SD = "com.samsung.android.mdecservice.ADDED_NEW_SD";
    String INTENT_SD_NOTIFICATION_FOR_PD_SD_CONNECTION = "com.samsung.android.mdecservice.INTENT_SD_NOTIFICATION_FOR_PD_SD_CONNECTION";
    String INTENT_PROMOTION_NOTI_CONDITION_SATISFIED = "com.samsung.android.mdecservice.PROMOTION_NOTI_CONDITION_SATISFIED";

    String INTENT_OOBE_CHANGED = "com.samsung.android.mdecservice.OOBE_CHANGED";

    //key
    String KEY_ADDED_NEW_SD = "added_new_sd";
    String KEY_PD_INFO = "pd_info";
}
