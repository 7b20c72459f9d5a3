/*
 * Wraps Android calls that act on a particular user (the foreground user, all users or the system
 * user), plus a few platform getters. The context-taking methods log and return on a null context.
 * The other methods dereference their argument directly, so a null there throws
 * NullPointerException.
 */
package com.samsung.android.mdeccommon.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.UserHandle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.List;

public class SemUtils {

    private static final String LOG_TAG = "mdec/" + SemUtils.class.getSimpleName();

    public static void bindServiceForCurrentUser(Context context, Intent service, ServiceConnection connection) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "applicationContext is null");
            return;
        }
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while bound.
        // UserHandle.CURRENT targets whichever user is in the foreground, not necessarily the
        // caller's own user.
        context.bindServiceAsUser(service, connection, Context.BIND_AUTO_CREATE, UserHandle.CURRENT);
    }

    public static void registerReceiverForAll(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "applicationContext is null");
            return;
        }
        // UserHandle.ALL receives broadcasts sent to any user, and the null scheduler makes
        // onReceive run on the main thread. A non-null permission admits only senders holding it.
        context.registerReceiverAsUser(receiver, UserHandle.ALL, filter, permission, null);
    }

    public static void startServiceForCurrentUser(Context context, Intent intent) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }
        context.startServiceAsUser(intent, UserHandle.CURRENT);
    }

    public static void startServiceForOwner(Context context, Intent intent) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        // UserHandle.SYSTEM is user 0, so the service runs in the system user whichever user is in
        // the foreground.
        context.startServiceAsUser(intent, UserHandle.SYSTEM);
    }

    public static String getAliasName(BluetoothDevice device) {
        return device.getAlias();
    }

    public static List<SubscriptionInfo> getAvailableSubscriptionInfoListWithSelectable(SubscriptionManager sm) {
        return sm.getAvailableSubscriptionInfoList();
    }

    public static int getCurrentUser() {
        // ActivityManager.getCurrentUser returns the foreground user id, not the user of the
        // calling process.
        return ActivityManager.getCurrentUser();
    }

    public static int getProfileClass(SubscriptionInfo subscriptionInfo) {
        return subscriptionInfo.getProfileClass();
    }

    public static boolean isOwnerUser() {
        int myUserId = getCurrentUser();
        // True when the foreground user is 0. A process running in user 0 still gets false while
        // another user is in the foreground.
        return myUserId == 0;
    }

}
