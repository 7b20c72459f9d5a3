/*
 * Holds the shared integer codes, string keys and fixed values that the notification sync code
 * uses to exchange requests and results. Request types name an operation, and response types
 * report its outcome back through a ResultReceiver. The string keys name fields in ContentValues,
 * Bundles and server objects. The nested NotiSyncMsgType tells pager and multimedia notifications
 * apart.
 */
package com.samsung.android.mdecservice.notisync;

public interface NotiSyncConstants {
    /**
     * Result reasons: zero means no error, each failure cause has its own negative value, and -100
     * is the catch-all for anything else.
     */
    int REASON_ERROR_NONE = 0;
    int REASON_CANNOT_CONNECT_TO_SERVER = -1;
    int REASON_AUTHENTICATION_FAILED = -2;
    int REASON_INVALID_VALUE = -3;
    int REASON_NOTIFY_TIMEOUT = -4;
    int REASON_OTHERS = -100;

    /**
     * Fixed notification identifiers, each declared with a different value.
     */
    int NOTI_SYNC_BATTERY_NOTIFICATION_UID = 20200218;
    int NOTI_SYNC_FEVER_NOTIFICATION_UID = 20200219;
    int MIMIC_SYSTEM_LOW_BATTERY_NOTIFICATION_UID = 10200220;
    int MIMIC_SYSTEM_COOL_DOWN_NOTIFICATION_UID = 10200221;

    String NOTI_TYPE_BATTERY = "battery";
    String NOTI_TYPE_FEVER = "fever";

    int SUBSCRIPTION_REFRESH_JOB_ID = 8999996;
    /**
     * In seconds, the minimum is 30 * 60 = 1800 and the default is 24 * 60 * 60 = 86400.
     */
    long MIN_PERIODIC_INTERVAL_SECONDS = 30 * 60;        // 30min
    long DEFAULT_PERIODIC_INTERVAL_SECONDS = 24 * 60 * 60;    // 24hr

    int SYSTEM_LOW_BATTERY_NOTIFICATION_UID = 3;

    enum NotiSyncMsgType {
        PAGER,
        MULTIMEDIA
    }

    String INTENT_KEY_OPTION = "option";
    String INTENT_VALUE_OPTION_DELETE_WITH_RESOURCE_URL = "delete_with_resource_url";
    String INTENT_VALUE_OPTION_DIRECT_CREATE = "direct_create";
    String INTENT_VALUE_OPTION_DIRECT_GET = "direct_get";
    String INTENT_VALUE_OPTION_DELETE_USING_SYNCED_NOTI_IN_DB = "delete_using_synced_noti";

    String VALUE_MUTE = "mute";

    /**
     * Request codes run from 0 to 13, with -1 for an error. Create is 0 and get is 1, so the
     * numeric order does not follow the declaration order.
     */
    int REQUEST_TYPE_GET_SUBSCRIPTION = 1;
    int REQUEST_TYPE_CREATE_SUBSCRIPTION = 0;
    int REQUEST_TYPE_UPDATE_SUBSCRIPTION = 2;
    int REQUEST_TYPE_DELETE_SUBSCRIPTION = 3;
    int REQUEST_TYPE_STORE_SYS_NOTIFICATION = 4;
    int REQUEST_TYPE_RETRIEVE_SYS_NOTIFICATION_BY_ID = 5;
    int REQUEST_TYPE_RETRIEVE_MULTIMEDIA_CONTENT_BY_PAYLOAD = 6;
    int REQUEST_TYPE_DELETE_SYS_NOTIFICATION_BY_ID = 7;
    int REQUEST_TYPE_DELETE_MULTI_SYS_NOTIFICATIONS = 8;
    int REQUEST_TYPE_RETRIEVE_ALL = 9;
    int REQUEST_TYPE_DO_RETRIEVE_PUSH_NOTIFICATIONS = 10;
    int REQUEST_TYPE_STORE_EVENT = 11;
    int REQUEST_TYPE_DELETE_EVENT_BY_ID = 12;
    int REQUEST_TYPE_RETRIEVE_SYS_EVENT_BY_ID = 13;
    int REQUEST_TYPE_ERROR = -1;

    /**
     * Response codes start at 100 and come in pairs: an even success code followed by its odd
     * failure code, e.g. store 108/109. NotiSyncManager's ResultReceiver switches on these values,
     * so changing one changes which branch runs.
     */
    int RESPONSE_TYPE_CREATE_SUBSCRIPTION_SUCCESS = 100;
    int RESPONSE_TYPE_CREATE_SUBSCRIPTION_FAILED = 101;
    int RESPONSE_TYPE_UPDATE_SUBSCRIPTION_SUCCESS = 102;
    int RESPONSE_TYPE_UPDATE_SUBSCRIPTION_FAILED = 103;
    int RESPONSE_TYPE_DELETE_SUBSCRIPTION_SUCCESS = 104;
    int RESPONSE_TYPE_DELETE_SUBSCRIPTION_FAILED = 105;
    int RESPONSE_TYPE_GET_SUBSCRIPTION_SUCCESS = 106;
    int RESPONSE_TYPE_GET_SUBSCRIPTION_FAILED = 107;
    int RESPONSE_TYPE_STORE_SYS_NOTIFICATION_SUCCESS = 108;
    int RESPONSE_TYPE_STORE_SYS_NOTIFICATION_FAILED = 109;
    int RESPONSE_TYPE_RETRIEVE_SYS_NOTIFICATION_SUCCESS = 110;
    int RESPONSE_TYPE_RETRIEVE_SYS_NOTIFICATION_FAILED = 111;
    int RESPONSE_TYPE_RETRIEVE_MULTIMEDIA_CONTENT_BY_PAYLOAD_SUCCESS = 112;
    int RESPONSE_TYPE_RETRIEVE_MULTIMEDIA_CONTENT_BY_PAYLOAD_FAILED = 113;
    int RESPONSE_TYPE_RETRIEVE_ALL_SUCCESS = 114;
    int RESPONSE_TYPE_RETRIEVE_ALL_FAILED = 115;
    int RESPONSE_TYPE_DELETE_SYS_NOTIFICATION_SUCCESS = 116;
    int RESPONSE_TYPE_DELETE_SYS_NOTIFICATION_FAILED = 117;
    int RESPONSE_TYPE_DELETE_MULTI_SYS_NOTIFICATIONS_SUCCESS = 118;
    int RESPONSE_TYPE_DELETE_MULTI_SYS_NOTIFICATION_FAILED = 119;
    int RESPONSE_TYPE_STORE_MULTIDATA_SYS_NOTIFICATION_SUCCESS = 120;
    int RESPONSE_TYPE_STORE_MULTIDATA_SYS_NOTIFICATION_FAILED = 121;
    int RESPONSE_TYPE_DO_RETRIEVE_PUSH_NOTIFICATIONS_SUCCESS = 122;
    int RESPONSE_TYPE_DO_RETRIEVE_PUSH_NOTIFICATIONS_FAILED = 123;
    int RESPONSE_TYPE_STORE_EVENT_SUCCESS = 124;
    int RESPONSE_TYPE_STORE_EVENT_FAILED= 125;
    int RESPONSE_TYPE_DELETE_EVENT_SUCCESS = 126;
    int RESPONSE_TYPE_DELETE_EVENT_FAILED = 127;
    int RESPONSE_TYPE_RETRIEVE_SYS_EVENT_SUCCESS = 128;
    int RESPONSE_TYPE_RETRIEVE_SYS_EVENT_FAILED = 129;
    int RESPONSE_TYPE_ERROR = -1;

    String SERVER_REQUEST_PROTOCOL = "https";
    String SERVER_URL_POSTFIX_V1 = "/nms/v1/notistore/";
    String SERVER_URL_POSTFIX_V2 = "/nms/v2/notistore/";
    String PUSHREFERENCE_CALLBACKDATA = "systemNotiEvent";
    String KEY_BOX_ID = "box-id";
    String KEY_SUBSCRIPTION_ID = "subscription-id";
    String KEY_SUBSCRIPTION_RESOURCE_URL = "subscription_resource_url";

    String KEY_NEXT_NOTI_INDEX_ID  = "next_noti_index";

    String KEY_PARAMS = "params";
    String KEY_PUSH_TOKEN = "push_token";
    String KEY_PUSH_RESOURCE_URL = "push_resource_url";

    // notification objects
    String KEY_APP_ID = "App-id";
    /**
     * NotiSyncManager puts these keys into the ContentValues of a store request.
     * KEY_CORRELATION_TAG and KEY_OBJECT_ID are also read from the result Bundle to find and
     * update the local row.
     */
    String KEY_NOTIFICATION_ID = "noti_id";
    String KEY_NOTIFICATION_TITLE = "noti_title";
    String KEY_NOTIFICATION_TEXT = "noti_text";
    String KEY_CREATOR = "creator";
    String KEY_CORRELATION_TAG = "correlation_tag";
    String KEY_OBJ_CREATED_DATE = "date";
    String KEY_IS_MULTIMEDIA = "is_multimedia";

    String KEY_DEVICE_NAME = "deviceName";
    String KEY_OBJECT_ID = "Object-id";
    /**
     * Holds the object ids for a multi-delete as one string, which NotiSyncManager builds with
     * Arrays.toString, such as "[id1, id2]".
     */
    String KEY_OBJECT_ID_LIST = "object_id_list";

    String KEY_ROOT_NMSEVENTLIST = "nmsEventList";

    String KEY_TYPE = "TYPE";
    int ATTRIBUTE_VALUE_SIZE = 1;
    String KEY_VALUE = "VALUE";
    String KEY_RESULT = "result";

    String KEY_RESOURCE_URL_LIST = "resource_url_list";
    String KEY_FILE_NAME = "file_name";
    String KEY_DURATION = "duration";

    String NOTIFICATION_ID = "Notification-Id";
    String NOTIFICATION_TITLE = "Notification-Title";
    String NOTIFICATION_TEXT = "Notification-Text";
    String NOTIFICATION_CREATOR = "Creator";

    String CORRELATION_TAG = "correlationTag";
    String NOTIFICATION_OBJECT_RESOURCE_URL = "resourceURL";
    String MESSAGE_CONTEXT = "Message-Context";
    String MESSAGE_CONTEXT_NORMAL = "pager-noti";
    String MESSAGE_CONTEXT_MULTIMEDIA = "multimedia-noti";
    String DATE = "Date";

    String INTENT_KEY_RECEIVER = "receiver";

    /**
     * The escaped literal yields a single backslash followed by Recent.
     */
    String FLAG = "\\Recent";
    /**
     * Bundle key for the list of ResponseObject results that is read after a multi-delete
     * succeeds.
     */
    String RESPONSE_OBJECT_LIST = "responseObjList";

    String HEADER_USER_AGENT = "AndroidNoti/1.0";

    String SEARCH_CRITERION_TYPE = "PresetSearch";
    String SEARCH_CRITERION_NAME = "Push_capability";
    /**
     * Comma-separated value that joins the two app ids declared just below.
     */
    String SEARCH_CRITERION_VALUE = "system.notification,sync.event";
    /**
     * App id set on every stored notification, both in the local model and in the store request.
     */
    String OBJECT_ATTRIBUTES_APP_ID = "system.notification";
    String OBJECT_ATTRIBUTES_EVENT_SYNC_APP_ID = "sync.event";
}
