/*
 * Holds three broadcast action strings, for call ring silencing, call binding and call unbinding.
 */
package com.samsung.android.mdecservice.mdec.receivers.explicit;

public interface InCallServiceEventReceiverConstants {
    String INTENT_CALLRING_SILENCE = "com.samsung.android.mdecservice.CALLRING_SILENCE";
    String INTENT_CALL_BINDING = "com.samsung.android.mdecservice.CALL_BINDING";
    String INTENT_CALL_UNBINDING = "com.samsung.android.mdecservice.CALL_UNBINDING";
}
