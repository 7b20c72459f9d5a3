/*
 * Turns the parameter objects for add, update and migrate requests, and the bare IDs for remove
 * requests, into ContentValues maps with fixed upper-case keys. Each builder always writes its
 * identifying keys, and writes most other fields only when they are set, so a missing key means
 * the caller gave no value. The add-device, add-line and update-device builders pass their map to
 * insertDeviceDataIntoCV when device data is present, and add-line and update-line pass a SIM
 * string to insertSimDataIntoCV. The class keeps no state: each builder starts from a new map, and
 * the two helpers change the map they are given.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.MigrateLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateLineRequestParameters;

/**
 * Package-private holder of static builders, all called without an instance.
 */
class RequestContentValuesGenerator {

    /**
     * DEVICE_ID, DEVICE_MODEL and DEVICE_TYPE are written even when null, so those keys are
     * present with a null value, while line ID, display name, active services and push fields are
     * left out when null.
     */
    static ContentValues generateForAddDevice(AddDeviceRequestParameters addDeviceRequestParameters) {
        ContentValues cv = new ContentValues();
        if  (addDeviceRequestParameters.getLineId() != null)
        cv.put("LINE_ID", addDeviceRequestParameters.getLineId());
        cv.put("DEVICE_ID", addDeviceRequestParameters.getDeviceId());

        cv.put("DEVICE_MODEL", addDeviceRequestParameters.getDeviceModel());
        cv.put("DEVICE_TYPE", addDeviceRequestParameters.getDeviceType());
        if (addDeviceRequestParameters.getDisplayName() != null)  cv.put("DEVICE_NAME", addDeviceRequestParameters.getDisplayName());
        // The active-services object is stored as the string from getActiveServicesStr, not as the
        // object itself.
        if (addDeviceRequestParameters.getActiveServices() != null) cv.put("ACTIVE_SERVICES", addDeviceRequestParameters.getActiveServices().getActiveServicesStr());
        if (addDeviceRequestParameters.getPushType() != null) cv.put("DEVICE_PUSH_TYPE", addDeviceRequestParameters.getPushType());
        if (addDeviceRequestParameters.getPushToken() != null) cv.put("DEVICE_PUSH_TOKEN", addDeviceRequestParameters.getPushToken());

        // CMC version is always sent as "2".
        cv.put("CMC_VERSION", "2");
        cv.put("INCLUDE_DEVICE_COUNTING", addDeviceRequestParameters.isCountingDevice());

        if (addDeviceRequestParameters.getDeviceData() != null) {
            // Reassigning is harmless, because the helper returns the same map it changed.
            cv = insertDeviceDataIntoCV(cv, addDeviceRequestParameters.getDeviceData());
        }

        return cv;
    }

    /**
     * Unlike add-device, the device type does not come from the request: CommonUtils.isTablet()
     * gives "Tablet", otherwise "Phone". The context is used only to read the push type from
     * EntitlementProviderDao.
     */
    static ContentValues generateForAddLine(Context context, AddLineRequestParameters addLineRequestPackage) {
        ContentValues cv = new ContentValues();
        cv.put("LINE_ID", addLineRequestPackage.getlineId());
        cv.put("CMC_VERSION", "2");
        cv.put("DEVICE_TYPE", CommonUtils.isTablet() ? "Tablet" : "Phone");

        if (addLineRequestPackage.getMsisdn() != null) {
            cv.put("MSISDN", addLineRequestPackage.getMsisdn());
        }
        if (addLineRequestPackage.getDisplayName() != null) cv.put("DEVICE_NAME", addLineRequestPackage.getDisplayName());
        if (addLineRequestPackage.getActiveServices() != null) cv.put("ACTIVE_SERVICES", addLineRequestPackage.getActiveServices().getActiveServicesStr());
        // REMOVE_MIGRATE_SOURCE_LINE is only sent together with a source line ID. The version
        // check below is separate, so a request with a version but no ID sends
        // MIGRATE_SOURCE_LINE_VERSION alone.
        if (addLineRequestPackage.getMigrateSrcLineId() != null) {
            cv.put("MIGRATE_SOURCE_LINE_ID", addLineRequestPackage.getMigrateSrcLineId());
            cv.put("REMOVE_MIGRATE_SOURCE_LINE", addLineRequestPackage.isRemoveSrcLine());
        }
        if (addLineRequestPackage.getMigrateSrcLineVer() != null) {
            cv.put("MIGRATE_SOURCE_LINE_VERSION", addLineRequestPackage.getMigrateSrcLineVer());
        }
        if (addLineRequestPackage.getRemanentDevices() != null) {
            cv.put("REMANENT_DEVICES", addLineRequestPackage.getRemanentDevices());
        }

        // These three flags are always written, whatever the migration fields hold.
        cv.put("INCLUDE_DEVICE_COUNTING", addLineRequestPackage.isCountingDevice());
        cv.put("ADD_PROVISIONED_DEVICE_TO_LINE", addLineRequestPackage.isMoveProvisionedToSd());
        cv.put("ADD_PREREGISTERED_DEVICE_TO_LINE", addLineRequestPackage.isMovePreregisteredToSd());

        if (addLineRequestPackage.getMcc() != null) cv.put("LINE_MCC", addLineRequestPackage.getMcc());
        if (addLineRequestPackage.getMnc() != null) cv.put("LINE_MNC", addLineRequestPackage.getMnc());

        // The push type is always written here and may be null. It comes from the provider, not
        // from the request parameters.
        cv.put("DEVICE_PUSH_TYPE", EntitlementProviderDao.getPushType(context));

        DeviceData deviceData = addLineRequestPackage.getDeviceData();
        if (deviceData != null) {
            cv = insertDeviceDataIntoCV(cv, deviceData);
        }
        // SIM data is added after device data. The two helpers write separate keys, so their order
        // does not change the result.
        String simDataStr = addLineRequestPackage.getSimDataStr();
        if (simDataStr != null) {
            insertSimDataIntoCV(cv, simDataStr);
        }

        return cv;
    }

    /**
     * Only the target line ID and target line version are always written. The source-line ID,
     * removal flag, source version and remnant devices are each added only when non-null.
     */
    static ContentValues generateForMigrateLine(MigrateLineRequestParameters migrateLineRequestPackage) {

        ContentValues cv = new ContentValues();

        cv.put("LINE_ID", migrateLineRequestPackage.getTargetLineId());
        String srcLineId = migrateLineRequestPackage.getSrcLineId();
        if (srcLineId != null) {
            cv.put("MIGRATE_SOURCE_LINE_ID", srcLineId);
            cv.put("REMOVE_MIGRATE_SOURCE_LINE", migrateLineRequestPackage.isRemoveSrcLine());
        }

        String srcLineVer = migrateLineRequestPackage.getSrcLineVer();
        if (srcLineVer != null) cv.put("MIGRATE_SOURCE_LINE_VERSION", srcLineVer);
        // The getter is spelled getRemnantDevices, but the value goes under the same
        // REMANENT_DEVICES key that add-line uses.
        String remanentsStr = migrateLineRequestPackage.getRemnantDevices();
        if (remanentsStr != null) cv.put("REMANENT_DEVICES", remanentsStr);
        cv.put("MIGRATE_TARGET_LINE_VERSION", migrateLineRequestPackage.getTargetLineVer());

        return cv;
    }

    /**
     * Both keys are always put, so a null argument gives a key with a null value, not a missing
     * key.
     */
    static ContentValues generateForRemoveDevice(String lineId, String deviceId) {
        ContentValues cv = new ContentValues();
        cv.put("LINE_ID", lineId);
        cv.put("DEVICE_ID", deviceId);
        return cv;
    }

    /**
     * Carries only the device ID, with no line key at all, so it is distinct from the two-key map
     * from generateForRemoveDevice.
     */
    static ContentValues generateForRemoveDeviceWithoutLine(String deviceId) {
        ContentValues cv = new ContentValues();
        cv.put("DEVICE_ID", deviceId);
        return cv;
    }

    /**
     * A one-key map holding only the line ID.
     */
    static ContentValues generateForRemoveLine(String lineId) {
        ContentValues cv = new ContentValues();
        cv.put("LINE_ID", lineId);
        return cv;
    }

    /**
     * All three keys are always written, null or not.
     */
    static ContentValues generateForRemovePreregisteredDeviceUsingCMCTokenInternal(String deviceId, String saId, String cmcToken) {
        ContentValues cv = new ContentValues();
        cv.put("DEVICE_ID", deviceId);
        cv.put("SA_ID", saId);
        cv.put("CMC_TOKEN", cmcToken);
        return cv;
    }

    /**
     * Only line ID and device ID are always written. Every other field is added only when
     * non-null, so the map holds just the fields the caller set. Unlike the add builders, which
     * fix CMC_VERSION at "2", this one sends whatever version the parameters hold, or no key at
     * all.
     */
    static ContentValues generateForUpdateDevice(UpdateDeviceRequestParameters updateDeviceRequestParameters) {

        ContentValues cv = new ContentValues();

        cv.put("LINE_ID", updateDeviceRequestParameters.getlineId());
        cv.put("DEVICE_ID", updateDeviceRequestParameters.getDeviceId());
        if (updateDeviceRequestParameters.getDeviceType() != null) cv.put("DEVICE_TYPE", updateDeviceRequestParameters.getDeviceType());
        if (updateDeviceRequestParameters.getDisplayName() != null) cv.put("DEVICE_NAME", updateDeviceRequestParameters.getDisplayName());
        if (updateDeviceRequestParameters.getDeviceModel() != null) cv.put("DEVICE_MODEL", updateDeviceRequestParameters.getDeviceModel());
        if (updateDeviceRequestParameters.getPushType() != null) cv.put("DEVICE_PUSH_TYPE", updateDeviceRequestParameters.getPushType());
        if (updateDeviceRequestParameters.getPushToken() != null) cv.put("DEVICE_PUSH_TOKEN", updateDeviceRequestParameters.getPushToken());
        if (updateDeviceRequestParameters.getActiveServices() != null) cv.put("ACTIVE_SERVICES", updateDeviceRequestParameters.getActiveServices().getActiveServicesStr());
        if (updateDeviceRequestParameters.getCmcVersion() != null) cv.put("CMC_VERSION", updateDeviceRequestParameters.getCmcVersion());
        // These flag getters return objects that are checked against null, so an explicit false is
        // still sent; only null is left out.
        if (updateDeviceRequestParameters.isCountingDevice() != null) cv.put("INCLUDE_DEVICE_COUNTING", updateDeviceRequestParameters.isCountingDevice());
        if (updateDeviceRequestParameters.isAddProvisionedDeviceToLine() != null) cv.put("ADD_PROVISIONED_DEVICE_TO_LINE", updateDeviceRequestParameters.isAddProvisionedDeviceToLine());
        if (updateDeviceRequestParameters.isAddPreregisteredDeviceToLine() != null) cv.put("ADD_PREREGISTERED_DEVICE_TO_LINE", updateDeviceRequestParameters.isAddPreregisteredDeviceToLine());

        if (updateDeviceRequestParameters.getDeviceData() != null) {
            cv = insertDeviceDataIntoCV(cv, updateDeviceRequestParameters.getDeviceData());
        }
        return cv;
    }

    /**
     * The line ID is always written; MSISDN, MCC, MNC and SIM data are each added only when
     * non-null.
     */
    static ContentValues generateForUpdateLine(UpdateLineRequestParameters updateLineRequestParameters) {
        ContentValues cv = new ContentValues();

        cv.put("LINE_ID", updateLineRequestParameters.getLineId());
        if (updateLineRequestParameters.getMsisdn() != null) cv.put("MSISDN", updateLineRequestParameters.getMsisdn());
        if (updateLineRequestParameters.getMcc() != null) cv.put("LINE_MCC", updateLineRequestParameters.getMcc());
        if (updateLineRequestParameters.getMnc() != null) cv.put("LINE_MNC", updateLineRequestParameters.getMnc());
        if (updateLineRequestParameters.getSimDataStr() != null) {
            insertSimDataIntoCV(cv, updateLineRequestParameters.getSimDataStr());
        }
        return cv;
    }

    /**
     * Three rules decide which keys are written. String fields go through TextUtils.isEmpty, so
     * null and "" are both skipped. Each optional boolean is sent only when its paired isUseX flag
     * is true. The remaining fields are written every time, even when null. For example, serial ""
     * writes no DEVICE_DATA_SERIAL key, and isUseCellularDevice() false leaves out the cellular
     * key even if isCellularDevice() is true. The map passed in is changed and then returned.
     */
    private static ContentValues insertDeviceDataIntoCV(ContentValues cv, DeviceData dData) {

        // Written first and with no condition, so any map that went through this helper has this
        // key even when every other device field is skipped.
        cv.put("DEVICE_DATA_STR_TYPE", false);

        String deviceDataVer = dData.getDeviceDataVersion();

        if (!TextUtils.isEmpty(deviceDataVer)) {
            cv.put("DEVICE_DATA_VERSION", deviceDataVer);
        }
        String hashedDeviceId = dData.getHashedWifiMacAddress();
        if (!TextUtils.isEmpty(hashedDeviceId)) {
            cv.put("DEVICE_DATA_HASHED_DEVICE_ID", hashedDeviceId);
        }
        String hashedBtMac = dData.getHashedBtMacAddress();
        if (!TextUtils.isEmpty(hashedBtMac)) {
            cv.put("DEVICE_DATA_HASHED_BT_MAC", hashedBtMac);
        }
        if (dData.isUseCellularDevice()) {
            cv.put("DEVICE_DATA_IS_CELLULAR_DEVICE", dData.isCellularDevice());
        }
        String serial = dData.getSerial();
        if (!TextUtils.isEmpty(serial)) {
            cv.put("DEVICE_DATA_SERIAL", serial);
        }
        // Unlike the string fields above, the default app names are not checked for empty values,
        // so a null name gives a key with a null value.
        cv.put("DEVICE_DATA_DEF_MSG_APP", dData.getDefaultMsgAppName());

        cv.put("DEVICE_DATA_DEF_CALL_APP", dData.getDefaultCallAppName());

        if (dData.isUseMigrateAllowed()) {
            cv.put("DEVICE_DATA_MIGRATE_DEVICE", dData.isMigrateAllowed());
        }
        if (dData.isUseRemoveControlAllowed()) {
            cv.put("DEVICE_DATA_REMOVE_CONTROL", dData.isRemoveControlAllowed());
        }
        if (dData.isUseActivationControlAllowed()) {
            cv.put("DEVICE_DATA_ACTIVATION_CONTROL", dData.isActivationControlAllowed());
        }
        String nativePackageName = dData.getPackageNameForNativeApp();
        if (!TextUtils.isEmpty(nativePackageName)) {
            cv.put("DEVICE_DATA_NATIVE_PACKAGE_NAME", nativePackageName);
        }
        String nativeActivityName = dData.getActivityNameForNativeApp();
        if (!TextUtils.isEmpty(nativeActivityName)) {
            cv.put("DEVICE_DATA_NATIVE_ACTIVITY_NAME", nativeActivityName);
        }

        if (dData.isUseMsgSyncSupported()) {
            cv.put("DEVICE_DATA_SUPPORT_MSG_SYNC", dData.isMsgSyncSupported());
        }
        if (dData.isUseCallLogSyncSupported()) {
            cv.put("DEVICE_DATA_SUPPORT_CALL_LOG_SYNC", dData.isCallLogSyncSupported());
        }
        if (dData.isUseCallForkingSupported()) {
            cv.put("DEVICE_DATA_SUPPORT_CALL_FORKING", dData.isCallForkingSupported());
        }
        if (dData.isUseActivation()) {
            cv.put("DEVICE_DATA_ACTIVATION", dData.isActivation());
        }
        if (dData.isUseCallActivation()) {
            cv.put("DEVICE_DATA_CALL_ACTIVATION", dData.isCallActivation());
        }
        if (dData.isUseMessageActivation()) {
            cv.put("DEVICE_DATA_MESSAGE_ACTIVATION", dData.isMessageActivation());
        }

        // The selected network type is written with no check.
        cv.put("DEVICE_DATA_SELECTED_NETWORK_TYPE", dData.getCurNetworkType());

        if (dData.isUseRespectiveControl()) {
            cv.put("DEVICE_DATA_RESPECTIVE_CONTROL", dData.isRespectiveControl());
        }
        String pdBtMac = dData.getPdBtMac();
        if (!TextUtils.isEmpty(pdBtMac)) {
            cv.put("DEVICE_DATA_PD_BT_MAC", pdBtMac);
        }
        // Consent status and version are always written as a pair, whatever their values.
        cv.put("DEVICE_DATA_AM_CONSENT_STATUS", dData.getAmConsentStatus());
        cv.put("DEVICE_DATA_AM_CONSENT_VERSION", dData.getAmConsentVersion());

        if (dData.isUseSameWifiNetworkOnly()) {
            cv.put("DEVICE_DATA_SAME_WIFI_ONLY_VALUE", dData.isSameWifiNetworkOnly());
        }
        if (dData.isUseEmergencyCallSupported()) {
            cv.put("DEVICE_DATA_EMERGENCY_CALL", dData.isEmergencyCallSupported());
        }
        // The dual-SIM and auto-registration flags have no paired isUseX check and are always
        // sent.
        cv.put("DEVICE_DATA_DUAL_SIM_SUPPORTED", dData.isDualSimSupported());

        cv.put("DEVICE_DATA_AUTO_REGISTRATION_SUPPORTED", dData.isAutoRegistrationSupported());

        // Network and country details are only sent when the VPN state is known.
        Boolean usedVpn = dData.isUsedVpn();
        // Only null skips this block. A VPN state of false still writes all eight keys, and their
        // values are not checked, so any of them may be null.
        if (usedVpn != null) {
            cv.put("DEVICE_DATA_IS_VPN", usedVpn);

            cv.put("DEVICE_DATA_VPN_APPLICATION", dData.getVpnApplication());
            cv.put("DEVICE_DATA_DETECTED_TRANSPORTS", dData.getDetectedTransports());
            cv.put("DEVICE_DATA_BINDED_NETWORK", dData.getBindedNetwork());
            cv.put("DEVICE_DATA_COUNTRY_CODE", dData.getServerCountryCode());
            cv.put("DEVICE_DATA_ISO3_COUNTRY_CODE", dData.getIso3ServerCountryCode());
            cv.put("DEVICE_DATA_RESTRICTED_COUNTRY_CHECKED_STATUS", dData.getRestrictedCountryCheckedStatus());
            cv.put("DEVICE_DATA_RESTRICTED_COUNTRIES", dData.getRestrictedCountries());
        }

        return cv;
    }

    /**
     * Stores the raw SIM string under SIM_DATA_STR without parsing it. Add-line and update-line
     * both use this helper, so they share the key.
     */
    private static void insertSimDataIntoCV(ContentValues cv, String simDataStr) {
        cv.put("SIM_DATA_STR", simDataStr);
    }
}
