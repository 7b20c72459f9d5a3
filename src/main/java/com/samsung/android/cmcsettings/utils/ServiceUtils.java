/*
 * Queues requests from the settings UI to the device-management server interface and keeps a
 * foreground service alive while any of them runs. Each public start method first records an
 * intermediate or pending state in the database, then runs ForegroundServiceAsyncTask with
 * "start", an operation name and that operation's arguments as strings. Under a shared lock the
 * task raises a queue length kept in the database, starts CMCUIForegroundService when that length
 * goes from 0 to 1, and calls the matching server method. A result other than SUCCESS rolls the
 * pending state back, shows a toast, queues a "stop" task that lowers the count and stops the
 * service at 0, and sends a local broadcast naming the operation. resetUI stops the service and
 * settles leftover pending states once no change is still in flight.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.cmcsettings.Interface.ServiceLockObj;
import com.samsung.android.cmcsettings.services.CMCUIForegroundService;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.ProgressDisplayState;
import com.samsung.android.mdeccommon.preference.RefreshBeforeOOBE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ComponentStatusChecker;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;

/**
 * This class provides utilities to access the service provided by the application.
 * The application specific server API is called within asyncTask, only when the cmcUIForegroundService is started.
 */
public class ServiceUtils{

    /**
     * Shared tag for every log line written by this class and its nested task.
     */
    public static final String LOG_TAG = "mdec/" + ServiceUtils.class.getSimpleName();

    /******************************************************
     * Service Start/Stop
     ******************************************************/
    private static final String START_SERVICE = "start";
    /**
     * This value and START_SERVICE are the only values doInBackground recognises in params[0]; any
     * other value leaves the queue length unchanged and contacts no server.
     */
    private static final String STOP_SERVICE = "stop";

    /******************************************************
     * Get Config Info
     ******************************************************/
    private static SimUtils.SIM_SLOT getSelectedSlot(int value) {
        // Maps the stored slot index to the enum: 0 gives slot0, 1 gives slot1 and 2 gives both.
        // Any other value, such as 5 or -1, matches no case and stays invalid.
        SimUtils.SIM_SLOT newSlot = SimUtils.SIM_SLOT.invalid;
        switch (value) {
            case 0 :
                newSlot = SimUtils.SIM_SLOT.slot0;
                break;
            case 1 :
                newSlot = SimUtils.SIM_SLOT.slot1;
                break;
            case 2 :
                newSlot = SimUtils.SIM_SLOT.both;
                break;
        }
        return newSlot;
    }

    public static void joinAsXDevice(Context context, int selectedSim){
        // Device type 1 registers this device as primary using the chosen SIM slot. Type 2
        // registers it as secondary, and selectedSim is ignored. Any other type only logs an error
        // and queues no request, so the queue length is not touched.
        switch (Utils.getMyDeviceType(context)){
            case 1: // primary device
                MdecLogger.i(LOG_TAG, "joinAsXDevice: Device type primary. Proceeding to register current device as PD, sim slot: " + selectedSim);
                // A plain join always uses NotChangePd.
                MdecDeviceInfoConstants.AddPdMode isChangePd = MdecDeviceInfoConstants.AddPdMode.NotChangePd;
                startAddPrimaryDevice(selectedSim, isChangePd);
                break;
            case 2: // secondary device
                MdecLogger.i(LOG_TAG, "joinAsXDevice: Device type secondary. Proceeding to register current device as SD");
                startAddSecondaryDevice();
                break;
            default:
                MdecLogger.e(LOG_TAG, "joinAsXDevice: Device type invalid.");
        }
    }

    /**
     * Settles leftover per-device pending states and then clears the service queue counter. A
     * stored activation above 1 means a change is pending; it is resolved to 1 or 0 from the
     * active services the device now reports.
     */
    private static void resetDB(Context context, ArrayList<MdecDeviceInfo> info){
        MdecLogger.i(LOG_TAG,"resetUI : resetting UI");
        for (MdecDeviceInfo deviceInfo : info) {
            // Null entries in the list are skipped rather than failing the loop.
            if (deviceInfo == null) {
                continue;
            }
            int deviceType = Utils.getMyDeviceType(context);
            // Only a primary device resolves pending states; on any other device type the loop
            // changes nothing and only the queue counter is cleared.
            if (deviceType == 1) { // primary device
                // a call activation change is still pending
                if( MdecDatabaseUtils.getDeviceCallActivation(context, deviceInfo.getDeviceId())> 1) {
                    ActiveServices activeServices = deviceInfo.getActiveServices();
                    // A device that reports no active services is treated as unsupported, so the
                    // pending value becomes 0.
                    if (activeServices != null && activeServices.isCallSupported()) {
                        MdecDatabaseUtils.setDeviceCallActivation(context, deviceInfo.getDeviceId(), 1);
                    } else {
                        MdecDatabaseUtils.setDeviceCallActivation(context, deviceInfo.getDeviceId(), 0);
                    }
                }

                // a message activation change is still pending
                if( MdecDatabaseUtils.getDeviceMessageActivation(context, deviceInfo.getDeviceId())> 1) {
                    ActiveServices activeServices = deviceInfo.getActiveServices();
                    if (activeServices != null && activeServices.isMessageSupported()) {
                        MdecDatabaseUtils.setDeviceMessageActivation(context, deviceInfo.getDeviceId(), 1);
                    } else {
                        MdecDatabaseUtils.setDeviceMessageActivation(context, deviceInfo.getDeviceId(), 0);
                    }
                }

            }
        }
        // Forces the counter to 0 whatever its value was, so a later start task counts from 0 to 1
        // and starts the service again.
        CMCDatabaseHelper.setCMCForegroundServiceQueueLength(context, 0);
    }

    /**
     * If the foreground service runs, it is stopped and the database reset only when no device has
     * a pending call or message change and no progress display is shown. Otherwise this call only
     * logs, leaving the service and the pending states as they are. When the service is not
     * running, the database is reset straight away.
     */
    public static void resetUI(Context context, ArrayList<MdecDeviceInfo> info){
        if(ComponentStatusChecker.isRunningCmcUIForegroundService(context)){
            boolean areAllChangeRequestFinished = true;
            for (MdecDeviceInfo deviceInfo : info) {
                if (deviceInfo == null) {
                    continue;
                }
                // Values 2 and 3 are the pending markers written by the startSetSd methods, so any
                // value above 1 means a request for that device is still in flight.
                if(MdecDatabaseUtils.getDeviceMessageActivation(context, deviceInfo.getDeviceId())> 1
                        || MdecDatabaseUtils.getDeviceCallActivation(context, deviceInfo.getDeviceId())> 1){
                    areAllChangeRequestFinished = false;
                }
            }
            // A SIM slot change in progress also counts as unfinished; the flag is set by
            // startUpdatePrimaryDeviceForSimSlotChange and cleared on its failure.
            if (ProgressDisplayState.isProgressDisplay(context)) {
                areAllChangeRequestFinished = false;
            }

            if(areAllChangeRequestFinished){
                MdecLogger.i(LOG_TAG,"resetUI : stopping service, resetting DB");
                // The stop is queued as a background task, while resetDB below runs at once on the
                // calling thread.
                stopForegroundService();
                resetDB(context, info);
            }else{
                MdecLogger.i(LOG_TAG,"resetUI : not stopping service, resetting DB");
            }
        }else{
            MdecLogger.i(LOG_TAG,"resetUI : resetting DB, service not running");
            resetDB(context, info);
        }
    }

    /**
     * Marks both call and message as intermediate value 1 before the request is sent, so the UI
     * can show a pending state; onNotSuccessResult sets both back to 0 if the server call fails.
     */
    public static void startSetCMCAllActivation(final Context context){
        CMCDatabaseHelper.setCallActivationIntermediate(context, 1);
        CMCDatabaseHelper.setMessageActivationIntermediate(context, 1);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setCMCAllActivation");
    }

    public static void startSetCMCAllDeactivation(final Context context){
        // Deactivation stores 1 as the previous value and uses intermediate value 2, in contrast
        // to activation, which uses 1 and stores no previous value.
        CMCDatabaseHelper.setCallActivationPreviousValue(context, 1);
        CMCDatabaseHelper.setMessageActivationPreviousValue(context, 1);
        CMCDatabaseHelper.setCallActivationIntermediate(context, 2);
        CMCDatabaseHelper.setMessageActivationIntermediate(context, 2);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setCMCAllDeactivation");
    }

    /**
     * Only the call intermediate state is set; the message state is left as it is.
     */
    public static void startSetCallActivation(final Context context){
        CMCDatabaseHelper.setCallActivationIntermediate(context, 1);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setCallActivation");
    }

    /**
     * Same pattern as the all-deactivation case, limited to call.
     */
    public static void startSetCallDeactivation(final Context context){
        CMCDatabaseHelper.setCallActivationPreviousValue(context, 1);
        CMCDatabaseHelper.setCallActivationIntermediate(context, 2);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setCallDeactivation");
    }

    /**
     * Only the message intermediate state is set; the call state is left as it is.
     */
    public static void startSetMessageActivation(final Context context){
        CMCDatabaseHelper.setMessageActivationIntermediate(context, 1);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setMessageActivation");
    }

    /**
     * Same pattern as the all-deactivation case, limited to message.
     */
    public static void startSetMessageDeactivation(final Context context){
        CMCDatabaseHelper.setMessageActivationPreviousValue(context, 1);
        CMCDatabaseHelper.setMessageActivationIntermediate(context, 2);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setMessageDeactivation");
    }

    public static void startSetSdCallServiceMode(Context context, String deviceId, boolean serviceMode) {
        // Writes 2 for a pending activation and 3 for a pending deactivation of the given device.
        // The mode travels as the string "true" or "false" and is read back with equalsIgnoreCase.
        MdecDatabaseUtils.setDeviceCallActivation(context, deviceId, serviceMode ? 2 : 3);
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setSdCallServiceModeService", deviceId, String.valueOf(serviceMode));
    }

    public static void startSetSdMessageServiceMode(Context context, String deviceId, boolean serviceMode) {
        // Same pending markers as the call variant, written to the message activation of the
        // device.
        MdecDatabaseUtils.setDeviceMessageActivation(context, deviceId, serviceMode ? 2 : 3);
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setSdMessageServiceModeService", deviceId, String.valueOf(serviceMode));
    }

    public static void startSetSdServiceMode(Context context, String deviceId, boolean serviceMode) {
        // Both call and message are marked pending with the same value before a single combined
        // request is sent.
        MdecDatabaseUtils.setDeviceCallActivation(context, deviceId, serviceMode ? 2 : 3);
        MdecDatabaseUtils.setDeviceMessageActivation(context, deviceId, serviceMode ? 2 : 3);
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "setSdServiceMode", deviceId, String.valueOf(serviceMode));
    }

    public static void startUpdateCmcNetworkTypeStatus(final Context context, boolean isWifiOnly){
        // Marks the network mode as intermediate; a failed request sets it back to 0.
        CMCDatabaseHelper.setNetworkModeIntermediate(context, 1);

        new ForegroundServiceAsyncTask().execute(START_SERVICE, "updateCmcNetworkTypeStatus", String.valueOf(isWifiOnly));
    }

    public static void startUpdatePrimaryDeviceForSimSlotChange(final Context context, int simSlot){
        // The progress flag stays set on success; it is cleared here only on failure, and while it
        // is set resetUI will not stop the service.
        ProgressDisplayState.setProgressDisplay(context, true);
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "updatePrimaryDeviceForSimSlotChanged", String.valueOf(simSlot));
    }

    /******************************************************
     * Handle Results
     ******************************************************/

    /**
     * Utility method that returns SIM_SLOT value
     */
    static SimUtils.SIM_SLOT getSimSlot(int selectedSlot) {
        // Package-level wrapper so the nested task can map the slot index passed to it as a
        // string.
        return getSelectedSlot(selectedSlot);
    }

    /**
     * Utility method that performs operations in case of not "success" result
     *
     * @param context
     * @param params Parameter with the MDEC server API
     */
    static void onNotSuccessResult(Context context, String params[]) {
        // params[1] is the operation name and params[2] onward are its arguments, in the order the
        // start methods passed them. Cases that read params[2] or params[3] depend on those
        // methods having supplied them.
        switch (params[1]) {
            case "updateCmcNetworkTypeStatus":
                // Read only for the log line; the rollback below does not depend on it.
                boolean isWifiOnly = params[2].equalsIgnoreCase("true");
                MdecLogger.i(LOG_TAG, "SetNetworkServiceMode service call request result NOT SUCCESS, isWifiOnly: " + isWifiOnly);
                CMCDatabaseHelper.setNetworkModeIntermediate(context, 0);
                break;
            case "addPrimaryDevice":
                MdecLogger.i(LOG_TAG, "AddPrimaryDevice service call request result NOT SUCCESS ");
                break;
            case "deleteProvisionedDevice":
                MdecLogger.i(LOG_TAG, "DeleteProvisionedDevice service call request result NOT SUCCESS ");
                break;
            case "updatePrimaryDeviceForSimSlotChanged":
                MdecLogger.i(LOG_TAG, "UpdatePrimaryDeviceForSimSlotChanged service call request result NOT SUCCESS, selectedSlot: "+ params[2]);
                // Clearing the flag lets resetUI treat the SIM slot change as finished and stop
                // the service.
                ProgressDisplayState.setProgressDisplay(context, false);
                break;
            case "deletePrimaryDevice":
                MdecLogger.i(LOG_TAG, "DeletePrimaryDevice service call request result NOT SUCCESS ");
                break;
            case "setCMCAllActivation":
            case "setCMCAllDeactivation":
                MdecLogger.i(LOG_TAG, "SetCMCAllActivationDeactivation service call request result NOT SUCCESS ");
                // Both intermediate states go back to 0 for the combined request, whether it was
                // an activation or a deactivation.
                CMCDatabaseHelper.setCallActivationIntermediate(context, 0);
                CMCDatabaseHelper.setMessageActivationIntermediate(context, 0);
                break;
            case "setCallActivation":
            case "setCallDeactivation":
                MdecLogger.i(LOG_TAG, "SetCMCCallActivationDeactivation service call request result NOT SUCCESS ");
                CMCDatabaseHelper.setCallActivationIntermediate(context, 0);
                break;
            case "setMessageActivation":
            case "setMessageDeactivation":
                MdecLogger.i(LOG_TAG, "SetCMCMsgActivationDeactivation service call request result NOT SUCCESS ");
                CMCDatabaseHelper.setMessageActivationIntermediate(context, 0);
                break;
            case "deleteSecondaryDevice":
                String deviceID = params[2];
                MdecLogger.i(LOG_TAG, "DeleteSecondaryDevice service call request result NOT SUCCESS, deviceID: " + deviceID);
                break;
            case "addSecondaryDevice":
                MdecLogger.i(LOG_TAG, "AddSecondaryDevice service call request result NOT SUCCESS ");
                break;
            case "setSdServiceMode": {
                    String deviceId = params[2];
                    boolean serviceMode = params[3].equalsIgnoreCase("true");
                    MdecLogger.i(LOG_TAG, "SetSdServiceMode service call request result NOT SUCCESS, deviceId: " + deviceId + " serviceMode: " + serviceMode);
                    // Rolls back to the state before the request: a failed activation (mode true)
                    // writes 0 and a failed deactivation (mode false) writes 1. For example, mode
                    // "false" fails, so !false gives 1 and the device shows as active again.
                    MdecDatabaseUtils.setDeviceCallActivation(context, deviceId, !serviceMode ? 1 : 0);
                    MdecDatabaseUtils.setDeviceMessageActivation(context, deviceId, !serviceMode ? 1 : 0);
                }
                break;
            case "setSdCallServiceModeService": {
                String deviceId = params[2];
                boolean serviceMode = params[3].equalsIgnoreCase("true");
                MdecLogger.i(LOG_TAG, "SetSdCallServiceMode service call request result NOT SUCCESS, deviceId: " + deviceId + " serviceMode: " + serviceMode);
                // Same rollback as the combined case, applied to call only.
                MdecDatabaseUtils.setDeviceCallActivation(context, deviceId, !serviceMode ? 1 : 0);
            }
            break;
            case "setSdMessageServiceModeService": {
                String deviceId = params[2];
                boolean serviceMode = params[3].equalsIgnoreCase("true");
                MdecLogger.i(LOG_TAG, "SetSdMessageServiceMode service call request result NOT SUCCESS, deviceId: " + deviceId + " serviceMode: " + serviceMode);
                // Same rollback as the combined case, applied to message only.
                MdecDatabaseUtils.setDeviceMessageActivation(context, deviceId, !serviceMode ? 1 : 0);
            }
            break;
            case "refresh":
                MdecLogger.i(LOG_TAG, "Refresh service call request result NOT SUCCESS ");
                // Clears the refresh-before-OOBE flag only when it was set, so a failed refresh
                // does not leave it on.
                if(RefreshBeforeOOBE.isRefreshingBeforeOOBE(context)) {
                    RefreshBeforeOOBE.setRefreshBeforeOOBE(context, false);
                }
                break;
            case "leave":
                MdecLogger.i(LOG_TAG, "Leave service call request result NOT SUCCESS ");
                // Records the failed leave in the service configuration so other code reading the
                // leave state can react.
                ServiceConfigHelper.setLeaveCMCState(context, ServiceConfigEnums.LEAVE_STATE.failed);
                break;
            case "deletePreregisteredDevice":
                MdecLogger.i(LOG_TAG, "DeletePreregisteredDevice service call request result NOT SUCCESS ");
                break;
            case "updatePDPAgreement":
                MdecLogger.i(LOG_TAG, "UpdatePDPAgreement service call request result NOT SUCCESS ");
                break;
            default:
                // Unknown operations still get the toast and the service stop below.
                MdecLogger.i(LOG_TAG, "no matched server api call result");
                break;
        }

        /*If the server request is not success,
         * then display a toast and stop ForegroundService.
         */
        MdecLogger.e(LOG_TAG, "Service call request result is either FAIL or NETWORK_UNAVAILABLE");

        try {
            // This runs on the AsyncTask background thread, so the toast is posted to the main
            // looper, which Toast needs. Any exception while posting is only logged.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getResources().getString(R.string.server_connect_failed_msg), Toast.LENGTH_LONG).show());
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "Toast Exception");
        }

        // Balances the start that raised the queue length for this request; without it the counter
        // would stay above 0 and the service would keep running.
        stopForegroundService();
    }

    /**
     * Utility method that request service stop
     */
    static void stopService() {
        // Lets code outside this class lower the queue counter without a reference to the private
        // stop method.
        stopForegroundService();
    }

    /******************************************************
     Public/Package Level API
     *******************************************************/

    public static void leaveCMC() {
        // Queues the leave request; a failure is handled in onNotSuccessResult by marking the
        // leave state as failed.
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "leave");
    }

    public static void startAddPrimaryDevice(int simSlot, MdecDeviceInfoConstants.AddPdMode isChangePd) {
        // The mode enum is sent as its string form and parsed back with valueOf in
        // requestToServer, so the two forms must match or the parse throws.
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "addPrimaryDevice", String.valueOf(simSlot), String.valueOf(isChangePd));
    }

    public static void startAddSecondaryDevice() {
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "addSecondaryDevice");
    }

    public static void startDeletePreregisteredDevice(String id) {
        // The id travels as params[2]; this request and the other delete requests write no pending
        // database state before being queued.
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "deletePreregisteredDevice", id);
    }

    public static void startDeletePrimaryDevice(String id) {
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "deletePrimaryDevice", id);
    }

    public static void startDeleteProvisionedDevice(String id){
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "deleteProvisionedDevice", id);
    }

    public static void startDeleteSecondaryDevice(String id) {
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "deleteSecondaryDevice", id);
    }

    public static void startRefresh(boolean isNeedCallback) {
        // The callback flag is sent as "true" or "false" and read back with equalsIgnoreCase.
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "refresh", String.valueOf(isNeedCallback));
    }

    public static void startUpdatePDPAgreement() {
        new ForegroundServiceAsyncTask().execute(START_SERVICE, "updatePDPAgreement");
    }


    /******************************************************
     Private Level API
     ******************************************************/
    private static void stopForegroundService(){
        // Queues a task with only "stop"; it lowers the queue counter and stops the service when
        // the counter reaches 0.
        new ForegroundServiceAsyncTask().execute(STOP_SERVICE);
    }

    /******************************************************
     Async Task
     *******************************************************/
    /**
     * Async Task to facilitate service calls
     */
    public static class ForegroundServiceAsyncTask extends AsyncTask<String, Void, Void> {
        /**
         * Dispatches on the operation name to one server method and keeps its result. result stays
         * null for unknown names and for the service-mode cases that return early, so neither path
         * reaches the failure handling.
         */
        private void requestToServer(Context context, int queueLength, String params[]) {

            MdecInterface.Result result = null;

            switch (params[1]) {
                case "updateCmcNetworkTypeStatus":
                    // Any value other than "true", in any case, is read as false.
                    boolean isWifiOnly = params[2].equalsIgnoreCase("true");
                    MdecLogger.i(LOG_TAG, "SetNetworkServiceMode CmcUIForegroundService queue length = " + queueLength + " isWifiOnly: " + isWifiOnly);
                    result = MdecInterfaceFactory.getMdecInterface().updateCmcNetworkTypeStatus(isWifiOnly);
                    break;
                case "addPrimaryDevice":
                    // parseInt throws on a non-numeric string; a number outside 0 to 2 maps to the
                    // invalid slot and is still sent.
                    SimUtils.SIM_SLOT selectedSlot = getSimSlot(Integer.parseInt(params[2]));
                    MdecDeviceInfoConstants.AddPdMode isChangePd = MdecDeviceInfoConstants.AddPdMode.valueOf(params[3]);
                    MdecLogger.i(LOG_TAG, "AddPrimaryDevice CmcUIForegroundService queue length = " + queueLength + " selectedSlot: " + selectedSlot + " isChangePd: "+isChangePd);
                    result = MdecInterfaceFactory.getMdecInterface().addPrimaryDevice(selectedSlot, isChangePd);
                    break;
                case "deleteProvisionedDevice":
                    String provDeviceId = params[2];
                    MdecLogger.i(LOG_TAG, "DeleteProvisionedDevice CmcUIForegroundService queue length = " + queueLength + " deviceId: " + provDeviceId);
                    result = MdecInterfaceFactory.getMdecInterface().deleteProvisionedDevice(provDeviceId);
                    break;
                case "updatePrimaryDeviceForSimSlotChanged":
                    SimUtils.SIM_SLOT new_selectedSlot = getSimSlot(Integer.parseInt(params[2]));
                    MdecLogger.i(LOG_TAG, "UpdatePrimaryDeviceForSimSlotChanged CmcUIForegroundService queue length = " + queueLength + " selectedSlot: " + new_selectedSlot);
                    result = MdecInterfaceFactory.getMdecInterface().updatePrimaryDeviceForSimSlotChanged(new_selectedSlot);
                    break;
                case "deletePrimaryDevice":
                    String primeDeviceId = params[2];
                    MdecLogger.i(LOG_TAG, "DeletePrimaryDevice CmcUIForegroundService queue length = " + queueLength + " deviceId: " + primeDeviceId);
                    result = MdecInterfaceFactory.getMdecInterface().deletePrimaryDevice(primeDeviceId);
                    break;
                case "setCMCAllActivation":
                    MdecLogger.i(LOG_TAG, "setCMCAllActivation CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().setCMCAllActivation(true);
                    break;
                case "setCMCAllDeactivation":
                    MdecLogger.i(LOG_TAG, "setCMCAllDeActivation CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().setCMCAllActivation(false);
                    break;
                case "setCallActivation":
                    MdecLogger.i(LOG_TAG, "SetCallActivation CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().setCMCCallActivation(true);
                    break;
                case "setCallDeactivation":
                    MdecLogger.i(LOG_TAG, "SetCallDeactivation CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().setCMCCallActivation(false);
                    break;
                case "setMessageActivation":
                    MdecLogger.i(LOG_TAG, "SetMessageActivation CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().setCMCMsgActivation(true);
                    break;
                case "setMessageDeactivation":
                    MdecLogger.i(LOG_TAG, "SetMessageDeactivation CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().setCMCMsgActivation(false);
                    break;
                case "deleteSecondaryDevice":
                    String deviceID = params[2];
                    MdecLogger.i(LOG_TAG, "DeleteSecondaryDevice CmcUIForegroundService queue length = " + queueLength + " deviceId: "+deviceID);
                    result = MdecInterfaceFactory.getMdecInterface().deleteSecondaryDevice(deviceID);
                    break;
                case "refresh":
                    boolean isNeedCallBack = params[2].equalsIgnoreCase("true");
                    MdecLogger.i(LOG_TAG, "Refresh service call  CmcUIForegroundService queue length = " + queueLength + " isNeedCallback: " + isNeedCallBack);
                    result = MdecInterfaceFactory.getMdecInterface().refresh(isNeedCallBack);
                    break;
                case "leave":
                    MdecLogger.i(LOG_TAG, "Leave call  CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().leaveCMC();
                    break;
                case "addSecondaryDevice":
                    MdecLogger.i(LOG_TAG, "AddSecondaryDevice CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().addSecondaryDevice();
                    break;
                case "deletePreregisteredDevice":
                    String preRegDeviceId = params[2];
                    MdecLogger.i(LOG_TAG, "DeletePreregisteredDevice CmcUIForegroundService queue length = " + queueLength + " deviceId: "+preRegDeviceId);
                    result = MdecInterfaceFactory.getMdecInterface().deletePreregisteredDevice(preRegDeviceId);
                    break;
                case "setSdServiceMode": {
                        String deviceId = params[2];
                        boolean serviceMode = params[3].equalsIgnoreCase("true");
                        // When the device may not be controlled, the request is dropped without a
                        // server call. stopService balances the count raised for it, and the
                        // pending 2 or 3 written by the start method is not rolled back here.
                        if (!Utils.isActivationControlAllowed(deviceId)) {
                            stopService();
                            return;
                        }
                        MdecLogger.i(LOG_TAG, "SetSdServiceMode CmcUIForegroundService queue length = " + queueLength + " deviceId: " + deviceId + " serviceMode: " + serviceMode);
                        result = MdecInterfaceFactory.getMdecInterface().setSdServiceMode(deviceId, serviceMode);
                    }
                    break;
                case "setSdCallServiceModeService": {
                        String deviceId = params[2];
                        boolean serviceMode = params[3].equalsIgnoreCase("true");
                        if (!Utils.isActivationControlAllowed(deviceId)) {
                            stopService();
                            return;
                        }
                        MdecLogger.i(LOG_TAG, "SetSdCallServiceMode CmcUIForegroundService queue length = " + queueLength + " deviceId: " + deviceId + " serviceMode: " + serviceMode);
                        result = MdecInterfaceFactory.getMdecInterface().setSdCallServiceMode(deviceId, serviceMode);
                    }
                    break;
                case "setSdMessageServiceModeService": {
                        String deviceId = params[2];
                        boolean serviceMode = params[3].equalsIgnoreCase("true");
                        if (!Utils.isActivationControlAllowed(deviceId)) {
                            stopService();
                            return;
                        }
                        MdecLogger.i(LOG_TAG, "SetSdMessageServiceMode CmcUIForegroundService queue length = " + queueLength + " deviceId: " + deviceId + " serviceMode: " + serviceMode);
                        result = MdecInterfaceFactory.getMdecInterface().setSdMessageServiceMode(deviceId, serviceMode);
                    }
                    break;
                case "updatePDPAgreement":
                    MdecLogger.i(LOG_TAG, "UpdatePDPAgreement CmcUIForegroundService queue length = " + queueLength);
                    result = MdecInterfaceFactory.getMdecInterface().updatePDPAgreement();
                    break;
                default:
                    MdecLogger.i(LOG_TAG, "no matched server api call");
                    break;
            }

            // if server api call did not succeed, deliver the failed api as local broadcast
            if (result != null && result != MdecInterface.Result.SUCCESS) {
                onNotSuccessResult(context, params);
                // Listeners registered with LocalBroadcastManager for this action get the failed
                // operation name in the service_request_api extra.
                Intent intent = new Intent("service_request_not_success_result_broadcast");
                intent.putExtra("service_request_api", params[1]);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // Uses the application context rather than the caller's, so the task does not hold on
            // to an activity.
            Context context = MdecServiceApp.getAppContext();
            String operationName = params[0];

            // synchronized queue operation
            synchronized (ServiceLockObj.SERVICE_LOCK_OBJ) {
                // The counter is kept in the database rather than in a field, so it is shared
                // across tasks and read afresh each time.
                int queueLength = CMCDatabaseHelper.getCMCForegroundServiceQueueLength(context);

                if (operationName.equals(START_SERVICE)) {
                    // A stored value of 0 or below becomes 1; otherwise it grows by one. For
                    // example, 0 becomes 1 and starts the service, while 2 becomes 3 and only
                    // sends the request.
                    queueLength = (queueLength < 1) ? 1 : queueLength + 1; //increment service queue length
                    if (queueLength == 1) { // 0 -> 1
                        /*
                        startForegrounds service only when current Queue Length is 1.
                         */
                        MdecLogger.i(LOG_TAG, "start CmcUIForegroundService");
                        // The service is started only on the 0 to 1 step; later requests reuse the
                        // running service.
                        context.startService(new Intent(context, CMCUIForegroundService.class));
                    }

                    // service call when current Queue Length is 1 or greater.
                    requestToServer(context, queueLength, params);
                }else if(operationName.equals(STOP_SERVICE)){
                    // Clamps at 0, so an extra stop cannot drive the counter negative. For
                    // example, 2 becomes 1 and keeps the service running, while 1 becomes 0 and
                    // stops it.
                    queueLength = (queueLength>0)?queueLength-1 : 0; //decrement service queue length
                    if(queueLength == 0) { // 1 -> 0
                        /*
                        Stop service only if the Queue Length is 0 at the moment.
                         */
                        MdecLogger.i(LOG_TAG, "stop CmcUIForegroundService");
                        // Also issued when the counter was already 0, since the clamped value then
                        // still equals 0.
                        context.stopService(new Intent(context, CMCUIForegroundService.class));
                    }
                }
                // set updated service queue length in db.
                CMCDatabaseHelper.setCMCForegroundServiceQueueLength(context, queueLength);
            }
            // The task produces no result and defines no onPostExecute; all effects happen in the
            // background thread above.
            return null;
        }
    }
}
