/*
 * Joins this device to the account as a secondary device of type "Tablet" and reports the outcome
 * through sendCallback to the onAddSecondaryDevice callback. execute checks the shared
 * preconditions; doSdJoinProcess then builds initial device data and picks a path. Either it
 * updates an already stored own entry, or it clears a stale entry with the same hashed serial,
 * enforces a limit of seven devices and adds the device under the stored line ID, or to the
 * provisioned list when there is no line ID. Each add path refreshes the matching stored list from
 * the server after a successful request, and a successful add also consumes the preregistered
 * flag.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

import java.util.ArrayList;

class SdJoinServiceHandler extends InternalApi {
    /**
     * Registers the device under the known line ID. Success needs both the add request and the
     * later user-information refresh to return REASON_ERROR_NONE. If the add succeeds but the
     * refresh fails, the caller still gets a failure carrying the refresh's reason. The
     * connected-device notification runs only after a successful callback.
     */
    private void addDeviceProcess(String storedLineId, String storedDeviceId, DeviceData deviceData) {

        AddDeviceRequestParameters addDeviceRequestParameters = new AddDeviceRequestParameters.Builder(storedDeviceId,
                "Tablet",
                CommonUtils.getDeviceNameByModel(),
                EntitlementProviderDao.getPushType(context),
                EntitlementProviderDao.getPushToken(context))
                .setLineId(storedLineId)
                .setDisplayName(CommonUtils.getDeviceName(context))
                .setActiveServices(getInitialActiveServices())
                .setCountingDevice(true)
                .setDeviceData(deviceData)
                .build();

        MdecInterface.Reason result = EsRestApiServiceHandler.addDeviceInternal(context, addDeviceRequestParameters);
        boolean isSuccess = false;
        if (result != MdecInterface.Reason.REASON_ERROR_NONE) {
            sendCallback(false, result);
            return;
        } else {
            // Runs only after the server has accepted the add, and before the user-information
            // refresh.
            updatePreregisteredState();
            result = EsRestApiServiceHandler.getUserInformationInternal(context);
            isSuccess = result == MdecInterface.Reason.REASON_ERROR_NONE;
            sendCallback(isSuccess, result);
            if (isSuccess) {
                EsCommonUtils.handleNotificationForConnectedPdSdOnSd(context);
            }
        }
    }

    /**
     * Used when there is no line ID, so the request omits setLineId and goes to the
     * provisioned-device endpoint. The provisioned list is then fetched again so the stored copy
     * includes this device. No notification is raised on this path.
     */
    private void addProvisionedDataProcess(String storedDeviceId, DeviceData deviceData) {
        AddDeviceRequestParameters addDeviceRequestParameters = new AddDeviceRequestParameters.Builder(storedDeviceId,
                "Tablet",
                CommonUtils.getDeviceNameByModel(),
                EntitlementProviderDao.getPushType(context),
                EntitlementProviderDao.getPushToken(context))
                .setDisplayName(CommonUtils.getDeviceName(context))
                .setActiveServices(getInitialActiveServices())
                .setCountingDevice(true)
                .setDeviceData(deviceData)
                .build();

        MdecInterface.Reason result = EsRestApiServiceHandler.addProvisionedDevicesInternal(context, addDeviceRequestParameters);
        boolean isSuccess = false;
        if (result != MdecInterface.Reason.REASON_ERROR_NONE) {
            sendCallback(false, result);
        } else {
            updatePreregisteredState();
            result = EsRestApiServiceHandler.getProvisionedDeviceInternal(context);
            isSuccess = result == MdecInterface.Reason.REASON_ERROR_NONE;
            sendCallback(isSuccess, result);
        }
    }

    /**
     * Finds the first stored entry whose serial matches this device's hashed serial, ignoring
     * case, and removes it on the server. isRegistered picks the registered secondary list,
     * removed by line ID and device ID, or the provisioned list, removed by device ID alone.
     * Returns false only when removing a match fails; an empty hashed serial, no match or a
     * successful removal all return true.
     */
    private boolean checkMatchedSerialDeviceProcess(String storedLineId, boolean isRegistered) {
        String hashedSerial = HashUtils.generateHashedSerial();
        if (TextUtils.isEmpty(hashedSerial)) {
            MdecLogger.e(LOG_TAG, "hashedSerial is empty");
            // Without a serial nothing can be matched, so the check passes instead of blocking the
            // join.
            return true;
        }
        ArrayList<MdecDeviceInfo> deviceInfoList;

        if (isRegistered) {
            deviceInfoList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        } else {
            deviceInfoList = EntitlementProviderDao.getProvisionedDeviceInfoList(context);
        }

        for (MdecDeviceInfo deviceInfo : deviceInfoList) {
            DeviceData storedDeviceData = deviceInfo.getDeviceData();
            // Entries without device data are skipped; they do not fail the check.
            if (storedDeviceData == null) {
                MdecLogger.e(LOG_TAG, "storedDeviceData is null");
            } else {
                String storedSerial = storedDeviceData.getSerial();
                if (hashedSerial.equalsIgnoreCase(storedSerial)) {
                    boolean result = false;
                    if (isRegistered) {
                        result = (EsRestApiServiceHandler.removeDeviceInternal(context, storedLineId, deviceInfo.getDeviceId()) == MdecInterface.Reason.REASON_ERROR_NONE);
                    } else {
                        result = (EsRestApiServiceHandler.removeProvisionedDevicesInternal(context, deviceInfo.getDeviceId()) == MdecInterface.Reason.REASON_ERROR_NONE);
                        // The stored provisioned list drops the removed entry only when fetched again.
                        if (result) {
                            EsRestApiServiceHandler.getProvisionedDeviceInternal(context);
                        }
                    }
                    MdecLogger.i(LOG_TAG, "--> own device(mac) remove " + result);
                    if (!result) {
                        return false;
                    }
                    // Only the first matching entry is removed.
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Every branch below ends in exactly one sendCallback, either directly or through the helper
     * it calls. Order matters here: stale-serial removal comes before the count check, and the
     * provisioned list is fetched from the server before it is searched for this device's ID.
     */
    private void doSdJoinProcess() {
        MdecInterface.Reason result;
        String storedLineId = EsCommonUtils.findLineId(context);
        // The country restriction is checked only when a line ID is already known, and the server
        // country code is stored before that check.
        if (!TextUtils.isEmpty(storedLineId)) {
            EsCommonUtils.storeServerCountryCode(context);
            if (CommonUtils.isRestrictedCountry(context)) {
                sendCallback(false, MdecInterface.Reason.REASON_RESTRICT_COUNTRY);
                return;
            }
        }
        String storedDeviceId = EntitlementProviderDao.getCmcDeviceId(context);
        // Every request below needs the device ID, so an empty one ends the join.
        if (TextUtils.isEmpty(storedDeviceId)) {
            sendCallback(false, MdecInterface.Reason.REASON_INVALID_VALUE);
            return;
        }
        // 1. make device data(initial state)
        DeviceData deviceData = DeviceDataGenerator.makeInitialDeviceData(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        DeviceDataGenerator.updateInitialActivationValues(context, deviceData);
        deviceData.setCurNetworkType(1);

        MdecDeviceInfo ownDeviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, storedDeviceId);
        // 2. own deviceId already stored
        if (ownDeviceInfo != null) {
            updateOwnDeviceProcessForSd(storedLineId, storedDeviceId, deviceData);
            return;
        }

        // 3. remove stale entry with same serial, then check max device count in entitlement db
        MdecLogger.d(LOG_TAG, "(secondary)ownDeviceInfo is null : not exist");
        if (!checkMatchedSerialDeviceProcess(storedLineId, true)) {
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }
        ArrayList<MdecDeviceInfo> registeredDeviceList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        // Seven or more registered secondary devices reject the join; for example, six passes and
        // seven fails.
        if (registeredDeviceList.size() >= 7) {
            sendCallback(false, MdecInterface.Reason.REASON_CONNECT_MAX_SECONDARY_DEVICES);
            return;
        }
        // 4. fetch provisioned device info
        result = EsRestApiServiceHandler.getProvisionedDeviceInternal(context);
        if (result != MdecInterface.Reason.REASON_ERROR_NONE) {
            sendCallback(false, result);
            return;
        }
        // 5. check own device id in provisioned device list
        ArrayList<MdecDeviceInfo> provisionedDeviceList = EntitlementProviderDao.getProvisionedDeviceInfoList(context);
        for (MdecDeviceInfo info : provisionedDeviceList) {
            if (info != null) {
                String provisionedDeviceId = info.getDeviceId();
                if (!TextUtils.isEmpty(provisionedDeviceId) && storedDeviceId.equals(provisionedDeviceId)) {
                    MdecLogger.e(LOG_TAG, "(provisioned)already exist device");
                    // The device is sent to the provisioned endpoint again to refresh its data.
                    // The outcome is still reported as REASON_ALREADY_EXIST_DEVICE, whatever that
                    // request returns.
                    updateProcessForProvisioned(storedDeviceId, deviceData);
                    sendCallback(false, MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE);
                    return;
                }
            }
        }
        // 6. check line id
        if (!TextUtils.isEmpty(storedLineId)) {
            addDeviceProcess(storedLineId, storedDeviceId, deviceData);
            return;
        }
        // Reached only without a line ID. The stale-serial removal now runs against the
        // provisioned list, and storedLineId is not used in that branch.
        if (!checkMatchedSerialDeviceProcess(storedLineId, false)) {
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }
        MdecLogger.d(LOG_TAG, "There are no primary device add provisioned device");
        // Read again because a removal above refetches the provisioned list.
        provisionedDeviceList = EntitlementProviderDao.getProvisionedDeviceInfoList(context);
        // Combined limit. registeredDeviceList is still the list read before the provisioned
        // fetch. For example, four registered plus three provisioned (7) is rejected, while four
        // plus two (6) continues.
        if (registeredDeviceList.size() + provisionedDeviceList.size() >= 7) {
            sendCallback(false, MdecInterface.Reason.REASON_CONNECT_MAX_SECONDARY_DEVICES);
            return;
        }
        addProvisionedDataProcess(storedDeviceId, deviceData);
    }

    /**
     * Builds the active-services value sent with add and update requests. The first argument
     * copies isRespectiveControl from the first primary device in the stored list, or is true when
     * there is none or its device data is null. The message and call flags come from the
     * capability config, and the last argument is true on every return.
     */
    private ActiveServices getInitialActiveServices() {
        ArrayList<MdecDeviceInfo> pdDeviceList = EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (pdDeviceList.size() <= 0) {
            MdecLogger.e(LOG_TAG, "pd is not exist");
            return new ActiveServices(true,
                    ServiceConfigHelper.isMsgSyncCapabilitySupported(),
                    ServiceConfigHelper.isCallforkingCapabilitySupported(),
                    true);
        } else {
            // Only the first primary device in the list is consulted.
            DeviceData pdDeviceData = pdDeviceList.get(0).getDeviceData();
            if (pdDeviceData == null) {
                MdecLogger.e(LOG_TAG, "pdDeviceData is null");
                return new ActiveServices(true,
                        ServiceConfigHelper.isMsgSyncCapabilitySupported(),
                        ServiceConfigHelper.isCallforkingCapabilitySupported(),
                        true);
            }
            return new ActiveServices(pdDeviceData.isRespectiveControl(),
                    ServiceConfigHelper.isMsgSyncCapabilitySupported(),
                    ServiceConfigHelper.isCallforkingCapabilitySupported(),
                    true);
        }
    }

    /**
     * A success and REASON_ALREADY_EXIST_DEVICE both update the global data for initial setup. The
     * callback is skipped when no callback handler instance exists.
     */
    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason) {

        if (isSuccess || reason == MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE) {
            EsCommonUtils.updateGlobalDataForInitialOobe(context);
        }

        if (MdecCallbackHandler.getInstance() != null) {
            MdecCallbackHandler.getInstance().onAddSecondaryDevice(isSuccess, reason);
        }
    }

    /**
     * Used when this device's ID is already in the local database. The update carries a fresh
     * display name, type, active services and device data. User information is fetched again only
     * if the update succeeded, yet the caller receives failure with REASON_ALREADY_EXIST_DEVICE
     * whatever the update returned.
     */
    private void updateOwnDeviceProcessForSd(String storedLineId, String storedDeviceId, DeviceData deviceData) {
        UpdateDeviceRequestParameters updateDeviceRequestParams = new UpdateDeviceRequestParameters.Builder(storedLineId, storedDeviceId)
                .setDisplayName(CommonUtils.getDeviceName(context))
                .setDeviceType("Tablet")
                .setActiveServices(getInitialActiveServices())
                .setDeviceData(deviceData)
                .build();

        MdecInterface.Reason result = EsRestApiServiceHandler.updateDeviceInfoInternal(context, updateDeviceRequestParams);
        if (result == MdecInterface.Reason.REASON_ERROR_NONE) {
            EsRestApiServiceHandler.getUserInformationInternal(context);
        }
        MdecLogger.d(LOG_TAG, "(secondary)already exist device");
        sendCallback(false, MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE);
    }

    /**
     * Consumes the preregistered flag: when it is set, the preregistered device list is fetched
     * and the flag is cleared, so later joins skip the fetch. The fetch result is not checked
     * before the flag is cleared.
     */
    private void updatePreregisteredState() {
        if (ServiceConfigHelper.getCmcPreregistered(context) == ServiceConfigEnums.PREREGISTERED_STATUS.preregistered) {
            EsRestApiServiceHandler.getPreregisteredDeviceInternal(context);
            ServiceConfigHelper.setCmcPreregistered(context, ServiceConfigEnums.PREREGISTERED_STATUS.not_preregistered);
        }
    }

    /**
     * Sends this device's current data to the provisioned endpoint and, on success, fetches the
     * provisioned list again. It reports nothing itself; doSdJoinProcess sends the callback.
     */
    private void updateProcessForProvisioned(String storedDeviceId, DeviceData deviceData) {
        AddDeviceRequestParameters addDeviceRequestParameters = new AddDeviceRequestParameters.Builder(storedDeviceId,
                "Tablet",
                CommonUtils.getDeviceNameByModel(),
                EntitlementProviderDao.getPushType(context),
                EntitlementProviderDao.getPushToken(context))
                .setDisplayName(CommonUtils.getDeviceName(context))
                .setActiveServices(getInitialActiveServices())
                .setCountingDevice(true)
                .setDeviceData(deviceData)
                .build();

        MdecInterface.Reason result = EsRestApiServiceHandler.addProvisionedDevicesInternal(context, addDeviceRequestParameters);
        if (result == MdecInterface.Reason.REASON_ERROR_NONE) {
            EsRestApiServiceHandler.getProvisionedDeviceInternal(context);
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        // A failed precondition still produces a callback, with REASON_OTHERS.
        if (!this.isValidEssentialConditions()) {
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }
        doSdJoinProcess();
        MdecLogger.i(LOG_TAG, "--> end service");
    }

    SdJoinServiceHandler(Intent intent, Context context) {
        super(intent, context);
    }
}
