/*
 * Moves an sd-type device out of the preregistered state when getAutoRegiFeatureSupportedInPD
 * reports support. execute runs a chain of guards and returns quietly at the first one that fails.
 * The guards are: essential conditions, sd device type, main activation not yet on, account logged
 * in, preregistered status, a successful user-information fetch, and the support check. Only then
 * does doSdAutomaticActivationProcess confirm the stored device record, update global data, clear
 * the preregistered flag and handle connection notifications.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

class AutomaticActivationHandler extends InternalApi {
    /**
     * With no stored device id, the preregistered flag is cleared and nothing else happens. With
     * an id but no local device record, the method returns and leaves the flag set.
     */
    private void doSdAutomaticActivationProcess() {
        String storedDeviceId = EntitlementProviderDao.getCmcDeviceId(context);

        if(TextUtils.isEmpty(storedDeviceId)) {
            MdecLogger.e(LOG_TAG, "storedDeviceId is empty");

            ServiceConfigHelper.setCmcPreregistered(context,
                    ServiceConfigEnums.PREREGISTERED_STATUS.not_preregistered);
            return;
        }

        MdecDeviceInfo deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, storedDeviceId);

        if(deviceInfo == null) {
            MdecLogger.e(LOG_TAG, "deviceInfo is null");
            return;
        }

        // Global data is updated first, then the preregistered flag is cleared, and notifications
        // are handled last.
        EsCommonUtils.updateGlobalDataForInitialOobe(context);

        ServiceConfigHelper.setCmcPreregistered(context,
                ServiceConfigEnums.PREREGISTERED_STATUS.not_preregistered);

        MdecLogger.e(LOG_TAG, "This device's status is changed to registered device");

        EsCommonUtils.handleNotificationForConnectedPdSdOnSd(context);
    }

    @Override
    void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        if(!isValidEssentialConditions()) {
            return;
        }

        if(ServiceConfigHelper.getCmcDeviceType(context)
                != ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            MdecLogger.e(LOG_TAG, "Device is not sd");
            return;
        }

        if(ServiceConfigEnums.CMC_ACTIVATION.on
                == ServiceActivationHelper.getCmcActivation(context,
                ServiceConfigEnums.CMC_ACTIVATION_TYPE.main)) {
            MdecLogger.e(LOG_TAG, "activation is already activated");
            return;
        }

        if(!SamsungAccountUtils.isSaLogined(context)) {
            MdecLogger.e(LOG_TAG, "SamsungAccount is not logined");
            return;
        }

        if(ServiceConfigHelper.getCmcPreregistered(context)
                != ServiceConfigEnums.PREREGISTERED_STATUS.preregistered) {
            MdecLogger.e(LOG_TAG, "This device is not preregistered device");
            return;
        }

        // A failed user-information fetch ends the run before the support check, leaving the
        // preregistered flag unchanged.
        MdecInterface.Reason reason = EsRestApiServiceHandler.getUserInformationInternal(context);

        if(reason != MdecInterface.Reason.REASON_ERROR_NONE) {
            MdecLogger.e(LOG_TAG, "getUserInformation failed");
            return;
        }

        if(EsCommonUtils.getAutoRegiFeatureSupportedInPD(context) !=
                ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.support) {
            return;
        }

        doSdAutomaticActivationProcess();
    }

    AutomaticActivationHandler(Intent intent, Context context) {
        super(intent, context);
    }
}
