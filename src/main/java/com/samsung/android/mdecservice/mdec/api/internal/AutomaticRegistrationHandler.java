/*
 * Registers this device with the server through EsRestApiServiceHandler when execute runs and the
 * base class's essential conditions hold. It gathers the stored device id, push token, device name
 * and freshly built sd device data. It then asks EsCommonUtils how the pd supports automatic
 * registration. With no_line or not_support it takes the preregistration path. With support it
 * takes the full add path, but only when no device info is stored for this device. Any other
 * status does nothing. Both paths build an AddDeviceRequestParameters with category Tablet and the
 * counting-device flag set, and each may then change the preregistered status kept by
 * ServiceConfigHelper.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;

class AutomaticRegistrationHandler extends InternalApi {
    /**
     * The intent and context go to InternalApi, which supplies the context and LOG_TAG fields used
     * below.
     */
    AutomaticRegistrationHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @SuppressWarnings("squid:S1871")
    private void addDeviceDataProcess(String deviceId, String deviceName, ActiveServices activeServices,
                                      String pushToken, DeviceData deviceData) {
        // User information must load before anything is added. Any reason other than
        // REASON_ERROR_NONE returns at once and leaves the preregistered status untouched.
        MdecInterface.Reason reason = EsRestApiServiceHandler.getUserInformationInternal(context);
        if (reason != MdecInterface.Reason.REASON_ERROR_NONE) {
            MdecLogger.e(LOG_TAG, "addDeviceDataProcess : getUserInformationInternal fail");
            return;
        }

        // The country is stored and checked only when a line id is found. With an empty line id
        // the restriction check is skipped and the empty value is passed to setLineId as it is.
        String lineId = EsCommonUtils.findLineId(context);
        if (!TextUtils.isEmpty(lineId)) {
            EsCommonUtils.storeServerCountryCode(context);
            if (CommonUtils.isRestrictedCountry(context)) {
                MdecLogger.e(LOG_TAG, "addDeviceDataProcess : isRestrictedCountry true");
                return;
            }
        }

        String cmcDeviceModel = CommonUtils.getDeviceNameByModel();
        String pushType = EntitlementProviderDao.getPushType(context);

        AddDeviceRequestParameters param = new AddDeviceRequestParameters.Builder(deviceId, "Tablet", cmcDeviceModel,
                pushType, pushToken).
                setLineId(lineId).
                setDisplayName(deviceName).
                setActiveServices(activeServices).
                setCountingDevice(true).
                setDeviceData(deviceData).
                build();

        reason = EsRestApiServiceHandler.addDeviceInternal(context, param);
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            // The refresh result is only logged. The global-data update and notification handling
            // below still run when it fails, because they depend only on addDeviceInternal
            // succeeding.
            reason = EsRestApiServiceHandler.getUserInformationInternal(context);
            boolean isGetDeviceSuccess = (reason == MdecInterface.Reason.REASON_ERROR_NONE);
            MdecLogger.i(LOG_TAG, "addDevicesInternal success");
            MdecLogger.i(LOG_TAG, "getDeviceInternal " + isGetDeviceSuccess);
            EsCommonUtils.updateGlobalDataForInitialOobe(context);
            EsCommonUtils.handleNotificationForConnectedPdSdOnSd(context);
        } else {
            MdecLogger.e(LOG_TAG, "addDeviceDataProcess : fail");
        }

        // This runs after both success and failure of addDeviceInternal, so the flag ends as
        // not_preregistered either way. Only the two early returns above skip it.
        ServiceConfigHelper.setCmcPreregistered(context, ServiceConfigEnums.PREREGISTERED_STATUS.not_preregistered);
    }
    /**
     * Unlike addDeviceDataProcess, this path does no user-information fetch, sets no line id and
     * does no country check. The status becomes preregistered only when the add succeeds and is
     * left unchanged on failure. The follow-up get result is only logged.
     */
    @SuppressWarnings("squid:S1871")
    private void addPreregisteredDataProcess(String deviceId, String deviceName, ActiveServices activeServices,
                                             String pushToken, DeviceData deviceData) {

        String cmcDeviceModel = CommonUtils.getDeviceNameByModel();
        String pushType = EntitlementProviderDao.getPushType(context);

        AddDeviceRequestParameters param = new AddDeviceRequestParameters.Builder(deviceId, "Tablet", cmcDeviceModel,
                pushType, pushToken).
                setDisplayName(deviceName).
                setActiveServices(activeServices).
                setCountingDevice(true).
                setDeviceData(deviceData).
                build();

        MdecInterface.Reason reason = EsRestApiServiceHandler.addPreregisteredDevicesInternal(context, param);
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            reason = EsRestApiServiceHandler.getPreregisteredDeviceInternal(context);
            boolean isGetDeviceSuccess = (reason == MdecInterface.Reason.REASON_ERROR_NONE);
            MdecLogger.i(LOG_TAG, "addPreregisteredDevicesInternal success");
            MdecLogger.i(LOG_TAG, "getPreregisteredDeviceInternal " + isGetDeviceSuccess);
            ServiceConfigHelper.setCmcPreregistered(context, ServiceConfigEnums.PREREGISTERED_STATUS.preregistered);
            MdecLogger.i(LOG_TAG, "global value(cmcpreregistered) :" + ServiceConfigHelper.getCmcPreregistered(context));
        } else {
            MdecLogger.e(LOG_TAG, "addPreregisteredDevicesInternal fail");
        }
    }
    private void doSdAutomaticRegisterProcess() {
        // Nothing is sent without a stored device id, so an empty id ends the whole process before
        // any request is built.
        String deviceId = EntitlementProviderDao.getCmcDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            MdecLogger.e(LOG_TAG, "deviceId is empty");
            return;
        }

        // The first and last services are always requested. Message sync and call forking follow
        // the capability flags from ServiceConfigHelper.
        ActiveServices activeServices = new ActiveServices(true, ServiceConfigHelper.isMsgSyncCapabilitySupported(),
                ServiceConfigHelper.isCallforkingCapabilitySupported(), true);

        String pushToken = EntitlementProviderDao.getPushToken(context);
        String deviceName = CommonUtils.getDeviceName(context);
        // The device data is built for the sd type, then filled with the current activation
        // values. Its network type is set to 1 before it is attached to either request.
        DeviceData deviceData = DeviceDataGenerator.makeInitialDeviceData(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        DeviceDataGenerator.updateInitialActivationValues(context, deviceData);
        deviceData.setCurNetworkType(1);
        ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS autoRegisterStatus = EsCommonUtils.getAutoRegiFeatureSupportedInPD(context);
        MdecLogger.i(LOG_TAG, "PD auto registration support ? : " + autoRegisterStatus);

        if (autoRegisterStatus == ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.no_line
                || autoRegisterStatus == ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.not_support) {
            addPreregisteredDataProcess(deviceId, deviceName, activeServices, pushToken, deviceData);

        } else if (autoRegisterStatus == ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.support) {
            // The full add runs only when the database holds no device info for the id from
            // CommonUtils.getCmcDeviceId. If this device is already known, the support case does
            // nothing.
            if(EntitlementProviderDao.getDeviceInfoFromDb(context, CommonUtils.getCmcDeviceId(context)) == null) {
                addDeviceDataProcess(deviceId, deviceName, activeServices, pushToken, deviceData);
            }
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");
        // When the base-class check fails, execute returns without registering and without logging
        // the end marker.
        if (!isValidEssentialConditions()) {
            return;
        }

        doSdAutomaticRegisterProcess();
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
