/*
 * Collects the shared values for the service: package and activity names, settings and preference
 * keys, local broadcast names, server host names, and integer codes for switches, activation
 * modes, app combinations and leave progress. Every field of an interface is implicitly public
 * static final. Its String and int values are compile-time constants that javac copies into each
 * reading class, so a changed value takes effect only after those classes are rebuilt. The three
 * nested enums are implicitly static, and only PushType carries a string per constant.
 */
package com.samsung.android.mdeccommon.constants;

public interface MdecCommonConstants {
    String PACKAGE_NAME = "com.samsung.android.mdecservice";
    String MAIN_ACTIVITY_NAME = "com.samsung.android.cmcsettings.view.CMCMainActivity";
    String PN_RECONSENT_ACTIVITY_NAME = "com.samsung.android.cmcsettings.view.terms.PnReconsentActivity";

    String ACCOUNT_TYPE_SAMSUNG_ACCOUNT = "Samsung Account";
    String APP_PREFERENCE = "cmc_pref";

    String ACTION_DEFAULT_SMS_PACKAGE_CHANGED_INTERNAL = "android.provider.action.DEFAULT_SMS_PACKAGE_CHANGED_INTERNAL";
    int REQUIRED_LENGTH = 8;
    int REQUIRED_AGE_KOR = 14;
    int REQUIRED_AGE_UK = 18;
    /**
     * These integer role codes are separate from the string codes DEVICE_TYPE_PD and
     * DEVICE_TYPE_SD further down, so code must not mix the two encodings.
     */
    int PRIMARY_DEVICE = 1;
    int SECONDARY_DEVICE = 2;
    String PHONE_STR = "Phone";
    String TABLET_STR = "Tablet";
    String PC_STR = "PC";
    String TV_STR = "TV";
    String WATCH_STR = "Watch";
    String VST_STR = "VST";
    String SPEAKER_STR = "Speaker";
    String LAPTOP_STR = "Laptop";
    String BT_WATCH_STR = "BT-Watch";

    /**
     * Invalid preferred SIM values
     */
    int PREFERRED_CALL_INVALID = -2;
    /**
     * The call value is -2 while data and message use -1, so a single check against -1 would miss
     * an invalid call SIM. The -2 equals NOT_EXIST.
     */
    int PREFERRED_DATA_INVALID = -1;
    int PREFERRED_MESSAGE_INVALID = -1;

    /**
     * The -1 lies outside the on/off pair of 1 and 0, so an unset value is never taken for either
     * state. CMC_ON and CMC_OFF repeat 1 and 0, so the two pairs can be used interchangeably.
     */
    int CMC_INTEGER_VALUE_DEF = -1;
    int CMC_INTEGER_VALUE_ON = 1;
    int CMC_INTEGER_VALUE_OFF = 0;
    int CMC_ON = 1;
    int CMC_OFF = 0;

    /**
     * Uses the same -1, 0, 1 layout as the CMC integer values above.
     */
    int AM_NOT_APPLICABLE = -1;
    int AM_CONSENT_OFF = 0;
    int AM_CONSENT_ON = 1;

    /** 0 : use mobile data, 1: wifi only
     */

    int CMC_USE_MOBILE_DATA = 0;
    int CMC_WIFI_ONLY = 1;

    /**
     * CALL_AND_MESSAGE equals CALL_ONLY | MESSAGE_ONLY (1 | 2 = 3), so (value & 1) != 0 is true
     * for both 1 and 3, and (value & 2) != 0 is true for both 2 and 3.
     */
    int CMC_ACTIVATION_NONE = 0;
    int CMC_ACTIVATION_CALL_ONLY = 1;
    int CMC_ACTIVATION_MESSAGE_ONLY = 2;
    int CMC_ACTIVATION_CALL_AND_MESSAGE = 3;

    int MAX_SECONDARY_NUM = 7;
    int CMC_NETWORK_TYPE_UNKNOWN = -1;

    /**
     * These are names of settings entries, and readers and writers must use the exact strings.
     */
    String SETTINGS_KEY_CMC_ACTIVATION = "cmc_activation";
    String SETTINGS_KEY_CMC_OWNER_CALL_ACTIVATION = "cmc_owner_call_activation";
    String SETTINGS_KEY_CMC_OWNER_MESSAGE_ACTIVATION = "cmc_owner_message_activation";
    String SETTINGS_KEY_CMC_CALL_ACTIVATION = "cmc_call_activation";
    String SETTINGS_KEY_CMC_MESSAGE_ACTIVATION = "cmc_message_activation";
    String SETTINGS_KEY_CMC_ACTIVATION_FOR_SKT= "cmc_activation_for_skt";
    String SETTINGS_KEY_CMC_PREREGISTERED = "cmc_preregistered";
    String SETTINGS_KEY_CMC_NETWORK_TYPE = "cmc_network_type";
    String SETTINGS_KEY_CMC_IS_EMERGENCY_CALL_SUPPORTED = "cmc_is_emergency_call_supported";
    String SETTINGS_KEY_CMC_SERVICE_VERSION ="cmc_service_version";
    String SETTINGS_KEY_CMC_IS_DUAL_SIM_SUPPORTED = "cmc_is_dual_sim_supported";
    String SETTINGS_KEY_CMC_IS_DUAL_SIM_SUPPORTED_ON_PD = "cmc_is_dual_sim_supported_on_pd";
    String SETTINGS_KEY_CMC_ACTIVATION_HISTORY = "cmc_activation_history";
    String SETTINGS_KEY_CMC_DEVICE_TYPE = "cmc_device_type";
    String SETTINGS_KEY_CMC_LEAVE_STATE = "cmc_leave_state";
    String SETTINGS_KEY_CMC_LEAVE_INFO = "cmc_leave_info";
    String SETTINGS_KEY_CMC_SAME_WIFI_NETWORK_STATUS ="cmc_same_wifi_network_status";
    String SETTINGS_KEY_CMC_SPI_CONSENT ="cmc_spi_consent";
    String SETTINGS_KEY_CMC_CALL_ACTIVATED_ON_BOTH_PHONE_AND_TABLET = "cmc_call_activated_on_both_phone_and_tablet";
    String SETTINGS_KEY_CMC_WATCH_ACTIVATION ="cmc_watch_activation";
    String SETTINGS_KEY_CMC_OOBE ="cmc_oobe";
    String SETTINGS_KEY_CMC_SELECTED_SIMS_ON_PD ="cmc_selected_sims_on_pd";
    String SETTINGS_KEY_CMC_ACTIVATION_TIME = "cmc_activation_time";
    String SETTINGS_KEY_CMC_CALL_ACTIVATION_TIME = "cmc_call_activation_time";
    String SETTINGS_KEY_CMC_MESSAGE_ACTIVATION_TIME = "cmc_message_activation_time";

    String SAMSUNG_MESSAGE_DEFAULT_PACKAGE = "com.samsung.android.messaging";
    String SAMSUNG_DIALER_DEFAULT_PACKAGE = "com.samsung.android.dialer";
    String ANDROID_MESSAGE_PACKAGE_NAME = "com.google.android.apps.messaging";

    String SERVICE_REQUEST_API = "service_request_api";

    /**
     * These repeat the 1 and 0 of CMC_ON and CMC_OFF.
     */
    int NOT_SUPPORTED = 0;
    int SUPPORTED = 1;

    int NOT_EXIST = -2;

    /**
     * Four consecutive codes from 1201 to 1204 sit well away from the small flag values, so they
     * cannot be mistaken for 0 or 1.
     */
    int SM_AM_INSTALLED = 1201;
    int SM_ONLY = 1202;
    int AM_ONLY = 1203;
    int NO_SM_AM = 1204;

    /**
     * Codes 0 to 3 cover each pairing of call app and message app, and 4 and 5 name only the call
     * app.
     */
    int SAMSUNG_CALL_MESSAGE_APP_SET = 0;
    int SAMSUNG_CALL_THIRD_PARTY_MESSAGE_APP_SET = 1;
    int THIRD_PARTY_CALL_SAMSUNG_MESSAGE_APP_SET = 2;
    int THIRD_PARTY_CALL_MESSAGE_APP_SET = 3;
    int SAMSUNG_CALL_APP_SET = 4;
    int THIRD_PARTY_CALL_APP_SET = 5;

    int OOBE_NOT_DONE = 0;
    int OOBE_DONE = 1;

    String IS_RE_AGREEMENT_REQUIRED_INTENT_KEY = "is_re_agreement_required_intent_key";
    String IS_RE_AGREEMENT_REQUIRED_LOCAL_BROADCAST_INTENT = "is_re_agreement_required_local_broadcast";
    String NETWORK_AVAILABLE_EVENT = "network_available_event";
    String LOCAL_BRAOADCAST_INTENT_MESSAGE_KEY = "local_broadcast_intent_message_key";
    String WIFI_STATE_CHANGE_LOCAL_BROADCAST_EVENT ="wifi_state_change_local_broadcast_event";
    String NEW_SD_ADDED_MESSAGE = "new_sd_added_message";
    String NEW_SD_ADDED_LOCAL_BROADCAST_INTENT = "new_sd_added_local_broadcast";

    String SIM_DEFAULT_DATA_SUBSCRIPTION_CHANGE_EVENT = "sim_default_data_subscription_change_event";

    String SIM_STATE_CHANGE_EVENT ="sim_state_change_event";
    String SIM_STATE_CHANGE_LOCAL_BROADCAST_INTENT ="sim_state_change_local_broadcast";

    /**
     * The keys are not contiguous: 103, 105 and 109 are absent, so code must not loop over a
     * numeric range expecting every value to be a key.
     */
    int MDEC_SETTINGS_KEY_CMC_QUEUE_LENGTH = 102;
    int MDEC_SETTINGS_KEY_CMC_SIM_SELECTED_FOR_DATA_CHANGED = 104;
    int MDEC_SETTINGS_KEY_CMC_SLOT_SELECTED_FOR_JOINING = 106;
    int MDEC_SETTINGS_KEY_CMC_NETWORK_TYPE_FOR_SLOT_ID_0 = 107;
    int MDEC_SETTINGS_KEY_CMC_NETWORK_TYPE_FOR_SLOT_ID_1 = 108;
    int MDEC_SETTINGS_KEY_CALL_ACTIVATION_INTERMEDIATE = 110;
    int MDEC_SETTINGS_KEY_MESSAGE_ACTIVATION_INTERMEDIATE = 111;
    int MDEC_SETTINGS_KEY_NETWORK_MODE_INTERMEDIATE = 112;
    int MDEC_SETTINGS_KEY_CALL_ACTIVATION_PREVIOUS_VALUE = 113;
    int MDEC_SETTINGS_KEY_MESSAGE_ACTIVATION_PREVIOUS_VALUE = 114;

    String KEY_DEBUG_MODE_SHARED_PREF_NAME = "dev_settings";
    String KEY_DEBUG_MODE_DEVICE_TYPE_SHARED_PREF_NAME = "dev_settings_device_type";
    String KEY_DEBUG_MODE_ACS_SHARED_PREF_NAME = "dev_settings_ac_server";
    String KEY_DEBUG_MODE_ONE_NUMBER_SHARED_PREF_NAME = "dev_settings_one_number";
    /**
     * ACS Address
     */
    String DEFAULT_ACS_ADDRESS = "activation-alpha.example";
    /**
     * This aliases DEFAULT_ACS_ADDRESS, and both are inlined at compile time. ACS_ADDRESS_PRD and
     * GLOBAL_ES_ADDRESS also equal their production counterparts, so editing one constant leaves
     * its copy unchanged.
     */
    String DEFAULT_SERVER_ADDRESS = DEFAULT_ACS_ADDRESS;
    String ACS_ADDRESS_PRD = "activation-alpha.example";
    String ACS_ADDRESS_STG = "activation-beta.example";
    String ACS_ADDRESS_DEV = "activation-gamma.example";

    /**
     * ES Address
     */
    String ES_ADDRESS_PRD = "entitlement-alpha.example";
    String ES_ADDRESS_STG = "entitlement-beta.example";
    String ES_ADDRESS_DEV = "entitlement-gamma.example";
    String GLOBAL_ES_ADDRESS = "entitlement-alpha.example";

    String DEVICE_TYPE_PD = "pd";
    String DEVICE_TYPE_SD ="sd";


    String SERVICE_REQUEST_NOT_SUCCESS_RESULT_BROADCAST_INTENT = "service_request_not_success_result_broadcast";
    String REQUIRED_REQUEST_CONSENT_BROADCAST_ACTION = "request_required_consent_action";

    String EXTRA_REASON_CMCOPEN = "extra_reason_cmcopen";

    /**
     * Leave CMC Lapse Time value
     */
    int LEAVE_CMC_LAPSE_HOURS = 24;
    /**
     * The phase strings "1" and "2" differ from CMC_SERVICE_VERSION "2.0" under String.equals, so
     * "2".equals("2.0") is false.
     */
    String CMC_VER_PHASE1 = "1";
    String CMC_VER_PHASE2 ="2";
    String CMC_SERVICE_VERSION = "2.0";
    int PUSH_TOKEN_REFRESH_CHECK_DAY = 1;
    /**
     * With a one-day check interval against a 60-day duration, at most one day can pass beyond the
     * 60 days before the age is seen.
     */
    int PUSH_TOKEN_REFRESH_DURATION_DAYS = 60;
    /**
     * The leave states run from 0 to 4 in the order their names suggest, with FAILED as the last
     * code.
     */
    int LEAVE_STATE_NONE = 0;
    int LEAVE_STATE_STARTED = 1;
    int LEAVE_STATE_REQUESTED = 2;
    int LEAVE_STATE_SUBMITTED = 3;
    int LEAVE_STATE_FAILED = 4;

    /**
     * Enum ordinal() and values() follow declaration order, so reordering or inserting constants
     * changes any stored ordinal.
     */
    enum PackageType{
        NMS,
        ENTITLEMENT
    }

    enum PushServerType{
        SMP,
        FCM
    }

    /**
     * getStr gives the hyphenated lower-case form, such as "smp-spp" for SMP_SPP, which valueOf
     * cannot parse, so turning a string back into a constant means scanning values() and comparing
     * getStr.
     */
    enum PushType{
        GCM("gcm"),
        SPP("spp"),
        SMP_SPP("smp-spp"),
        SMP_FCM("smp-fcm");


        private final String str;
        PushType(final String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }
    }
}
