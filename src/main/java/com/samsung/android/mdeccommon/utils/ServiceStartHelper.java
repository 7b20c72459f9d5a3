/*
 * Starts the module's services with explicit intents that name a service class and any extras,
 * passing each start to SemUtils, which fixes the user it runs under. MdecEventHandler goes to the
 * system user and is skipped when ComponentStatusChecker reports it running. The subscription
 * handlers and SaService go to the foreground user.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.authentication.SaService;
import com.samsung.android.mdecservice.mdec.services.MdecEventHandler;
import com.samsung.android.mdecservice.notisync.api.internal.DeleteSubscriptionHandler;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

public class ServiceStartHelper {

    private static final String LOG_TAG = "mdec/" + ServiceStartHelper.class.getSimpleName();

    public static void startDeleteSubscriptionForNotiStore(Context context) {
        Intent intent = new Intent(context, DeleteSubscriptionHandler.class);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    public static void startMdecEventHandler(Context context, boolean isRunningOnCreate) {
        // When the handler is already running it gets no further start intent, so a new
        // isRunningOnCreate value is not delivered to it.
        if (ComponentStatusChecker.isRunningMdecEventHandler(context)) {
            MdecLogger.i(LOG_TAG, "MdecEventHandler already running");
            return;
        }
        Intent intent = new Intent(context, MdecEventHandler.class);
        // The flag reaches the service in its start intent under the key MDEC_EVT_RUNNING_MODE.
        intent.putExtra("MDEC_EVT_RUNNING_MODE", isRunningOnCreate);
        SemUtils.startServiceForOwner(context, intent);
    }

    public static void startRefreshSubscriptionForNotiStore(Context context) {
        Intent intent = new Intent(context, RefreshSubscriptionHandler.class);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    public static void startSaServiceForRefreshToken(Context context, String expiredToken) {
        Intent intent = new Intent(context, SaService.class);
        // SaService is started three ways from this class: with EXPIRED_ACCESS_TOKEN holding the
        // token, with REQUEST_AGREED_CONSENT set to true, or with no extra at all.
        intent.putExtra("EXPIRED_ACCESS_TOKEN", expiredToken);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    public static void startSaServiceForRequiredConsent(Context context) {
        Intent intent = new Intent(context, SaService.class);
        intent.putExtra("REQUEST_AGREED_CONSENT", true);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    public static void startSaServiceForToken(Context context) {
        Intent intent = new Intent(context, SaService.class);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

}
