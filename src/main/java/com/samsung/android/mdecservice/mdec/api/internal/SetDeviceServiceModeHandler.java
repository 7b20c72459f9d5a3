/*
 * Turns message and call services on or off for one secondary device named in the intent, and
 * reports through the callback that SERVICE_TYPE selects. execute reads the device from the local
 * database and refuses when activation control is not allowed. It then derives the new message and
 * call flags from the request and the device's current services. updateActiveServicesToServer
 * sends them to the server and refreshes user information; the callback reports the requested
 * state on success and its inverse on any failure.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

class SetDeviceServiceModeHandler extends InternalApi {
    // serviceType: 0 = sync, 1 = message, 2 = call
    private void sendCallback(String secondaryDeviceId, boolean isSuccess, MdecInterface.Reason reason, boolean isChecked, int serviceType) {
        // Nothing is reported when no callback handler instance exists, and any other serviceType
        // is only logged.
        if (MdecCallbackHandler.getInstance() != null) {
            if (serviceType == 0) {
                MdecCallbackHandler.getInstance().onSetSdServiceMode(secondaryDeviceId, isSuccess, reason, isChecked);
            } else if (serviceType == 1) {
                MdecCallbackHandler.getInstance().onSetSdMessageServiceMode(secondaryDeviceId, isSuccess, reason, isChecked);
            } else if (serviceType == 2) {
                MdecCallbackHandler.getInstance().onSetSdCallServiceMode(secondaryDeviceId, isSuccess, reason, isChecked);
            } else {
                MdecLogger.e(LOG_TAG, "serviceType is invalid");
            }
        }
    }

    /**
     * The update request carries only the active services. Success needs both the update and the
     * user-information refresh. A failure in either reports !isChecked, the state before the
     * request; for example, a failed request to switch on is reported as off.
     */
    private void updateActiveServicesToServer(String storedLineId, String secondaryDeviceId, ActiveServices activeServices, boolean isChecked, int serviceType) {
        UpdateDeviceRequestParameters updateDeviceRequestParams = new UpdateDeviceRequestParameters.Builder(storedLineId, secondaryDeviceId)
                .setActiveServices(activeServices)
                .build();
        MdecInterface.Reason result = EsRestApiServiceHandler.updateDeviceInfoInternal(context, updateDeviceRequestParams);
        if (result != MdecInterface.Reason.REASON_ERROR_NONE) {
            MdecLogger.e(LOG_TAG, "updateDeviceInformation failed");
            sendCallback(secondaryDeviceId, false, result, !isChecked, serviceType);
        } else {
            result = EsRestApiServiceHandler.getUserInformationInternal(context);
            if (result == MdecInterface.Reason.REASON_ERROR_NONE) {
                sendCallback(secondaryDeviceId, true, result, isChecked, serviceType);
            } else {
                sendCallback(secondaryDeviceId, false, result, !isChecked, serviceType);
            }
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        if (!this.isValidEssentialConditions()) {
            return;
        }
        String secondaryDeviceId = intent.getStringExtra("cmc_device_id");
        boolean isChecked = intent.getBooleanExtra("SERVICE_MODE", false);
        // Defaults to -1 when absent, which falls into the invalid-type branch below and fails
        // with REASON_OTHERS.
        int serviceType = intent.getIntExtra("SERVICE_TYPE", -1);
        MdecLogger.d(LOG_TAG, "service type : " + serviceType);
        MdecDeviceInfo deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, secondaryDeviceId);
        if (deviceInfo == null) {
            MdecLogger.e(LOG_TAG, "deviceInfo is null");
            sendCallback(secondaryDeviceId, false, MdecInterface.Reason.REASON_INVALID_VALUE, !isChecked, serviceType);
            return;
        }
        DeviceData deviceData = deviceInfo.getDeviceData();
        if (deviceData == null) {
            MdecLogger.e(LOG_TAG, "deviceData is null");
            sendCallback(secondaryDeviceId, false, MdecInterface.Reason.REASON_INVALID_VALUE, !isChecked, serviceType);
            return;
        }
        // The change is refused when the stored device data does not allow activation control.
        if (!deviceData.isActivationControlAllowed()) {
            MdecLogger.e(LOG_TAG, "deviceData is null");
            sendCallback(secondaryDeviceId, false, MdecInterface.Reason.REASON_OTHERS, !isChecked, serviceType);
            return;
        }

        ActiveServices activeServices = deviceInfo.getActiveServices();

        boolean isMsgChecked = false;
        boolean isCallChecked = false;
        // Type 0 sets both services to isChecked. Types 1 and 2 change one service and keep the
        // other's current value, or set the other to isChecked too when no active services are
        // stored. Example: type 1 with isChecked false and call currently supported gives message
        // false, call true.
        if (serviceType == 0) {
            isMsgChecked = isChecked;
            isCallChecked = isChecked;
        } else if (serviceType == 1) {
            isMsgChecked = isChecked;
            if (activeServices == null) {
                isCallChecked = isChecked;
            } else {
                isCallChecked = activeServices.isCallSupported();
            }
        } else if (serviceType == 2) {
            isCallChecked = isChecked;
            if (activeServices == null) {
                isMsgChecked = isChecked;
            } else {
                isMsgChecked = activeServices.isMessageSupported();
            }
        } else {
            sendCallback(secondaryDeviceId, false, MdecInterface.Reason.REASON_OTHERS, !isChecked, serviceType);
            return;
        }
        // The fourth flag is true when message or call is on; the first flag is true for every
        // request.
        activeServices = new ActiveServices(true, isMsgChecked, isCallChecked, isMsgChecked || isCallChecked);
        updateActiveServicesToServer(deviceInfo.getLineId(), secondaryDeviceId, activeServices, isChecked, serviceType);
        MdecLogger.i(LOG_TAG, "--> end service");
    }

    SetDeviceServiceModeHandler(Intent intent, Context context) {
        super(intent, context);
    }
}
