/*
 * Sends the SDK's result and event broadcasts, each as an Intent limited with setPackage to the
 * host app's own package. Init and push-registration results are also passed to ListenerManager
 * before the Intent goes out. Display, token-change and policy broadcasts are sent as Intents
 * only. Init results go out under two actions, smpInitializeResult and smpInitResult, both built
 * by one shared helper. A failure is always sent under both actions, but a success uses the older
 * action only when the caller asks for it.
 */
package com.samsung.android.sdk.smp.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.interfaces.ListenerManager;
import com.samsung.android.sdk.smp.common.preference.PrefManager;

public class BroadcastUtil {

    private static final String TAG = BroadcastUtil.class.getSimpleName();

    private static final String SPS_POLICY = "sps_policy";
    private static final String SPS_POLICY_ACTION = "com.samsung.android.sdk.smp.SPS_POLICY_ACTION";

    public static void broadcastMarketingDisplay(Context context, String event, String type, String mid,
                                                 boolean isInitial, String title, CharSequence contents, String[] linkHosts) {
        // The log comes before the null check, so a display is logged even when no broadcast
        // follows.
        SmpLog.d(TAG, mid, "SEND BR : DISPLAY");

        if (context == null) {
            SmpLog.e(TAG, "broadcastMarketingDisplay. context is null");
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sdk.smp.smpEvent");
        intent.putExtra("event", event);
        intent.putExtra("type", type);
        intent.putExtra("mid", mid);
        intent.putExtra("initial_display", isInitial);

        // U+200E left-to-right marks are stripped from both title and contents. The contents are
        // flattened to a String, so any text styling spans are dropped.
        if (title != null) {
            intent.putExtra("noti_title", title.replace("\u200e", ""));
        }
        if (contents != null) {
            intent.putExtra("contents", (CharSequence) contents.toString().replace("\u200e", ""));
        }
        if (linkHosts != null) {
            intent.putExtra("link", linkHosts);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Fires once: after the first call records a completion time above zero, later calls return at
     * once. The time is written only after broadcastSmpInitSuccess returns, and this path always
     * includes the older action.
     */
    public static void broadcastSmpInitSuccessForSppForceActivationFeature(Context context) {
        PrefManager prefManager = PrefManager.getInstance(context);
        if (prefManager.getInitCompleteTimeForSppForceActivationFeature() > 0) {
            return;
        }
        broadcastSmpInitSuccess(context, true);
        prefManager.setInitCompleteTimeForSppForceActivationFeature(System.currentTimeMillis());
    }

    public static void broadcastSmpInitSuccess(Context context, boolean old) {
        if (context == null) {
            SmpLog.e(TAG, "broadcastSmpInitSuccess. context is null");
            return;
        }

        // Listeners get the result before any Intent is sent.
        ListenerManager.getInstance().sendInitResultSuccess();
        SmpLog.hi(TAG, "SEND BR : smp init success");

        // Only the older smpInitializeResult action depends on this flag; smpInitResult is sent on
        // every success.
        if (old) {
            broadcastOldSmpInitSuccess(context);
        }

        broadcastNewSmpInitSuccess(context);
    }

    private static void broadcastOldSmpInitSuccess(Context context) {
        Intent intent = getInitResultIntent(context, "com.samsung.android.sdk.smp.smpInitializeResult", true, null, null);
        context.sendBroadcast(intent);
    }

    private static void broadcastNewSmpInitSuccess(Context context) {
        Intent intent = getInitResultIntent(context, "com.samsung.android.sdk.smp.smpInitResult", true, null, null);
        context.sendBroadcast(intent);
    }

    /**
     * Unlike success, failure always goes out under both the older and the newer action, after
     * listeners are told.
     */
    public static void broadcastSmpInitFail(Context context, final String errorCode, final String errorMsg) {
        if (context == null) {
            SmpLog.e(TAG, "broadcastSmpInitFail. context is null");
            return;
        }

        ListenerManager.getInstance().sendInitResultFail(errorCode, errorMsg);
        SmpLog.hi(TAG, "SEND BR : smp init fail - " + errorCode);
        SmpLog.i(TAG, errorMsg);

        broadcastOldSmpInitFail(context, errorCode, errorMsg);
        broadcastNewSmpInitFail(context, errorCode, errorMsg);
    }

    private static void broadcastOldSmpInitFail(Context context, final String errorCode, final String errorMsg) {
        Intent intent = getInitResultIntent(context, "com.samsung.android.sdk.smp.smpInitializeResult", false, errorCode, errorMsg);
        context.sendBroadcast(intent);
    }

    private static void broadcastNewSmpInitFail(Context context, final String errorCode, final String errorMsg) {
        Intent intent = getInitResultIntent(context, "com.samsung.android.sdk.smp.smpInitResult", false, errorCode, errorMsg);
        context.sendBroadcast(intent);
    }

    /**
     * Error extras are added only when they are non-empty, so success intents, which pass null for
     * both, carry only is_success.
     */
    private static Intent getInitResultIntent(Context context, String intentAction, boolean isSuccess, final String errorCode, final String errorMsg) {
        Intent intent = new Intent(intentAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", isSuccess);
        if (!TextUtils.isEmpty(errorCode)) {
            intent.putExtra("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            intent.putExtra("error_message", errorMsg);
        }
        return intent;
    }

    public static void broadcastPushRegSuccess(Context context, String type, String registrationId) {
        if (context == null) {
            SmpLog.e(TAG, "broadcastPushRegSuccess. context is null");
            return;
        }

        ListenerManager.getInstance().sendPushResultSuccess(type, registrationId);

        SmpLog.hi(TAG, "SEND BR : PUSH_REGISTRATION_RESULT_SUCCESS");
        // Success and failure share the pushRegistrationResult action, and receivers tell them
        // apart by the is_success extra.
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", true);
        intent.putExtra("push_type", type);
        intent.putExtra("push_token", registrationId);
        context.sendBroadcast(intent);
    }

    /**
     * Here the error extras are put whatever their value, so a receiver may find them present but
     * null.
     */
    public static void broadcastPushRegFail(Context context, String type, final String errorCode, final String errorMsg) {
        if (context == null) {
            SmpLog.e(TAG, "broadcastPushRegFail. context is null");
            return;
        }
        ListenerManager.getInstance().sendPushResultFail(type, errorCode, errorMsg);
        SmpLog.hi(TAG, "SEND BR : PUSH_REGISTRATION_RESULT_FAIL");

        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", false);
        intent.putExtra("push_type", type);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMsg);
        context.sendBroadcast(intent);
    }

    /**
     * Token changes are sent as a broadcast only; ListenerManager is not told.
     */
    public static void broadcastTokenChanged(Context context, String type, String registrationId) {
        SmpLog.hi(TAG, "SEND BR : PUSH_TOKEN_CHANGED. type : " + type);

        if (context == null) {
            SmpLog.e(TAG, "broadcastTokenChanged. context is null");
            return;
        }

        Intent intent = new Intent("com.samsung.android.sdk.smp.pushTokenChanged");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", type);
        intent.putExtra("push_token", registrationId);
        context.sendBroadcast(intent);
    }

    /**
     * A null Context is skipped without an error log, unlike the other senders.
     */
    public static void broadcastSPSPolicy(Context context, String spspolicy) {
        if (context != null) {
            SmpLog.d(TAG, "send intent : sps policy");

            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction(SPS_POLICY_ACTION);
            intent.putExtra(SPS_POLICY, spspolicy);
            context.sendBroadcast(intent);
        }
    }

}
