// Stand-in for the push SDK's listener interfaces (com.samsung.android.sdk.smp.SmpListeners); only the members the app calls.
package com.samsung.android.sdk.smp;

public class SmpListeners {
    public interface SmpPushResultListener {
        void onSuccess(String pushType, String pushToken);

        void onFail(String pushType, String errorCode, String errorMessage);
    }
}
