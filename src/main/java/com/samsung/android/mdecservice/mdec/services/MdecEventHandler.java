/*
 * A long-running service that owns the CMC setting observers and broadcast receivers for its
 * lifetime, and keeps a shared event log for dumps. onCreate restores activation when OOBE is on,
 * registers the receivers and seven content observers, and creates the static log once; onDestroy
 * undoes the registrations. onStartCommand keeps the service alive only when OOBE is on or the
 * start intent asks for sticky mode. initCMC is a static entry point that restores activation,
 * then refreshes state, subscription and UI.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.cmcsettings.receiver.DefaultMessageChangedEventReceiver;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionValidTimestamp;
import com.samsung.android.mdeccommon.samsunganalytics.StatusLoggingScheduler;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDaoForLogData;
import com.samsung.android.mdecservice.mdec.MdecBroadcastSender;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.receivers.explicit.MultiUserModeEventReceiver;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

public class MdecEventHandler extends Service {
    private static final String LOG_TAG = "mdec/" + MdecEventHandler.class.getSimpleName();

    /**
     * A boolean extra read by onStartCommand; true keeps the service sticky even while OOBE is not
     * on.
     */
    public static final String MDEC_EVT_RUNNING_MODE = "MDEC_EVT_RUNNING_MODE";

    private MultiUserModeEventReceiver multiUserModeEventReceiver;
    private DefaultMessageChangedEventReceiver defaultMessageChangedEventReceiver;

    /**
     * Each observer gets a Handler built with the no-argument constructor as the service object is
     * created, so its onChange callbacks are posted to the looper of the thread that constructed
     * the service.
     */
    private ContentObserver deviceNameObserver = new DeviceNameObserver(new Handler());
    private ContentObserver simIconNameObserver = new SimIconNameObserver(new Handler());
    private ContentObserver oobeObserver = new OobeObserver(new Handler());
    private ContentObserver activationObserver = new ActivationObserver(new Handler());
    private ContentObserver callActivationObserver = new CallActivationObserver(new Handler());
    private ContentObserver deviceTypeObserver = new DeviceTypeObserver(new Handler());
    private ContentObserver pushTokenObserver = new PushTokenObserver(new Handler());
    /**
     * Static and created in onCreate only while still null, so later service instances reuse the
     * first log, and dump code reads it without an instance.
     */
    public static SimpleEventLog esDumpLog = null;

    /**
     * Adds a snapshot of entitlement data to the dump log. Without a log, nothing is written. With
     * an empty account id, only a single note is logged, because the line and device data are
     * looked up by that id.
     */
    private void appendDumpData(Context context) {
        if (esDumpLog == null) {
            MdecLogger.e(LOG_TAG, "esDumpLog is null");
            return;
        }

        String ownGuid = EntitlementProviderDao.getSaUserId(context);

        if (TextUtils.isEmpty(ownGuid)) {
            esDumpLog.logAndAdd(LOG_TAG, "guid is empty");
            return;
        }

        esDumpLog.logAndAdd(LOG_TAG,
            EntitlementProviderDaoForLogData.generateGlobalSettingsDumpData(context));
        esDumpLog.logAndAdd(LOG_TAG, EntitlementProviderDaoForLogData.generateSaDumpData(context));
        esDumpLog.logAndAdd(LOG_TAG,
            EntitlementProviderDaoForLogData.generateLineDumpData(context, ownGuid));
        esDumpLog.logAndAdd(LOG_TAG,
            EntitlementProviderDaoForLogData.generateDeviceDumpData(context, ownGuid));
        esDumpLog.logAndAdd(LOG_TAG,
            EntitlementProviderDaoForLogData.generateProvisionedDumpData(context));
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Appends the current entitlement data, then prints the log through dump(writer). Any
     * exception is caught and printed, so a failed dump does not propagate to the caller.
     */
    @Override public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        try {
            appendDumpData(getApplicationContext());
            dump(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only with OOBE on: it restores the stored activation, then calls disableCMCForMUM when
     * the current user is not the owner.
     */
    private static void handleCMCActivation(Context context) {
        if (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on) {
            ServiceActivationHelper.restoreCMCActivation(context);
            if (!SemUtils.isOwnerUser()) {
                CommonUtils.disableCMCForMUM(context);
            }
        }
    }

    /**
     * Runs handleCMCActivation first, so the OOBE and activation reads below see its result. The
     * refresh requires OOBE on. The activation broadcast, the subscription timestamp reset and the
     * RefreshSubscriptionHandler start also require main CMC on. The UI reset and the status
     * logging schedule run in every case, the UI reset only when a secondary device list is
     * returned.
     */
    public static void initCMC(Context context) {
        handleCMCActivation(context);

        if (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on) {
            MdecLogger.d(LOG_TAG, "updating... setting db information");
            MdecInterfaceFactory.getMdecInterface().refresh(false);

            if (ServiceActivationHelper.isCmcMainOn(context)) {
                MdecBroadcastSender.sendCMCActivatedIntent(context.getApplicationContext());
                NotistoreSubscriptionValidTimestamp.resetGetSubscriptionValidTimestamp(context);
                Intent intent = new Intent(context, RefreshSubscriptionHandler.class);
                SemUtils.startServiceForCurrentUser(context, intent);
            }
        }
        ArrayList<MdecDeviceInfo> deviceList =
            MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();
        if (deviceList != null) {
            ServiceUtils.resetUI(context, deviceList);
        }

        StatusLoggingScheduler.schedule(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MdecLogger.d(LOG_TAG, "onCreate");

        handleCMCActivation(getApplicationContext());

        registerIntentReceiver();
        registerContentObserver();

        if (esDumpLog == null) {
            esDumpLog =
                new SimpleEventLog(getApplicationContext(), getClass().getSimpleName(), 100,
                    true, true);
        }
    }

    @Override
    public void onDestroy() {
        MdecLogger.d(LOG_TAG, "onDestroy");

        unregisterIntentReceiver();
        unregisterContentObserver();

        super.onDestroy();
    }

    /**
     * With OOBE on, this gives START_STICKY whatever the extra says. With OOBE off and the extra
     * true, it also gives START_STICKY. With OOBE off and no intent or the extra false, it stops
     * the service and returns START_NOT_STICKY. A null intent, as on a sticky restart, reads as
     * sticky mode false.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean stickyMode = false;

        if (intent != null) {
            stickyMode = intent.getBooleanExtra(MDEC_EVT_RUNNING_MODE, false);
        }

        boolean hasOobe = ServiceConfigHelper.getCmcOobe(getApplicationContext()) ==
            ServiceConfigEnums.CMC_OOBE.on;

        if (!hasOobe && !stickyMode) {
            stopSelf();

            return Service.START_NOT_STICKY;
        }

        MdecLogger.d(LOG_TAG,
            "onStartCommand Sticky : hasoobe(" + hasOobe + "), stickyMode(" + stickyMode + ")");
        return super.onStartCommand(intent, flags, Service.START_STICKY);
    }

    /**
     * The four SIM icon and name keys share one observer, so a change to any of them runs the same
     * onChange. The push token observer watches the entitlement push table URI rather than a
     * global setting. Every registration passes true for notifyForDescendants.
     */
    private void registerContentObserver() {
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("device_name"), true, deviceNameObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("cmc_oobe"), true, oobeObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("cmc_activation"), true, activationObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("cmc_call_activation"), true,
            callActivationObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("cmc_device_type"), true, deviceTypeObserver);
        getContentResolver()
            .registerContentObserver(EntitlementContract.PushInfo.TABLE_URI, true, pushTokenObserver);

        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("select_icon_1"), true, simIconNameObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("select_icon_2"), true, simIconNameObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("select_name_1"), true, simIconNameObserver);
        getContentResolver().registerContentObserver(
            Settings.Global.getUriFor("select_name_2"), true, simIconNameObserver);
    }

    /**
     * Unregistering the shared SIM observer once removes all four of its registrations, because
     * the resolver drops every registration of that observer object.
     */
    private void unregisterContentObserver() {
        getContentResolver().unregisterContentObserver(deviceNameObserver);
        getContentResolver().unregisterContentObserver(activationObserver);
        getContentResolver().unregisterContentObserver(callActivationObserver);
        getContentResolver().unregisterContentObserver(deviceTypeObserver);
        getContentResolver().unregisterContentObserver(pushTokenObserver);
        getContentResolver().unregisterContentObserver(simIconNameObserver);
        getContentResolver().unregisterContentObserver(oobeObserver);
    }

    /**
     * Each receiver is created and registered only while its field is null, so a repeated call
     * does not register twice. The multi-user receiver is registered for all users, and the
     * default SMS receiver only when message sync is supported.
     */
    void registerIntentReceiver() {
        if (multiUserModeEventReceiver == null) {
            multiUserModeEventReceiver = new MultiUserModeEventReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.USER_SWITCHED");
            intentFilter.addAction("android.intent.action.USER_BACKGROUND");
            intentFilter.addAction("android.intent.action.USER_FOREGROUND");
            intentFilter.addAction("android.intent.action.USER_REMOVED");
            intentFilter.addAction("android.intent.action.USER_ADDED");

            SemUtils.registerReceiverForAll(getApplicationContext(), multiUserModeEventReceiver,
                intentFilter, null);
        }

        if (defaultMessageChangedEventReceiver == null &&
                ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            defaultMessageChangedEventReceiver = new DefaultMessageChangedEventReceiver();

            getApplicationContext().registerReceiver(defaultMessageChangedEventReceiver,
                new IntentFilter("android.provider.action.DEFAULT_SMS_PACKAGE_CHANGED_INTERNAL"));
        }
    }

    /**
     * Fields are nulled after unregistering, so a later registerIntentReceiver can register again
     * and a second unregister does nothing.
     */
    void unregisterIntentReceiver() {
        if (multiUserModeEventReceiver != null) {
            getApplicationContext().unregisterReceiver(multiUserModeEventReceiver);
            multiUserModeEventReceiver = null;
        }

        if (defaultMessageChangedEventReceiver != null) {
            getApplicationContext().unregisterReceiver(defaultMessageChangedEventReceiver);
            defaultMessageChangedEventReceiver = null;
        }
    }

    /**
     * If neither the caller nor this process holds the DUMP permission, writes a denial line with
     * the caller's pid and uid instead of the log. Otherwise, prepareDump and cleanDump bracket
     * the output, and the log is dumped only when it exists.
     */
    public void dump(PrintWriter pw) {
        if (getApplicationContext().checkCallingOrSelfPermission(
                android.Manifest.permission.DUMP) != PackageManager.PERMISSION_GRANTED) {
            String errorMsg = "Permission Denial: can't dump Cmc from pid=" +
                Binder.getCallingPid() + ", uid=" + Binder.getCallingUid()
                + " without android.permission.DUMP";
            MdecLogger.e(LOG_TAG, errorMsg);
            if (pw != null) {
                pw.println(errorMsg);
            }
            return;
        }
        SimpleEventLog.prepareDump(pw);
        if (esDumpLog != null) {
            SimpleEventLog.dump("MDEC/", LOG_TAG,
                "Dump of " + this.getClass().getSimpleName() + ":");

            SimpleEventLog.increaseIndent(LOG_TAG);
            SimpleEventLog.decreaseIndent(LOG_TAG);

            esDumpLog.dump("MDEC/");
        } else {
            MdecLogger.e(LOG_TAG, "esDump is null");
        }
        SimpleEventLog.cleanDump(pw);
    }
}
