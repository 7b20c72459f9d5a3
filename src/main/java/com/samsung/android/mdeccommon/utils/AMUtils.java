/*
 * Keeps a locally stored consent flag in step with the consent setting reported by a messaging
 * service client. updateAmConsentStatus first checks the installed messaging package's version
 * code; if that is unsupported or absent it stores -1, otherwise checkAMConsent asks the client
 * asynchronously and the default listener writes 1 or 0 to shared preferences only when it differs
 * from the stored value. getAmConsentStatus reads that value back, giving -1 when nothing was
 * stored.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.apps.messaging.externalapi.proto.CmcUserConsentSettingResponse;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AMUtils {
    private static final String LOG_TAG = "mdec/" + AMUtils.class.getSimpleName();
    private static final String PREFERENCE_FILE_KEY_CMC_AM_CONSENT = "cmc_am_consent";
    private static final String PREFERENCE_KEY_IS_CONSENT = "is_consent";
    /**
     * Maps true to 1 and both false and null (a failed check) to 0, then writes only on change, so
     * a stored -1 against a result of 0 still writes 0.
     */
    private static AMConsentCheckListener amConsentCheckListener = allowed -> {
        int curAllowedConsent = allowed == null ? 0 : (allowed ? 1 : 0);
        int storedAllowedConsent = getAmConsentStatus();
        MdecLogger.d(LOG_TAG, "curAllowedConsent(" + curAllowedConsent + "), storedAllowedConsent(" + storedAllowedConsent + ")");
        if (curAllowedConsent != storedAllowedConsent) {
            setAmConsentStatus(MdecServiceApp.getAppContext(), curAllowedConsent);
        }
    };

    /**
     * The listener runs on a direct executor: on the thread that completes the future, or at once
     * on the calling thread if the future is already done. The parameter shadows the static
     * default listener, and only the listener passed in is called.
     */
    public static void checkAMConsent(AMConsentCheckListener amConsentCheckListener) {
        ListenableFuture<CmcUserConsentSettingResponse> userConsentSetting = MessagingServiceClient.get(MdecServiceApp.getInstance()).getUserConsentSetting();

        userConsentSetting.addListener(() -> {
            try {
                // getResult swallows ExecutionException and InterruptedException and returns null,
                // which lands in the null branch and reports false; any other exception thrown in
                // this block reaches the catch below and reports null.
                CmcUserConsentSettingResponse consentResponse = AMUtils.getResult(userConsentSetting);
                if (consentResponse == null) {
                    MdecLogger.e(LOG_TAG, "CmcUserConsentSettingResponse is null");
                    amConsentCheckListener.onConsentChecked(false);
                    return;
                }
                boolean isAllowedConsent = consentResponse.getAllowTextOnGalaxyDevices();
                MdecLogger.i(LOG_TAG, "isAllowedConsent is " + isAllowedConsent);

                amConsentCheckListener.onConsentChecked(isAllowedConsent);
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "AM consent response exception " + e.getMessage());
                amConsentCheckListener.onConsentChecked(null);
            }
        }, MoreExecutors.directExecutor());
    }

    public static int getAmConsentStatus() {
        SharedPreferences sharedPreferences = MdecServiceApp.getAppContext().getSharedPreferences(PREFERENCE_FILE_KEY_CMC_AM_CONSENT, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(PREFERENCE_KEY_IS_CONSENT, -1);
    }

    /**
     * get blocks, but this is only called from the completion listener, where the future is
     * already done.
     */
    private static <T> T getResult(Future<T> future) {
        try {
            return future.get();
        } catch (ExecutionException executionException) {
            executionException.printStackTrace();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        return null;
    }

    private static boolean isAmSupportedCmc(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            long versionCode = pm.getPackageInfo("com.google.android.apps.messaging", 0).getLongVersionCode();
            MdecLogger.d(LOG_TAG, "am is installed : versionCode(" + versionCode + ")");
            // The result depends only on the last three digits of the version code: 123456912
            // leaves 912 and is supported, 123456100 leaves 100 and is not.
            if (versionCode % 1000 >= 900) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MdecLogger.d(LOG_TAG, "am is not installed");
            return false;
        }
    }

    public static void setAmConsentStatus(Context context, int isConsent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_KEY_CMC_AM_CONSENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(PREFERENCE_KEY_IS_CONSENT, isConsent);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getAmConsentStatus already sees the new value.
        editor.apply();
    }

    public static void updateAmConsentStatus(Context context) {
        if (!AMUtils.isAmSupportedCmc(context)) {
            // -1 is also what getAmConsentStatus returns when nothing is stored, so an unsupported
            // package and a never-checked state read the same.
            AMUtils.setAmConsentStatus(context, -1);
            return;
        }

        AMUtils.checkAMConsent(AMUtils.amConsentCheckListener);
    }
}
