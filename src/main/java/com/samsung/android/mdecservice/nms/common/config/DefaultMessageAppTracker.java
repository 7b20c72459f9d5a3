/*
 * Tracks whether the default SMS app is the SM package or the AM package and tells the client
 * manager when that state changes. The constructor reads the current default once, then registers
 * one receiver both locally and with the Context for default-SMS-change broadcasts. Each broadcast
 * reruns the check and notifies only if either flag flipped. The two flags are static, so every
 * instance and the static getters share them. Each check is recorded in an event log that dump
 * prints, and onDestroy must be called to unregister from both places.
 */
package com.samsung.android.mdecservice.nms.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DefaultMessageAppTracker {

    private static final String LOG_TAG = DefaultMessageAppTracker.class.getSimpleName();

    /**
     * Static and written by every instance. init may set it true on a non-PD device when no
     * default app is reported.
     */
    private static boolean isSmDefault = false;

    private static boolean isAmDefault = false;

    private final Context mContext;

    private final SimpleEventLog mDefaultMsgAppTrackerHistory;

    private INmsClientManager mNmsClientManager;

    /**
     * Handles both registered actions the same way: it re-reads the default package rather than
     * using the intent contents.
     */
    private final BroadcastReceiver mAmIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NMSLog.d(getLogTag(), "receive: " + intent.getAction());
            dispatchDefaultSmsPackageChanged(DefaultMessageAppTracker.this);
        }
    };

    /**
     * init fills the flags before the receiver is registered, so the first broadcast compares
     * against a real previous state.
     */
    public DefaultMessageAppTracker(Context context, INmsClientManager iNmsClientManager) {
        this.mContext = context;
        this.mDefaultMsgAppTrackerHistory = new SimpleEventLog(context, LOG_TAG, 100, true);
        this.mNmsClientManager = iNmsClientManager;

        init();
        registerAndroidMessageIntentListener();
    }

    private void checkDefaultMessageAppStatus(String defaultMessageAppPackageName) {
        // AM counts only when its package is the default and its version code passes
        // checkIfAmSupportsSemCmc.
        isAmDefault = "com.google.android.apps.messaging".equals(defaultMessageAppPackageName) && this.checkIfAmSupportsSemCmc();
        isSmDefault = "com.samsung.android.messaging".equals(defaultMessageAppPackageName);
    }

    /**
     * Requires the third character from the end of the version code to be '9'. "12345978" has
     * length 8 and charAt(5) is '9', so it passes. A null or empty code, or one shorter than three
     * characters, fails.
     */
    private boolean checkIfAmSupportsSemCmc() {
        String amVersionCode = NMSUtil.getVersionCode(mContext, "com.google.android.apps.messaging");
        if (TextUtils.isEmpty(amVersionCode)) {
            return false;
        }
        NMSLog.v(LOG_TAG, "amVersionCode=" + amVersionCode);
        // 0xxxxxxxxxxxxxxxx9xx
        return amVersionCode.length() >= 3 && amVersionCode.charAt(amVersionCode.length() - 3) == '9';
    }

    /**
     * Synchronized so overlapping broadcasts read and compare the previous flags one at a time. A
     * null default package leaves the flags untouched and sends nothing.
     */
    private synchronized void handleDefaultSmsPackageChanged() {
        String defaultMessageAppPackageName = NMSUtil.getDefaultMessageAppPackageName(mContext);
        if (defaultMessageAppPackageName == null) {
            return;
        }

        boolean previousIsSmDefault = isSmDefault;
        boolean previousIsAmDefault = isAmDefault;

        checkDefaultMessageAppStatus(defaultMessageAppPackageName);

        mDefaultMsgAppTrackerHistory.logAndAdd("[NMS2]",
                "isSmDefault=[" + previousIsSmDefault + "->" + isSmDefault + "] , isAmDefault=[" + previousIsAmDefault + "->" + isAmDefault
                        + "]");

        // Notifies only when either flag changed, so repeated broadcasts for the same default app
        // send nothing.
        if (!(previousIsAmDefault == isAmDefault && previousIsSmDefault == isSmDefault)) {
            NMSLog.d(LOG_TAG, "defaultMessageApp=" + defaultMessageAppPackageName);
            mNmsClientManager.notifyDefaultSmsAppChanged();
        }
    }

    private void init() {
        String defaultMessageAppPkgName = NMSUtil.getDefaultMessageAppPackageName(mContext);
        if (defaultMessageAppPkgName == null) {
            // With no default app reported, a non-PD device treats SM as default, while a PD keeps
            // both flags as they were. This reads the device type that NmsFeature set earlier.
            if (!NmsFeature.isPrimaryDeviceInternal()) {
                isSmDefault = true;
                NMSLog.d(LOG_TAG, "SM is always default for SD");
            }
            return;
        }

        checkDefaultMessageAppStatus(defaultMessageAppPkgName);

        String logMsg = "isSmDefault=" + isSmDefault + ", isAmDefault=" + isAmDefault;
        mDefaultMsgAppTrackerHistory.logAndAdd("[NMS2]", logMsg);
    }

    /**
     * The same receiver is registered with both LocalBroadcastManager and the Context. Unregistering
     * must remove it from both.
     */
    private void registerAndroidMessageIntentListener() {
        NMSLog.d(LOG_TAG, "registerAndroidMessageIntentListener:");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.apps.messaging.samsung.mde.DEFAULT_SMS_PACKAGE_CHANGED");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAmIntentReceiver, intentFilter);

        IntentFilter intentFilterReversedDirection = new IntentFilter();
        intentFilterReversedDirection.addAction("android.provider.action.DEFAULT_SMS_PACKAGE_CHANGED_INTERNAL");
        mContext.registerReceiver(mAmIntentReceiver, intentFilterReversedDirection, Context.RECEIVER_EXPORTED);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
     * registered, so this must run once per registration.
     */
    private void unregisterAndroidMessageIntentListener() {
        NMSLog.d(LOG_TAG, "unregisterAndroidMessageIntentListener:");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mAmIntentReceiver);
        mContext.unregisterReceiver(mAmIntentReceiver);
    }

    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "Dump of " + getClass().getSimpleName() + ":");
        mDefaultMsgAppTrackerHistory.dump("[NMS2]");
    }

    static void dispatchDefaultSmsPackageChanged(DefaultMessageAppTracker defaultMessageAppTracker) {
        defaultMessageAppTracker.handleDefaultSmsPackageChanged();
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Each getter returns true only when its own flag is set and the other is clear.
     */
    public static boolean isAmDefault() {
        return isAmDefault && !isSmDefault;
    }

    public static boolean isSmDefault() {
        return isSmDefault && !isAmDefault;
    }

    public void onDestroy() {
        unregisterAndroidMessageIntentListener();
    }
}
