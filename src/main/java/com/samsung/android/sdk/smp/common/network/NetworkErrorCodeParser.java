/*
 * Turns the numeric failure codes that NetworkManager puts into a NetworkResult into an SmpResult.
 * The SmpResult is always marked as failed, and its Bundle carries an "error_code" and an
 * "error_message". Only codes below 1000 keep the caller's message text.
 */
package com.samsung.android.sdk.smp.common.network;

import android.os.Bundle;

import com.samsung.android.sdk.smp.SmpResult;

public class NetworkErrorCodeParser {
    public static SmpResult parseErrorToSmpResult(int code, String errorMsg) {
        Bundle data = new Bundle();
        // Codes below 1000 come from the server, for example through the s_2 branch of
        // handleVolleyException. So 500 with message "x" gives SMP_0501 and "Internal server error
        // - x".
        if (code < 1000) { // server error
            data.putString("error_code", "SMP_0501");
            data.putString("error_message", "Internal server error - " + errorMsg);
            return new SmpResult(false, data);
        } else if (code == 1002 || code == 1003 || code == 1010) { // network related error
            data.putString("error_code", "SMP_0301");
            data.putString("error_message", "Network is not available");
            return new SmpResult(false, data);
        } else if (code == 1015) {
            data.putString("error_code", "SMP_0502");
            data.putString("error_message", "Invalid server response");
            return new SmpResult(false, data);
        } else {
            data.putString("error_code", "SMP_0401");
            data.putString("error_message", "Internal error");
            return new SmpResult(false, data);
        }
    }
}
