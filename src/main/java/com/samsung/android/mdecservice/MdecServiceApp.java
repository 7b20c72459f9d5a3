/*
 * Sets up the application process: it hands WorkManager its configuration on request, logs the SDK
 * level, the package's long version code and a radio system property at start, and keeps one
 * broadcast receiver registered from onCreate to onTerminate. That receiver logs the device idle
 * state whenever the power-save allowlist or idle mode changes. It is a field created during
 * construction, so it already exists when onCreate registers it.
 */
package com.samsung.android.mdecservice;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SemSystemProperties;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.work.Configuration;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Optional;

public class MdecServiceApp extends Application implements Configuration.Provider {

    public static final String TAG = MdecServiceApp.class.getSimpleName();

    public static final String ACTION_POWER_SAVE_WHITELIST_CHANGED =
            "android.os.action.POWER_SAVE_WHITELIST_CHANGED";

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager asks for this configuration through Configuration.Provider; user builds log
        // only errors from its internal logger, all other builds log down to verbose.
        Configuration.Builder builder = new Configuration.Builder();
        builder.setMinimumLoggingLevel(BuildConstants.USER_BUILD ?
                Log.ERROR : Log.VERBOSE); // define WorkManager internal logger
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stays null if the own package can't be found; the log line below then prints an empty
        // version, e.g. "version=" instead of "version=123".
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(
                            getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "exception=" + e.getMessage());
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_POWER_SAVE_WHITELIST_CHANGED);
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        // Both actions go to the same receiver, which does not tell them apart and only logs the
        // current idle mode.
        registerReceiver(mPowerManagerBroadcastReceiver, filter);

        Logger.i(TAG, "sdk=" + Build.VERSION.SDK_INT
                + " version=" + Optional.ofNullable(packageInfo)
                .map(PackageInfoCompat::getLongVersionCode).map(String::valueOf).orElse("")
                + " noril=" + SemSystemProperties.get("ro.radio.noril", "no")
                + " heartbeat=true");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        unregisterReceiver(mPowerManagerBroadcastReceiver);

        Logger.i(TAG, "");
    }

    public final BroadcastReceiver mPowerManagerBroadcastReceiver = new
            BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final PowerManager pm =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Logger.i(TAG, " isDeviceIdleMode=" + pm.isDeviceIdleMode());
        }
    };
}
