/*
 * Builds DeviceData objects in two ways: by parsing a received JSON string, and by filling a fresh
 * object from this device's own settings and helper classes. getDeviceDataFromString creates one
 * DeviceData and passes it, with the parsed root object, to a private reader for each top-level
 * section. Every reader returns early when its section is missing, leaving those fields as the new
 * DeviceData holds them. makeInitialDeviceData gathers local values from DefaultApplicationUtils,
 * ServiceConfigHelper, CommonUtils and ServerCountryCodeStore. updateInitialActivationValues can
 * then set the activation flags on such an object from the current default apps and service
 * capabilities.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.preference.ServerCountryCodeStore;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Class which holds common helper methods for constructing a DeviceData object for activation.
 */

public class DeviceDataGenerator {
    private static final String LOG_TAG = "mdec/" + DeviceDataGenerator.class.getSimpleName();

    /**
     * Writes status and version only when consent_status is present. A non-numeric status becomes
     * -1 and a missing version becomes ""; without the key, neither field is touched.
     */
    private static void getAmConsentStatus(JSONObject dataObject, DeviceData deviceData) {
        JSONObject amConsentObject = dataObject.optJSONObject("am_consent_status");
        if (amConsentObject == null) {
            return;
        }
        if (amConsentObject.has("consent_status")) {
            deviceData.setAmConsentStatus(amConsentObject.optInt("consent_status", -1));
            deviceData.setAmConsentVersion(amConsentObject.optString("consent_version", ""));
        }

    }

    /**
     * Each sync and forking flag is written only when its object has a "supported" key, so an
     * absent key keeps whatever DeviceData holds. dual_sim_supported and
     * auto_registration_supported are written whenever their object exists, and optBoolean turns a
     * missing "supported" into false.
     */
    private static void getCmcCapabilityData(JSONObject dataObject, DeviceData deviceData) {
        JSONObject cmcCapabilityObject = dataObject
                .optJSONObject("cmc_capability");
        if (cmcCapabilityObject == null) {
            return;
        }

        JSONObject serviceType = cmcCapabilityObject.optJSONObject("cmc_service_type");

        if (serviceType != null) {
            JSONObject messageSync = serviceType.optJSONObject("message_sync");
            if (messageSync != null) {
                if (messageSync.has("supported"))
                    deviceData.setMsgSyncSupported(messageSync.optBoolean("supported"));
            }

            JSONObject callLogSync = serviceType.optJSONObject("call_log_sync");
            if (callLogSync != null) {
                if (callLogSync.has("supported"))
                    deviceData.setCallLogSyncSupported(callLogSync.optBoolean("supported"));
            }

            JSONObject callForking = serviceType.optJSONObject("call_forking");
            if (callForking != null) {
                if (callForking.has("supported"))
                    deviceData.setCallForkingSupported(callForking.optBoolean("supported"));
            }
        }

        JSONObject dualSimSupport = cmcCapabilityObject
                .optJSONObject("dual_sim_supported");

        if (dualSimSupport != null) {
            deviceData.setDualSimSupported((dualSimSupport.optBoolean("supported")));
        }

        JSONObject autoRegistrationSupport = cmcCapabilityObject
                .optJSONObject("auto_registration_supported");

        if (autoRegistrationSupport != null) {
            deviceData.setAutoRegistrationSupported((autoRegistrationSupport.optBoolean("supported")));
        }
    }

    /**
     * A nested policy object is read only if present, and its flag is written only if the key
     * exists. Most objects use "value", but emergency_call uses "supported".
     */
    private static void getCmcPolicyData(JSONObject dataObject, DeviceData deviceData) {
        JSONObject cmcPolicyObject = dataObject
                .optJSONObject("cmc_policy");
        if (cmcPolicyObject == null) {
            return;
        }

        JSONObject migrateDataSamsungObject = cmcPolicyObject
                .optJSONObject("migrate_device");

        if (migrateDataSamsungObject != null) {
            if (migrateDataSamsungObject.has("value"))
                deviceData.setMigrateAllowed((migrateDataSamsungObject
                        .optBoolean("value")));
        }

        JSONObject removeControlObject = cmcPolicyObject
                .optJSONObject("remove_control");

        if (removeControlObject != null) {
            if (removeControlObject.has("value"))
                deviceData.setRemoveControlAllowed((removeControlObject.optBoolean("value")));
        }

        JSONObject activationControlObject = cmcPolicyObject
                .optJSONObject("activation_control");

        if (activationControlObject != null) {
            if (activationControlObject.has("value"))
                deviceData.setActivationControlAllowed((activationControlObject.optBoolean("value")));
        }

        JSONObject nativeAppInfoObject = cmcPolicyObject
                .optJSONObject("native_app_info");

        // The package and activity names are checked separately, so one can be set without the
        // other.
        if (nativeAppInfoObject != null) {
            if (nativeAppInfoObject.has("package_name"))
                deviceData.setPackageNameForNativeApp(nativeAppInfoObject.optString("package_name"));
            if (nativeAppInfoObject.has("activity_name"))
                deviceData.setActivityNameForNativeApp(nativeAppInfoObject.optString("activity_name"));
        }

        JSONObject respectiveControlObject = cmcPolicyObject
                .optJSONObject("respective_control");

        if (respectiveControlObject != null) {
            if (respectiveControlObject.has("value"))
                deviceData.setRespectiveControl((respectiveControlObject.optBoolean("value")));
        }

        JSONObject sameWifiRequiredObject = cmcPolicyObject
                .optJSONObject("same_wifi_network");

        if (sameWifiRequiredObject != null) {
            if (sameWifiRequiredObject.has("value"))
                deviceData.setSameWifiNetworkOnly((sameWifiRequiredObject.optBoolean("value")));
        }

        JSONObject emergencyCallObject = cmcPolicyObject
                .optJSONObject("emergency_call");

        if (emergencyCallObject != null) {
            if (emergencyCallObject.has("supported"))
                deviceData.setEmergencyCallSupported((emergencyCallObject.optBoolean("supported")));
        }
    }


    /**
     * Activation flags arrive as ints and only 1 counts as on. Example:
     * {"activation":1,"call_activation":2} gives overall true, call false and message false,
     * passed to setActivations in that order. A missing selected_network_type becomes -1.
     */
    private static void getCmcStateData(JSONObject dataObject,
                                        DeviceData deviceData) {
        JSONObject cmcStateObject = dataObject
                .optJSONObject("cmc_state");
        if (cmcStateObject == null) {
            return;
        }

        JSONObject cmcActivationInfoObject = cmcStateObject
                .optJSONObject("cmc_activation_info");
        if (cmcActivationInfoObject != null) {
            deviceData.setActivations(cmcActivationInfoObject.optInt("activation", 0) == 1,
                    cmcActivationInfoObject.optInt("call_activation", 0) == 1,
                    cmcActivationInfoObject.optInt("message_activation", 0) == 1);
        }

        JSONObject cmcNetworkInfoObject = cmcStateObject
                .optJSONObject("cmc_network_info");
        if (cmcNetworkInfoObject != null) {
            deviceData.setCurNetworkType(cmcNetworkInfoObject.optInt("selected_network_type", -1));
        }
    }

    /**
     * Returns null for an empty string or when anything during parsing throws, such as malformed
     * JSON, so callers never receive a partly filled object from a failed parse.
     */
    public static DeviceData getDeviceDataFromString(String receivedDeviceData) {
        if (TextUtils.isEmpty(receivedDeviceData)) {
            MdecLogger.e(LOG_TAG, "dataStr is empty");
            return null;
        }

        DeviceData deviceData = new DeviceData();
        try {
            JSONObject deviceDataJson = new JSONObject(receivedDeviceData);

            getGeneralInfoData(deviceDataJson, deviceData);

            getDevicePropertyData(deviceDataJson, deviceData);

            getCmcPolicyData(deviceDataJson, deviceData);

            getCmcCapabilityData(deviceDataJson, deviceData);

            getCmcStateData(deviceDataJson, deviceData);

            getWatchApplicationData(deviceDataJson, deviceData);

            getAmConsentStatus(deviceDataJson, deviceData);

            getVpnState(deviceDataJson, deviceData);

            return deviceData;
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "deviceDataToJson is failed : " + e.toString());
            return null;
        }
    }

    /**
     * Network fields are copied only when their keys exist. For wifi_mac_address only the key's
     * presence matters: an empty string is stored and the received value is not read, which
     * matches what makeInitialDeviceData sends.
     */
    private static void getDevicePropertyData(JSONObject dataObject, DeviceData deviceData) {
        JSONObject propertyObject = dataObject.optJSONObject("device_property");
        if (propertyObject == null) {
            return;
        }

        JSONObject networkInfoObject = propertyObject
                .optJSONObject("network_info");
        if (networkInfoObject != null) {
            if (networkInfoObject.has("wifi_mac_address")) {
                deviceData.setHashedWifiMacAddress("");
            }

            if (networkInfoObject.has("bt_mac_address")) {
                deviceData.setHashedBtMacAddress((networkInfoObject.optString("bt_mac_address")));
            }

            if (networkInfoObject.has("is_cellular_device")) {
                deviceData.setCellularDevice((networkInfoObject.optBoolean("is_cellular_device")));
            }

            if (networkInfoObject.has("serial")) {
                deviceData.setSerial((networkInfoObject.optString("serial")));
            }
        }

        // Default app names are stored as received; on the local side makeInitialDeviceData fills
        // the same two fields from DefaultApplicationUtils.
        JSONObject defaultAppInfoObject = propertyObject
                .optJSONObject("default_app_info");
        if (defaultAppInfoObject != null) {
            if (defaultAppInfoObject.has("def_msg_app")) {
                deviceData.setDefaultMsgAppName(defaultAppInfoObject.optString("def_msg_app"));
            }

            if (defaultAppInfoObject.has("def_call_app")) {
                deviceData.setDefaultCallAppName(defaultAppInfoObject.optString("def_call_app"));
            }
        }
    }

    /**
     * Only the version string is read; it is the same field makeInitialDeviceData sets to its own
     * version.
     */
    private static void getGeneralInfoData(JSONObject dataObject, DeviceData deviceData) {
        JSONObject generalInfoObject = dataObject.optJSONObject("general_info");

        if (generalInfoObject == null) {
            return;
        }

        if (generalInfoObject.has("version")) {
            deviceData.setDeviceDataVersion(generalInfoObject.optString("version"));
        }
    }

    /**
     * Unlike the other readers, this one writes every VPN field once the section exists, using
     * false, "" or -1 for each missing key. A present but empty section therefore resets all of
     * them.
     */
    private static void getVpnState(JSONObject dataObject, DeviceData deviceData) {
        JSONObject vpnStateObject = dataObject.optJSONObject("vpn_state");

        if (vpnStateObject == null) {
            return;
        }

        deviceData.setUsedVpn(vpnStateObject.optBoolean("is_vpn", false));

        deviceData.setVpnApplication(vpnStateObject.optString("vpn_application", ""));

        deviceData.setDetectedTransports(vpnStateObject.optString("detected_transports", ""));

        deviceData.setBindedNetwork(vpnStateObject.optString("binded_network", ""));

        deviceData.setServerCountryCode(vpnStateObject.optString("country_code", ""));

        deviceData.setIso3ServerCountryCode(vpnStateObject.optString("iso3_country_code", ""));

        deviceData.setRestrictedCountryStatus(vpnStateObject.optInt("restricted_country_checked_status", -1));

        deviceData.setRestrictedCountries(vpnStateObject.optString("restricted_countries", ""));
    }

    /**
     * Only pd_bt_mac_address is read, and only when the key is present.
     */
    private static void getWatchApplicationData(JSONObject dataObject, DeviceData deviceData) {
        JSONObject watchApplicationDataObject = dataObject.optJSONObject("watch_application_data");
        if (watchApplicationDataObject == null) {
            return;
        }

        if (watchApplicationDataObject.has("pd_bt_mac_address")) {
            deviceData.setPdBtMac(watchApplicationDataObject.optString("pd_bt_mac_address", ""));
        }
    }

    /**
     * pd devices are always marked cellular and disallow migration and remove control. Other types
     * count as cellular only with at least one SIM slot. Example: an sd device with zero SIM slots
     * gets cellular false, while migration and remove control are allowed. VPN and country fields
     * are filled only for sd.
     */
    public static DeviceData makeInitialDeviceData(Context context, ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType) {

        boolean isPd = ServiceConfigEnums.CMC_DEVICE_TYPE.pd == cmcDeviceType;

        DeviceData deviceData = new DeviceData();

        deviceData.setDeviceDataVersion("1.1.03");

        deviceData.setHashedWifiMacAddress("");

        deviceData.setHashedBtMacAddress(ConnectivityUtils.getHashedBluetoothMacAddr(context));

        deviceData.setCellularDevice(isPd || SimUtils.getPhoneSimSlotCount(context) > 0);

        deviceData.setSerial(HashUtils.generateHashedSerial());

        deviceData.setMigrateAllowed(!isPd);

        deviceData.setRemoveControlAllowed(!isPd);

        deviceData.setActivationControlAllowed(true);

        deviceData.setPackageNameForNativeApp("com.samsung.android.mdecservice");

        deviceData.setActivityNameForNativeApp("com.samsung.android.cmcsettings.view.CMCMainActivity");

        deviceData.setMsgSyncSupported(ServiceConfigHelper.isMsgSyncCapabilitySupported());

        deviceData.setCallLogSyncSupported(true);

        deviceData.setCallForkingSupported(ServiceConfigHelper.isCallforkingCapabilitySupported());

        deviceData.setRespectiveControl(true);

        deviceData.setDefaultMsgAppName(DefaultApplicationUtils.getMessageAppName(context));

        deviceData.setDefaultCallAppName(DefaultApplicationUtils.getCallAppName(context));

        // The consent status comes from AMUtils, but the consent version is always sent empty from
        // here; only a received am_consent_status can carry one.
        deviceData.setAmConsentStatus(AMUtils.getAmConsentStatus());

        deviceData.setAmConsentVersion("");

        deviceData.setSameWifiNetworkOnly(CommonUtils.isSameWifiRequiredForCall(context));

        deviceData.setEmergencyCallSupported(CommonUtils.isOwnEmergencyCallSupported(context));

        // For every type other than sd, the VPN and restricted-country fields stay as constructed.
        if (cmcDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            deviceData.setUsedVpn(ServerCountryCodeStore.isUsedVpn(context));

            deviceData.setVpnApplication(ServerCountryCodeStore.getVpnApplications(context));

            deviceData.setDetectedTransports(ServerCountryCodeStore.getDetectedTransports(context));

            deviceData.setBindedNetwork(ServerCountryCodeStore.getBindedNetworks(context));

            deviceData.setServerCountryCode(ServerCountryCodeStore.getServerCountryCode(context));

            deviceData.setIso3ServerCountryCode(ServerCountryCodeStore.getIso3ServerCountryCode(context));

            deviceData.setRestrictedCountryStatus(ServerCountryCodeStore.getRestrictedCountryStatus(context));

            ArrayList<String> restrictedCountries = EntitlementProviderDao.getRestrictedCountries(context);

            // Sorting in place gives a stable order, so the same set of countries always produces
            // the same string. ArrayList.toString renders it as a bracketed, comma-separated list
            // such as [A, B].
            Collections.sort(restrictedCountries);

            deviceData.setRestrictedCountries(restrictedCountries.toString());
        }

        deviceData.setDualSimSupported(CommonUtils.isDualSimFeatureSupported(context));

        deviceData.setAutoRegistrationSupported(true);

        return deviceData;
    }

    /**
     * Message is active when the default SMS app is accepted and message sync is supported; call
     * is active when the default dialer is accepted and call forking is supported; overall is on
     * if either is. Example: accepted dialer, forking supported, sync unsupported gives (true,
     * true, false).
     */
    public static void updateInitialActivationValues(Context context, DeviceData deviceData) {
        boolean isMsgAppActivated = DefaultApplicationUtils.isMessageAppCMCDefault(context) && ServiceConfigHelper.isMsgSyncCapabilitySupported();
        boolean isCallAppActivated = DefaultApplicationUtils.isCallAppCMCDefault(context) && ServiceConfigHelper.isCallforkingCapabilitySupported();
        deviceData.setActivations(isMsgAppActivated || isCallAppActivated, isCallAppActivated, isMsgAppActivated);
    }

}
