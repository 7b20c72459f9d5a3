/*
 * Applies a request to switch message, call or both services on or off, keeping the server record
 * and the local activation settings in step. execute reads SERVICE_MODE and SERVICE_STATE from the
 * intent and finds this device's record locally, fetching all information from the server once if
 * none is found. It then derives target message, call and main flags. If these already match both
 * the device data and the local settings, it only reports success; otherwise it updates the server
 * first and writes local settings only after that succeeds. Every exit after mode validation
 * reports through sendCallback.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

class ActivationSwitchHandler extends InternalApi {
    /**
     * Looks up the stored device id among regular device info first, then among provisioned device
     * info; null means neither holds a record.
     */
    private MdecDeviceInfo getDeviceInfo() {
        MdecDeviceInfo deviceInfo;

        String storedDeviceId = EntitlementProviderDao.getCmcDeviceId(context);

        deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, storedDeviceId);

        if(deviceInfo == null) {
            deviceInfo = EntitlementProviderDao.getProvisionedDeviceInfoFromDb(context, storedDeviceId);
        }

        return deviceInfo;
    }

    /**
     * Drops the result when no callback handler instance exists. Modes outside 0 to 2 send
     * nothing, though execute has already rejected those. The last argument is passed on unchanged
     * as the report-to-cloud flag.
     */
    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason,
                              int mode, boolean isReportToCloud) {
        if(MdecCallbackHandler.getInstance() == null) {
            return;
        }

        // mode: 0 = message, 1 = call, 2 = all
        if(mode == 0) {
            MdecCallbackHandler.getInstance().onSetCMCMsgActivation(isSuccess, reason, isReportToCloud);
        } else if(mode == 1) {
            MdecCallbackHandler.getInstance().onSetCMCCallActivation(isSuccess, reason, isReportToCloud);
        } else if(mode == 2) {
            MdecCallbackHandler.getInstance().onSetCMCAllActivation(isSuccess, reason, isReportToCloud);
        }
    }

    /**
     * Provisioned devices are re-added through the provisioned-device call; every other register
     * type goes through the normal update path.
     */
    private MdecInterface.Reason updateAllTypeDevice(MdecDeviceInfo deviceInfo, DeviceData deviceData) {
        if(deviceInfo.getDeviceRegisterType() == MdecDeviceInfo.DeviceRegisterType.provisioned) {
            return updateProvisionedDevice(deviceInfo, deviceData);
        } else {
            return updateNormalDevice(deviceInfo, deviceData);
        }
    }

    /**
     * This and the other two update*Activation methods write a setting only when the target
     * differs from the current local value, so unchanged services are not rewritten.
     */
    private void updateCallActivation(boolean current, boolean target) {
        if(current == target) {
            return;
        }

        ServiceActivationHelper.setCallActivation(context, target ?
                ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);
    }

    private void updateMainActivation(boolean current, boolean target) {
        if(current == target) {
            return;
        }

        ServiceActivationHelper.setMainActivation(context, target ?
                ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);

    }

    private void updateMsgActivation(boolean current, boolean target) {
        if(current == target) {
            return;
        }

        ServiceActivationHelper.setMsgActivation(context, target ?
                ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);
    }

    /**
     * Restricted-user and restricted-country answers are returned at once, without a retry. Any
     * other failure triggers one user-information refresh and a second update attempt. After a
     * successful update the user information is fetched again, and that fetch's result becomes the
     * method's result, so a failed refresh still fails the switch.
     */
    private MdecInterface.Reason updateNormalDevice(MdecDeviceInfo deviceInfo, DeviceData deviceData) {
        UpdateDeviceRequestParameters updateDeviceParams = new UpdateDeviceRequestParameters.Builder(
                deviceInfo.getLineId(), deviceInfo.getDeviceId()).setDeviceData(deviceData).build();

        MdecInterface.Reason reason = EsRestApiServiceHandler.updateDeviceInfoInternal(
                context, updateDeviceParams);
        if (reason == MdecInterface.Reason.REASON_RESTRICT_USER
                || reason == MdecInterface.Reason.REASON_RESTRICT_COUNTRY) {
            return reason;
        }

        // if update failed, refresh user information and update again.
        if (reason != MdecInterface.Reason.REASON_ERROR_NONE) {
            EsRestApiServiceHandler.getUserInformationInternal(context);

            reason = EsRestApiServiceHandler.updateDeviceInfoInternal(context, updateDeviceParams);
            if (reason != MdecInterface.Reason.REASON_ERROR_NONE) {
                return reason;
            }
        }

        reason = EsRestApiServiceHandler.getUserInformationInternal(context);

        return reason;
    }

    /**
     * Re-adds the device with the stored device id, the fixed type "Tablet", its model, push type
     * and token, name and active services, marked as counting. If that succeeds, the provisioned
     * device is fetched again and the fetch result is returned.
     */
    private MdecInterface.Reason updateProvisionedDevice(MdecDeviceInfo deviceInfo, DeviceData deviceData) {
        AddDeviceRequestParameters addDeviceParams =
                new AddDeviceRequestParameters.Builder(
                        EntitlementProviderDao.getCmcDeviceId(context),
                        "Tablet",
                        deviceInfo.getModelNumber(),
                        deviceInfo.getPushType(),
                        deviceInfo.getPushToken()
                )
                        .setDisplayName(deviceInfo.getDeviceName())
                        .setActiveServices(deviceInfo.getActiveServices())
                        .setCountingDevice(true)
                        .setDeviceData(deviceData)
                        .build();

        MdecInterface.Reason reason = EsRestApiServiceHandler.addProvisionedDevicesInternal(context, addDeviceParams);

        if(reason != MdecInterface.Reason.REASON_ERROR_NONE) {
            return reason;
        }

        return EsRestApiServiceHandler.getProvisionedDeviceInternal(context);
    }


    @Override
    void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        if(!isValidEssentialConditions()) {
            return;
        }

        // A missing extra gives -1, which falls into the invalid-mode branch; that branch returns
        // without a callback, since no valid mode is known.
        int mode = intent.getIntExtra("SERVICE_MODE", -1);

        if(mode != 0 && mode != 1 && mode != 2) {
            MdecLogger.e(LOG_TAG, "invalid service mode");
            return;
        }

        // SERVICE_STATE defaults to false, so a missing extra is handled as a switch-off request.
        boolean isActivation = intent.getBooleanExtra("SERVICE_STATE", false);
        MdecDeviceInfo deviceInfo = getDeviceInfo();

        // One full information fetch is tried before giving up. Failure callbacks here and below
        // pass !isActivation as the report flag, while success callbacks pass isActivation.
        if(deviceInfo == null) {
            if(MdecInterface.Reason.REASON_ERROR_NONE
                    == EsRestApiServiceHandler.getAllInformationInternal(context)) {
                deviceInfo = getDeviceInfo();
            }

            if(deviceInfo == null) {
                sendCallback(false, MdecInterface.Reason.REASON_HAS_NO_DEVICE, mode, !isActivation);
                return;
            }
        }

        DeviceData deviceData = deviceInfo.getDeviceData();

        if(deviceData == null) {
            MdecLogger.e(LOG_TAG, "deviceData is null");
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS, mode, !isActivation);
            return;
        }

        boolean isCurrentMessageActivationOnLocalDb = ServiceActivationHelper.isCmcMsgOn(context);
        // Only the services named by the mode take the requested state; the other keeps its
        // current local value. For example, mode 1 with state true while message is locally on
        // gives message, call and main all true. Mode 2 with false gives all three false.
        boolean isMessageActivation = (mode == 0 || mode == 2) ?
                isActivation : isCurrentMessageActivationOnLocalDb;

        boolean isCurrentCallActivationOnLocalDb = ServiceActivationHelper.isCmcCallOn(context);
        boolean isCallActivation = (mode == 1 || mode == 2) ?
                isActivation : isCurrentCallActivationOnLocalDb;

        boolean isCurrentMainActivationOnLocalDb = ServiceActivationHelper.isCmcMainOn(context);
        // Main activation is on exactly when message or call (or both) ends up on.
        boolean isMainActivation = (isMessageActivation || isCallActivation) ?
                true : false;

        // The update is skipped only when all six comparisons hold, meaning both the device data
        // and the local settings already carry every target flag.
        boolean isUpdatedActivations =
                deviceData.isMessageActivation() == isMessageActivation
                        && isCurrentMessageActivationOnLocalDb == isMessageActivation
                        && deviceData.isCallActivation() == isCallActivation
                        && isCurrentCallActivationOnLocalDb == isCallActivation
                        && deviceData.isActivation() == isMainActivation
                        && isCurrentMainActivationOnLocalDb == isMainActivation;

        if(isUpdatedActivations) {
            MdecLogger.i(LOG_TAG, "already updated activations data");
            sendCallback(true, MdecInterface.Reason.REASON_ERROR_NONE, mode, isActivation);
            return;
        }

        // The device data object is changed before the server call. If that call fails, this
        // object keeps the new flags while the local settings stay unchanged.
        deviceData.setActivations(isMainActivation, isCallActivation, isMessageActivation);

        MdecInterface.Reason updateDeviceToCloudResult = updateAllTypeDevice(deviceInfo, deviceData);

        if(MdecInterface.Reason.REASON_ERROR_NONE != updateDeviceToCloudResult) {
            sendCallback(false, updateDeviceToCloudResult, mode, !isActivation);
            return;
        }

        // Local settings are written only after the server accepted the change, message and call
        // before main.
        updateMsgActivation(isCurrentMessageActivationOnLocalDb, isMessageActivation);
        updateCallActivation(isCurrentCallActivationOnLocalDb, isCallActivation);
        updateMainActivation(isCurrentMainActivationOnLocalDb, isMainActivation);

        sendCallback(true, MdecInterface.Reason.REASON_ERROR_NONE, mode, isActivation);

        MdecLogger.i(LOG_TAG, "--> end service");
    }

    ActivationSwitchHandler(Intent intent, Context context) {
        super(intent, context);
    }
}
