/*
 * Implements the MdecInterface singleton, which turns device-management calls into requests for
 * EsRestApiServiceHandler or into local lookups. Most mutating methods follow one sequence: get
 * the application context and return FAIL if it is null, return NETWORK_UNAVAILABLE if no network
 * is connected, then start EsRestApiServiceHandler with an Intent whose "api_type" extra names the
 * operation and whose other extras carry its arguments. SUCCESS means the service start was
 * requested, not that the server answered. Listener registration is delegated to
 * MdecCallbackHandler, and device queries read from EntitlementProviderDao. updateSimInfo alone
 * delays its work, debouncing through a shared static Timer guarded by the class lock.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.PDPAgreementInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecAddDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecLeaveListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecPersonalInfoListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecSwitchChangedListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecUpdateInfoListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MdecInterfaceImpl implements MdecInterface {

    public static final String LOG_TAG = "mdec/" + MdecInterfaceImpl.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to obtain an instance.
     */
    private static volatile MdecInterfaceImpl sInstance = null;

    /**
     * A count of days, not milliseconds: isConsentRequired converts it with TimeUnit.DAYS, giving
     * 7 × 86,400,000 = 604,800,000 ms.
     */
    private static final long GET_PDP_HISTORY_PER_SEVEN_DAYS = 7;
    /**
     * Milliseconds (10 × 1000 = 10,000) that updateSimInfo waits before sending; each new call
     * restarts this wait.
     */
    private static final int DELAY_TIME_FOR_UPDATE_SIM_INFO = 10 * 1000;
    /**
     * Holds the pending debounce timer, or null when none is pending; within this class it is read
     * and written only while holding the MdecInterfaceImpl.class lock, including from the task
     * thread through setTimer.
     */
    private static Timer timer;

    /**
     * Synchronized on the class, so concurrent first calls still create one instance;
     * updateSimInfo takes the same class monitor, so a long hold there would also delay this
     * method.
     */
    public static synchronized MdecInterfaceImpl getInstance() {
        if (sInstance == null) {
            sInstance = new MdecInterfaceImpl();
        }
        return sInstance;
    }

    private MdecInterfaceImpl() {
    }

    /**
     * Returns true at the first entry whose DeviceData reports dual-SIM support; null entries and
     * entries without DeviceData are skipped, and an empty list gives false. isSupportedBothSim
     * applies it to provisioned and preregistered lists as well as secondary ones.
     */
    private boolean isExistDualSimSupportedSd(ArrayList<MdecDeviceInfo> deviceList) {
        boolean isDualSimSupportedSdExist = false;

        for (MdecDeviceInfo deviceInfo : deviceList) {
            if (deviceInfo != null) {
                DeviceData deviceData = deviceInfo.getDeviceData();

                if (deviceData != null) {
                    if (deviceData.isDualSimSupported()) {
                        isDualSimSupportedSdExist = true;
                        break;
                    }
                }
            }
        }

        return isDualSimSupportedSdExist;
    }

    /**
     * Shared body of updateAmConsentStatus and updateDefaultAppName: both send the same
     * updateDeviceInfo request, and the intent carries nothing that tells the two callers apart.
     */
    private Result updateDeviceInfo() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.updateDeviceInfo);
        // Started through SemUtils for the current user, unlike the pdJoin, sdJoin, delete,
        // refresh and updateJoin requests, which call context.startService directly.
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    /**
     * Sends a pdJoin request for the SIM slots derived from slot. The mode check runs after the
     * context and network checks, so with no network and an unrecognised addPdMode the caller gets
     * NETWORK_UNAVAILABLE rather than FAIL.
     */
    @Override
    public Result addPrimaryDevice(SimUtils.SIM_SLOT slot, MdecDeviceInfoConstants.AddPdMode addPdMode) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        int joinMode;

        // ChangePd maps to join_mode 0 and NotChangePd to 1; any other value, null included since
        // == is used, logs and returns FAIL before any Intent is built.
        if (addPdMode == MdecDeviceInfoConstants.AddPdMode.ChangePd) {
            joinMode = 0;
        } else if (addPdMode == MdecDeviceInfoConstants.AddPdMode.NotChangePd) {
            joinMode = 1;
        } else {
            MdecLogger.e(LOG_TAG, "invalid join mode");
            return Result.FAIL;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.pdJoin);
        // SimUtils.getSelectedSlotList expands the single slot argument into the list the handler
        // receives under selected_sim_list.
        intent.putExtra("selected_sim_list", SimUtils.getSelectedSlotList(slot));
        intent.putExtra("join_mode", joinMode);
        context.startService(intent);

        return Result.SUCCESS;
    }

    @Override
    public Result addSecondaryDevice() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.sdJoin);
        context.startService(intent);
        return Result.SUCCESS;
    }

    /**
     * deletePreregisteredDevice, deleteProvisionedDevice and deleteSecondaryDevice all pass the id
     * under sd_id and differ only in api_type. The id is not checked here, so a null or empty id
     * reaches the handler unchanged.
     */
    @Override
    public Result deletePreregisteredDevice(String deviceId) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.deletePreregistered);
        intent.putExtra("sd_id", deviceId);
        context.startService(intent);

        return Result.SUCCESS;
    }

    @Override
    public Result deletePrimaryDevice(String deviceId) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.deletePd);
        // The only delete request that uses the pd_id key instead of sd_id.
        intent.putExtra("pd_id", deviceId);
        context.startService(intent);

        return Result.SUCCESS;
    }

    @Override
    public Result deleteProvisionedDevice(String deviceId) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.deleteProvisioned);
        intent.putExtra("sd_id", deviceId);
        context.startService(intent);

        return Result.SUCCESS;
    }

    @Override
    public Result deleteSecondaryDevice(String deviceId) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.deleteSd);
        intent.putExtra("sd_id", deviceId);
        context.startService(intent);

        return Result.SUCCESS;
    }

    /**
     * Each register and deregister method maps MdecCallbackHandler's boolean result to SUCCESS or
     * FAIL and runs synchronously, with no context or network check, so these work offline.
     */
    @Override
    public Result deregisterAddDeviceEventListener(MdecAddDeviceListener callback) {
        return MdecCallbackHandler.getInstance().unregisterAddDeviceCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result deregisterDeleteDeviceEventListener(MdecDeleteDeviceListener callback) {
        return MdecCallbackHandler.getInstance().unregisterDeleteDeviceCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result deregisterLeaveEventListener(MdecLeaveListener callback) {
        return MdecCallbackHandler.getInstance().unregisterLeaveCMCCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result deregisterPersonalInfoEventListener(MdecPersonalInfoListener callback) {
        return MdecCallbackHandler.getInstance().unregisterPersonalInfoCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result deregisterRefreshEventListener(MdecRefreshListener callback) {
        return MdecCallbackHandler.getInstance().unregisterRefreshCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result deregisterSwitchChangedEventListener(MdecSwitchChangedListener callback) {
        return MdecCallbackHandler.getInstance().unregisterSwitchChangedCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result deregisterUpdateInfoEventListener(MdecUpdateInfoListener callback) {
        return MdecCallbackHandler.getInstance().unregisterUpdateInfoCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    /**
     * Returns null when the context or deviceType is null. Otherwise the type picks the query,
     * with primary and secondary devices sharing getDeviceInfoFromDb; a type matching none of the
     * branches leaves deviceInfo null.
     */
    @Override
    public MdecDeviceInfo getDeviceInfo(String deviceId, MdecDeviceInfoConstants.DeviceType deviceType) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return null;
        }

        if (deviceType == null) {
            return null;
        }

        MdecDeviceInfo deviceInfo = null;

        if (deviceType.equals(MdecDeviceInfoConstants.DeviceType.ProvisionedDevice)) {
            deviceInfo = EntitlementProviderDao.getProvisionedDeviceInfoFromDb(context, deviceId);
        } else if (deviceType.equals(MdecDeviceInfoConstants.DeviceType.PrimaryDevice) ||
                deviceType.equals(MdecDeviceInfoConstants.DeviceType.SecondaryDevice)) {
            deviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, deviceId);
        } else if (deviceType.equals(MdecDeviceInfoConstants.DeviceType.PreregisteredDevice)) {
            deviceInfo = EntitlementProviderDao.getPreregisteredDeviceInfoFromDb(context, deviceId);
        }

        return deviceInfo;
    }

    /**
     * Each list getter returns null when there is no context, which callers must tell apart from
     * whatever the DAO returns when no rows match.
     */
    @Override
    public ArrayList<MdecDeviceInfo> getPreregisteredDeviceList() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return null;
        }

        return EntitlementProviderDao.getPreregisteredDeviceInfoList(context);
    }

    @Override
    public ArrayList<MdecDeviceInfo> getPrimaryDeviceList() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return null;
        }

        // Primary and secondary lists come from the same DAO query, filtered by
        // SEARCH_DEVICE_TYPE.pd or .sd.
        return EntitlementProviderDao
                .getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
    }

    @Override
    public ArrayList<MdecDeviceInfo> getPrimaryDeviceListForDelete() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return null;
        }

        // Uses its own DAO query, getPrimaryDeviceListForDeleteFromDb, not the getDeviceInfoList
        // query behind getPrimaryDeviceList.
        return EntitlementProviderDao.getPrimaryDeviceListForDeleteFromDb(context);
    }

    @Override
    public ArrayList<MdecDeviceInfo> getProvisionedDeviceList() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return null;
        }

        return EntitlementProviderDao.getProvisionedDeviceInfoList(context);
    }

    @Override
    public ArrayList<MdecDeviceInfo> getSecondaryDeviceList() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return null;
        }

        return EntitlementProviderDao
                .getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
    }

    /**
     * Returns true when the newest known PDP version is greater than the version last agreed to.
     * For example, 2.0 against 1.0 gives true and equal versions give false. Without a context it
     * returns false, so consent is reported as not required.
     */
    @Override
    public boolean isConsentRequired() {
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return false;
        }

        // Refetches the agreement history when the stored fetch time is more than 604,800,000 ms
        // old; a stored time in the future makes the difference negative and skips the fetch.
        if ((System.currentTimeMillis() - PDPAgreementInfo.getPdpHistoryStoreTime(context)) >
                TimeUnit.DAYS.toMillis(GET_PDP_HISTORY_PER_SEVEN_DAYS)) {
            EsRestApiServiceHandler.getPdpAgreementInternal(context);
        }

        // Both versions are read after the possible fetch, so they reflect whatever that call has
        // stored by the time these reads run.
        float lastPdpAgreementVersion = PDPAgreementInfo.getLastPdpAgreementVersion(context);
        float lastPdpVersion = PDPAgreementInfo.getLastPdpVersion(context);
        MdecLogger.i(LOG_TAG, "isConsentRequired : lastPdpVersion(" + lastPdpVersion + "), "
                + "lastAgreementVersion (" + lastPdpAgreementVersion + ")");

        return lastPdpVersion > lastPdpAgreementVersion;
    }

    /**
     * Returns true if any stored primary device has a non-null id different from this device's CMC
     * id, and logs that id. Null entries and null ids are skipped, so an empty list, or one
     * holding only this device, gives false.
     */
    @Override
    public boolean isNeededToChangePD() {
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return false;
        }

        ArrayList<MdecDeviceInfo> primaryDeviceList = EntitlementProviderDao.getDeviceInfoList(
                context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);

        for (MdecDeviceInfo deviceInfo : primaryDeviceList) {
            if (deviceInfo != null) {
                String existPdId = deviceInfo.getDeviceId();

                if (existPdId != null) {
                    // getCmcDeviceId is queried again on every pass; if it returns null, the first
                    // non-null stored id counts as different and the method returns true.
                    if (!existPdId.equals(EntitlementProviderDao.getCmcDeviceId(context))) {
                        MdecLogger.i(LOG_TAG, "changePd is needed : existPdId(" + existPdId + ")");
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks secondary, then provisioned, then preregistered devices and returns true for the
     * first list holding a dual-SIM device, without querying the later lists. It also returns true
     * when all three lists are empty. False comes only when at least one device exists and none
     * reports dual-SIM support.
     */
    @Override
    public boolean isSupportedBothSim() {
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return false;
        }

        ArrayList<MdecDeviceInfo> secondaryDeviceList = EntitlementProviderDao.getDeviceInfoList(
                context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        int secondaryDeviceListSize = secondaryDeviceList.size();

        // The size is kept because the final check needs all three counts; the helper alone would
        // already return false for an empty list.
        if (secondaryDeviceListSize != 0) {
            if (isExistDualSimSupportedSd(secondaryDeviceList)) {
                MdecLogger.d(LOG_TAG, "dual sim supported secondary device is exist");
                return true;
            }
        }

        ArrayList<MdecDeviceInfo> provisionedDeviceList =
                EntitlementProviderDao.getProvisionedDeviceInfoList(context);
        int provisionedDeviceListSize = provisionedDeviceList.size();

        if (provisionedDeviceListSize != 0) {
            if (isExistDualSimSupportedSd(provisionedDeviceList)) {
                MdecLogger.d(LOG_TAG, "dual sim supported provisioned device is exist");
                return true;
            }
        }

        ArrayList<MdecDeviceInfo> preregisteredDeviceList =
                EntitlementProviderDao.getPreregisteredDeviceInfoList(context);
        int preregisteredDeviceListSize = preregisteredDeviceList.size();

        if (preregisteredDeviceListSize != 0) {
            if (isExistDualSimSupportedSd(preregisteredDeviceList)) {
                MdecLogger.d(LOG_TAG, "dual sim supported preregistered device is exist");
                return true;
            }
        }

        // Example: 0 secondary, 0 provisioned and 0 preregistered devices give a total of 0 and
        // true, while a single secondary device without dual-SIM support gives a total of 1 and
        // false.
        if ((secondaryDeviceListSize + provisionedDeviceListSize + preregisteredDeviceListSize)
                == 0) {
            return true;
        }

        return false;
    }

    /**
     * Sends a removeUser request with no arguments, started for the current user through SemUtils.
     */
    @Override
    public Result leaveCMC() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.removeUser);
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    /**
     * isNeedCallback is forwarded unchanged as is_need_callback; whether listeners are notified is
     * decided by the handler.
     */
    @Override
    public Result refresh(boolean isNeedCallback) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.refresh);
        intent.putExtra("is_need_callback", isNeedCallback);
        context.startService(intent);

        return Result.SUCCESS;
    }

    @Override
    public Result registerAddDeviceEventListener(MdecAddDeviceListener callback) {
        return MdecCallbackHandler.getInstance().registerAddDeviceCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result registerDeleteDeviceEventListener(MdecDeleteDeviceListener callback) {
        return MdecCallbackHandler.getInstance().registerDeleteDeviceCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result registerLeaveEventListener(MdecLeaveListener callback) {
        return MdecCallbackHandler.getInstance().registerLeaveCMCCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result registerPersonalInfoEventListener(MdecPersonalInfoListener callback) {
        return MdecCallbackHandler.getInstance().registerPersonalInfoCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result registerRefreshEventListener(MdecRefreshListener callback) {
        return MdecCallbackHandler.getInstance().registerRefreshCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result registerSwitchChangedEventListener(MdecSwitchChangedListener callback) {
        return MdecCallbackHandler.getInstance().registerSwitchChangedCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    @Override
    public Result registerUpdateInfoEventListener(MdecUpdateInfoListener callback) {
        return MdecCallbackHandler.getInstance().registerUpdateInfoCallback(callback) ?
                Result.SUCCESS : Result.FAIL;
    }

    /**
     * setCMCAllActivation, setCMCCallActivation and setCMCMsgActivation send the same
     * activationSwitch request and differ only in the int SERVICE_MODE (2, 1 and 0 respectively).
     * serviceState goes under SERVICE_STATE.
     */
    @Override
    public Result setCMCAllActivation(boolean serviceState) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.activationSwitch);
        intent.putExtra("SERVICE_MODE", 2);
        intent.putExtra("SERVICE_STATE", serviceState);
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    @Override
    public Result setCMCCallActivation(boolean serviceState) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.activationSwitch);
        intent.putExtra("SERVICE_MODE", 1);
        intent.putExtra("SERVICE_STATE", serviceState);
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    @Override
    public Result setCMCMsgActivation(boolean serviceState) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.activationSwitch);
        intent.putExtra("SERVICE_MODE", 0);
        intent.putExtra("SERVICE_STATE", serviceState);
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    /**
     * Runs only when this device is configured as pd; for any other type, null included, it logs
     * and returns FAIL, but only after the network check. The three setSd methods differ only in
     * SERVICE_TYPE: 2 here, 1 for messages and 0 for setSdServiceMode.
     */
    @Override
    public Result setSdCallServiceMode(String deviceId, boolean serviceMode) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);

        if (cmcDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd) {
            MdecLogger.d(LOG_TAG, "setSdCallServiceMode(pd) : deviceId(" + deviceId + "), " +
                    "serviceMode(" + serviceMode + ")");

            Intent intent = new Intent(context, EsRestApiServiceHandler.class);
            intent.putExtra("api_type", InternalApiType.setDeviceServiceMode);
            intent.putExtra("SERVICE_TYPE", 2);
            // Here SERVICE_MODE holds a boolean, while the activation switches put an int under
            // the same key, so the handler has to read it according to api_type.
            intent.putExtra("SERVICE_MODE", serviceMode);
            intent.putExtra("cmc_device_id", deviceId);
            SemUtils.startServiceForCurrentUser(context, intent);
            return Result.SUCCESS;
        } else {
            MdecLogger.e(LOG_TAG, "invalid device type");
            return Result.FAIL;
        }
    }

    @Override
    public Result setSdMessageServiceMode(String deviceId, boolean serviceMode) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);

        if (cmcDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd) {
            MdecLogger.d(LOG_TAG, "setSdMessageServiceMode(pd) : deviceId(" + deviceId + "), " +
                    "serviceMode(" + serviceMode + ")");

            Intent intent = new Intent(context, EsRestApiServiceHandler.class);
            intent.putExtra("api_type", InternalApiType.setDeviceServiceMode);
            intent.putExtra("SERVICE_TYPE", 1);
            intent.putExtra("SERVICE_MODE", serviceMode);
            intent.putExtra("cmc_device_id", deviceId);
            SemUtils.startServiceForCurrentUser(context, intent);
            return Result.SUCCESS;
        } else {
            MdecLogger.e(LOG_TAG, "invalid device type");
            return Result.FAIL;
        }
    }

    @Override
    public Result setSdServiceMode(String deviceId, boolean serviceMode) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        MdecLogger.d(LOG_TAG, "setSdServiceMode : " + cmcDeviceType);

        if (cmcDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd) {
            Intent intent = new Intent(context, EsRestApiServiceHandler.class);
            intent.putExtra("api_type", InternalApiType.setDeviceServiceMode);
            intent.putExtra("SERVICE_TYPE", 0);
            intent.putExtra("SERVICE_MODE", serviceMode);
            intent.putExtra("cmc_device_id", deviceId);
            SemUtils.startServiceForCurrentUser(context, intent);
            return Result.SUCCESS;
        } else {
            MdecLogger.e(LOG_TAG, "invalid device type");
            return Result.FAIL;
        }
    }

    @Override
    public Result updateAmConsentStatus() {
        return updateDeviceInfo();
    }

    /**
     * The flag travels as a boolean under SERVICE_MODE with api_type updateNetworkSwitch.
     */
    @Override
    public Result updateCmcNetworkTypeStatus(boolean cmcNetworkTypeOn) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.updateNetworkSwitch);
        intent.putExtra("SERVICE_MODE", cmcNetworkTypeOn);
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    @Override
    public Result updateDefaultAppName() {
        return updateDeviceInfo();
    }

    /**
     * Sends registerPdp with no arguments; isConsentRequired only compares locally stored versions
     * and never calls this.
     */
    @Override
    public Result updatePDPAgreement() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.registerPdp);
        SemUtils.startServiceForCurrentUser(context, intent);
        return Result.SUCCESS;
    }

    /**
     * Sends updateJoin with the slot list built as in addPrimaryDevice, but with no join_mode
     * extra.
     */
    @Override
    public Result updatePrimaryDeviceForSimSlotChanged(SimUtils.SIM_SLOT slot) {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        Intent intent = new Intent(context, EsRestApiServiceHandler.class);
        intent.putExtra("api_type", InternalApiType.updateJoin);
        intent.putExtra("selected_sim_list", SimUtils.getSelectedSlotList(slot));
        context.startService(intent);

        return Result.SUCCESS;
    }

    /**
     * Returns SUCCESS once the delayed send is scheduled; the request goes out 10,000 ms later on
     * the timer's thread. For example, calls at 0 s and 4 s cancel the first timer, so one request
     * is sent at 14 s. The context and network checks run only at call time, not when the task
     * fires.
     */
    @Override
    public Result updateSimInfo() {
        final Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            return Result.FAIL;
        }

        if (!ConnectivityUtils.isNetworkConnected(context)) {
            return Result.NETWORK_UNAVAILABLE;
        }

        // Debounce: a newer request cancels the pending one and restarts the delay
        synchronized (MdecInterfaceImpl.class) {
            // Timer.cancel discards the task still waiting; a task that is already running is
            // allowed to finish.
            if (timer != null) {
                timer.cancel();
            }

            // A fresh Timer is needed because a cancelled Timer cannot schedule again; each Timer
            // runs its tasks on its own background thread.
            final Timer newTimer = new Timer();
            timer = newTimer;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // context is the application context captured when updateSimInfo was called,
                    // now used from the timer thread.
                    Intent intent = new Intent(context, EsRestApiServiceHandler.class);
                    intent.putExtra("api_type", InternalApiType.updateSimInfo);
                    SemUtils.startServiceForCurrentUser(context, intent);
                    // Clears the shared reference after the request is sent, if it still belongs
                    // to this task, so the next call has no timer left to cancel.
                    synchronized (MdecInterfaceImpl.class) {
                        // Example: if a second call replaced timer while this task was sending,
                        // timer == newTimer is false and the newer timer stays set.
                        if (timer == newTimer) {
                            setTimer(null);
                        }
                    }
                }
            };

            // Scheduled while the lock is still held, so a concurrent call cannot cancel this
            // timer between its creation and its scheduling.
            timer.schedule(task, DELAY_TIME_FOR_UPDATE_SIM_INFO);
        }

        return Result.SUCCESS;
    }

    /**
     * Not synchronized itself. It is called from the timer thread, which holds the class lock
     * that updateSimInfo holds.
     */
    static void setTimer(Timer schedulerTimer) {
        // Only replaces the reference; it does not cancel the Timer it overwrites.
        timer = schedulerTimer;
    }

}
