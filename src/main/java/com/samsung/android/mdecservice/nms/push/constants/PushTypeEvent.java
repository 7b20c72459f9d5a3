/*
 * Names the four local broadcast actions used for push tokens and push payloads, and maps each
 * action string back to its constant. The static map is filled once, after the constants exist,
 * and convertActionToPushTypeEvent looks actions up in it.
 */
package com.samsung.android.mdecservice.nms.push.constants;

import java.util.HashMap;

public enum PushTypeEvent {
    FCM_TOKEN("com.samsung.android.mdecservice.FCM_NMS_TOKEN_RECEIVED"),
    FCM_PUSH("com.samsung.android.mdecservice.FCM_NMS_PUSH_RECEIVED"),
    SMP_TOKEN("com.samsung.android.mdecservice.SMP_TOKEN_RECEIVED"),
    SPP_PUSH("com.samsung.android.mdecservice.SPP_PUSH_RECEIVED");;

    public static final HashMap<String, PushTypeEvent> map = new HashMap<>();

    static {
        for (PushTypeEvent pushTypeEvent : PushTypeEvent.values()) {
            PushTypeEvent.map.put(pushTypeEvent.getAction(), pushTypeEvent);
        }
    }

    private final String mAction;

    PushTypeEvent(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    /**
     * Throws IllegalArgumentException for any action not in the map, null included.
     */
    public static PushTypeEvent convertActionToPushTypeEvent(String action) {
        PushTypeEvent deviceState = PushTypeEvent.map.get(action);
        if (deviceState == null) {
            throw new IllegalArgumentException();
        } else {
            return deviceState;
        }
    }
}
