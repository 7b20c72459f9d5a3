// Stand-in for the push SDK's public constants (com.samsung.android.sdk.smp.SmpConstants); only the members the app calls.
package com.samsung.android.sdk.smp;

public class SmpConstants {
    public enum PushModeForHkAndMo {
        SPP_ONLY_MODE,
        FCM_ONLY_MODE
    }
}
