/*
 * Prepares CMC state once per process start. It stores the application context and instance in
 * static fields, creates notification channels, starts analytics, fills in missing database
 * defaults, refreshes component enable states and schedules background jobs. It then clears
 * per-launch flags and reconciles activation with the OOBE setting.
 */
package com.samsung.android.mdecservice.mdec;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.samsung.android.cmcsettings.notisyncui.NotiSyncRepository;
import com.samsung.android.cmcsettings.services.CMCLifecycleListener;
import com.samsung.android.cmcsettings.services.PnReAgreementJobService;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.view.routine.handler.CmcActionHandler;
import com.samsung.android.mdeccommon.preference.ChangeMainDeviceDialogState;
import com.samsung.android.mdeccommon.preference.ManualOOBEState;
import com.samsung.android.mdeccommon.preference.ProgressDisplayState;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ComponentStatusUpdater;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.push.PushUtils;
import com.samsung.android.mdecservice.push.RefreshPushTokenScheduler;
import com.samsung.android.sdk.routines.v3.RoutineSdkProvider;
import com.samsung.android.sdk.smp.SmpActivityLifecycleCallbacks;

public class MdecServiceApp extends Application {
    private static final String LOG_TAG = "mdec/" + MdecServiceApp.class.getSimpleName();

    /**
     * Holds the application context, not an activity context, so keeping it in a static field does
     * not pin any activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static MdecServiceApp instance;

    /**
     * Called only from onCreate, after initDbValues has written the database defaults.
     */
    private void initComponentStatus() {
        ComponentStatusUpdater.updateTileServiceStatus(context);
        ComponentStatusUpdater.updateCommonComponentsStatus(context);
        ComponentStatusUpdater.updateSimReceiverStatus(context);
        ComponentStatusUpdater.updateSubscriptionReceiverStatus(context);
        ComponentStatusUpdater.updateInCallServiceStatus(context);
    }

    /**
     * Makes sure a usable device type is stored. An unknown type gets the default type plus a
     * Wi-Fi-only network type, and an invalid one resets the type and its preferences. In both
     * cases, and when the type is already valid, the essential values are then initialised.
     */
    private static void initDbValues() {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        if (ServiceConfigHelper.getCmcDeviceType(context) == ServiceConfigEnums.CMC_DEVICE_TYPE.unknown) {
            ServiceConfigEnums.CMC_DEVICE_TYPE deviceTypeToBeSet = CommonUtils.getDefaultDeviceType();
            ServiceConfigHelper.setCmcDeviceType(context, deviceTypeToBeSet);
            // A freshly defaulted device starts Wi-Fi only, while a stored valid type keeps
            // whatever network type it already has.
            ServiceConfigHelper.setCmcNetworkType(context, ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly);
        } else if (!CommonUtils.isValidDeviceType(context)) {
            MdecLogger.e(LOG_TAG, "invalid device type");
            CommonUtils.resetDeviceTypeAndPreference(context);
        }
        ServiceConfigHelper.initEssentialValues(context);
    }

    /**
     * Observing ProcessLifecycleOwner reports app-wide foreground and background changes, not
     * those of a single activity.
     */
    private void setupLifecycleListener() {
        CMCLifecycleListener listener = new CMCLifecycleListener(context);
        if (ProcessLifecycleOwner.get() != null) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(listener);
        }
    }

    /**
     * Logs versionName and the long versionCode; any lookup failure is only printed, so startup
     * continues.
     */
    private void showVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            MdecLogger.i(LOG_TAG, "mdec version(" + packageInfo.versionName + "), versionCode(" + packageInfo.getLongVersionCode() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Context applicationContext = getApplicationContext();

        // Stored before the null check, so if the application context is missing, getAppContext
        // returns null, instance stays unset and all later setup is skipped.
        context = applicationContext;
        if (applicationContext == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }
        instance = this;

        NotificationChannelUtils.createAllChannels(applicationContext);
        // This flag, and the manual OOBE and progress flags further down, are cleared at each
        // process start so a value left set by an earlier process is not carried over.
        ChangeMainDeviceDialogState.setDialogOpened(context, false);
        setupLifecycleListener();
        showVersion();

        NotiSyncRepository.init(context);
        SamsungAnalyticsLogger.initSA(instance);
        SamsungAnalyticsLogger.registerStatus(context);
        SamsungAnalyticsLogger.updateAllOfStatus(context);
        initDbValues();
        initComponentStatus();

        CommonUtils.setSameWifiNetworkStatus(this.context);
        CommonUtils.setEmergencyCallStatus(this.context);
        AMUtils.updateAmConsentStatus(this.context);
        // Only on China devices are the SMP activity lifecycle callbacks registered and the push
        // instance obtained at startup.
        if (CountryUtils.isChinaDevice()) {
            MdecLogger.d(LOG_TAG, "smp : register registerActivityLifecycleCallbacks");
            registerActivityLifecycleCallbacks(new SmpActivityLifecycleCallbacks());
            PushUtils.getPushInstance(this.context);
        }
        PnReAgreementJobService.schedule(this.context);
        RefreshPushTokenScheduler.schedule(this.context);

        ManualOOBEState.setManualOOBE(context, false);
        ProgressDisplayState.setProgressDisplay(context, false);

        // Worked cases: if OOBE is on and main is on, CMC_ACTIVATED is sent and the event handler
        // is then started with true. If OOBE is on and main is off, the handler is started with
        // false and nothing is sent. If OOBE is off and any of main, call or message is on, all
        // activations are turned off. If OOBE is off and all are off, nothing changes.
        boolean isCmcMainOn = ServiceActivationHelper.isCmcMainOn(context);
        if (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on) {
            if (isCmcMainOn) {
                MdecBroadcastSender.sendCMCActivatedIntent(context);
            }
            ServiceStartHelper.startMdecEventHandler(context, isCmcMainOn);
        } else if (isCmcMainOn || ServiceActivationHelper.isCmcCallOn(context) || ServiceActivationHelper.isCmcMsgOn(context)) {
            ServiceActivationHelper.setAllActivations(context, ServiceConfigEnums.CMC_ACTIVATION.off);
        }

        RoutineSdkProvider.getInstance().setHandler(null, CmcActionHandler.getInstance());
    }

    /**
     * Returns null until onCreate has run, or if the application context was null there.
     */
    public static Context getAppContext() {
        return context;
    }

    public static MdecServiceApp getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
