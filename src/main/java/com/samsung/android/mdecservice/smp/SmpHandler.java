/*
 * Runs SMP setup work on an IntentService worker thread. An intent with action "Clear_data" wipes
 * SMP data; any other intent initializes SMP and registers a static push-result listener. That
 * listener mirrors the token-change path in SmpEventReceiver: it stores the push type and token,
 * broadcasts the token locally, and then unregisters itself. So each init call gets a single push
 * result.
 */
package com.samsung.android.mdecservice.smp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.push.type.SMPPush;
import com.samsung.android.sdk.smp.Smp;
import com.samsung.android.sdk.smp.SmpConstants;
import com.samsung.android.sdk.smp.SmpException;
import com.samsung.android.sdk.smp.SmpFeature;
import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.SmpListeners;
import com.samsung.android.sdk.smp.SmpResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * IntentService handles queued intents one at a time on a background thread, so processInit and
 * processClearData never run at the same time.
 */
public class SmpHandler extends IntentService {
    private static final String TAG = "mdec/" + SmpHandler.class.getSimpleName();

    /**
     * The listener is static and holds no service reference, so it can outlive the IntentService
     * instance that registered it.
     */
    private static final SmpListeners.SmpPushResultListener smpListener = new SmpListeners.SmpPushResultListener() {
        @Override
        public void onSuccess(String pushType, String pushToken) {
            // The application context is used because the listener has no service context of its
            // own.
            Context context = MdecServiceApp.getAppContext();
            MdecLogger.i(TAG, "SmpPushResultListener onSuccess >>  pushType(" + pushType + "), pushToken(" + pushToken + ")");

            MdecCommonConstants.PushType type = SMPPush.convertPushTypeFromSmpToCmc(pushType);
            if (type == null) {
                return;
            }

            EntitlementProviderDao.setPushInfo(context.getApplicationContext(), type.getStr(), pushToken);

            Intent notificationIntent = new Intent();
            notificationIntent.setAction(SmpIntents.INTENT_SMP_PUSH_TOKEN_RECEIVED);
            notificationIntent.putExtra(SmpIntents.Extras.Key.TOKEN, pushToken);

            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);

            // Removing the listener after either outcome makes it one-shot, and a later
            // processInit registers it again. A removal failure is only printed.
            try {
                Smp.removeSmpPushResultListener();
            } catch (SmpException.IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String pushType, String errorCode, String errorMessage) {
            MdecLogger.e(TAG, "SmpPushResultListener onFail >> error code : " + errorCode + ", error message : " + errorMessage);
            try {
                Smp.removeSmpPushResultListener();
            } catch (SmpException.IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    public SmpHandler() {
        super("SmpHandler");
    }

    /**
     * Smp.clearData returns an SmpResult. On failure, the error code and message are read from its
     * result data bundle and logged.
     */
    private void processClearData() {
        Context context = MdecServiceApp.getAppContext();
        try {
            SmpResult result = Smp.clearData(context);
            if (result.isSuccess()) {
                MdecLogger.i(TAG, "smp data clear success");
            } else {
                String code = result.getResultData().getString("error_code");
                String message = result.getResultData().getString("error_message");
                MdecLogger.i(TAG, "smp data clear fail (" + code + "), versionCode(" + message + ")");
            }
        } catch (SmpException.NullArgumentException e) {
            e.printStackTrace();
        } catch (SmpException.IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SMP app id and the SPP app id come from string resources, and the SPP id is passed as an
     * init option. SPP_ONLY_MODE is chosen for the Hong Kong and Macau push mode.
     */
    private static void processInit() {
        Context context = MdecServiceApp.getAppContext();
        String appId = context.getResources().getString(R.string.smp_id);
        String sppAppId = context.getResources().getString(R.string.spp_id);
        SmpInitOptions option = new SmpInitOptions();
        option.set(SmpInitOptions.Option.SPP_APPID, sppAppId);
        SmpConstants.PushModeForHkAndMo pushMode = SmpConstants.PushModeForHkAndMo.SPP_ONLY_MODE;
        try {
            MdecLogger.d(TAG, "request smp init ");
            SmpFeature.init(context, appId, pushMode, option);
            // The listener is registered only after init returns. If init throws, no listener is
            // set.
            Smp.setSmpPushResultListener(smpListener);
        } catch (SmpException.NullArgumentException | SmpException.IllegalStateException e) {
            MdecLogger.e(TAG, e.toString());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The action is matched without regard to case. A null action does not match, so it falls
        // through to init.
        if ("Clear_data".equalsIgnoreCase(intent.getAction())) {
            processClearData();
            return ;
        }
        processInit();
    }
}
