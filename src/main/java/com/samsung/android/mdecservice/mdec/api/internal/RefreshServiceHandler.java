/*
 * Runs one refresh of this device's registration with the entitlement server and reports the
 * outcome through MdecCallbackHandler.onRefresh. execute first checks the essential conditions,
 * stores the server country code and brings the local main activation and activation times in line
 * with the message and call flags. doRefreshProcess then fetches all information from the server,
 * checks the stored device id and line ownership, and branches by device type. On a pd with a
 * stored record it pushes its own changes, watch changes, dual-SIM restrictions for sd devices and
 * re-adds provisioned devices. Otherwise it updates its own record, normal or provisioned. Most
 * helpers compare locally computed values with the record stored in EntitlementProviderDao and
 * send a request only when something differs.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.ServerCountryCodeStore;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Inherits context, intent and LOG_TAG from InternalApi; execute is the only entry point, and
 * every other method is a private step of it.
 */
class RefreshServiceHandler extends InternalApi {
    RefreshServiceHandler(Intent intent, Context context) {
        super(intent, context);
    }

    /**
     * Only acts on an sd. It checks the first pd entry and nothing else: when that pd's device
     * data lacks message sync support while local message activation is on, message activation is
     * turned off locally. updateLocalActivations then re-derives the main flag and resets the
     * message activation time.
     */
    private void checkAndUpdateMsgActivationInSdWithMsgNotSupportedCapabilityInPd(ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType) {
        if (myDeviceType != ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            return;
        }
        ArrayList<MdecDeviceInfo> devInfoList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (devInfoList.isEmpty()) {
            return;
        }
        // A null device data on that pd means nothing is changed.
        DeviceData devData = devInfoList.get(0).getDeviceData();
        if (devData != null) {
            if (!devData.isMsgSyncSupported() && ServiceActivationHelper.isCmcMsgOn(context)) {
                ServiceActivationHelper.setMsgActivation(context, ServiceConfigEnums.CMC_ACTIVATION.off);
                updateLocalActivations();
            }
        }
    }

    /**
     * Every exit path ends in sendCallback. Some failures pass true as the last argument, so they
     * report even when the caller asked for no callback.
     */
    private void doRefreshProcess() {
        ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        // A missing extra counts as a request for the callback.
        boolean isNeedCallback = intent.getBooleanExtra("is_need_callback", true);
        // When the out-of-box setup is off and has never run, this does only a plain fetch. The
        // result is reported unconditionally, and no device records are updated.
        if (ServiceConfigEnums.CMC_OOBE.off == ServiceConfigHelper.getCmcOobe(context) && !OobeUtils.isExistOobeHistory(context)) {
            MdecInterface.Reason errorReason = EsRestApiServiceHandler.getAllInformationInternal(context);
            boolean isSuccess = (errorReason == MdecInterface.Reason.REASON_ERROR_NONE);
            sendCallback(isSuccess, errorReason, true);
            return;
        }

        // This first fetch refreshes the stored records that the steps below read. If it fails,
        // the failure is always reported, whatever is_need_callback says.
        MdecInterface.Reason errorReason = EsRestApiServiceHandler.getAllInformationInternal(context);
        if (errorReason != MdecInterface.Reason.REASON_ERROR_NONE) {
            sendCallback(false, errorReason, true);
            return;
        }

        // The sd notification handling runs only after a successful fetch, so it sees the current
        // device list.
        if (myDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            EsCommonUtils.handleNotificationForConnectedPdSdOnSd(context);
        }

        String storedDeviceId = EntitlementProviderDao.getCmcDeviceId(context);
        // Without a stored CMC device id there is no own record to compare with, so the refresh
        // fails with REASON_OTHERS.
        if (TextUtils.isEmpty(storedDeviceId)) {
            MdecLogger.e(LOG_TAG, "storedDeviceId is empty");
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS, isNeedCallback);
            return;
        }
        // Read before any update requests are sent. It is used only at the end of the non-pd path,
        // where it turns an otherwise successful refresh into REASON_RESTRICT_COUNTRY.
        boolean isRestrictedCountry = CommonUtils.isRestrictedCountry(context);
        MdecDeviceInfo storedMyDevInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, storedDeviceId);
        // A pd must own its line and an sd must not. On a mismatch the stored line is removed and
        // the refresh fails. With no stored own record, this check is skipped.
        if (null != storedMyDevInfo && isDeviceTypeUnmatchedWithLineOwner(
                    storedDeviceId, storedMyDevInfo.getLineOwnerDeviceId(), myDeviceType)) {
            EsRestApiServiceHandler.removeLineInternal(context, storedMyDevInfo.getLineId());
            MdecLogger.e(LOG_TAG, "invalid lineOwnerDeviceId");
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS, isNeedCallback);
            return;
        }

        if (myDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd && storedMyDevInfo != null) {
            EsCommonUtils.checkNewSdConnected(context);

            // The SIM info is refreshed from the slot selection stored earlier, before this pd's
            // own record is compared.
            ArrayList<Integer> selectedSlots = SimUtils.getSelectedSlotList(SimUtils.getStoredSelectedSlotType(context));
            EsCommonUtils.updateSimInfo(context, selectedSlots);

            boolean isNeedCallRefreshAtPd = updateOwnDeviceForNormal(CommonUtils.getDeviceName(context), storedMyDevInfo, storedDeviceId, myDeviceType);
            // The non-short-circuit | makes sure updateWatchInfo and
            // updateDeviceForDualSimNotSupported always run, even when an earlier step already
            // returned true. The flag is true if any of the three sent a successful update.
            isNeedCallRefreshAtPd = updateWatchInfo(storedDeviceId) | isNeedCallRefreshAtPd;
            isNeedCallRefreshAtPd = updateDeviceForDualSimNotSupported() | isNeedCallRefreshAtPd;

            // On a pd the final result comes from restoreProvisionedToNormal. That method
            // re-fetches only when one of the updates above succeeded.
            MdecInterface.Reason reason = restoreProvisionedToNormal(isNeedCallRefreshAtPd);
            boolean success = (reason == MdecInterface.Reason.REASON_ERROR_NONE);
            sendCallback(success, reason, isNeedCallback);
            return;
        }

        // Reached by an sd, or by a pd that has no stored own record.
        CommonUtils.updateBothCallActivation(context);

        // When the own record was updated on the server, the data is fetched again so local
        // records match the new server state. A failed re-fetch ends the refresh.
        boolean isNeedCallRefreshAtSd = updateOwnDeviceInfo(CommonUtils.getDeviceName(context), storedDeviceId, myDeviceType, storedMyDevInfo);
        if (isNeedCallRefreshAtSd) {
            errorReason = EsRestApiServiceHandler.getAllInformationInternal(context);
            if (errorReason != MdecInterface.Reason.REASON_ERROR_NONE) {
                sendCallback(false, errorReason, isNeedCallback);
                return;
            }
        }
        // This callback is forced on, like the error callbacks above.
        if (isRestrictedCountry) {
            sendCallback(false, MdecInterface.Reason.REASON_RESTRICT_COUNTRY, true);
            return;
        }
        sendCallback(true, MdecInterface.Reason.REASON_ERROR_NONE, isNeedCallback);
    }

    /**
     * Builds the active services that should be on the server for this device. A pd sets message,
     * call and the last flag all from its main activation alone. An sd filters its current
     * services through local and pd capabilities.
     */
    private ActiveServices getActiveServicesForOwnDeviceUpdate(
            ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType, ActiveServices currActiveServices) {
        ActiveServices activeServices;
        if (myDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd) {
            boolean isPdCmcOn = (ServiceConfigEnums.CMC_ACTIVATION.on
                    == ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.main));

            activeServices = makeActiveServiceStringForPd(isPdCmcOn);
        } else {
            activeServices = makeActiveServiceStringFromListForSd(currActiveServices);
        }
        return activeServices;
    }

    /**
     * Returns freshly built device data when any stored field is stale, or null when nothing needs
     * sending. The checks run in order, and the first difference rebuilds the whole object rather
     * than patching one field.
     */
    private DeviceData getNeedUpdateDeviceData(MdecDeviceInfo myDevInfo, ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType) {
        DeviceData storedDevData = myDevInfo.getDeviceData();
        if (storedDevData == null) {
            return makeDeviceData(myDeviceType);
        }
        // Stored data with any other version string, including null, is always rebuilt.
        if (!"1.1.03".equals(storedDevData.getDeviceDataVersion())) {
            return makeDeviceData(myDeviceType);
        }

        String hashedBtMac = ConnectivityUtils.getHashedBluetoothMacAddr(context);
        // If the hashed Bluetooth MAC cannot be read (empty), the MAC comparison is skipped and
        // does not force an update.
        if (!TextUtils.isEmpty(hashedBtMac)) {
            if (!hashedBtMac.equalsIgnoreCase(storedDevData.getHashedBtMacAddress())) {
                return makeDeviceData(myDeviceType);
            }
        }

        // Activation state is compared before the VPN and app checks. A change made just before by
        // checkAndUpdateMsgActivationInSdWithMsgNotSupportedCapabilityInPd is caught here.
        if (isNeedUpdateServerActivations(storedDevData)) {
            return makeDeviceData(myDeviceType);
        }

        // VPN and country information is compared only for an sd.
        if (myDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.sd && isNeedUpdateVpnInfo(storedDevData)) {
            return makeDeviceData(myDeviceType);
        }

        String msgAppName = DefaultApplicationUtils.getMessageAppName(context);
        String callAppName = DefaultApplicationUtils.getCallAppName(context);
        int amConsentStatus = AMUtils.getAmConsentStatus();
        int curNetworkType = ServiceConfigHelper.getCmcNetworkTypeByInteger(context);

        // Any change in the default message app, the default call app, the consent status or the
        // CMC network type triggers a rebuild.
        if ((!msgAppName.equals(storedDevData.getDefaultMsgAppName()) ||
                !callAppName.equals(storedDevData.getDefaultCallAppName())) ||
                amConsentStatus != storedDevData.getAmConsentStatus() ||
                curNetworkType != storedDevData.getCurNetworkType()) {
            return makeDeviceData(myDeviceType);
        }

        return null;
    }

    /**
     * Example: stored id "A" with line owner "A" gives isSelfLineOwner true. That is a match for a
     * pd (returns false) and a mismatch for an sd (returns true). A null owner id makes equals
     * false, so it is a mismatch for a pd.
     */
    private boolean isDeviceTypeUnmatchedWithLineOwner(String storedDeviceId, String lineOwnerDeviceId, ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType) {
        boolean isSelfLineOwner = (storedDeviceId.equals(lineOwnerDeviceId)) ? true : false;

        if (myDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd) {
            return !isSelfLineOwner;
        }
        return isSelfLineOwner;
    }

    /**
     * Maps the three stored server booleans to on/off and compares them with the local main,
     * message and call activations. Any single difference means the device data must be resent.
     */
    private boolean isNeedUpdateServerActivations(DeviceData storedDevData) {
        ServiceConfigEnums.CMC_ACTIVATION cmcMainActivation = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.main);
        ServiceConfigEnums.CMC_ACTIVATION cmcMsgActivation = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.message);
        ServiceConfigEnums.CMC_ACTIVATION cmcCallActivation = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call);
        ServiceConfigEnums.CMC_ACTIVATION serverActivation = (storedDevData.isActivation()) ?
                ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off;
        ServiceConfigEnums.CMC_ACTIVATION serverMsgActivation = (storedDevData.isMessageActivation()) ?
                ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off;
        ServiceConfigEnums.CMC_ACTIVATION serverCallAcitvation = (storedDevData.isCallActivation()) ?
                ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off;

        return (cmcMainActivation != serverActivation ||
                cmcMsgActivation != serverMsgActivation ||
                cmcCallActivation != serverCallAcitvation);
    }

    /**
     * A null usedVpn means the stored data carries no VPN information, so no update is requested
     * from this check. Otherwise each stored value is compared with ServerCountryCodeStore in
     * turn, and the first difference returns true after logging which field changed.
     */
    private boolean isNeedUpdateVpnInfo(DeviceData storedDevData) {
        Boolean curUsedVpn = storedDevData.isUsedVpn();
        if (curUsedVpn == null) {
            return false;
        }
        if (ServerCountryCodeStore.isUsedVpn(context) != curUsedVpn) {
            MdecLogger.i(LOG_TAG, "need update usedVpn");
            return true;
        }
        if (!ServerCountryCodeStore.getVpnApplications(context).equals(storedDevData.getVpnApplication())) {
            MdecLogger.i(LOG_TAG, "need update vpnApplication");
            return true;
        }
        if (!ServerCountryCodeStore.getDetectedTransports(context).equals(storedDevData.getDetectedTransports())) {
            MdecLogger.i(LOG_TAG, "need update detectedTransports");
            return true;
        }
        if (!ServerCountryCodeStore.getBindedNetworks(context).equals(storedDevData.getBindedNetwork())) {
            MdecLogger.i(LOG_TAG, "need update bindedNetwork");
            return true;
        }
        if (!ServerCountryCodeStore.getServerCountryCode(context).equals(storedDevData.getServerCountryCode())) {
            MdecLogger.i(LOG_TAG, "need update serverCountryCode");
            return true;
        }
        if (!ServerCountryCodeStore.getIso3ServerCountryCode(context).equals(storedDevData.getIso3ServerCountryCode())) {
            MdecLogger.i(LOG_TAG, "need update iso3ServerCountryCode");
            return true;
        }
        if (ServerCountryCodeStore.getRestrictedCountryStatus(context) != storedDevData.getRestrictedCountryCheckedStatus()) {
            MdecLogger.i(LOG_TAG, "need update getRestrictedCountryCheckedStatus");
            return true;
        }
        ArrayList<String> restrictedCountries = EntitlementProviderDao.getRestrictedCountries(context);
        // Sorting in place makes the comparison independent of list order. The stored value must
        // match ArrayList.toString of the sorted list, for example "[A, B]"; "[B, A]" would count
        // as a change.
        Collections.sort(restrictedCountries);
        if (!restrictedCountries.toString().equals(storedDevData.getRestrictedCountries())) {
            MdecLogger.i(LOG_TAG, "need update getRestrictedCountries");
            return true;
        }
        return false;
    }

    /**
     * A service stays enabled only if three things hold: it is in the given services, the local
     * capability supports it, and the first pd's device data supports it. Example: message stored
     * true with local capability true, but pd msgSync false, gives message false. Call true
     * throughout gives call true, so the last flag is still true. A null input yields all four
     * flags false.
     */
    private ActiveServices makeActiveServiceStringFromListForSd(ActiveServices activeServices) {
        MdecLogger.d(LOG_TAG, "makeActiveServiceStringFromListForSd");

        if (activeServices == null) {
            MdecLogger.e(LOG_TAG, "activeServices is null");
            return new ActiveServices(false, false, false, false);
        }

        boolean isMessageSupported = (activeServices.isMessageSupported()
                && ServiceConfigHelper.isMsgSyncCapabilitySupported()) ? true : false;
        boolean isCallSupported = (activeServices.isCallSupported()
                && ServiceConfigHelper.isCallforkingCapabilitySupported()) ? true : false;
        boolean isRespectiveControlSupported = false;

        // Without a pd entry, or without its device data, only the local capability filter applies
        // and respective control stays false.
        ArrayList<MdecDeviceInfo> devInfoList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (devInfoList.size() > 0) {
            MdecDeviceInfo devInfo = devInfoList.get(0);
            if (devInfo != null) {
                DeviceData deviceData = devInfo.getDeviceData();
                if (deviceData != null) {
                    isRespectiveControlSupported = deviceData.isRespectiveControl();
                    isMessageSupported &= deviceData.isMsgSyncSupported();
                    isCallSupported &= deviceData.isCallForkingSupported();
                }
            }
        }
        boolean isSdCmcSupported = (isMessageSupported || isCallSupported) ? true : false;
        return new ActiveServices(isRespectiveControlSupported, isMessageSupported, isCallSupported, isSdCmcSupported);
    }

    /**
     * The first flag is always false on a pd. The other three all mirror its main activation.
     */
    private ActiveServices makeActiveServiceStringForPd(boolean isCmcActivated) {
        return new ActiveServices(false, isCmcActivated, isCmcActivated, isCmcActivated);
    }

    /**
     * Starts from the initial device data. It then overwrites the three activation booleans and
     * the network type with current local values, so isNeedUpdateServerActivations on the next
     * refresh sees no difference.
     */
    private DeviceData makeDeviceData(ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType) {
        DeviceData deviceData = DeviceDataGenerator.makeInitialDeviceData(context, myDeviceType);
        ServiceConfigEnums.CMC_ACTIVATION cmcMainActivation = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.main);
        ServiceConfigEnums.CMC_ACTIVATION cmcMsgActivation = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.message);
        ServiceConfigEnums.CMC_ACTIVATION cmcCallActivation = ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call);
        deviceData.setActivation(cmcMainActivation == ServiceConfigEnums.CMC_ACTIVATION.on);
        deviceData.setMessageActivation(cmcMsgActivation == ServiceConfigEnums.CMC_ACTIVATION.on);
        deviceData.setCallActivation(cmcCallActivation == ServiceConfigEnums.CMC_ACTIVATION.on);
        deviceData.setCurNetworkType(ServiceConfigHelper.getCmcNetworkTypeByInteger(context));
        return deviceData;
    }

    /**
     * Re-adds every provisioned device to this pd's line as a counting "Tablet". It fetches first
     * when an earlier update succeeded, so the provisioned list is current.
     */
    private MdecInterface.Reason restoreProvisionedToNormal(boolean isNeedCallRefresh) {
        if (isNeedCallRefresh) {
            MdecInterface.Reason reason = EsRestApiServiceHandler.getAllInformationInternal(context);
            if (reason != MdecInterface.Reason.REASON_ERROR_NONE) {
                return reason;
            }
        }
        String lineId = EsCommonUtils.findLineId(context);
        // Without a line there is nothing to attach provisioned devices to, which counts as
        // success.
        if (TextUtils.isEmpty(lineId)) {
            MdecLogger.d(LOG_TAG, "line is not exist");
            return MdecInterface.Reason.REASON_ERROR_NONE;
        }

        ArrayList<MdecDeviceInfo> myProvisionedList = EntitlementProviderDao.getProvisionedDeviceInfoList(context);
        for (MdecDeviceInfo dev : myProvisionedList) {
            AddDeviceRequestParameters param = new AddDeviceRequestParameters.Builder(
                    dev.getDeviceId(), "Tablet",
                    dev.getModelNumber(), dev.getPushType(), dev.getPushToken())
                    .setLineId(lineId).setDisplayName(dev.getDeviceName())
                    .setActiveServices(makeActiveServiceStringFromListForSd(dev.getActiveServices()))
                    .setDeviceData(dev.getDeviceData())
                    .setCountingDevice(true).build();

            MdecInterface.Reason addDeviceReason = EsRestApiServiceHandler.addDeviceInternal(context, param);
            // A device that already exists counts as success. Any other failure stops the loop, so
            // later provisioned devices are not added in this refresh.
            if (addDeviceReason != MdecInterface.Reason.REASON_ERROR_NONE && addDeviceReason != MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE) {
                MdecLogger.e(LOG_TAG, "addDevice in RefreshService is failed, errorReason : " + addDeviceReason);
                return addDeviceReason;
            }
        }

        // Fetch again only when at least one device was processed, so local records show the added
        // devices. An empty list returns success with no extra request.
        if (myProvisionedList.size() > 0) {
            return EsRestApiServiceHandler.getAllInformationInternal(context);
        }
        return MdecInterface.Reason.REASON_ERROR_NONE;
    }

    /**
     * The callback is skipped when no handler instance exists or when isCheckCallback is false;
     * the outcome is then only logged by the caller, if at all.
     */
    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason, boolean isCheckCallback) {
        if (MdecCallbackHandler.getInstance() != null && isCheckCallback) {
            MdecCallbackHandler.getInstance().onRefresh(isSuccess, reason);
        }
    }

    /**
     * Runs only when the stored SIM slot selection is both; otherwise every sd is skipped. An sd
     * qualifies when it lacks dual-SIM support, allows activation control and still has call or
     * message enabled. It is then restricted to the first service flag only. The method returns
     * after the first such request, true only if it succeeded, so later qualifying sd devices wait
     * for another refresh.
     */
    private boolean updateDeviceForDualSimNotSupported() {
        ArrayList<MdecDeviceInfo> sdInfoList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        int size = sdInfoList.size();
        if (size <= 0) {
            MdecLogger.i(LOG_TAG, "sdInfoList size is 0");
            return false;
        }

        for (MdecDeviceInfo sdDevInfo : sdInfoList) {
            if (sdDevInfo != null) {
                if (SimUtils.SIM_SLOT.both != SimUtils.getStoredSelectedSlotType(context)) {
                    continue;
                }
                DeviceData devData = sdDevInfo.getDeviceData();
                if (devData != null) {
                    if (!devData.isDualSimSupported()) {
                        if (!devData.isActivationControlAllowed()) {
                            continue;
                        }

                        ActiveServices activeServices = sdDevInfo.getActiveServices();
                        if (activeServices != null) {
                            if (activeServices.isCallSupported() || activeServices.isMessageSupported()) {
                                UpdateDeviceRequestParameters param = new UpdateDeviceRequestParameters.Builder(
                                        sdDevInfo.getLineId(), sdDevInfo.getDeviceId())
                                        .setActiveServices(new ActiveServices(true, false, false, false))
                                        .build();

                                MdecInterface.Reason errReason = EsRestApiServiceHandler.updateDeviceInfoInternal(context, param);
                                if (MdecInterface.Reason.REASON_ERROR_NONE == errReason) {
                                    return true;
                                }
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps the main flag equal to message OR call. Each service has a recorded activation time
     * when it is on and none when it is off. Example: message on, call off, main off gives main
     * set on. A message time of 0 is then set, and a positive call time is reset.
     */
    private void updateLocalActivations() {
        boolean isMsgOn = ServiceActivationHelper.isCmcMsgOn(context);
        boolean isCallOn = ServiceActivationHelper.isCmcCallOn(context);
        boolean isCmcActivationOn = ServiceActivationHelper.isCmcMainOn(context);
        boolean isCurrentActivationOn = isMsgOn || isCallOn;

        if (isCmcActivationOn != isCurrentActivationOn) {
            ServiceActivationHelper.setMainActivation(context,
                    isCurrentActivationOn ? ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);
        }

        // A time of 0 or less counts as no activation recorded.
        if (ServiceActivationHelper.getCmcActivationTime(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.message) <= 0) {
            if (isMsgOn) {
                ServiceActivationHelper.setActivationTime(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.message);
            }
        } else {
            if (!isMsgOn) {
                ServiceActivationHelper.resetActivationTime(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.message);
            }
        }

        if (ServiceActivationHelper.getCmcActivationTime(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call) <= 0) {
            if (isCallOn) {
                ServiceActivationHelper.setActivationTime(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call);
            }
        } else {
            if (!isCallOn) {
                ServiceActivationHelper.resetActivationTime(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call);
            }
        }
    }

    /**
     * update device name, token info
     *
     * @return true if something is updated!
     */
    private boolean updateOwnDeviceForNormal(String deviceName, MdecDeviceInfo storedMyDevInfo,
            String deviceId, ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType) {
        // Each candidate field is set to null when it equals the stored value, so only changed
        // fields reach the request. When every candidate is null, no request is sent and false is
        // returned.
        MdecLogger.d(LOG_TAG, "updateDeviceForNormal");

        String deviceModelName = CommonUtils.getDeviceNameByModel();
        if (!TextUtils.isEmpty(deviceModelName) && deviceModelName.equals(storedMyDevInfo.getModelNumber())) {
            deviceModelName = null;
        }
        if (!TextUtils.isEmpty(deviceName) && deviceName.equals(storedMyDevInfo.getDeviceName())) {
            deviceName = null;
        }
        // The account type is null when the stored value already matches. It takes part only in
        // the no-change test below.
        String accountType = "Samsung Account".equals(storedMyDevInfo.getAccountType()) ? null : "Samsung Account";
        String fcmToken = EntitlementProviderDao.getPushToken(context);
        if (!TextUtils.isEmpty(fcmToken) && fcmToken.equals(storedMyDevInfo.getPushToken())) {
            fcmToken = null;
        }
        String pushType = EntitlementProviderDao.getPushType(context);
        if (!TextUtils.isEmpty(pushType) && pushType.equals(storedMyDevInfo.getPushType())) {
            pushType = null;
        }

        // The category is derived from the tablet check and compared with the stored category
        // string.
        String deviceType = CommonUtils.isTablet() ? "Tablet" : "Phone";
        if (deviceType.equals(storedMyDevInfo.getDeviceCategoryStr())) {
            deviceType = null;
        }
        ActiveServices curActiveServices = storedMyDevInfo.getActiveServices();
        ActiveServices activeServices = getActiveServicesForOwnDeviceUpdate(myDeviceType, curActiveServices);
        MdecLogger.d(LOG_TAG, "oldActiveServices : " + ((curActiveServices == null) ? "" : curActiveServices.getActiveServicesStr())
                + ", newActiveServices : " + activeServices.getActiveServicesStr());

        // Active services are compared case-insensitively as strings. A null stored value always
        // sends the new services.
        if (null != curActiveServices && activeServices.getActiveServicesStr().equalsIgnoreCase(curActiveServices.getActiveServicesStr())) {
            activeServices = null;
        }

        // Must run before getNeedUpdateDeviceData: turning message activation off here makes
        // isNeedUpdateServerActivations report a difference, so the new device data carries the
        // change.
        checkAndUpdateMsgActivationInSdWithMsgNotSupportedCapabilityInPd(myDeviceType);
        DeviceData modifiedDeviceData = getNeedUpdateDeviceData(storedMyDevInfo, myDeviceType);

        MdecLogger.d(LOG_TAG, "updateDeviceNameAndToken(normal device) : "
                + "deviceModel(" + deviceModelName + "), "
                + "deviceName(" + deviceName + ")" + ", "
                + "fcmToken(" + fcmToken + ")" + ", "
                + "deviceCategory(" + deviceType + ")" + ", "
                + "needUpdateActiveServices(" + activeServices + ")");

        if (deviceModelName == null && deviceName == null && accountType == null && pushType == null
                && fcmToken == null && deviceType == null && activeServices == null && modifiedDeviceData == null) {
            return false;
        }

        UpdateDeviceRequestParameters param = new UpdateDeviceRequestParameters.Builder(storedMyDevInfo.getLineId(), deviceId)
                .setDisplayName(deviceName).setDeviceType(deviceType)
                .setActiveServices(activeServices).setDeviceModel(deviceModelName)
                .setPushType(pushType)
                .setPushToken(fcmToken)
                .setDeviceData(modifiedDeviceData)
                .build();
        MdecInterface.Reason errReason = EsRestApiServiceHandler.updateDeviceInfoInternal(context, param);
        // True only when the server accepted the update. The caller uses this to decide whether a
        // re-fetch is needed.
        return MdecInterface.Reason.REASON_ERROR_NONE == errReason;
    }

    /**
     * Used when this device has no normal record but appears in the provisioned list. It needs at
     * least one changed value (name, push token, push type or device data); otherwise it returns
     * false. Unchanged values are then refilled from the stored record, so the add request carries
     * the full record as a counting "Tablet". Device data is checked as for an sd.
     */
    private boolean updateOwnDeviceForProvisioned(String deviceName, MdecDeviceInfo storedMyDevInfo) {
        String pushToken = EntitlementProviderDao.getPushToken(context);
        String pushType = EntitlementProviderDao.getPushType(context);
        DeviceData modifiedDeviceData = getNeedUpdateDeviceData(storedMyDevInfo, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);

        // A null local value counts as unchanged here, unlike updateOwnDeviceForNormal, which
        // treats an empty local value as a change.
        if (deviceName == null || deviceName.equals(storedMyDevInfo.getDeviceName())) {
            deviceName = null;
        }
        if (pushToken == null || pushToken.equals(storedMyDevInfo.getPushToken())) {
            pushToken = null;
        }
        if (pushType == null || pushType.equals(storedMyDevInfo.getPushType())) {
            pushType = null;
        }

        MdecLogger.d(LOG_TAG, "updateDeviceNameAndToken(provisioned device) : "
                + "deviceName(" + deviceName + "), "
                + "push token(" + pushToken + ")");

        if (deviceName == null && pushToken == null && modifiedDeviceData == null && pushType == null) {
            return false;
        }
        if (deviceName == null) {
            deviceName = storedMyDevInfo.getDeviceName();
        }
        if (pushToken == null) {
            pushToken = storedMyDevInfo.getPushToken();
        }
        if (pushType == null) {
            pushType = storedMyDevInfo.getPushType();
        }
        if (modifiedDeviceData == null) {
            modifiedDeviceData = storedMyDevInfo.getDeviceData();
        }
        // Services are rebuilt from the stored ones through the sd capability filter, not taken
        // from the stored record as they are.
        ActiveServices activeServices = makeActiveServiceStringFromListForSd(storedMyDevInfo.getActiveServices());
        MdecLogger.d(LOG_TAG, "(modified data)updateDeviceNameAndToken(provisioned device) : "
                + "deviceName(" + deviceName + "), "
                + "push Token(" + pushToken + "), "
                + "push type(" + pushType + ") "
                + "activeServices(" + activeServices + ")");

        AddDeviceRequestParameters param = new AddDeviceRequestParameters.Builder(
                storedMyDevInfo.getDeviceId(), "Tablet",
                storedMyDevInfo.getModelNumber(), pushType, pushToken)
                .setDisplayName(deviceName).setActiveServices(activeServices)
                .setCountingDevice(true).setDeviceData(modifiedDeviceData).build();
        MdecInterface.Reason errReason = EsRestApiServiceHandler.addProvisionedDevicesInternal(context, param);
        return MdecInterface.Reason.REASON_ERROR_NONE == errReason;
    }

    /**
     * A stored own record goes through the normal update. Otherwise the provisioned list is
     * searched for an entry whose id equals the stored id. If there is no match, nothing is sent
     * and false is returned.
     */
    private boolean updateOwnDeviceInfo(String deviceName, String storedCmcDeviceId,
            ServiceConfigEnums.CMC_DEVICE_TYPE myDeviceType, MdecDeviceInfo storedMyDevInfo) {
        MdecLogger.d(LOG_TAG, "updateOwnDeviceInfo");
        if (storedMyDevInfo != null) {
            return updateOwnDeviceForNormal(deviceName, storedMyDevInfo, storedCmcDeviceId, myDeviceType);
        } else {
            MdecLogger.d(LOG_TAG, "MdecDeviceInfo is null");
            ArrayList<MdecDeviceInfo> deviceList = EntitlementProviderDao.getProvisionedDeviceInfoList(context);
            for (MdecDeviceInfo devInfo : deviceList) {
                if (devInfo == null) {
                    continue;
                }

                String deviceIdForProvisioned = devInfo.getDeviceId();
                if (!TextUtils.isEmpty(deviceIdForProvisioned) && storedCmcDeviceId.equals(deviceIdForProvisioned)) {
                    return updateOwnDeviceForProvisioned(deviceName, devInfo);
                }
            }
        }
        return false;
    }

    /**
     * Looks at each sd whose line owner matches this pd's id, case-insensitively. A plain watch is
     * updated only when its stored pd Bluetooth MAC differs from the current hashed MAC. A
     * bt_watch is always updated, with its category sent as "Watch". Only the first watch that
     * needs an update is sent; the method then returns whether that request succeeded.
     */
    private boolean updateWatchInfo(String storedCmcDeviceId) {
        ArrayList<MdecDeviceInfo> deviceList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        for (MdecDeviceInfo devInfo : deviceList) {
            if (storedCmcDeviceId.equalsIgnoreCase(devInfo.getLineOwnerDeviceId())) {
                DeviceData deviceData = devInfo.getDeviceData();
                // An entry without device data is skipped, since the MAC and cellular fields live
                // there.
                if (deviceData == null) {
                    continue;
                }
                boolean isWatch = false;
                boolean isNeedUpdate = false;
                MdecDeviceInfoConstants.DeviceCategory category = devInfo.getDeviceCategory();
                String deviceCategory = null;
                if (category == MdecDeviceInfoConstants.DeviceCategory.watch) {
                    isWatch = true;
                } else if (category == MdecDeviceInfoConstants.DeviceCategory.bt_watch) {
                    if (!deviceData.isUseCellularDevice()) {
                        deviceData.setCellularDevice(false);
                    }
                    isWatch = true;
                    // a BT watch always gets its device type sent again
                    isNeedUpdate = true;
                    deviceCategory = "Watch";
                }
                MdecLogger.d(LOG_TAG, "isWatch : " + isWatch);
                if (isWatch) {
                    String hashedBtMac = ConnectivityUtils.getHashedBluetoothMacAddr(context);
                    // An unreadable (empty) hashed MAC leaves the stored MAC as it is. It forces
                    // no update for a plain watch.
                    if (!TextUtils.isEmpty(hashedBtMac)) {
                        String pdBTMac = deviceData.getPdBtMac();
                        if (!hashedBtMac.equalsIgnoreCase(pdBTMac)) {
                            isNeedUpdate = true;
                            deviceData.setPdBtMac(hashedBtMac);
                        }
                    }
                    if (isNeedUpdate) {
                        UpdateDeviceRequestParameters param = new UpdateDeviceRequestParameters.Builder(devInfo.getLineId(), devInfo.getDeviceId())
                                .setDeviceType(deviceCategory)
                                .setDeviceData(deviceData)
                                .build();
                        MdecInterface.Reason errReason = EsRestApiServiceHandler.updateDeviceInfoInternal(context, param);
                        return MdecInterface.Reason.REASON_ERROR_NONE == errReason;
                    }
                }
            }
        }
        return false;
    }

    @Override
    void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (!isValidEssentialConditions()) {
            return;
        }
        EsCommonUtils.storeServerCountryCode(context);
        // Runs before the refresh so the main activation already equals message OR call when
        // isNeedUpdateServerActivations and makeDeviceData read it.
        updateLocalActivations();
        doRefreshProcess();

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
