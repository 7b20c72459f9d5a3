/*
 * Holds the shared constants for message, RCS and call log handling: NMS server path suffixes,
 * provider column names, status strings, content Uris, bundle keys and call log fields. They are
 * grouped into static nested classes and enums. Apart from plain values, only two enums contain
 * code. DataType maps an int code back to its constant by a linear search. CmasType resolves a
 * CMAS provider once, from its static block when the enum class first loads, by reading an
 * operator code from the CSC feature through reflection, and it offers static checks of sender
 * addresses against its prefix constants.
 */
package com.samsung.android.mdecservice.nms.common.constants;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.mdecservice.nms.common.util.ReflectionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and every nested class is static, so values are reached as
 * NmsConstants.Uris.SMS_URI with no outer instance.
 */
public class NmsConstants {
    public static final String SEM_MESSAGE_PACKAGE_NAME = "com.samsung.android.messaging";
    public static final String ANDROID_MESSAGE_PACKAGE_NAME = "com.google.android.apps.messaging";
    /**
     * Per-post item limits: SMS allows 100 items in one bulk post, while MMS and RCS each allow
     * 20.
     */
    public static final int MAX_BULK_POST_MMS_COUNT = 20;
    public static final int MAX_BULK_POST_SMS_COUNT = 100;
    public static final int MAX_BULK_POST_RCS_COUNT = 20;
    /**
     * The products evaluate to 10000 and 20000, so the MMS relay timeout is twice the SMS one.
     */
    public static final int MAX_WAKELOCK_TIMEOUT_SMSONRELAY = 10*1000;
    public static final int MAX_WAKELOCK_TIMEOUT_MMSONRELAY = 20*1000;

    public static final int MAX_BROADCAST_TO_MSGAPP_RETRY_COUNT = 3;
    public static final int DEFAULT_SIMSLOT_COUNT = 2;
    public static final int CALLLOG_BUFFER_DB_SIZE = 1000;

    /**
     * The private constructor blocks instantiation from outside; every member is static, so no
     * instance is ever needed.
     */
    private NmsConstants() {

    }

    /**
     * Each msgstore, ssemsg, logstore and contentstore suffix starts with ":" plus the port, so it
     * is appended directly after a host name, giving for example ":443/nms/v1/msgstore/". The
     * concatenation runs once, when the class is initialized.
     */
    public static class NmsServer {

        public static final String NMS_SERVER_PORT = "443";
        /**
         * These suffixes are non-final static fields, so they can be reassigned at run time. The
         * v1 and v2 forms differ only in the version segment.
         */
        public static String NMS_MSG_SERVER_URL_POSTFIX_V1 = ":" + NMS_SERVER_PORT + "/nms/v1/msgstore/";
        public static String NMS_MSG_SERVER_URL_POSTFIX_V2 = ":" + NMS_SERVER_PORT + "/nms/v2/msgstore/";
        public static String NMS_SSE_MSG_POSTFIX = ":" + NMS_SERVER_PORT + "/nms/v1/ssemsg/";
        public static String NMS_LOG_SERVER_URL_POSTFIX_V1 = ":" + NMS_SERVER_PORT + "/nms/v1/logstore/";
        public static String NMS_LOG_SERVER_URL_POSTFIX_V2 = ":" + NMS_SERVER_PORT + "/nms/v2/logstore/";
        public static String NMS_CONTENT_SERVER_URL_POSTFIX_V1 = ":" + NMS_SERVER_PORT + "/nms/v1/contentstore/";
        public static final String NMS_SERVER_USERID_PREFIX = "box:";
        public static final String PUSH_TYPE ="GCM";
        /**
         * Unlike the other suffixes, this one holds only "/sse", with no port in front.
         */
        public static String NMS_SSE_POSTFIX = "/sse";
    }

    public static class RCS_COLUMNS {
        public static final String ID = "_id";
        public static final String THREAD_ID = "thread_id";
        public static final String TYPE = "type";
        public static final String SERVICE_TYPE = "service_type";
        public static final String RECIPIENTS = "recipients";
        public static final String REMOTE_URI = "remote_uri";
        public static final String STATUS = "status";
        public static final String IMDN_MESSAGE_ID = "imdn_message_id";
        public static final String READ = "read";
        public static final String SEEN = "seen";
        public static final String MESSAGE_TYPE = "message_type";
        public static final String USER_ALIAS = "user_alias";
        public static final String DATE_SENT = "date_sent";
        public static final String DATE = "date";
        public static final String CONTENT_TYPE = "content_type";
        public static final String FILE_SIZE = "file_size";
        public static final String FILE_PATH = "file_path";
        public static final String FILE_NAME = "file_name";
        public static final String DELIVERED_TIMESTAMP = "delivered_timestamp";
        public static final String DISPLAYED_COUNTER = "displayed_counter";
        public static final String DELIVERED_COUNT = "delivered_count";
        public static final String DISPLAY_NOTIFICATION_STATUS = "display_notification_status";
        public static final String BODY = "body";
        public static final String ADDRESS = "address";
        public static final String SUBJECT = "subject";
        public static final String APP_ID = "app_id";
        public static final String IS_BOT = "is_bot";
        /**
         * This is a MIME type string in the vnd.android.cursor.item form, not a column name like
         * the other entries.
         */
        public static final String MIMETYPE_RCS_DATA = "vnd.android.cursor.item/rcs_data";
    }

    /**
     * The status values are numeric strings, not ints, so they must be compared with
     * String.equals. UNKNOWN and INVALID are the two negative values.
     */
    public static class ContactStatus {
        public static final String LOCAL ="1";
        public static final String REMOTE ="0";
        public static final String CHECK ="2";
        public static final String UNKNOWN ="-1";
        public static final String INVALID ="-2";
    }

    /**
     * These values are capitalized words, while PayloadStatus values are lowercase. String.equals
     * is case-sensitive, so "Pending" and "pending" never match. Each in-progress form pairs with
     * a completed form, such as INSERTING with INSERTED.
     */
    public static class Status {
        public static final String PENDING = "Pending";
        public static final String DELIVERED = "Delivered";
        public static final String INSERTED = "Inserted";
        public static final String INSERTING = "Inserting";
        public static final String DELETED= "Deleted";
        public static final String DELETING = "Deleting";
        public static final String POSTED = "Posted";
        public static final String POSTING = "Posting";
        public static final String UPDATED = "Updated";
        public static final String UPDATING= "Updating";
        public static final String FAILED = "Failed";
    }

    /**
     * Download and upload each have a requested or pending state and a finished state.
     * DOWNLOADING_PAYLOAD marks the transfer in progress.
     */
    public static class PayloadStatus {
        public static final String PENDING = "pending";
        public static final String FINISHED = "finished";
        public static final String UNAVAILABLE = "unavailable";
        public static final String DOWNLOADING_PAYLOAD = "downloading_payload";
        public static final String DOWNLOAD_REQUESTED = "download_requested";
        public static final String DOWNLOAD_FINISHED = "download_finished";
        public static final String UPLOAD_PENDING = "upload_pending";
        public static final String UPLOAD_FINISHED = "upload_finished";
    }

    public static class Settings {
        /**
         * Same text as Uris.SMS_DEFAULT_APPLICATION; change the two together.
         */
        public static final String SECURE_SMS_DEFAULT_APPLICATION ="sms_default_application";
    }

    /**
     * Each Uri is parsed once, when the class is initialized. android.net.Uri instances are
     * immutable, so these shared static values cannot be altered by callers.
     */
    public static class Uris {
        public static final Uri SMS_URI = Uri.parse("content://sms");
        public static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms");
        public static final Uri MMS_URI = Uri.parse("content://mms");      
        public static final Uri MMS_PART_URI =Uri.parse("content://mms/part");
        public static final Uri CANONICAL_ADDR_URI = Uri.parse("content://mms-sms/canonical-addresses");
        /**
         * The query simple=true is part of the parsed Uri, so it goes along with every request
         * made through this constant.
         */
        public static final Uri THREAD_URI = Uri.parse("content://mms-sms/conversations?simple=true");
        public static final Uri IM_URI = Uri.parse("content://im/chat");
        public static final Uri FT_URI = Uri.parse("content://im/ft");
        public static final Uri GROUPS_URI = Uri.parse("content://rcs/groups");
        public static final Uri RCS_MESSAGES_URI = Uri.parse("content://rcs/messages");
        public static final Uri CALLLOG_URI = Uri.parse("content://logs/call");
        public static final Uri CONTACT_URI = Uri.parse("content://com.android.contacts");
        public static final Uri MSG_PROCESSING_RESTORE = Uri.parse("content://mms-sms/processing-restoremsg");
        /**
         * Plain String holding the same text as Settings.SECURE_SMS_DEFAULT_APPLICATION.
         */
        public static final String SMS_DEFAULT_APPLICATION = "sms_default_application";

        public static final Uri SMS_MESSAGE_PROVIDER_GEARO_URI =  Uri.parse("content://messageProvider.GearO/sms");
        public static final Uri MMS_MESSAGE_PROVIDER_GEARO_URI =  Uri.parse("content://messageProvider.GearO/mms");
        public static final Uri IM_MESSAGE_PROVIDER_GEARO_URI =  Uri.parse("content://messageProvider.GearO/im");
        public static final Uri SMS_MESSAGE_PROVIDER_GEARG_URI =  Uri.parse("content://messageProvider.GearG/sms");
        public static final Uri MMS_MESSAGE_PROVIDER_GEARG_URI =  Uri.parse("content://messageProvider.GearG/mms");
        public static final Uri IM_MESSAGE_PROVIDER_GEARG_URI =  Uri.parse("content://messageProvider.GearG/im");
        public static final Uri SMS_STATUS_URI =  Uri.parse("content://sms/status");
        public static final Uri WAP_MESSAGE_URI = Uri.parse("content://mms-sms/wap-push-messages");
        /**
         * Arrays.asList gives fixed-size lists: set can replace an element, but add or remove
         * throw UnsupportedOperationException. The fields are non-final. Each list holds the GearO
         * entry first and the GearG entry second.
         */
        public static  List<Uri> messageProviderSMSURI = Arrays.asList(SMS_MESSAGE_PROVIDER_GEARO_URI, SMS_MESSAGE_PROVIDER_GEARG_URI);
        public static  List<Uri> messageProviderMMSURI = Arrays.asList(MMS_MESSAGE_PROVIDER_GEARO_URI, MMS_MESSAGE_PROVIDER_GEARG_URI);
        /**
         * String forms of the same addresses as RCS_MESSAGES_URI, GROUPS_URI, IM_URI and FT_URI,
         * for code that needs text rather than a Uri; edit both forms together.
         */
        public static final String RCS_COMMON_MESSAGE_URI = "content://rcs/messages";
        public static final String RCS_GROUPS_URI = "content://rcs/groups";
        public static final String RCS_IM_URI = "content://im/chat";
        public static final String RCS_FT_URI = "content://im/ft";

        /**
         * All six Uris share one authority and differ only in the last path segment.
         */
        public static final Uri MSG_CONTENT_PROVIDER_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/messages");
        public static final Uri WPM_CONTENT_PROVIDER_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/wpm");
        public static final Uri CMAS_CONTENT_PROVIDER_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/cmas");
        public static final Uri PARTS_CONTENT_PROVIDER_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/parts");
        public static final Uri MMS_ADDR_CONTENT_PROVIDER_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/mms_addr");
        public static final Uri CONVERSATION_CONTENT_PROVIDER_URI = Uri.parse("content://com.samsung.android.messaging.service.provider.MessageContentProvider/conversations");

        public static final Uri CMC_NETWORK_TYPE = Uri.parse("content://settings/global/cmc_network_type");
        public static final Uri AIRPLANE_MODE_ON = Uri.parse("content://settings/global/airplane_mode_on");
    }

    /**
     * Flags for columns stored as text are Strings; app ids and message and box type codes are
     * ints.
     */
    public static class DB {
        public static final String READ_STATUS ="1";
        public static final String UNREAD_STATUS ="0";
        public static final String TYPE_RECEIVED ="1";
        public static final String TYPE_SEND ="2";
        /**
         * MDC_APP_ID is the string form of REQUEST_APP_ID_WATCH, 9655; keep the two equal.
         */
        public static final String MDC_APP_ID = "9655";
        /**
         * The call log flags run opposite to READ_STATUS and UNREAD_STATUS: here "0" marks read
         * and "1" marks unread, so the two pairs cannot be swapped.
         */
        public static final String CALLLOG_READ_STATUS ="0";
        public static final String CALLLOG_UNREAD_STATUS ="1";
        public static final int REQUEST_APP_ID_WATCH = 9655;
        public static final int REQUEST_APP_ID_ANDROID = 9650;
        public static final int MESSAGE_TYPE_SMS = 10;
        public static final int MESSAGE_TYPE_MMS = 12;
        /**
         * Box codes are 100, 101 and 102, with -1 as the unknown value; they do not overlap the
         * message type codes 10 and 12.
         */
        public static final int MESSAGE_BOX_TYPE_INBOX = 100;
        public static final int MESSAGE_BOX_TYPE_FAIL = 101;
        public static final int MESSAGE_BOX_TYPE_SENT = 102;
        public static final int MESSAGE_BOX_TYPE_UNKNOW = -1;
        public static final String MSG_PROVIDER_RELAY_CREATOR_O = "com.samsung.android.gearoplugin";
        public static final String MSG_RPOVIDER_RELAY_CREATOR_G = "com.samsung.android.geargplugin";
    }

    /**
     * Bundle keys are matched as exact strings, so the code that writes a bundle and the code that
     * reads it should both use these constants. The naming forms are mixed: most values are
     * camelCase, but some are snake_case, such as "read_status" and "mms_expiry_timestamp".
     */
    public static class KEY {
        public static final String KEY_BUNDLE_ID = "_id";
        public static final String KEY_BUNDLE_RECIPIENTS = "recipients";
        public static final String KEY_BUNDLE_DATE = "date";
        public static final String KEY_BUNDLE_OWN_NUM = "ownNum";
        public static final String KEY_BUNDLE_MSG_CONTEXT  = "msgContext";
        public static final String KEY_BUNDLE_DATETIME = "dateTime";
        public static final String KEY_BUNDLE_DIRECTION = "direction";
        public static final String KEY_BUNDLE_CONVERSATION_ID_LIST="conversaionIdList";
        public static final String KEY_BUNDLE_IDENTIFIER="identifier";
        public static final String KEY_BUNDLE_PROTOCOL="protocol";
        public static final String KEY_BUNDLE_URI_TYPE="uri_type";
        public static final String KEY_BUNDLE_FROM = "from";
        public static final String KEY_BUNDLE_TO_LIST = "toList";
        public static final String KEY_BUNDLE_CC_LIST= "ccList";
        public static final String KEY_BUNDLE_THREAD_ID="threadId";
        public static final String KEY_BUNDLE_SUBJECT="subject";
        public static final String KEY_BUNDLE_TEXT_MESSAGE="textMessage";
        public static final String KEY_BUNDLE_MESSAGE_ID = "messageId";
        public static final String KEY_BUNDLE_SERVICE_CATEGORY = "serviceCategory";
        public static final String KEY_BUNDLE_RELAY_CREATOR = "relayCreator";
        public static final String KEY_BUNDLE_MMS_SIZE = "mmsSize";
        public static final String KEY_BUNDLE_NOTI_STATUS = "notiStatus";
        public static final String KEY_BUNDLE_EXPIRES = "expires";
        public static final String KEY_BUNDLE_RESOURCE_URL = "resourceURL";
        public static final String KEY_BUNDLE_UPDATE_COLUMN_LIST_MESSAGES= "updateColumnListMessages";
        public static final String KEY_BUNDLE_UPDATE_COLUMN_LIST_PARTS= "updateColumnListParts";
        public static final String KEY_BUNDLE_ID_LIST= "idList";
        public static final String KEY_BUNDLE_MMS_EXPIRY_TIME = "mms_expiry_timestamp";
        public static final String KEY_BUNDLE_MMS_CONTENT_LOCATION = "mms_content_location";
        public static final String KEY_BUNDLE_MMS_CMC_PROP = "mms_cmc_prop";
        public static final String KEY_BUNDLE_BOX_TYPE ="boxType";
        public static final String KEY_BUNDLE_READ_STATUS ="read_status";
        public static final String KEY_BUNDLE_STATUS_FLAG ="status_flag";
        public static final String KEY_BUNDLE_FALLBACK_FAILED ="fallbackFailed";
        public static final String KEY_BUNDLE_RETRY_OBJECT_KEY ="retryObjectKey";
        public static final String KEY_BUNDLE_RETRY_NUMBER = "retryNum";
        public static final String KEY_BUNDLE_CORRELATION_ID = "correlationId";
        public static final String KEY_BUNDLE_CORRELATION_TAG="correlationTag";
        public static final String KEY_BUNDLE_OBJECT_ID = "objectID";
        public static final String KEY_BUNDLE_BCC_LIST = "bccList";
        public static final String KEY_BUNDLE_SD_SIM_INDEX = "sdSimIndex";
        public static final String KEY_BUNDLE_SIM_INDEX = "simIndex";
        public static final String KEY_BUNDLE_THREAD_MUTE = "threadMute";

        public static final String KEY_THUMBNAIL_PATH = "thumbnail_path";
        public static final String KEY_THUMBNAIL_FILE_NAME = "thumbnail_file_name";
        public static final String KEY_ORIGINAL_PATH = "original_path";
    }

    public enum RcsObjectType {
        MESSAGE,
        GROUP_INFO,
        STATE_MSG,
        RELAY_DATA
    }

    public static enum opType {
        INSERT,
        UPDATE,
        DELETE
    }

    public static enum msgUpdateType {
        SEEN,
        DELIVERED,
        REPLACE
    }

    /**
     * Each constant carries an explicit int code. The codes now equal the ordinals 0, 1 and 2, but
     * findByIdx compares getType, not the ordinal, so reordering the constants keeps lookups
     * correct.
     */
    public enum DataType {
        MSG(0), RCS(1), CALL_LOG(2);

        private final int mType;
        DataType(int type) {
            mType = type;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches;
         * for example, findByIdx(2) returns CALL_LOG. values() returns a fresh array on each call.
         */
        public static DataType findByIdx(int idx) {
            for(DataType type : DataType.values()) {
                if(type.getType() == idx) {
                    return type;
                }
            }
            // A code with no constant, such as 3 or -1, finishes the loop and reaches this throw,
            // so the method never returns null.
            throw new IllegalArgumentException("Unexpected value");
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * The first eleven constants name providers and have a null prefix. The last three carry
     * sender prefixes and are used only by the address checks.
     */
    public static enum CmasType {
        CMAS_PROVIDER_GENERAL,
        CMAS_PROVIDER_TMO,
        CMAS_PROVIDER_ATT,
        CMAS_PROVIDER_VZW,
        CMAS_PROVIDER_SPR,
        CMAS_PROVIDER_USC,
        CMAS_PROVIDER_CHO,
        CMAS_PROVIDER_TFG,
        CMAS_PROVIDER_SKT,
        CMAS_PROVIDER_KT,
        CMAS_PROVIDER_LGU,
        CMAS_MESSAGE_SENDER_PREFIX("#CMAS#"),
        NEW_CMAS_MESSAGE_SENDER_PREFIX("#Emergency Alert#"),
        CB_MESSAGE_SENDER_PREFIX ("CBmessages");

        /**
         * This field is shared by all constants. Java runs an enum's static initializers after the
         * constants are built, in textual order, so this null assignment happens before the static
         * block, and the block finds the field null when the class first loads.
         */
        private static CmasType cmasProvider = null;

        static {
            // Runs once per class load. init is an instance method but writes only the static
            // field, so calling it on CMAS_PROVIDER_GENERAL sets the provider for every constant.
            if (!CMAS_PROVIDER_GENERAL.isCmasProviderInited()) {
                CMAS_PROVIDER_GENERAL.init();
            }
        }
        private final String LOG_TAG = "CmasType";
        private String prefix;

        /**
         * Only constants declared without a prefix run this constructor, and their prefix stays
         * null. init runs once from the static block, after all constants are built.
         */
        CmasType(){
        }

        /**
         * Reads the operator code from the CSC feature through a tag name looked up by reflection.
         * When the tag class is not found or the feature returns null, cmasProvider is left
         * untouched.
         */
        private void init(){
            Class CscFeatureTagMessageClass = ReflectionUtils.getClass("com.sec.android.app.CscFeatureTagMessage");
            if (CscFeatureTagMessageClass != null){
                Object object =  ReflectionUtils.getValueOf("TAG_CSCFEATURE_MESSAGE_CMASOPERATOR", CscFeatureTagMessageClass);
                // The reflected value is cast straight to String. A value of any other type would
                // throw ClassCastException here, and because this runs during enum initialization,
                // class loading would then fail with ExceptionInInitializerError.
                String TAG_CSCFEATURE_MESSAGE_CMASOPERATOR = (String) object;
                String cmasOperator = SemCscFeature.getInstance().getString(TAG_CSCFEATURE_MESSAGE_CMASOPERATOR);
                if(cmasOperator !=null){
                    // Matches are exact and case-sensitive. Three AT&T codes, "us-att-lte",
                    // "us-att-3g" and "us-att", all map to CMAS_PROVIDER_ATT.
                    if(cmasOperator.equals("us-vzw")) {
                        cmasProvider = CMAS_PROVIDER_VZW;
                    } else if(cmasOperator.equals("us-usc")) {
                        cmasProvider = CMAS_PROVIDER_USC;
                    } else if(cmasOperator.equals("us-spr")) {
                        cmasProvider = CMAS_PROVIDER_SPR;
                     } else if(cmasOperator.equals("us-att-lte")) {
                        cmasProvider = CMAS_PROVIDER_ATT;
                     } else if(cmasOperator.equals("us-att-3g")) {
                        cmasProvider = CMAS_PROVIDER_ATT;
                     } else if(cmasOperator.equals("us-att")) {
                        cmasProvider = CMAS_PROVIDER_ATT;
                     } else if(cmasOperator.equals("us-tmo")) {
                        cmasProvider = CMAS_PROVIDER_TMO;
                     } else if(cmasOperator.equals("la-cho")) {
                        cmasProvider = CMAS_PROVIDER_CHO;
                     } else if(cmasOperator.equals("la-tfg")) {
                        cmasProvider = CMAS_PROVIDER_TFG;
                     } else if ("skt".equals(cmasOperator)) {
                        cmasProvider = CMAS_PROVIDER_SKT;
                    } else if ("kt".equals(cmasOperator)) {
                        cmasProvider = CMAS_PROVIDER_KT;
                    } else if ("lgu".equals(cmasOperator)) {
                        cmasProvider = CMAS_PROVIDER_LGU;
                    } else if ("kor_open".equals(cmasOperator)) {
                        // "kor_open" has no constant of its own and shares CMAS_PROVIDER_SKT.
                        cmasProvider = CMAS_PROVIDER_SKT;
                    } else {
                        // Any other non-null code, for example "xx", falls back to
                        // CMAS_PROVIDER_GENERAL. So once a code has been read, the provider is
                        // always set.
                        cmasProvider = CMAS_PROVIDER_GENERAL;
                     }
                }
            }
        }

        /**
         * Returns null for the eleven provider constants, because only the String constructor
         * assigns prefix.
         */
        private String getPrefix() {
            return prefix;
        }

        /**
         * Used only by the three sender-prefix constants.
         */
        CmasType(String prefix) {
            this.prefix = prefix;
        }

        /**
         * A null or empty address returns false through TextUtils.isEmpty before startsWith runs.
         * Either prefix counts, so "#CMAS#911" and "#Emergency Alert#1" both return true. The
         * match is case-sensitive and checks only the start of the address.
         */
        public static boolean isCmasPrefix(String address) {
            if (!TextUtils.isEmpty(address)
                    && (address.startsWith(CMAS_MESSAGE_SENDER_PREFIX.getPrefix())
                    || address.startsWith(NEW_CMAS_MESSAGE_SENDER_PREFIX.getPrefix()))) {
                return true;
            }
            return false;
        }

        /**
         * Has the same null and empty guard. It returns true only when the address begins with
         * "CBmessages", so "CBmessages1" matches and "cbmessages1" does not.
         */
        public static boolean isCbPrefix(String address) {
            if (!TextUtils.isEmpty(address)
                    && address.startsWith(CB_MESSAGE_SENDER_PREFIX.getPrefix())) {
                return true;
            }
            return false;
        }

        /**
         * Stays false when the tag class was not found or the CSC feature returned null, because
         * in those cases init leaves the field null.
         */
        private boolean isCmasProviderInited() {
            return (cmasProvider != null);
        }
    }

    /**
     * TYPE_SEND and TYPE_RECEIVED repeat DB's "2" and "1" for call log rows.
     */
    public static class CallLogConstant {
        public static final String SEC_ICC_ID = "sec_icc_id";
        public static final String SEC_SIM_ID = "sim_id";
        public static final String SEC_CNAP_NAME = "cnap_name";
        public static final String SEC_M_CONTENT = "m_content";
        public static final String SEC_LOGTYPE = "logtype";
        public static final String SEC_CMC_DEVICE = "sec_cmc_device";
        /**
         * EMPTY_VALUE is the literal word "empty", so TextUtils.isEmpty treats it as non-empty.
         */
        public static final String EMPTY_VALUE= "empty";
        public static final String GEAR_NAME= "Watch";
        public static final String OLD_GEAR_NAME= "Galileo";
        public static final String TYPE_SEND ="2";
        public static final String TYPE_RECEIVED ="1";

        /**
         * Two context values tell call log entries apart from message log entries.
         */
        public static final String MSG_CONTEXT_CALLLOG = "x-call-log";
        public static final String MSG_CONTEXT_MSGLOG = "x-msg-log";

        public static final String UPDATE_CALLLOG_FROM_GEAR = "com.samsung.intent.action.UPDATE_CALLLOG_FROM_GEAR";
    }

}
