/*
 * Names the string keys for per-device entries, such as activation flags, network and transport
 * details, default app info, MAC addresses and consent status. Every field is an implicit public
 * static final String constant, so the keys can serve as switch labels, and javac copies each
 * value into the classes that read it. Changing a value changes the key that every rebuilt reader
 * and writer uses.
 */
package com.samsung.android.mdeccommon.constants;

public interface DeviceDataKey {

    String SERIAL = "serial";
    String ISO3_COUNTRY_CODE = "iso3_country_code";
    String MESSAGE_SYNC = "message_sync";
    String CALL_LOG_SYNC = "call_log_sync";
    String CMC_SERVICE_TYPE = "cmc_service_type";
    String CALL_FORKING = "call_forking";
    String MESSAGE_ACTIVATION = "message_activation";
    String RESPECTIVE_CONTROL = "respective_control";
    String NETWORK_INFO = "network_info";
    String DETECTED_TRANSPORTS = "detected_transports";
    String CMC_CAPABILITY = "cmc_capability";
    String CALL_ACTIVATION = "call_activation";
    String CMC_POLICY = "cmc_policy";
    String DEF_CALL_APP = "def_call_app";
    String VPN_APPLICATION = "vpn_application";
    String MIGRATE_DEVICE = "migrate_device";
    String WATCH_APPLICATION_DATA = "watch_application_data";
    String CMC_ACTIVATION_INFO = "cmc_activation_info";
    String EMERGENCY_CALL = "emergency_call";
    String ACTIVATION_CONTROL = "activation_control";
    String VPN_STATE = "vpn_state";
    String BT_MAC_ADDRESS = "bt_mac_address";
    String PD_BT_MAC_ADDRESS = "pd_bt_mac_address";
    String COUNTRY_CODE = "country_code";
    String ACTIVITY_NAME = "activity_name";
    /**
     * Holds the same string as SimDataKey.VERSION, so a single map holding both device and SIM
     * entries could not tell the two apart.
     */
    String VERSION = "version";
    String PACKAGE_NAME = "package_name";
    String DEFAULT_APP_INFO = "default_app_info";
    String NATIVE_APP_INFO = "native_app_info";
    String SUPPORTED = "supported";
    String GENERAL_INFO = "general_info";
    String CMC_NETWORK_INFO = "cmc_network_info";
    String CMC_STATE = "cmc_state";
    /**
     * A generic key that can appear inside several nested structures, so its meaning depends on
     * the enclosing key.
     */
    String VALUE = "value";
    String DEVICE_PROPERTY = "device_property";
    String WIFI_MAC_ADDRESS = "wifi_mac_address";
    String DEF_MSG_APP = "def_msg_app";
    String ACCESS_TYPE = "access_type";
    /**
     * Spelled "binded", and readers must match that spelling exactly.
     */
    String BINDED_NETWORK = "binded_network";
    String REMOVE_CONTROL = "remove_control";
    String SELECTED_NETWORK_TYPE = "selected_network_type";
    String SAME_WIFI_NETWORK = "same_wifi_network";
    String IS_VPN = "is_vpn";
    String AUTO_REGISTRATION_SUPPORTED = "auto_registration_supported";
    String IS_CELLULAR_DEVICE = "is_cellular_device";
    String AM_CONSENT_STATUS = "am_consent_status";
    String CONSENT_VERSION = "consent_version";
    /**
     * Kept separate from AM_CONSENT_STATUS and CONSENT_VERSION, so each value sits under its own
     * key.
     */
    String CONSENT_STATUS = "consent_status";
    String RESTRICTED_COUNTRIES = "restricted_countries";
    String RESTRICTED_COUNTRY_CHECKED_STATUS = "restricted_country_checked_status";
    String ACTIVATION = "activation";
    String DUAL_SIM_SUPPORTED = "dual_sim_supported";

}
