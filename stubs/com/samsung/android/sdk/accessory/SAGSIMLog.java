/*
 * Stand-in for the accessory SDK's SAGSIMLog, which hands SDK usage logs to the accessory
 * framework's logging provider; there is none here, so nothing is logged.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

class SAGSIMLog {
    private SAGSIMLog() {
    }

    static void insertLog(Context context, String feature, String extra) {
    }
}
