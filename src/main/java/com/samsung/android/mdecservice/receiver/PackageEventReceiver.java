/*
 * Starts an entitlement task after this app's own package has been replaced, putting the installed
 * version name into the reason text; all other actions are ignored.
 */
package com.samsung.android.mdecservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

public class PackageEventReceiver extends BroadcastReceiver {
    public static final String TAG =
            PackageEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "" + intent);

        if (intent == null) {
            return;
        }

        // The action is matched ignoring case.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // The app's own package info is read only for versionName in the reason; flags 0
                // request no extra sections.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                new EntitlementServiceLauncher
                        .Builder(context)
                        .action(TaskRequest.ACTION_MY_PACKAGE_REPLACED)
                        .reason("my package replaced to version=" + packageInfo.versionName)
                        .build()
                        .launch();
            } catch (PackageManager.NameNotFoundException e) {
                // If the lookup fails, only the message is logged and no task is launched.
                Logger.e(TAG, e.getMessage());
            }
        }
    }
}
