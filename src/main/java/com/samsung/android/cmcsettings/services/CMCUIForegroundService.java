/*
 * Keeps a foreground service alive while the mdec interface finishes requests, and turns each
 * result callback into local database rows, preference flags and notification changes.
 * onStartCommand posts the notification, enters the foreground and registers six listener fields
 * on the interface; onDestroy deregisters the same instances. Almost every callback ends with
 * stopForegroundService, which lowers a stored queue length under a shared lock and stops the
 * service once it reaches zero. The refresh listener is the exception: it lowers the count only
 * when a refresh-before-OOBE flag is set. The join and SIM-slot handlers reload the primary and
 * secondary device tables from the interface.
 */
package com.samsung.android.cmcsettings.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.cmcsettings.Interface.ServiceLockObj;
import com.samsung.android.cmcsettings.notisyncui.NotiSyncUtility;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.MdecDatabaseUtils;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.ChangeMainDeviceDialogState;
import com.samsung.android.mdeccommon.preference.CheckLineOnLeaveFailed;
import com.samsung.android.mdeccommon.preference.LaunchParentalDialogForChildState;
import com.samsung.android.mdeccommon.preference.ProgressDisplayState;
import com.samsung.android.mdeccommon.preference.RefreshBeforeOOBE;
import com.samsung.android.mdeccommon.preference.RemoveSDState;
import com.samsung.android.mdeccommon.preference.RestrictCountryDialogDisplayState;
import com.samsung.android.mdeccommon.preference.RestrictUserDialogDisplayState;
import com.samsung.android.mdeccommon.preference.WifiOrMobileDataToast;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.LeaveUtils;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecAddDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecLeaveListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecPersonalInfoListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecSwitchChangedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CMCUIForegroundService extends Service {

    /**
     * Tag for every MdecLogger call in this class, built from the class's simple name with an
     * "mdec/" prefix.
     */
    private static String LOG_TAG = "mdec/" + (CMCUIForegroundService.class.getSimpleName());
    /**
     * Set in onCreate and passed to every helper as the context, including from the listener
     * callbacks.
     */
    private Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        MdecLogger.d(LOG_TAG,"onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MdecInterfaceFactory.getMdecInterface().deregisterAddDeviceEventListener(mdecAddDeviceListener);
        MdecInterfaceFactory.getMdecInterface().deregisterDeleteDeviceEventListener(mdecDeleteDeviceListener);
        MdecInterfaceFactory.getMdecInterface().deregisterPersonalInfoEventListener(mdecPersonalInfoListener);
        MdecInterfaceFactory.getMdecInterface().deregisterSwitchChangedEventListener(mdecSwitchChangedListener);
        MdecInterfaceFactory.getMdecInterface().deregisterRefreshEventListener(mdecRefreshListener);
        MdecInterfaceFactory.getMdecInterface().deregisterLeaveEventListener(mdecLeaveListener);
        MdecLogger.i(LOG_TAG, "onDestroy all callbacks unregistered");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        Notification mNotification = NotificationChannelUtils.postUIServiceNotification(this);
        // Reusing one fixed id means each later start replaces the same foreground notification
        // instead of adding another.
        startForeground(20200211, mNotification);
        MdecInterfaceFactory.getMdecInterface().registerAddDeviceEventListener(mdecAddDeviceListener);
        MdecInterfaceFactory.getMdecInterface().registerDeleteDeviceEventListener(mdecDeleteDeviceListener);
        MdecInterfaceFactory.getMdecInterface().registerPersonalInfoEventListener(mdecPersonalInfoListener);
        MdecInterfaceFactory.getMdecInterface().registerSwitchChangedEventListener(mdecSwitchChangedListener);
        MdecInterfaceFactory.getMdecInterface().registerRefreshEventListener(mdecRefreshListener);
        MdecInterfaceFactory.getMdecInterface().registerLeaveEventListener(mdecLeaveListener);
        MdecLogger.i(LOG_TAG, "CMCUIForegroundService started : all callbacks registered");
        // START_NOT_STICKY: if the system kills the process, it does not recreate the service
        // unless new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Secondary rows are rebuilt first and primary rows second. After that, both SIM slots get
     * network type 1.
     */
    private void deleteAndReInitializeData() {
        updateSecondaryDeviceData();
        updatePrimaryDeviceData();
        // After joining as primary device, set the network type of both SIM slots to 1
        Utils.setNetworkTypeForSlotId(mContext, SimUtils.SIM_SLOT_1, 1);
        Utils.setNetworkTypeForSlotId(mContext, SimUtils.SIM_SLOT_2, 1);
    }

    /**
     * Deletes all primary rows before any checks. A null or empty list, or a null first entry,
     * therefore leaves the table empty. Only element 0 is stored, with an empty services string
     * when it has no ActiveServices.
     */
    private void updatePrimaryDeviceData() {
        MdecDatabaseUtils.deleteAllPDData(mContext);
        List<MdecDeviceInfo> primaryDeviceList = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList();
        if (primaryDeviceList == null || primaryDeviceList.size() == 0) {
            return;
        }
        MdecDeviceInfo primaryDeviceInfo = primaryDeviceList.get(0);
        if(primaryDeviceInfo == null)
            return;
        ActiveServices activeServices = primaryDeviceInfo.getActiveServices();
        String activeService = "";
        if(activeServices != null) {
            activeService = activeServices.getActiveServicesStr();
        }
        MdecDatabaseUtils.addThisPhoneDeviceData(mContext, primaryDeviceInfo.getDeviceId(), primaryDeviceInfo.getDeviceName(), primaryDeviceInfo.getMsisdn(), activeService);
    }

    /**
     * Always clears the secondary rows. The list is written back only when getMyDeviceType returns
     * 1 and the list is non-empty; otherwise the table stays empty.
     */
    private void updateSecondaryDeviceData() {
        MdecDatabaseUtils.deleteAllSDData(mContext);
        ArrayList<MdecDeviceInfo> secondaryDeviceList = MdecInterfaceFactory.getMdecInterface().getSecondaryDeviceList();
        if (Utils.getMyDeviceType(mContext) == 1 && secondaryDeviceList != null && secondaryDeviceList.size() > 0) {
            MdecDatabaseUtils.addNewDevices(mContext, secondaryDeviceList);
        }
    }

    /*Callback Handling Started*/
    /**
     * Callback for any add device updates
     */
    private MdecAddDeviceListener mdecAddDeviceListener = new MdecAddDeviceListener() {
        // Each handler here runs its work and then calls stopForegroundService once, so every
        // add-device result lowers the queue by one.
        @Override
        public void onAddPrimaryDevice(boolean result, MdecInterface.Reason reason) {
            doOnJoinServiceAsPrimaryDevice(result, reason);
            stopForegroundService();
        }

        @Override
        public void onAddSecondaryDevice(boolean result, MdecInterface.Reason reason) {
            doOnJoinServiceAsSecondaryDevice(result, reason);
            stopForegroundService();
        }

        @Override
        public void onUpdatePrimaryDeviceForSimSlotChanged (boolean result,
                                                            MdecInterface.Reason reason, ArrayList<Integer> arrayList) {
            doOnUpdatePrimaryDeviceForSimSlotChanged(result, reason, arrayList);
            stopForegroundService();
        }
    };

    private void doOnJoinServiceAsPrimaryDevice(boolean result, MdecInterface.Reason reason) {
        // The order of checks matters. The restrict-user and max-primary reasons are tested before
        // result, so a true result that carries one of those reasons only sets a dialog flag. Data
        // is rebuilt when result is true, and also when result is false with
        // REASON_ALREADY_EXIST_DEVICE or REASON_ALREADY_EXIST_LINE, which counts as joined. Any
        // other failure changes nothing.
        MdecLogger.i(LOG_TAG, "onAddPrimaryDevice: result = " + result + " errorCode = " + reason);
        if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
            RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, true);
        } else if (reason == MdecInterface.Reason.REASON_CONNECT_MAX_PRIMARY_DEVICES) {
            ChangeMainDeviceDialogState.setDialogOpened(mContext, true);
        } else if (result || reason == MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE || reason == MdecInterface.Reason.REASON_ALREADY_EXIST_LINE) {
            deleteAndReInitializeData();
            ViewUtils.handleCallMessageDeactivation(mContext);
            NotificationChannelUtils.removePromotionNotifications(mContext);
        }
    }

    private void doOnJoinServiceAsSecondaryDevice(boolean result, MdecInterface.Reason reason) {
        // Like the primary case, but it also checks REASON_RESTRICT_COUNTRY, and it does not
        // accept REASON_ALREADY_EXIST_LINE. On acceptance it clears the secondary rows without
        // reloading them and reloads only the primary row.
        MdecLogger.i(LOG_TAG, "onAddSecondaryDevice: result = " + result + " errorCode = " + reason);
        if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
            RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, true);
        } else if (reason == MdecInterface.Reason.REASON_RESTRICT_COUNTRY) {
            RestrictCountryDialogDisplayState.setRestrictCountryDialogDisplayState(mContext, true);
        } else if (result || reason == MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE) {
            MdecDatabaseUtils.deleteAllSDData(mContext);
            updatePrimaryDeviceData();
            ViewUtils.handleCallMessageDeactivation(mContext);
        }
    }

    private void doOnUpdatePrimaryDeviceForSimSlotChanged(boolean result, MdecInterface.Reason reason, ArrayList<Integer> selectedSimSlotIdx) {
        MdecLogger.i(LOG_TAG, "onUpdatePrimaryDeviceForSimSlotChanged: result = " + result + " errorCode = " + reason);
        // The progress flag is cleared whether the update succeeded or not.
        ProgressDisplayState.setProgressDisplay(mContext,false);
        if (result || reason == MdecInterface.Reason.REASON_ALREADY_EXIST_LINE) {
            // A list of size 1 is logged as a single slot. Any other size is treated as two slots:
            // indices 0 and 1 are read, and devices without dual-SIM support are disconnected.
            if (selectedSimSlotIdx.size() == 1) {
                MdecLogger.i(LOG_TAG, "onUpdatePrimaryDeviceForSimSlotChanged: selectedSimSlotIdx = " + selectedSimSlotIdx.get(0));
            } else {
                MdecLogger.i(LOG_TAG, "onUpdatePrimaryDeviceForSimSlotChanged: selectedSimSlotsIdx = " + selectedSimSlotIdx.get(0) + " " + selectedSimSlotIdx.get(1));
                disconnectSDsThatDoNotSupportDualSimFeature();
            }
            Utils.setConfigurationForUseMobileData(mContext);
            // Notification 20200217 is removed only on success or on REASON_ALREADY_EXIST_LINE.
            NotificationChannelUtils.removeNotification(mContext, 20200217);
        }
    }

    /**
     * For each device in the utility's list, turns off one mode, chosen by what is active. With
     * call and message both active, the whole service mode is turned off. With only call active,
     * the call mode is turned off. With only message active, the message mode is turned off. A
     * device with neither active gets no request.
     */
    private void disconnectSDsThatDoNotSupportDualSimFeature() {
        ArrayList<MdecDeviceInfo> sdToRemoveCmcConnection = Utils.getNonSupportedDualSimFeatureSDsList();
        for (MdecDeviceInfo info : sdToRemoveCmcConnection) {
            ActiveServices activeServices = info.getActiveServices();
            String deviceId = info.getDeviceId();
            if (activeServices.isCallSupported() && activeServices.isMessageSupported()) {
                ServiceUtils.startSetSdServiceMode(mContext, deviceId, false);
            } else if (activeServices.isCallSupported()) {
                ServiceUtils.startSetSdCallServiceMode(mContext, deviceId, false);
            } else if (activeServices.isMessageSupported()) {
                ServiceUtils.startSetSdMessageServiceMode(mContext, deviceId, false);
            }
        }
    }

    /**
     * Callback for device service activation updates
     */
    private final MdecSwitchChangedListener mdecSwitchChangedListener = new MdecSwitchChangedListener() {
        @Override
        public void onSetCMCAllActivation(boolean result, MdecInterface.Reason reason, boolean curServiceMode) {
            // Both intermediate values are reset to 0 whatever the result. The restrict-user flag
            // is set for any device type, but the restrict-country flag only when getMyDeviceType
            // returns 2.
            MdecLogger.i(LOG_TAG, "onSetCMCAllActivation: result = " + result + " errorCode = " + reason + " curServiceMode = " + curServiceMode);
            CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);
            CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);
            if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
                RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, true);
            }
            if (reason == MdecInterface.Reason.REASON_RESTRICT_COUNTRY && Utils.getMyDeviceType(mContext) == 2) {
                RestrictCountryDialogDisplayState.setRestrictCountryDialogDisplayState(mContext, true);
            }
            stopForegroundService();
        }

        @Override
        public void onSetCMCCallActivation(boolean result, MdecInterface.Reason reason, boolean curServiceMode) {
            // Same handling as the all-activation case, but only the call intermediate value is
            // reset.
            MdecLogger.i(LOG_TAG, "onSetCMCCallActivation: result = " + result + " errorCode = " + reason + " curServiceMode = " + curServiceMode);
            CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);
            if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
                RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, true);
            }
            if (reason == MdecInterface.Reason.REASON_RESTRICT_COUNTRY && Utils.getMyDeviceType(mContext) == 2) {
                RestrictCountryDialogDisplayState.setRestrictCountryDialogDisplayState(mContext, true);
            }
            stopForegroundService();
        }

        @Override
        public void onSetCMCMsgActivation(boolean result, MdecInterface.Reason reason, boolean curServiceMode) {
            // Same handling as the all-activation case, but only the message intermediate value is
            // reset.
            MdecLogger.i(LOG_TAG, "onSetCMCMsgActivation: result = " + result + " errorCode = " + reason + " curServiceMode = " + curServiceMode);
            CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);
            if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
                RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, true);
            }
            if (reason == MdecInterface.Reason.REASON_RESTRICT_COUNTRY && Utils.getMyDeviceType(mContext) == 2) {
                RestrictCountryDialogDisplayState.setRestrictCountryDialogDisplayState(mContext, true);
            }
            stopForegroundService();
        }

        @Override
        public void onSetNetworkServiceMode (String sim, boolean result,
                                             MdecInterface.Reason reason, boolean curNetworkTypeMode) {
            // The intermediate value is reset on any result, and nothing else changes on failure.
            MdecLogger.i(LOG_TAG, "onSetNetworkServiceMode : result "+ result + " errorCode " + reason + " curNetworkTypeMode " + curNetworkTypeMode);
            CMCDatabaseHelper.setNetworkModeIntermediate(mContext, 0);
            if (result) {
                // The Wi-Fi toast flag is cleared only when a toast is pending and the app is in
                // the background; in the foreground the flag is left as it is.
                if (WifiOrMobileDataToast.isDisplayWifiToastMessage(mContext) && CommonUtils.isAppIsInBackground(mContext)) {
                    WifiOrMobileDataToast.setWifiToastState(mContext, false);
                }
                // The global type is 1 when curNetworkTypeMode is true and 0 otherwise. The
                // per-slot type is copied only when the stored selected slot equals the
                // data-enabled SIM. For example, mode true with matching slots sets both values to
                // 1; mode true with differing slots sets only the global value.
                Utils.setNetworkType(mContext, curNetworkTypeMode ? 1 : 0);
                if (Utils.getStoredSelectedSlotType(mContext) == SimUtils.getDataEnabledSIM(mContext)) {
                    Utils.setNetworkTypeForSlotId (mContext,
                            Utils.getStoredSelectedSlotType(mContext), curNetworkTypeMode? 1 : 0);
                }
            }
            stopForegroundService();
        }

        @Override
        public void onSetSdCallServiceMode(String deviceId, boolean result, MdecInterface.Reason reason, boolean curCallforkingMode) {
            // The call activation column follows curCallforkingMode even when the request failed.
            // The "callforking" entry in active services changes only on success.
            MdecLogger.i(LOG_TAG, "onSetSdCallServiceMode: result = " + result + " errorCode = " + reason + " curCallforkingMode " + curCallforkingMode + " deviceId " + deviceId);
            MdecDatabaseUtils.setDeviceCallActivation(mContext, deviceId, curCallforkingMode ? 1 : 0);
            if (result)
                MdecDatabaseUtils.setActiveServicesForSD(mContext, deviceId,  "callforking", curCallforkingMode?1:0);
            stopForegroundService();
        }

        @Override
        public void onSetSdMessageServiceMode(String deviceId, boolean result, MdecInterface.Reason reason, boolean curMessageMode) {
            // Mirrors the call case: the message activation column always follows curMessageMode,
            // and the "message" active-services entry changes only on success.
            MdecLogger.i(LOG_TAG, "onSetSdMessageServiceMode: result = " + result + " errorCode = " + reason + " curMessageMode " + curMessageMode + " deviceId " + deviceId);
            MdecDatabaseUtils.setDeviceMessageActivation(mContext, deviceId, curMessageMode ? 1 : 0);
            if (result)
                MdecDatabaseUtils.setActiveServicesForSD(mContext, deviceId,  "message", curMessageMode?1:0);
            stopForegroundService();
        }

        @Override
        public void onSetSdServiceMode(String deviceId, boolean result, MdecInterface.Reason reason, boolean currServiceMode) {
            // Writes the same 0 or 1 to both the call and message columns. On success it re-reads
            // the device as a SecondaryDevice and stores its active services; a null lookup skips
            // that write.
            MdecLogger.i(LOG_TAG, "onSetSdServiceMode: result = " + result + " errorCode = " + reason + " currServiceMode " + currServiceMode + " deviceId " + deviceId);
            MdecDatabaseUtils.setDeviceCallActivation(mContext, deviceId ,currServiceMode? 1 : 0);
            MdecDatabaseUtils.setDeviceMessageActivation(mContext, deviceId, currServiceMode? 1 : 0);
            if(result) {
                MdecDeviceInfo mdecDeviceInfo = MdecInterfaceFactory.getMdecInterface().getDeviceInfo(deviceId, MdecDeviceInfoConstants.DeviceType.SecondaryDevice);
                if (mdecDeviceInfo != null) {
                    MdecLogger.d(LOG_TAG, "Active Service Status: " + mdecDeviceInfo.getActiveServices().toString());
                    MdecDatabaseUtils.updateDeviceActiveService(mContext, mdecDeviceInfo.getDeviceId(), mdecDeviceInfo.getActiveServices(), false);
                }
            }
            stopForegroundService();
        }
    };

    /**
     * Callback for receiving refresh information
     */
    private final MdecRefreshListener mdecRefreshListener = (result, reason) -> {
        // Lowers the queue only while the refresh-before-OOBE flag is set, clearing the flag
        // first. Any other refresh result leaves the count and the service running.
        MdecLogger.i(LOG_TAG, "RefreshListener: result = " + result + " errorCode = " + reason);
        if (RefreshBeforeOOBE.isRefreshingBeforeOOBE(mContext)) {
            RefreshBeforeOOBE.setRefreshBeforeOOBE(mContext, false);
            stopForegroundService();
        }
    };

    /**
     * Callback for receiving delete device information
     */
    private final MdecDeleteDeviceListener mdecDeleteDeviceListener = new MdecDeleteDeviceListener() {
        @Override
        public void onDeletePreregisteredDevice(String deviceId, boolean result, MdecInterface.Reason reason) {
            MdecLogger.i(LOG_TAG, "onDeletePreregisteredDevice: result = " + result + " errorCode = " + reason + " deviceId = " + deviceId);
            stopForegroundService();
        }

        @Override
        public void onDeletePrimaryDevice(String deviceId, boolean result, MdecInterface.Reason reason) {
            MdecLogger.i(LOG_TAG, "onDeletePrimaryDevice: result = " + result + " errorCode = " + reason + " deviceId = " + deviceId);
            stopForegroundService();
        }

        @Override
        public void onDeleteProvisionedDevice(String deviceId, boolean result, MdecInterface.Reason reason) {
            MdecLogger.i(LOG_TAG, "onDeleteProvisionedDevice: result = " + result + " errorCode = " + reason + " deviceId = " + deviceId);
            stopForegroundService();
        }

        @Override
        public void onDeleteSecondaryDevice(String deviceId, boolean result, MdecInterface.Reason reason) {
            MdecLogger.i(LOG_TAG, "onDeleteSecondaryDevice: result = " + result + " errorCode = " + reason + " deviceId = " + deviceId);
            // The device is dropped from the pending-removal set on any result. The cast assumes
            // the stored set comes back as a HashSet.
            Set<String> listOFSDToRemove = ViewUtils.getRemoveDeviceSet(mContext);
            listOFSDToRemove.remove(deviceId);
            ViewUtils.setRemoveDeviceSet(mContext,(HashSet<String>) listOFSDToRemove);
            // The set is read again after writing, and the RemoveSD flag is cleared once no device
            // is pending.
            if(ViewUtils.getRemoveDeviceSet(mContext).size()==0)
                RemoveSDState.setRemoveSD(mContext,false);
            // The database row and the connected and noti-sync notifications for the device are
            // removed only when the deletion succeeded.
            if (result) {
                MdecDatabaseUtils.removeDevice(mContext, deviceId);
                NotificationChannelUtils.removeSDConnectedNotificationOnSDRemove(mContext, deviceId);
                NotiSyncUtility.removeNotiSyncNotificationsOnSdDelete(mContext, deviceId);
            }
            stopForegroundService();
        }
    };

    /**
     * Listener for personal info (PDP agreement) updates
     */
    private final MdecPersonalInfoListener mdecPersonalInfoListener = (result, reason) -> {
        MdecLogger.i(LOG_TAG, "onUpdatePDPAgreement: result = " + result + " errorCode = " + reason);
        // While the parental dialog for a child is open, the handler lowers the queue and returns
        // before any flag or join logic.
        if (LaunchParentalDialogForChildState.isDialogOpened(mContext)) {
            stopForegroundService();
            return;
        }
        // The restrict flags follow the same rules as in the activation callbacks: user on any
        // device type, country only for type 2.
        if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
            RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, true);
        }
        if (reason == MdecInterface.Reason.REASON_RESTRICT_COUNTRY && Utils.getMyDeviceType(mContext) == 2) {
            RestrictCountryDialogDisplayState.setRestrictCountryDialogDisplayState(mContext, true);
        }
        // On success, a type 1 device whose interface reports that the primary device needs
        // changing gets the change-main-device dialog flag. Every other success starts a join with
        // the stored SIM selection.
        if (result) {
            if (Utils.getMyDeviceType(mContext) == 1 && MdecInterfaceFactory.getMdecInterface().isNeededToChangePD()) {
                ChangeMainDeviceDialogState.setDialogOpened(mContext, true);
            } else {
                ServiceUtils.joinAsXDevice(mContext, Utils.getSimSelectedForJoining(mContext));
            }
        }
        stopForegroundService();
    };

    /**
     * Listeners to listen for leaving service
     */
    private final MdecLeaveListener mdecLeaveListener = (result, reason) -> {
        MdecLogger.i(LOG_TAG, "LeaveListener: onLeaveCMC result = " + result + " errorCode = " + reason);
        // On success, all stored data and OOBE history are cleared, the leave state is set to
        // submitted and the current time in milliseconds is recorded. On failure, the state is set
        // to failed and a check-line flag is set.
        if (result) {
            CommonUtils.clearAll(mContext);
            OobeUtils.removeOOBEHistory(mContext);
            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.submitted);
            LeaveUtils.setLeaveCMCTime(mContext, System.currentTimeMillis());
        } else {
            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.failed);
            CheckLineOnLeaveFailed.setCheckLine(mContext, true);
        }
        stopForegroundService();
    };

    private void stopForegroundService() {
        // Locks the shared ServiceLockObj so that other code locking the same object cannot
        // interleave its read and write of the queue length.
        synchronized (ServiceLockObj.SERVICE_LOCK_OBJ) {
            int queue = CMCDatabaseHelper.getCMCForegroundServiceQueueLength(mContext);
            // A positive count is lowered by one; zero or a negative value is clamped to 0. For
            // example, 3 becomes 2 and the service keeps running, while 1 or 0 becomes 0 and
            // stopSelf is called.
            if (queue > 0) {
                queue--;
            } else {
                queue = 0;
            }
            // The new count is stored before stopSelf, so the value left in the database is 0 when
            // the service stops.
            CMCDatabaseHelper.setCMCForegroundServiceQueueLength(mContext, queue);
            if(queue == 0) {
                MdecLogger.i(LOG_TAG,"stop CmcUIForegroundService");
                stopSelf();
            }
        }
    }
}
