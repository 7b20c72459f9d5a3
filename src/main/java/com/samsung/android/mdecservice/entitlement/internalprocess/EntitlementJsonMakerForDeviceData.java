/*
 * Flattens a ContentValues of device-data entries into a nested JSONObject for the entitlement
 * flow. The public getJsonObjectFromDeviceData checks its input, then calls one private builder
 * per top-level section in a fixed order, and makeJsonForCmcPolicy in turn combines seven smaller
 * single-key builders. Each builder reads only its own keys and returns null when none of them
 * yields a value, so the caller leaves that section out; am_consent_status is the exception, as
 * its builder returns an object whenever no exception occurs. The class keeps no state beyond
 * constants, so one instance can serve any number of calls. A JSONException in any builder prints
 * its stack trace and turns that builder's result into null.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess;

import android.content.ContentValues;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most builders create their object lazily, only once a key is present and, for most keys, its
 * value is non-null; that is how a section with no data comes back as null instead of an empty
 * object.
 */
public class EntitlementJsonMakerForDeviceData {
    /**
     * Tag passed to MdecLogger; here only the null-input error in getJsonObjectFromDeviceData uses
     * it.
     */
    public static final String LOG_TAG = "mdec/" + EntitlementJsonMakerForDeviceData.class.getSimpleName();

    /**
     * Written as the "access_type" number inside every leaf object except those of general_info,
     * am_consent_status and vpn_state, so the JSON carries 0 there.
     */
    public static final int DEVICE_DATA_READ_PERMISSION = 0;

    /**
     * Returns {"value": b, "access_type": 0} for DEVICE_DATA_ACTIVATION_CONTROL, or null when the
     * key is missing or getAsBoolean cannot give a Boolean; makeJsonForCmcPolicy nests it under
     * "activation_control". The migrate, remove, respective and same-wifi builders follow the same
     * shape with their own keys.
     */
    private JSONObject makeJsonForActivationControlObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_ACTIVATION_CONTROL")) {
                Boolean isActivationControl = contentValues.getAsBoolean("DEVICE_DATA_ACTIVATION_CONTROL");
                // The null check guards the booleanValue() unboxing, which would throw
                // NullPointerException for a key stored with a null value.
                if (isActivationControl != null) {
                    entry = new JSONObject();
                    entry.put("value", isActivationControl.booleanValue());
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Unlike the other builders this one has no presence check and returns an object unless put
     * throws. getAsInteger and getAsString return null for missing keys, and JSONObject.put with a
     * null value leaves the key out, so with neither key set the result is {} and the caller still
     * adds "am_consent_status": {}.
     */
    private JSONObject makeJsonForAmConsentStatus(ContentValues contentValues) {
        JSONObject entry = new JSONObject();

        try {
            entry.put("consent_status", contentValues.getAsInteger("DEVICE_DATA_AM_CONSENT_STATUS"));
            entry.put("consent_version", contentValues.getAsString("DEVICE_DATA_AM_CONSENT_VERSION"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return entry;
    }

    /**
     * Builds the "cmc_capability" section in two layers: the three sync and forking flags go into
     * a nested "cmc_service_type" object, while dual-SIM and auto-registration sit directly beside
     * it. Example: with only DEVICE_DATA_DUAL_SIM_SUPPORTED=true the result is
     * {"dual_sim_supported":{"supported":true,"access_type":0}} with no cmc_service_type; with
     * none of the five keys it returns null.
     */
    private JSONObject makeJsonForCmcCapability(ContentValues contentValues) {
        JSONObject cmcServiceType = null;
        JSONObject cmcCapability = null;

        try {
            if (contentValues.containsKey("DEVICE_DATA_SUPPORT_MSG_SYNC")) {
                Boolean isSupportMsgSync = contentValues.getAsBoolean("DEVICE_DATA_SUPPORT_MSG_SYNC");
                if (isSupportMsgSync != null) {
                    JSONObject messageSync = new JSONObject();
                    messageSync.put("supported", isSupportMsgSync.booleanValue());
                    messageSync.put("access_type", DEVICE_DATA_READ_PERMISSION);

                    cmcServiceType = new JSONObject();
                    cmcServiceType.put("message_sync", messageSync);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_SUPPORT_CALL_LOG_SYNC")) {
                Boolean isCallLogSync = contentValues.getAsBoolean("DEVICE_DATA_SUPPORT_CALL_LOG_SYNC");
                if (isCallLogSync != null) {
                    JSONObject callLogSync = new JSONObject();
                    callLogSync.put("supported", isCallLogSync.booleanValue());
                    callLogSync.put("access_type", DEVICE_DATA_READ_PERMISSION);

                    // Whichever of the three service flags is present first creates
                    // cmcServiceType; later ones add to the same object.
                    if (cmcServiceType == null) {
                        cmcServiceType = new JSONObject();
                    }
                    cmcServiceType.put("call_log_sync", callLogSync);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_SUPPORT_CALL_FORKING")) {
                Boolean isCallForking = contentValues.getAsBoolean("DEVICE_DATA_SUPPORT_CALL_FORKING");
                if (isCallForking != null) {
                    JSONObject callForking = new JSONObject();
                    callForking.put("supported", isCallForking.booleanValue());
                    callForking.put("access_type", DEVICE_DATA_READ_PERMISSION);

                    if (cmcServiceType == null) {
                        cmcServiceType = new JSONObject();
                    }
                    cmcServiceType.put("call_forking", callForking);
                }
            }

            // cmcCapability exists at this point only if some service flag was set; the two
            // branches below create it themselves if it is still null.
            if (cmcServiceType != null) {
                cmcCapability = new JSONObject();
                cmcCapability.put("cmc_service_type", cmcServiceType);
            }

            // Unlike the flags above, this branch and the auto-registration one need only the key,
            // not a non-null value: a null Boolean makes put drop "supported", leaving
            // {"access_type":0}.
            if (contentValues.containsKey("DEVICE_DATA_DUAL_SIM_SUPPORTED")) {
                JSONObject dualSimSupported = new JSONObject();
                dualSimSupported.put("supported", contentValues.getAsBoolean("DEVICE_DATA_DUAL_SIM_SUPPORTED"));
                dualSimSupported.put("access_type", DEVICE_DATA_READ_PERMISSION);

                if (cmcCapability == null) {
                    cmcCapability = new JSONObject();
                }
                cmcCapability.put("dual_sim_supported", dualSimSupported);
            }

            if (contentValues.containsKey("DEVICE_DATA_AUTO_REGISTRATION_SUPPORTED")) {
                JSONObject autoRegSupported = new JSONObject();
                autoRegSupported.put("supported", contentValues.getAsBoolean("DEVICE_DATA_AUTO_REGISTRATION_SUPPORTED"));
                autoRegSupported.put("access_type", DEVICE_DATA_READ_PERMISSION);

                if (cmcCapability == null) {
                    cmcCapability = new JSONObject();
                }
                cmcCapability.put("auto_registration_supported", autoRegSupported);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Null when none of the five keys produced an entry, so the caller omits "cmc_capability".
        return cmcCapability;
    }

    /**
     * Combines the seven single-key builders into the "cmc_policy" section, adding only the
     * children that came back non-null. If all seven are null it returns null rather than an empty
     * object, so the caller omits "cmc_policy"; for example only DEVICE_DATA_REMOVE_CONTROL=false
     * gives {"remove_control":{"value":false,"access_type":0}}.
     */
    private JSONObject makeJsonForCmcPolicy(ContentValues contentValues) {
        JSONObject entry = null;
        JSONObject migrateDeviceObj = null;
        JSONObject removeControlObj = null;
        JSONObject activationControlObj = null;
        JSONObject nativeAppInfoObj = null;
        JSONObject respectiveControlObj = null;
        JSONObject sameWifiNetworkObj = null;
        JSONObject emergencyCallObj = null;

        try {
            // Each child builder catches its own JSONException and returns null, so a failure
            // there just drops that child; only the puts below can reach this catch.
            migrateDeviceObj = makeJsonForMigrateDeviceObj(contentValues);
            removeControlObj = makeJsonForRemoveControlObj(contentValues);
            activationControlObj = makeJsonForActivationControlObj(contentValues);
            nativeAppInfoObj = makeJsonForNativeAppInfoObj(contentValues);
            respectiveControlObj = makeJsonForRespectiveControlObj(contentValues);
            sameWifiNetworkObj = makeJsonForSameWifiNetworkObj(contentValues);
            emergencyCallObj = makeJsonForEmergencyCallObj(contentValues);

            // The early return keeps an all-null policy from producing {}.
            if ((migrateDeviceObj != null) || (removeControlObj != null) || (activationControlObj != null)
                    || (nativeAppInfoObj != null) || (respectiveControlObj != null) || (sameWifiNetworkObj != null)
                    || (emergencyCallObj != null)) {
                entry = new JSONObject();
            } else {
                return entry;
            }

            if (migrateDeviceObj != null) {
                entry.put("migrate_device", migrateDeviceObj);
            }

            if (removeControlObj != null) {
                entry.put("remove_control", removeControlObj);
            }

            if (activationControlObj != null) {
                entry.put("activation_control", activationControlObj);
            }

            if (nativeAppInfoObj != null) {
                entry.put("native_app_info", nativeAppInfoObj);
            }

            if (respectiveControlObj != null) {
                entry.put("respective_control", respectiveControlObj);
            }

            if (sameWifiNetworkObj != null) {
                entry.put("same_wifi_network", sameWifiNetworkObj);
            }

            if (emergencyCallObj != null) {
                entry.put("emergency_call", emergencyCallObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Builds "cmc_state" from two parts: "cmc_activation_info" holds up to three activation flags
     * encoded as 1 or 0 rather than booleans, and "cmc_network_info" holds the selected network
     * type. Example: only DEVICE_DATA_CALL_ACTIVATION=true gives
     * {"cmc_activation_info":{"call_activation":1,"access_type":0}}. Returns null when neither
     * part was built.
     */
    private JSONObject makeJsonForCmcState(ContentValues contentValues) {
        JSONObject entry = null;
        JSONObject cmcActivationInfo = null;
        JSONObject cmcNetworkInfo = null;

        try {
            if (contentValues.containsKey("DEVICE_DATA_ACTIVATION")) {
                Boolean isCmcActivation = contentValues.getAsBoolean("DEVICE_DATA_ACTIVATION");
                if (isCmcActivation != null) {
                    cmcActivationInfo = new JSONObject();
                    // The ternary auto-unboxes the Boolean; the null check above keeps it from
                    // throwing.
                    cmcActivationInfo.put("activation", isCmcActivation ? 1 : 0);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_CALL_ACTIVATION")) {
                Boolean isCallActivation = contentValues.getAsBoolean("DEVICE_DATA_CALL_ACTIVATION");
                if (isCallActivation != null) {
                    if (cmcActivationInfo == null) {
                        cmcActivationInfo = new JSONObject();
                    }
                    cmcActivationInfo.put("call_activation", isCallActivation ? 1 : 0);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_MESSAGE_ACTIVATION")) {
                Boolean isMsgActivation = contentValues.getAsBoolean("DEVICE_DATA_MESSAGE_ACTIVATION");
                if (isMsgActivation != null) {
                    if (cmcActivationInfo == null) {
                        cmcActivationInfo = new JSONObject();
                    }
                    cmcActivationInfo.put("message_activation", isMsgActivation ? 1 : 0);
                }
            }

            // access_type is added once for the whole group, after all three flags, and only if at
            // least one flag was set.
            if (cmcActivationInfo != null) {
                cmcActivationInfo.put("access_type", DEVICE_DATA_READ_PERMISSION);
                entry = new JSONObject();
                entry.put("cmc_activation_info", cmcActivationInfo);
            }

            // Only the key's presence is checked: if getAsInteger yields null, put drops
            // "selected_network_type" and the object keeps just access_type.
            if (contentValues.containsKey("DEVICE_DATA_SELECTED_NETWORK_TYPE")) {
                cmcNetworkInfo = new JSONObject();
                Integer selectedDataNetwork = contentValues.getAsInteger("DEVICE_DATA_SELECTED_NETWORK_TYPE");
                cmcNetworkInfo.put("selected_network_type", selectedDataNetwork);
            }

            if (cmcNetworkInfo != null) {
                cmcNetworkInfo.put("access_type", DEVICE_DATA_READ_PERMISSION);
                // entry is still null here when no activation flag was set, so it is created now.
                if (entry == null) {
                    entry = new JSONObject();
                }
                entry.put("cmc_network_info", cmcNetworkInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return entry;
    }

    /**
     * Builds "device_property" from "network_info" (the hashed identifier keys, cellular flag and
     * serial) and "default_app_info" (default message and call apps), each tagged with access_type
     * once after its keys are read. Returns null when neither group got a value.
     */
    private JSONObject makeJsonForDeviceProperty(ContentValues contentValues) {
        JSONObject deviceProperty = null;
        JSONObject networkInfo = null;
        JSONObject defaultAppInfo = null;

        try {
            if (contentValues.containsKey("DEVICE_DATA_HASHED_DEVICE_ID")) {
                // The value stored under DEVICE_DATA_HASHED_DEVICE_ID is what gets written as
                // "wifi_mac_address".
                String wifiMacAddress = contentValues.getAsString("DEVICE_DATA_HASHED_DEVICE_ID");
                // This check accepts an empty string and writes it, while the Bluetooth and serial
                // checks below use TextUtils.isEmpty and skip "" as well as null.
                if (wifiMacAddress != null) {
                    networkInfo = new JSONObject();
                    networkInfo.put("wifi_mac_address", wifiMacAddress);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_HASHED_BT_MAC")) {
                String btMacAddress = contentValues.getAsString("DEVICE_DATA_HASHED_BT_MAC");
                if (!TextUtils.isEmpty(btMacAddress)) {
                    if (networkInfo == null) {
                        networkInfo = new JSONObject();
                    }
                    networkInfo.put("bt_mac_address", btMacAddress);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_IS_CELLULAR_DEVICE")) {
                Boolean isCellularDevice = contentValues.getAsBoolean("DEVICE_DATA_IS_CELLULAR_DEVICE");
                if (isCellularDevice != null) {
                    if (networkInfo == null) {
                        networkInfo = new JSONObject();
                    }
                    networkInfo.put("is_cellular_device", isCellularDevice.booleanValue());
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_SERIAL")) {
                String serial = contentValues.getAsString("DEVICE_DATA_SERIAL");
                if (!TextUtils.isEmpty(serial)) {
                    if (networkInfo == null) {
                        networkInfo = new JSONObject();
                    }
                    networkInfo.put("serial", serial);
                }
            }

            // access_type is added after the four keys so that it appears only when at least one
            // of them produced a value.
            if (networkInfo != null) {
                networkInfo.put("access_type", DEVICE_DATA_READ_PERMISSION);
                deviceProperty = new JSONObject();
                deviceProperty.put("network_info", networkInfo);
            }

            // Like the Wi-Fi value, the default-app strings are kept when empty and skipped only
            // when null.
            if (contentValues.containsKey("DEVICE_DATA_DEF_MSG_APP")) {
                String defMsgApp = contentValues.getAsString("DEVICE_DATA_DEF_MSG_APP");
                if (defMsgApp != null) {
                    defaultAppInfo = new JSONObject();
                    defaultAppInfo.put("def_msg_app", defMsgApp);
                }
            }

            if (contentValues.containsKey("DEVICE_DATA_DEF_CALL_APP")) {
                String defCallApp = contentValues.getAsString("DEVICE_DATA_DEF_CALL_APP");
                if (defCallApp != null) {
                    if (defaultAppInfo == null) {
                        defaultAppInfo = new JSONObject();
                    }
                    defaultAppInfo.put("def_call_app", defCallApp);
                }
            }

            if (defaultAppInfo != null) {
                defaultAppInfo.put("access_type", DEVICE_DATA_READ_PERMISSION);
                // deviceProperty is still null here if network_info was not built.
                if (deviceProperty == null) {
                    deviceProperty = new JSONObject();
                }
                deviceProperty.put("default_app_info", defaultAppInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return deviceProperty;
    }

    /**
     * Returns {"supported": b, "access_type": 0} for DEVICE_DATA_EMERGENCY_CALL, or null;
     * makeJsonForCmcPolicy nests it as "emergency_call". Its field is "supported", whereas the
     * other policy children use "value".
     */
    private JSONObject makeJsonForEmergencyCallObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_EMERGENCY_CALL")) {
                Boolean isEmergencyCallEnabled = contentValues.getAsBoolean("DEVICE_DATA_EMERGENCY_CALL");
                if (isEmergencyCallEnabled != null) {
                    entry = new JSONObject();
                    entry.put("supported", isEmergencyCallEnabled.booleanValue());
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Only presence of DEVICE_DATA_VERSION is tested, so a key stored with a null value yields {}
     * rather than null, and "general_info": {} is still emitted.
     */
    private JSONObject makeJsonForGeneralInfo(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_VERSION")) {
                entry = new JSONObject();
                entry.put("version", contentValues.getAsString("DEVICE_DATA_VERSION"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Same {"value","access_type"} shape as the activation-control builder, for
     * DEVICE_DATA_MIGRATE_DEVICE; nested as "migrate_device".
     */
    private JSONObject makeJsonForMigrateDeviceObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_MIGRATE_DEVICE")) {
                Boolean isMigrateDevice = contentValues.getAsBoolean("DEVICE_DATA_MIGRATE_DEVICE");
                if (isMigrateDevice != null) {
                    entry = new JSONObject();
                    entry.put("value", isMigrateDevice.booleanValue());
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Builds "native_app_info" from package and activity names; either alone is enough, e.g. only
     * an activity name gives {"activity_name": name, "access_type": 0}.
     */
    private JSONObject makeJsonForNativeAppInfoObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            // Starting from "" lets a missing key and an empty value fall into the same
            // TextUtils.isEmpty check, which also covers getAsString returning null.
            String nativePackageName = "";
            if (contentValues.containsKey("DEVICE_DATA_NATIVE_PACKAGE_NAME")) {
                nativePackageName = contentValues.getAsString("DEVICE_DATA_NATIVE_PACKAGE_NAME");
            }
            if (!TextUtils.isEmpty(nativePackageName)) {
                entry = new JSONObject();
                entry.put("package_name", nativePackageName);
            }

            String nativeActivityName = "";
            if (contentValues.containsKey("DEVICE_DATA_NATIVE_ACTIVITY_NAME")) {
                nativeActivityName = contentValues.getAsString("DEVICE_DATA_NATIVE_ACTIVITY_NAME");
            }
            if (!TextUtils.isEmpty(nativeActivityName)) {
                if (entry == null) {
                    entry = new JSONObject();
                }
                entry.put("activity_name", nativeActivityName);
            }

            // access_type is added last so it can never create an object by itself.
            if (entry != null) {
                entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Same shape for DEVICE_DATA_REMOVE_CONTROL; nested as "remove_control".
     */
    private JSONObject makeJsonForRemoveControlObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_REMOVE_CONTROL")) {
                Boolean isRemoveControl = contentValues.getAsBoolean("DEVICE_DATA_REMOVE_CONTROL");
                if (isRemoveControl != null) {
                    entry = new JSONObject();
                    entry.put("value", isRemoveControl.booleanValue());
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Same shape for DEVICE_DATA_RESPECTIVE_CONTROL; nested as "respective_control".
     */
    private JSONObject makeJsonForRespectiveControlObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_RESPECTIVE_CONTROL")) {
                Boolean isRespectiveControl = contentValues.getAsBoolean("DEVICE_DATA_RESPECTIVE_CONTROL");
                if (isRespectiveControl != null) {
                    entry = new JSONObject();
                    entry.put("value", isRespectiveControl.booleanValue());
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Same shape for DEVICE_DATA_SAME_WIFI_ONLY_VALUE; nested as "same_wifi_network".
     */
    private JSONObject makeJsonForSameWifiNetworkObj(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_SAME_WIFI_ONLY_VALUE")) {
                Boolean isSameWifiNetworkOnly = contentValues.getAsBoolean("DEVICE_DATA_SAME_WIFI_ONLY_VALUE");
                if (isSameWifiNetworkOnly != null) {
                    entry = new JSONObject();
                    entry.put("value", isSameWifiNetworkOnly.booleanValue());
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * The whole "vpn_state" section hinges on DEVICE_DATA_IS_VPN being present; the other seven
     * keys are read without checks. A missing one makes its getter return null and put drop that
     * field, so with only DEVICE_DATA_IS_VPN=false the result is {"is_vpn":false}. This section
     * carries no access_type.
     */
    private JSONObject makeJsonForVpnState(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_IS_VPN")) {
                entry = new JSONObject();
                entry.put("is_vpn", contentValues.getAsBoolean("DEVICE_DATA_IS_VPN"));
                entry.put("vpn_application", contentValues.getAsString("DEVICE_DATA_VPN_APPLICATION"));
                entry.put("detected_transports", contentValues.getAsString("DEVICE_DATA_DETECTED_TRANSPORTS"));
                entry.put("binded_network", contentValues.getAsString("DEVICE_DATA_BINDED_NETWORK"));
                entry.put("country_code", contentValues.getAsString("DEVICE_DATA_COUNTRY_CODE"));
                entry.put("iso3_country_code", contentValues.getAsString("DEVICE_DATA_ISO3_COUNTRY_CODE"));
                entry.put("restricted_country_checked_status", contentValues.getAsInteger("DEVICE_DATA_RESTRICTED_COUNTRY_CHECKED_STATUS"));
                entry.put("restricted_countries", contentValues.getAsString("DEVICE_DATA_RESTRICTED_COUNTRIES"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Builds "watch_application_data" from DEVICE_DATA_PD_BT_MAC; a null or empty string gives
     * null, so the section is omitted.
     */
    private JSONObject makeJsonForWatchApplicationData(ContentValues contentValues) {
        JSONObject entry = null;
        try {
            if (contentValues.containsKey("DEVICE_DATA_PD_BT_MAC")) {
                String pdBtMac = contentValues.getAsString("DEVICE_DATA_PD_BT_MAC");
                if (!TextUtils.isEmpty(pdBtMac)) {
                    entry = new JSONObject();
                    entry.put("pd_bt_mac_address", pdBtMac);
                    entry.put("access_type", DEVICE_DATA_READ_PERMISSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entry;
    }

    /**
     * Public entry point: returns null for null input, otherwise a JSONObject with one key per
     * non-null section, built in the order general_info, device_property, cmc_policy,
     * cmc_capability, cmc_state, watch_application_data, am_consent_status, vpn_state. Because the
     * consent builder returns an object whenever it succeeds, an empty ContentValues yields
     * {"am_consent_status":{}} rather than {}.
     */
    public JSONObject getJsonObjectFromDeviceData(ContentValues contentValues) {
        if(contentValues == null) {
            MdecLogger.e(LOG_TAG,"contentValues is null");
            return null;
        }

        JSONObject jsonOutput = new JSONObject();

        try {
            // Each builder handles its own JSONException, so a failing section is simply left out;
            // the catch below is reached only by a put at this level.
            JSONObject generalInfoObj = makeJsonForGeneralInfo(contentValues);
            if (generalInfoObj != null) {
                jsonOutput.put("general_info", generalInfoObj);
            }

            JSONObject devicePropertyObj = makeJsonForDeviceProperty(contentValues);
            if (devicePropertyObj != null) {
                jsonOutput.put("device_property", devicePropertyObj);
            }

            JSONObject cmcPolicyObj = makeJsonForCmcPolicy(contentValues);
            if (cmcPolicyObj != null) {
                jsonOutput.put("cmc_policy", cmcPolicyObj);
            }

            JSONObject cmcCapability = makeJsonForCmcCapability(contentValues);
            if (cmcCapability != null) {
                jsonOutput.put("cmc_capability", cmcCapability);
            }

            JSONObject cmcState = makeJsonForCmcState(contentValues);
            if (cmcState != null) {
                jsonOutput.put("cmc_state", cmcState);
            }

            JSONObject watchApplicationData = makeJsonForWatchApplicationData(contentValues);
            if (watchApplicationData != null) {
                jsonOutput.put("watch_application_data", watchApplicationData);
            }

            JSONObject amConsentStatus = makeJsonForAmConsentStatus(contentValues);
            if (amConsentStatus != null) {
                jsonOutput.put("am_consent_status", amConsentStatus);
            }

            JSONObject vpnState = makeJsonForVpnState(contentValues);
            if (vpnState != null) {
                jsonOutput.put("vpn_state", vpnState);
            }

        } catch (JSONException e) {
            // A failure at this level discards everything and returns null rather than a partly
            // built object.
            e.printStackTrace();
            return null;
        }

        return jsonOutput;
    }
}
