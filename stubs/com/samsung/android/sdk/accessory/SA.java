/*
 * Stand-in for the accessory SDK entry class com.samsung.android.sdk.accessory.SA. initialize
 * succeeds only where the accessory framework app is installed, as the SDK requires.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public SA() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        try {
            context.getPackageManager().getPackageInfo(SASdkConfig.ACCESSORY_FRAMEWORK_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new SsdkUnsupportedException("Accessory framework is not installed",
                    SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
        }
    }

    void clearSdkConfig() {
    }
}
