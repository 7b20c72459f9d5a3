/*
 * Changes this device's current network type on the server to match the requested service mode,
 * then reports the outcome through the network-service-mode callback. updateDeviceData reads the
 * device id and stored device info from the database and sets the network type on the stored
 * DeviceData. It then sends that data in a device update request. If the stored info is missing,
 * user information is fetched once and the lookup retried before the request gives up with a
 * failure callback.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

class UpdateNetworkSwitchHandler extends InternalApi {
    UpdateNetworkSwitchHandler(Intent intent, Context context) {
        super(intent, context);
    }

    /**
     * Callers pass "" as the id only when the user-information refresh fails; every other path
     * passes the device id read from the database.
     */
    private void sendCallback(String lineOrDeviceId, boolean isSuccess, MdecInterface.Reason reason,
            boolean serviceMode) {
        if (MdecCallbackHandler.getInstance() == null) {
            return;
        }
        // On failure the reported mode is the opposite of the requested one
        MdecCallbackHandler.getInstance().onSetNetworkServiceMode(lineOrDeviceId,
                isSuccess, reason, (isSuccess) ? serviceMode : !serviceMode);
    }

    /**
     * The request reuses the stored DeviceData with only the network type changed, so all its
     * other fields are sent as they were stored.
     */
    private void updateDeviceData(boolean serviceMode) {
        String deviceId = EntitlementProviderDao.getCmcDeviceId(context);
        MdecDeviceInfo deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context,
                deviceId);
        // Missing info triggers one user-information refresh and a single retry with a freshly
        // read device id; a second miss fails with REASON_INVALID_VALUE.
        if (deviceInfo == null) {
            MdecLogger.e(LOG_TAG, "deviceInfo is null");
            MdecInterface.Reason reason =
                    EsRestApiServiceHandler.getUserInformationInternal(context);
            if (reason != MdecInterface.Reason.REASON_ERROR_NONE) {
                MdecLogger.e(LOG_TAG, "getUserInformationReason failed");
                sendCallback("", false, reason, serviceMode);
                return;
            }
            deviceId = EntitlementProviderDao.getCmcDeviceId(context);
            deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, deviceId);
            if (deviceInfo == null) {
                MdecLogger.e(LOG_TAG, "deviceInfo is null again");
                sendCallback(deviceId, false, MdecInterface.Reason.REASON_INVALID_VALUE, serviceMode);
                return;
            }
        }
        DeviceData deviceData = deviceInfo.getDeviceData();
        if (deviceData == null) {
            MdecLogger.e(LOG_TAG, "deviceData is null");
            sendCallback(deviceId, false, MdecInterface.Reason.REASON_INVALID_VALUE, serviceMode);
            return;
        }
        // A requested mode of true sets network type 1, and false sets 0.
        deviceData.setCurNetworkType( serviceMode ? 1 : 0);

        UpdateDeviceRequestParameters requestParameters = new UpdateDeviceRequestParameters.Builder(
                deviceInfo.getLineId(), deviceId)
                .setDeviceData(deviceData)
                .build();

        MdecInterface.Reason reason = EsRestApiServiceHandler.updateDeviceInfoInternal(context,
                requestParameters);

        if (MdecInterface.Reason.REASON_ERROR_NONE == reason) {
            sendCallback(deviceId, true, reason, serviceMode);
        } else {
            sendCallback(deviceId, false, reason, serviceMode);
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (!isValidEssentialConditions()) {
            return;
        }
        // A missing SERVICE_MODE extra is treated as false, which leads to network type 0.
        boolean serviceMode = intent.getBooleanExtra("SERVICE_MODE", false);
        updateDeviceData(serviceMode);
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
