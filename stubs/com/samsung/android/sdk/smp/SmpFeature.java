// Stand-in for the push SDK's init entry (com.samsung.android.sdk.smp.SmpFeature). init registers for a push
// token as the SDK does: the token is stored, then reported asynchronously to the result listener and by the
// SDK's "pushRegistrationResult" broadcast to the app.
package com.samsung.android.sdk.smp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class SmpFeature {
    public static void init(Context context, String appId, SmpConstants.PushModeForHkAndMo mode,
                            SmpInitOptions options)
            throws SmpException.NullArgumentException, SmpException.IllegalStateException {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new SmpException.NullArgumentException("context or appId is null");
        }
        final Context appContext = context.getApplicationContext();
        String type = mode == SmpConstants.PushModeForHkAndMo.FCM_ONLY_MODE ? "fcm" : "spp";
        String token = Smp.getPushToken(appContext);
        if (TextUtils.isEmpty(token) || !type.equals(Smp.getPushType(appContext))) {
            token = type + "-" + UUID.randomUUID();
            Smp.prefs(appContext).edit().putString(Smp.KEY_TOKEN, token).putString(Smp.KEY_TYPE, type).commit();
        }
        final String pushType = type;
        final String pushToken = token;
        new Handler(Looper.getMainLooper()).post(() -> {
            SmpListeners.SmpPushResultListener listener = Smp.getListener();
            if (listener != null) {
                listener.onSuccess(pushType, pushToken);
            }
            Intent result = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
            result.setPackage(appContext.getPackageName());
            result.putExtra("is_success", true);
            result.putExtra("push_type", pushType);
            result.putExtra("push_token", pushToken);
            appContext.sendBroadcast(result);
        });
    }
}
