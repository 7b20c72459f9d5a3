/*
 * Shared values for the settings app: integer result and failure codes, method names for remote
 * service calls, launch-reason strings, activity request codes, dialog and fragment tags,
 * broadcast action strings, a contacts query selection and projection, and device-type and
 * switch-state codes. Every field is implicitly public, static and final because it is declared in
 * an interface, so other classes read it either by implementing the interface or through its name.
 * Several integer groups reuse the same numbers in unrelated domains, so a value only has meaning
 * together with the group it came from.
 */
package com.samsung.android.cmcsettings.constants;

import android.provider.ContactsContract;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;

public interface Constants {
    /**
     * Zero means success, and each failure reason is a distinct number from 101 to 108, so a
     * switch over this group never overlaps. 101 and 102 are also used as request codes below, so
     * result codes and request codes must not be mixed in one switch.
     */
    int RESULT_OK = 0;
    int RESULT_FAIL_REASON_AIRPLANE = 101;
    int RESULT_FAIL_REASON_NO_SIM = 102;
    int RESULT_FAIL_REASON_NO_NETWORK = 103;
    int RESULT_FAIL_REASON_GENERAL_ERROR = 104;
    int RESULT_FAIL_REASON_NOT_SETUP = 105;
    int RESULT_FAIL_REASON_MULTI_USER = 106;
    int RESULT_FAIL_REASON_NO_SIM_TURNED_ON = 107;
    int RESULT_FAIL_REASON_CHINA_SIM_NO_CHINA_DEVICES = 108;

    /**
     * Same text as the platform permission name for reading phone state, written out as a literal.
     */
    String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    String SAMSUNG_SERVICE = "samsungservice";
    String KEY_APP_NAME = "CMC";
    String KEY_APP_ID = "YOUR_APP_ID";
    String EXTRA_PACKAGE_NAME = "packageName";
    String EXTRA_APP_ID = "appId";
    String EXTRA_APP_NAME = "appName";
    String TERMS_AND_CONDITION_URL = "TermsAndConditionURL";
    String PRIVACY_POLICY_URL = "PrivacyPolicyURL";
    /**
     * Copied from the shared account constants rather than written here, so it always holds
     * whatever value that class defines.
     */
    String SAMSUNG_ACCOUNT_TYPE = SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME;

    /**
     * The string value, not the constant name, identifies each call, and the two may differ:
     * REFRESH_SERVICE_CALL is just "refresh" and LEAVE_CMC_CALL is "leave". Renaming a constant is
     * harmless, but editing its string changes what is requested.
     */
    String ADD_PRIMARY_DEVICE_SERVICE_CALL = "addPrimaryDevice";
    String DELETE_PRIMARY_DEVICE_SERVICE_CALL = "deletePrimaryDevice";
    String ADD_SECONDARY_DEVICE_SERVICE_CALL = "addSecondaryDevice";
    String DELETE_SECONDARY_DEVICE_SERVICE_CALL = "deleteSecondaryDevice";
    String SET_CMC_ALL_ACTIVATION_SERVICE_CALL = "setCMCAllActivation";
    String SET_CMC_ALL_DEACTIVATION_SERVICE_CALL = "setCMCAllDeactivation";
    String DELETE_PREREGISTERED_DEVICE_SERVICE_CALL = "deletePreregisteredDevice";
    String SET_SD_CALL_SERVICE_MODE_SERVICE_CALL = "setSdCallServiceModeService";
    String SET_SD_MESSAGE_SERVICE_MODE_SERVICE_CALL = "setSdMessageServiceModeService";
    String SET_MESSAGE_ACTIVATION_SERVICE_CALL = "setMessageActivation";
    String SET_MESSAGE_DEACTIVATION_SERVICE_CALL = "setMessageDeactivation";
    String SET_CALL_ACTIVATION_SERVICE_CALL = "setCallActivation";
    String SET_CALL_DEACTIVATION_SERVICE_CALL = "setCallDeactivation";
    String SET_SD_SERVICE_MODE_SERVICE_CALL = "setSdServiceMode";
    String DELETE_PROVISIONED_DEVICE_SERVICE_CALL = "deleteProvisionedDevice";
    String UPDATE_PDP_AGREEMENT_SERVICE_CALL = "updatePDPAgreement";
    String UPDATE_SIM_SLOT_CHANGE_SERVICE_CALL = "updatePrimaryDeviceForSimSlotChanged";
    String REFRESH_SERVICE_CALL = "refresh";
    String LEAVE_CMC_CALL = "leave";
    String UPDATE_CMC_NETWORK_TYPE_STATUS_SERVICE_CALL = "updateCmcNetworkTypeStatus";

    String INTENT_CANCEL_PROMO_NOTI = "com.samsung.android.mdecservice.CANCEL_PROMO_NOTI";

    String RESET = "RESET";


    /**
     * Alpha multipliers for views: 1.0 draws fully opaque, while 0.4 leaves 40 percent opacity, so
     * a disabled item is visibly dimmed.
     */
    float ALPHA_ENABLED_SCALE = 1.0f;
    float ALPHA_DISABLED_SCALE = 0.4f;

    // Default Settings
    String DEFAULT_ACTIVE_SERVICES_STR = "1,1";

    // Launch Reason
    String LAUNCH_REASON_SETTINGS = "SETTINGS";
    String LAUNCH_REASON_WELCOME = "WELCOME";
    String LAUNCH_REASON_SAMSUNG_SERVICE = "SAMSUNG_SERVICE";
    String LAUNCH_REASON_CALL_APP = "CALLAPP";
    String LAUNCH_REASON_MESSAGE_APP = "MESSAGEAPP";
    String LAUNCH_REASON_OTHER_APP = "OTHERAPP";
    String LAUNCH_REASON_OTHER_APP_NOT_ACTIVATE = "OTHERAPP_NOT_ACTIVATE";
    String LAUNCH_REASON_QR_CAMERA = "QR_CAMERA";

    // Activity request codes
    int ADD_SAMSUNGACCOUNT_REQUEST = 101;
    /**
     * Request codes are matched against activity results, so they must stay unique among
     * themselves. The shown values 101, 102, 104, 105, 106, 107, 201, 202 and the contact-us code
     * 1001 do not collide. They are not listed in numeric order; for example,
     * PARENT_AGREE_PAGE_REQUEST is 105 but is declared after 107.
     */
    int PERMISSION_PAGE_REQUEST = 102;
    int ACCESS_TOKEN_REQUEST_CODE = 104;
    int CONSENT_AGREEMENT_REQUEST_CODE = 106;
    int PN_RECONSENT_PAGE_REQUEST = 107;
    int PARENT_AGREE_PAGE_REQUEST = 105;
    int WELCOME_PAGE_REQUEST = 201;
    int INTERMEDIATE_PAGE_REQUEST_FOR_CHINA = 202;

    // CMC Consent
    String REASON_FROM_AM_CONSENT = "flowAfterAMConsentActivity";

    // Close system dialogs action (home key)
    String EXTRA_HOME_KEY = "android.intent.action.CLOSE_SYSTEM_DIALOGS";

    String CALL_PREFERENCE = "call_preference";

    // SD Status
    int SD_ITEM_SWITCH_OFF = 0;
    /**
     * Four states from 0 to 3 for an SD item switch. The two transitional values, 2 and 3, sit
     * above the stable off and on values, so a test such as value > 1 picks out a change that is
     * still in progress.
     */
    int SD_ITEM_SWITCH_ON = 1;
    int SD_ITEM_SWITCH_TURNING_ON = 2;
    int SD_ITEM_SWITCH_TURNING_OFF = 3;

    // Dialogs
    String NO_ACTIVE_SIM_DIALOG_TAG = "noActiveSimDialogTag";
    /**
     * Each tag string is distinct, so one tag finds exactly one shown dialog again. The PD and SD
     * suffixes keep otherwise identical dialog variants apart.
     */
    String SIM_SELECT_DIALOG_TAG = "simSelectDialogTag";
    String SIM_SELECT_OOBE_DIALOG_TAG = "simSelectOOBEDialogTag";
    String THIRD_PARTY_CALL_DIALOG_TAG_PD = "thirdPartyCallPD";
    String THIRD_PARTY_CALL_DIALOG_TAG_SD = "thirdPartyCallSD";
    String THIRD_PARTY_CALL_MESSAGE_DIALOG_TAG_SD = "thirdPartyCallMessageSD";
    String THIRD_PARTY_CALL_MESSAGE_AM_ONLY_PRELOADED_DIALOG_TAG_PD = "thirdPartyCallMessageAMonlyPreloadedPD";
    String THIRD_PARTY_CALL_MESSAGE_SM_ONLY_PRELOADED_DIALOG_TAG_PD = "thirdPartyCallMessageSMonlyPreloadedPD";
    String THIRD_PARTY_CALL_MESSAGE_SM_AM_PRELOADED_DIALOG_TAG_PD = "thirdPartyCallMessageSMAMbothPreloadedPD";
    String CHANGE_MAIN_DIALOG_TAG = "changeMainDialogTag";
    String SPI_AGREEMENT_DIALOG_TAG = "spiAgreementDialogTag";
    String RESTRICT_PERSONAL_DATA_DIALOG_TAG = "restrictPersonalDataDialogTag";
    String SAMSUNG_CALL_THIRD_PARTY_MESSAGE_DIALOG_TAG_SD = "samsungCallThirdPartyMessageSD";
    String THIRD_PARTY_CALL_SAMSUNG_MESSAGE_DIALOG_TAG_SD = "thirdPartyCallSamsungMessageSD";
    String THIRD_PARTY_CALL_SAMSUNG_MESSAGE_DIALOG_TAG_PD = "thirdPartyCallSamsungMessagePD";
    String SAMSUNG_CALL_THIRD_PARTY_MESSAGE_AM_ONLY_PRELOADED_DIALOG_TAG_PD = "samsungCallThirdPartyMessageAMonlyPreloadedPD";
    String SAMSUNG_CALL_THIRD_PARTY_MESSAGE_SM_ONLY_PRELOADED_DIALOG_TAG_PD = "samsungCallThirdPartyMessageSMonlyPreloadedPD";
    String SAMSUNG_CALL_THIRD_PARTY_MESSAGE_SM_AM_PRELOADED_DIALOG_TAG_PD = "samsungCallThirdPartyMessageSMAMbothPreloadedPD";
    String SWITCH_ACCOUNT_DIALOG_TAG = "switchAccountDialogTag";
    String LEAVE_CMC_DIALOG_TAG = "leaveCMCDialogTag";
    String DISCONNECTED_SD_DIALOG_TAG = "disconnectedSDsDialogTag";
    String CHINA_SIM_IN_GLOBAL_PD_DIALOG_TAG = "chinaSimInGlobalPdDialogTag";
    String AGE_VERIFICATION_DIALOG_TAG = "underAgeVerificationDialogTag";
    String TURN_ON_CMC_DIALOG_TAG = "turnOnCMCDialogTag";
    String QR_CODE_GENERATOR_DIALOG_TAG = "QRCodeGeneratorDialogTag";
    String RESTRICTED_COUNTRY_DIALOG_TAG = "restrictedCountryDialogTag";
    String TURN_ON_SYNC_CONTACTS_DIALOG_TAG = "turnOnSyncDialogTag";
    String LEAVE_PROCESSING_DIALOG_TAG = "leaveProcessingDialogTag";
    String LEAVE_FAILED_DIALOG_TAG = "leaveFailedDialogTag";
    String LEAVE_REQUEST_SUBMITTED_DIALOG_TAG = "leaveRequestSubmittedDialogTag";
    String REMOVE_DEVICE_DIALOG_TAG = "removeDeviceDialogTag";
    String ABOUT_PAGE_DIALOG_TAG = "aboutPageDialogTag";

    /**
     * Holds a fully qualified class name inside this app's own package, not a bare package name.
     */
    String MDECSERVICE_TILE_PACKAGE_NAME = "com.samsung.android.cmcsettings.UI.qstiles.MdecServiceTiles";

    // Intent Data
    String Intent_DATA = "intent_data";

    /**
     * TURNING_ON and CONNECTED both equal 1, and INTERMEDIATE_OFF shares 0 with
     * NETWORK_MODE_INTERMEDIATE_OFF. These codes therefore only make sense within the field that
     * produced them.
     */
    int INTERMEDIATE_OFF = 0;
    int TURNING_ON = 1;
    int TURNING_OFF = 2;
    int CONNECTED = 1;

    // Fragment Tags
    String PRIMARY_DEVICE_FRAGMENT = "PrimaryDeviceFragment";
    String SUGGESTION_TIP_CARD_FRAGMENT = "SuggestionTipCardFragment";
    String CALL_MESSAGE_PD_FRAGMENT = "CallMessagePDFragment";
    String CALL_MESSAGE_SD_FRAGMENT = "CallMessageSDFragment";
    String CONNECTED_NETWORK_FRAGMENT = "ConnectedNetworkFragment";
    String SAMSUNG_ACCOUNT_FRAGMENT = "SamsungAccountFragment";

    // Primary device
    String EXTRA_CONFIG_PARAMS = "extra_config_params";
    String EXTRA_CONFIG_LABEL_PARAMS = "extra_config_label_params";
    String KEY_NETWORK_SWITCH = "network_switch_pref";
    String MESSAGE_SERVICE = "message";
    String SETTINGS = "settings";
    String CALL_FORKING_SERVICE = "callforking";


    // Debug menu
    String DEBUG_FOLDER_NAME_RESET_MENU = "__MDEC_DEBUG_MENU";

    // Intent
    String SIM_STATE_CHANGE_INTENT = "android.intent.action.SIM_STATE_CHANGED";
    /**
     * A mix of platform actions in the android namespace and one action outside it. They are plain
     * strings, so a receiver registered with them matches by exact text.
     */
    String DEFAULT_DATA_SUBSCRIPTION_CHANGE = "com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS";
    String DEFAULT_VOICE_SUBSCRIPTION_CHANGED = "android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED";
    String DEFAULT_SMS_SUBSCRIPTION_CHANGE = "android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED";
    String SCLOUD_PACKAGE_NAME = "com.samsung.android.scloud";


    // Key
    String SELECTED_SIM_INDEX = "selected_sim_index";

    //contact us
    int CONTACT_US_PACKAGE_MIN_VERSION = 170001000;
    /**
     * The URL uses a custom voc scheme, and its request code 1001 sits well above the other
     * request codes, so it cannot clash with them.
     */
    String CONTACT_US_URL = "voc://view/contactUs";
    String CONTACT_US_PACKAGE_NAME = "com.samsung.android.voc";
    int CONTACT_US_REQUEST_CODE = 1001;

    String PERSONAL_INFO_URI_FOR_CHINA = "";
    String SENSITIVE_PERSONAL_INFO_URI_FOR_CHINA = "";
    String PP_URL_LINK_FOR_GLOBAL = "https://static.vendor.example/contents/legal/global/default/globalpp.html";
    String PP_URL_LINK_FOR_KOREA = "https://pp.vendor.example/kc/pn";
    String PP_URL_LINK_FOR_KOREA_ABOUT_PAGE = "https://pp.vendor.example/ko/pn";
    String PP_URL_LINK_FOR_LGPD = "https://pn.vendor.example/pt_BR/pn";
    String PP_URL_LINK_FOR_CHINA_ABOUT_PAGE = "";

    String PHONE_ACCOUNT_TYPE = "vnd.sec.contact.phone";
    /**
     * The concatenation yields the selection account_type = 'vnd.sec.contact.phone' for a
     * raw-contacts query, with the account type quoted inline. The projection next to it asks only
     * for the contact_id column.
     */
    String PHONE_ACCOUNT_CONTACTS_SELECTION = ContactsContract.RawContacts.ACCOUNT_TYPE + " = " + "'" + PHONE_ACCOUNT_TYPE + "'";
    String[] PHONE_ACCOUNT_CONTACTS_PROJECTION = new String[]{ContactsContract.RawContacts.CONTACT_ID};

    int PN_RE_AGREEMENT_CHECK_DAYS = 7;
    /**
     * DEVICE TYPE
     */
    int DEVICE_TYPE_UNKNOWN = 0;
    /**
     * Device-type codes start at 0 for unknown, so an int field left at its default reads as
     * unknown rather than as primary or secondary.
     */
    int DEVICE_TYPE_PRIMARY = 1;
    int DEVICE_TYPE_SECONDARY = 2;

    /**
     * Two-value network mode codes, 0 and 1, whose numbers overlap INTERMEDIATE_OFF and TURNING_ON
     * above.
     */
    int NETWORK_MODE_INTERMEDIATE_OFF = 0;
    int NETWORK_MODE_INTERMEDIATE_ON = 1;

}
