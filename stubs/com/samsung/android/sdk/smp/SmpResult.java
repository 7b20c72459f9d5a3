// Stand-in for the push SDK's call result (com.samsung.android.sdk.smp.SmpResult); only the members the app calls.
package com.samsung.android.sdk.smp;

import android.os.Bundle;

public class SmpResult {
    private final boolean mSuccess;
    private final Bundle mResultData;

    SmpResult(boolean success, Bundle resultData) {
        mSuccess = success;
        mResultData = resultData == null ? new Bundle() : resultData;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Bundle getResultData() {
        return mResultData;
    }
}
