/*
 * Holds the shared names used by the SMP classes: the local token-received action, the SPP push
 * action, and the appData and token extra keys.
 */
package com.samsung.android.mdecservice.smp;

public class SmpIntents {
    public static class Extras {
        public static class Key {
            public static final String APP_DATA = "appData";
            public static final String TOKEN = "token";
        }
    }

    public static final String INTENT_SMP_PUSH_TOKEN_RECEIVED = "com.samsung.android.mdecservice.SMP_TOKEN_RECEIVED";
    public static final String INTENT_SPP_PUSH_RECEIVED = "com.samsung.android.mdecservice.SPP_PUSH_RECEIVED";
}
