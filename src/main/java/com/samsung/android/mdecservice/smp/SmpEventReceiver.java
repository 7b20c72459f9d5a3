/*
 * Receives broadcasts from the SMP push library and acts on three actions: push registration
 * result, push token change and SMP initialize result. onReceive picks a private handler by the
 * intent's action. The two push handlers convert the SMP push type to a CMC PushType and save the
 * type and token through EntitlementProviderDao. Only the token-change path also sends a local
 * broadcast carrying the new token.
 */
package com.samsung.android.mdecservice.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.push.type.SMPPush;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmpEventReceiver extends BroadcastReceiver {
    private static final String TAG = "mdec/" + SmpEventReceiver.class.getSimpleName();

    /**
     * On failure, this method logs error_code and error_message and returns without storing
     * anything. On success, it stores the push type and token but, unlike a token change, sends no
     * local broadcast.
     */
    private void processPushRegisterResult(Context context, Intent intent) {
        boolean isSuccess = intent.getBooleanExtra("is_success", false);
        String pushType = intent.getStringExtra("push_type");
        String pushToken = intent.getStringExtra("push_token");
        MdecLogger.i(TAG, "push registration info : pushType(" + pushType + "), pushToken(" + pushToken + ")");

        if (!isSuccess) {
            String errorCode = intent.getStringExtra("error_code");
            String errorMessage = intent.getStringExtra("error_message");
            MdecLogger.e(TAG, "push registration fail >> error code : " + errorCode + ", error message : " + errorMessage);
            return;
        }

        MdecCommonConstants.PushType type = SMPPush.convertPushTypeFromSmpToCmc(pushType);
        // A null conversion means the SMP push type has no CMC equivalent, so nothing is stored.
        if (type == null) {
            return;
        }

        EntitlementProviderDao.setPushInfo(context.getApplicationContext(), type.getStr(), pushToken);
    }

    private void processPushTokenChanged(Context context, Intent intent) {
        String pushType = intent.getStringExtra("push_type");
        String pushToken = intent.getStringExtra("push_token");
        MdecLogger.i(TAG, "changed push info : pushType(" + pushType + "), pushToken(" + pushToken + ")");

        MdecCommonConstants.PushType type = SMPPush.convertPushTypeFromSmpToCmc(pushType);
        if (type == null) {
            return;
        }

        // The token is stored before the broadcast is built, so the stored value is already
        // updated when the broadcast goes out.
        EntitlementProviderDao.setPushInfo(context.getApplicationContext(), type.getStr(), pushToken);

        Intent notificationIntent = new Intent();
        notificationIntent.setAction(SmpIntents.INTENT_SMP_PUSH_TOKEN_RECEIVED);
        notificationIntent.putExtra(SmpIntents.Extras.Key.TOKEN, pushToken);

        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);
    }

    /**
     * The result is only logged; no state changes whether init succeeds or fails.
     */
    private void processSmpInitializeResult(Intent intent) {
        boolean isSuccess = intent.getBooleanExtra("is_success", false);

        if (isSuccess) {
            MdecLogger.d(TAG, "smp init success");
        } else {
            String errorCode = intent.getStringExtra("error_code");
            String errorMessage = intent.getStringExtra("error_message");
            MdecLogger.e(TAG, "smp init fail");
            MdecLogger.e(TAG, "error code : " + errorCode + ", error message : " + errorMessage);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("com.samsung.android.sdk.smp.pushRegistrationResult".equals(intent.getAction())) {
            processPushRegisterResult(context, intent);
        } else if ("com.samsung.android.sdk.smp.pushTokenChanged".equals(intent.getAction())) {
            processPushTokenChanged(context, intent);
        } else if ("com.samsung.android.sdk.smp.smpInitializeResult".equals(intent.getAction())) {
            processSmpInitializeResult(intent);
        }
    }
}
