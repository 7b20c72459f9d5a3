/*
 * Pushes this device's default message app, call app and AM consent status to the server when they
 * differ from the stored device data. updateDeviceData first refreshes user information from the
 * server. It then loads this device's stored entry, compares the three values, and sends an update
 * only when at least one differs. Every outcome, including a precondition failure in execute, goes
 * to onUpdateDeviceInfo.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

class UpdateDeviceInfoHandler extends InternalApi {
    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason) {
        if (MdecCallbackHandler.getInstance() != null) {
            MdecCallbackHandler.getInstance().onUpdateDeviceInfo(isSuccess, reason);
        }
    }

    private void updateDeviceData() {
        // A failed refresh ends the update and reports the refresh's reason.
        MdecInterface.Reason result = EsRestApiServiceHandler.getUserInformationInternal(context);
        if (result != MdecInterface.Reason.REASON_ERROR_NONE) {
            MdecLogger.e(LOG_TAG, "getUserInformation failed");
            sendCallback(false, result);
            return;
        }
        String storedDeviceId = EntitlementProviderDao.getCmcDeviceId(context);
        if (TextUtils.isEmpty(storedDeviceId)) {
            MdecLogger.e(LOG_TAG, "storedDeviceId is empty");
            sendCallback(false, MdecInterface.Reason.REASON_INVALID_VALUE);
            return;
        }
        MdecDeviceInfo deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, storedDeviceId);
        if (deviceInfo == null) {
            MdecLogger.e(LOG_TAG, "deviceInfo is null");
            sendCallback(false, MdecInterface.Reason.REASON_INVALID_VALUE);
            return;
        }
        DeviceData deviceData = deviceInfo.getDeviceData();
        if (deviceData == null) {
            MdecLogger.e(LOG_TAG, "deviceData is null");
            sendCallback(false, MdecInterface.Reason.REASON_INVALID_VALUE);
            return;
        }
        String msgAppName = DefaultApplicationUtils.getMessageAppName(context);
        String callAppName = DefaultApplicationUtils.getCallAppName(context);
        int amConsentStatus = AMUtils.getAmConsentStatus();

        // Any one difference triggers an update that writes all three values.
        if (!msgAppName.equals(deviceData.getDefaultMsgAppName()) || !callAppName.equals(deviceData.getDefaultCallAppName()) || amConsentStatus != deviceData.getAmConsentStatus()) {
            deviceData.setDefaultMsgAppName(msgAppName);
            deviceData.setDefaultCallAppName(callAppName);
            deviceData.setAmConsentStatus(amConsentStatus);
            // The consent version is reset to an empty string whenever the values are rewritten.
            deviceData.setAmConsentVersion("");

            // Only device data is set on this request, keyed by the entry's line ID and this
            // device's ID.
            UpdateDeviceRequestParameters updateDeviceRequestParams = new UpdateDeviceRequestParameters.Builder(deviceInfo.getLineId(), storedDeviceId)
                    .setDeviceData(deviceData)
                    .build();
            result = EsRestApiServiceHandler.updateDeviceInfoInternal(context, updateDeviceRequestParams);
            sendCallback(result == MdecInterface.Reason.REASON_ERROR_NONE, result);
        } else {
            MdecLogger.e(LOG_TAG, "deviceData is not changed");
            // When nothing changed, the result is reported as a failure with REASON_INVALID_VALUE,
            // not as a success.
            sendCallback(false, MdecInterface.Reason.REASON_INVALID_VALUE);
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        // A failed precondition is reported as REASON_OTHERS before any server call.
        if (!this.isValidEssentialConditions()) {
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }

        this.updateDeviceData();

        MdecLogger.i(LOG_TAG, "--> end service");
    }

    UpdateDeviceInfoHandler(Intent intent, Context context) {
        super(intent, context);
    }
}
