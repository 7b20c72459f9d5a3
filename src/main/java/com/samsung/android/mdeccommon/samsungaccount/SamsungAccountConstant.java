/*
 * Holds the names shared with the account app: the keys and fixed values put into request bundles
 * and intents, the package, service and class used to bind to it, the intent actions, and the keys
 * read back from its results. SamsungAccountHelper takes its service binding, client credentials,
 * scope and request keys from here, and SamsungAccountUtils takes the account type and client ID
 * from here.
 */
package com.samsung.android.mdeccommon.samsungaccount;

public class SamsungAccountConstant {
    public static final String APPLICATION_REGION_KEY = "application_region";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String CLIENT_ID_KEY = "client_id";
    /**
     * Sent as the client ID when the helper registers its callback, and as the app ID header when
     * a message is posted to the parent endpoint.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String CLIENT_SECRET = "";
    public static final String OSPVER_KEY = "OSP_VER";
    public static final String LANGUAGE_KEY = "language";
    public static final String MODE_KEY = "MODE";
    public static final String MODE_ADD_ACCOUNT = "ADD_ACCOUNT";
    public static final String MYPACKGE_KEY = "mypackage";
    public static final String OSPVER_02 = "OSP_02";
    public static final String REGION_KEY = "region";
    public static final String TYPE_KEY = "type";
    public static final String TYPE_PP = "PP";
    public static final String TYPE_PN = "PN";
    public static final String SCOPE_KEY = "scope";
    public static final String SCOPE = "galaxystore.openapi";
    /**
     * Request ID that the helper passes with its access-token request.
     */
    public static final int ID_REQUEST_ACCESS_TOKEN = 1;
    public static final String IS_FROM_SA_VERIFY_KEY = "Is_From_SA_Verify";

    /**
     * Bundle key for a previously used token; the helper adds it to the token request only when
     * setExpiredAccessToken has stored a non-empty value.
     */
    public static final String EXPIRED_ACCESS_TOKEN_KEY = "expired_access_token";

    /**
     * Unlike the constants above, the fields from here on are not final, so any code can reassign
     * them at runtime; the package name is also used as the account type when listing device
     * accounts.
     */
    public static String SAMSUNG_ACCOUNT_AIDL_SERVICE_NAME = "com.msc.action.samsungaccount.REQUEST_SERVICE";
    public static String SAMSUNG_ACCOUNT_PACKAGE_NAME = "com.osp.app.signin";
    public static String SAMSUNG_ACCOUNT_CLASS_NAME = "com.msc.sa.service.RequestService";
    public static String SAMSUNG_ACCOUNT_SETTING_MAIN_CLASS_NAME = "com.samsung.android.samsungaccount.setting.ui.main.SettingMainPreference";

    public static String ACTION_REQUEST_ACCESS_TOKEN = "com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN";
    public static String ACTION_SAMSUNG_ACCOUNT_ACCOUNT_SETTING = "com.msc.action.samsungaccount.accountsetting";

    public static String ADDITIONAL_DATA_KEY = "additional";
    public static String ADDITIONAL_MCC_KEY = "mcc";
    public static String ADDITIONAL_REGION_MCC_KEY = "region_mcc";
    public static String ADDITIONAL_USER_ID_KEY = "user_id";
    public static String ADDITIONAL_API_SERVER_URL_KEY = "api_server_url";
    public static String ADDITIONAL_AUTH_SERVER_URL_KEY = "auth_server_url";
    public static String ADDITIONAL_BIRTHDAY_KEY = "birthday";
    public static String ADDITIONAL_CC_KEY = "cc";
    public static String ACCESS_TOKEN_KEY = "access_token";
    /**
     * Six additional-data keys in one array; the helper's token request asks only for the auth
     * server URL key, which is not in this list.
     */
    public static String[] ADDITIONAL_SA_INFO = {ADDITIONAL_USER_ID_KEY,
                                                 ADDITIONAL_API_SERVER_URL_KEY,
                                                 ADDITIONAL_MCC_KEY,
                                                 ADDITIONAL_REGION_MCC_KEY,
                                                 ADDITIONAL_BIRTHDAY_KEY,
                                                 ADDITIONAL_CC_KEY};

    public static String ACTION_REQUEST_CONSENT_AGREEMENT ="com.samsung.android.samsungaccount.action.REQUEST_CONSENT_AGREEMENT";
    public static String ACTION_CONFIRM_SIGNIN_POPUP = "com.msc.action.samsungaccount.SIGNIN_POPUP";

    public static String ERROR_CODE_KEY = "error_code";
    public static String ERROR_MESSAGE_KEY = "error_message";
}
