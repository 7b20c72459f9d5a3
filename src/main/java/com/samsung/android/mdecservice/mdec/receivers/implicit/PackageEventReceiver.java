/*
 * Handles two package broadcasts. When a package is fully removed, and it is the watch manager
 * package and the package manager no longer finds it, MdecGearActivationManager is started with an
 * uninstall action. When this app's own package is replaced, there are two paths. If main CMC is
 * on and the OS check asks for a turn-off, it clears all CMC data and stops. Otherwise it runs the
 * post-update steps in order: version logging, the Smp update notice, initCMC, resetting two check
 * times, updating the call and message activation times, and finally the SPI agreement check.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.preference.RestrictCountryDialogDisplayState;
import com.samsung.android.mdeccommon.preference.ServerCountryCodeStore;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.entitlement.gm.MdecGearActivationManager;
import com.samsung.android.mdecservice.mdec.services.MdecEventHandler;
import com.samsung.android.sdk.smp.Smp;
import com.samsung.android.sdk.smp.SmpException;

public class PackageEventReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "mdec/" + PackageEventReceiver.class.getSimpleName();

    /**
     * If the SPI agreement dialog is required, the on/off history is saved first. Every CMC
     * activation is then turned off and a notification is posted, but only when main CMC was on.
     * With main CMC off, nothing beyond the history changes.
     */
    private void checkSPIAgreementForUsDevices(Context context) {
        if (DialogUtil.isSPIAgreementDialogRequired(context)) {
            /* Store On/Off history as we are showing agreement dialog */
            ServiceActivationHelper.setActivationHistory(context);
            if (ServiceActivationHelper.isCmcMainOn(context)) {
                ServiceActivationHelper.setAllActivations(context, ServiceConfigEnums.CMC_ACTIVATION.off);
                NotificationChannelUtils.postNotificationForSPIAgreement(context);
            }
        }
    }

    /**
     * Asks the package manager for the package. A NameNotFoundException means it is not installed;
     * any successful lookup counts as installed. This is used after a removal broadcast to confirm
     * the package is really gone.
     */
    private boolean isGearManagerPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled;

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
            MdecLogger.d(LOG_TAG, "watch manager is installed");
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
            MdecLogger.d(LOG_TAG, "watch manager is not installed");
        }

        return isInstalled;
    }

    private void startMdecGearActivationManager(Context context, String intentAction) {
        Intent intent = new Intent(context, MdecGearActivationManager.class);
        intent.setAction(intentAction);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }

        String action = intent.getAction();
        MdecLogger.d(LOG_TAG, "receive intent - action : " + action);

        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equalsIgnoreCase(action)) {
            if (intent.getData() == null) {
                MdecLogger.e(LOG_TAG, "intent.getData() is null");
                return;
            }
            // For package broadcasts, the data URI's scheme-specific part is the package name; for
            // example, package:com.example.app gives com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            MdecLogger.d(LOG_TAG, "packagename : " + packageName);
            if ("com.samsung.android.app.watchmanager".equalsIgnoreCase(packageName)
                    && !isGearManagerPackageInstalled(packageName, context)) {
                startMdecGearActivationManager(context, "uninstall_gear_manager");
            }
        } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(action)) {
            // Returning here skips initCMC and every later update step, leaving the cleared state
            // as it is.
            if (ServiceActivationHelper.isCmcMainOn(context) && CommonUtils.isNeedTurnOffByNotMatchedOS()) {
                CommonUtils.clearAll(context);
                return;
            }

            try {
                // This only logs the installed version. A failed lookup is printed and does not
                // stop the update steps.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                MdecLogger.d(LOG_TAG, "[My Package replaced] name: " + pInfo.versionName + " code: " + pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }

            try {
                // Only the null-argument and illegal-state exceptions from Smp are caught and
                // logged. The update steps continue after either one.
                Smp.appUpdated(context);
            } catch (SmpException.NullArgumentException | SmpException.IllegalStateException e) {
                MdecLogger.d(LOG_TAG, e.toString());
            }

            MdecEventHandler.initCMC(context);
            RestrictCountryDialogDisplayState.setRestrictedCountriesCheckTime(context, 0);
            ServerCountryCodeStore.setServerCountryCodeCheckTime(context, 0);
            ServiceActivationHelper.updateCallMsgActivationTimeBasedMain(context);

            // Show SPI agreement for US devices
            checkSPIAgreementForUsDevices(context);
        }
    }
}
