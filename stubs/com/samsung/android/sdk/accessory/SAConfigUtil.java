/*
 * Stand-in for the accessory SDK's SAConfigUtil, which reads the app's accessory service profiles
 * from the XML the manifest names. The app ships no such profile, so no profile is found.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

class SAConfigUtil {
    private static SAConfigUtil sInstance;

    private SAConfigUtil() {
    }

    static synchronized SAConfigUtil getDefaultInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SAConfigUtil();
        }
        return sInstance;
    }

    SAServiceProfile fetchServicesDescription(String agentClassName) {
        return null;
    }
}
