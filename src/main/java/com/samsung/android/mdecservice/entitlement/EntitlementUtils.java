/*
 * Static helpers shared by the entitlement services. They start a service with a request intent,
 * run a null check at the top of each onHandleIntent, and turn numeric codes into names for log
 * lines. startEntitlementService and startEntitlementSimpleService build the intent whose TYPE,
 * VALUE and receiver extras the two services read back, so those key strings must match in all
 * three classes. Each name lookup returns an empty string for a code it does not list.
 */
package com.samsung.android.mdecservice.entitlement;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;

public class EntitlementUtils {
    private static final String LOG_TAG = "mdec/" + EntitlementUtils.class.getSimpleName();

    /**
     * Package-private; both services call it first and return without a reply when it fails. It
     * tests only for null and does not look at the extras, since the services check TYPE and
     * receiver themselves.
     */
    static boolean isValidConditions(Context context, Intent intent) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }

        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return false;
        }

        return true;
    }

    /**
     * Returns false without starting anything when context or receiver is null; otherwise it
     * starts the service for the current user and returns true. The public wrappers below discard
     * this result, so their callers cannot tell the two outcomes apart.
     */
    private static boolean startEntitlementServiceInternal(Context context, Class<?> clazz,
                                                           int requestType, ContentValues values, ResultReceiver resultReceiver) {
        MdecLogger.d(LOG_TAG, "handleInternalService :" + requestType);
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }

        if (resultReceiver == null) {
            MdecLogger.e(LOG_TAG, "receiver is null");
            return false;
        }

        Intent intent = new Intent(context, clazz);
        // These three keys are the ones EntitlementService and EntitlementSimpleService read.
        // values may be null, and the receiver is where the service sends its reply.
        intent.putExtra("TYPE", requestType);
        intent.putExtra("VALUE", values);
        intent.putExtra("receiver", resultReceiver);
        // Started through SemUtils for the current user. As with any IntentService, intents that
        // reach a running instance are queued and handled one at a time on its worker thread.
        SemUtils.startServiceForCurrentUser(context, intent);

        return true;
    }

    /**
     * Names the check result codes that EntitlementService's receiver logs. Only 0 to 3 and 6 to 9
     * are listed, so 4, 5 and any other code give an empty string.
     */
    public static String getConditionResultString(int resultCode) {
        String conditionString = "";
        switch (resultCode) {
            case 0:
                conditionString = "GET_SA_INFO_SUCCESS";
                break;
            case 2:
                conditionString = "GET_PUSH_INFO_SUCCESS";
                break;
            case 1:
                conditionString = "GET_SA_INFO_FAILED";
                break;
            case 3:
                conditionString = "GET_PUSH_INFO_FAILED";
                break;
            case 6:
                conditionString = "GET_SERVER_INFO_SUCCESS";
                break;
            case 7:
                conditionString = "GET_SERVER_INFO_FAILED";
                break;
            case 8:
                conditionString = "GET_RESTRICTED_COUNTRY_INFO_SUCCESS";
                break;
            case 9:
                conditionString = "GET_RESTRICTED_COUNTRY_INFO_FAILED";
                break;
        }
        return conditionString;
    }

    /**
     * Names the errorCode values carried in reply bundles. For example, 13 is what sendErrorEvent
     * sends when the checks fail or time out, and 17 is what it sends for a restricted user. A
     * code with no case, such as 18, gives an empty string.
     */
    public static String getErrorCodeString(int errorCode) {
        String errorCodeString = "";
        switch (errorCode) {
            case 0:
                errorCodeString = "Error None";
                break;
            case 1:
                errorCodeString = "Invalid Line Id";
                break;
            case 2:
                errorCodeString = "Invalid Device Id";
                break;
            case 3:
                errorCodeString = "Invalid Json";
                break;
            case 4:
                errorCodeString = "Received null response from HttpRequest";
                break;
            case 5:
                errorCodeString = "Samsung Account Authentication failed";
                break;
            case 6:
                errorCodeString = "Already exist line";
                break;
            case 7:
                errorCodeString = "Already exist device";
                break;
            case 8:
                errorCodeString = "Already has max lines";
                break;
            case 9:
                errorCodeString = "Already has max devices";
                break;
            case 10:
                errorCodeString = "Not exist line";
                break;
            case 11:
                errorCodeString = "Not exist device";
                break;
            case 12:
                errorCodeString = "Not exist provisioned device";
                break;
            case 13:
                errorCodeString = "Connot connect to server";
                break;
            case 14:
                errorCodeString = "Already exist same data";
                break;
            case 15:
                errorCodeString = "Invalid guid";
                break;
            case 16:
                errorCodeString = "Invalid contents value";
                break;
            case 17:
                errorCodeString = "restricted processing user";
                break;
            case 19:
                errorCodeString = "Not exist pre-registered device";
                break;
        }
        return errorCodeString;
    }

    /**
     * Labels the request type in onHandleIntent's log. Only -1 and 0 to 12 are listed, so types 13
     * to 19 log with an empty name.
     */
    public static String getRequestString(int requestType) {
        String requestString = "";
        switch (requestType) {
            case -1:
                requestString = "REQUEST_TYPE_ERROR";
                break;
            case 0:
                requestString = "REQUEST_TYPE_ADD_LINE";
                break;
            case 1:
                requestString = "REQUEST_TYPE_REMOVE_LINE";
                break;
            case 2:
                requestString = "REQUEST_TYPE_ADD_DEVICE";
                break;
            case 3:
                requestString = "REQUEST_TYPE_REMOVE_DEVICE";
                break;
            case 4:
                requestString = "REQUEST_TYPE_UPDATE_LINE_INFO";
                break;
            case 5:
                requestString = "REQUEST_TYPE_UPDATE_DEVICE_INFO";
                break;
            case 6:
                requestString = "REQUEST_TYPE_GET_USER_INFORMATION";
                break;
            case 10:
                requestString = "REQUEST_TYPE_MIGRATE_LINE";
                break;
            case 11:
                requestString = "REQUEST_TYPE_REGISTER_PDP_AGREEMENT";
                break;
            case 12:
                requestString = "REQUEST_TYPE_GET_ALL_INFORMATION";
                break;
            case 7:
                requestString = "REQUEST_TYPE_ADD_PROVISIONED_DEVICE";
                break;
            case 8:
                requestString = "REQUEST_TYPE_REMOVE_PROVISIONED_DEVICE";
                break;
            case 9:
                requestString = "REQUEST_TYPE_GET_PROVISIONED_DEVICE";
                break;
        }
        return requestString;
    }

    /**
     * Names the response codes 100 to 125. Each success code is even and its failure is the next
     * odd number, as with 114 and 115 for adding a provisioned device. Codes above 125, such as
     * 129 or 199 from sendErrorEvent, give an empty string.
     */
    public static String getResponseResultString(int responseType) {
        String responseString = "";
        switch (responseType) {
            case 100:
                responseString = "RESPONSE_TYPE_ADD_LINE_SUCCESS";
                break;
            case 101:
                responseString = "RESPONSE_TYPE_ADD_LINE_FAILED";
                break;
            case 102:
                responseString = "RESPONSE_TYPE_REMOVE_LINE_SUCCESS";
                break;
            case 103:
                responseString = "RESPONSE_TYPE_REMOVE_LINE_FAILED";
                break;
            case 104:
                responseString = "RESPONSE_TYPE_ADD_DEVICE_SUCCESS";
                break;
            case 105:
                responseString = "RESPONSE_TYPE_ADD_DEVICE_FAILED";
                break;
            case 106:
                responseString = "RESPONSE_TYPE_REMOVE_DEVICE_SUCCESS";
                break;
            case 107:
                responseString = "RESPONSE_TYPE_REMOVE_DEVICE_FAILED";
                break;
            case 108:
                responseString = "RESPONSE_TYPE_UPDATE_LINE_INFO_SUCCESS";
                break;
            case 109:
                responseString = "RESPONSE_TYPE_UPDATE_LINE_INFO_FAILED";
                break;
            case 110:
                responseString = "RESPONSE_TYPE_UPDATE_DEVICE_INFO_SUCCESS";
                break;
            case 111:
                responseString = "RESPONSE_TYPE_UPDATE_DEVICE_INFO_FAILED";
                break;
            case 112:
                responseString = "RESPONSE_TYPE_GET_USER_INFORMATION_SUCCESS";
                break;
            case 113:
                responseString = "RESPONSE_TYPE_GET_USER_INFORMATION_FAILED";
                break;
            case 120:
                responseString = "RESPONSE_TYPE_MIGRATE_LINE_SUCCESS";
                break;
            case 121:
                responseString = "RESPONSE_TYPE_MIGRATE_LINE_FAILED";
                break;
            case 122:
                responseString = "RESPONSE_TYPE_REGISTER_PDP_AGREEMENT_SUCCESS";
                break;
            case 123:
                responseString = "RESPONSE_TYPE_REGISTER_PDP_AGREEMENT_FAILED";
                break;
            case 124:
                responseString = "RESPONSE_TYPE_GET_ALL_INFORMATION_SUCCESS";
                break;
            case 125:
                responseString = "RESPONSE_TYPE_GET_ALL_INFORMATION_FAILED";
                break;
            case 114:
                responseString = "RESPONSE_TYPE_ADD_PROVISIONED_DEVICE_SUCCESS";
                break;
            case 115:
                responseString = "RESPONSE_TYPE_ADD_PROVISIONED_DEVICE_FAILED";
                break;
            case 116:
                responseString = "RESPONSE_TYPE_REMOVE_PROVISIONED_DEVICE_SUCCESS";
                break;
            case 117:
                responseString = "RESPONSE_TYPE_REMOVE_PROVISIONED_DEVICE_FAILED";
                break;
            case 118:
                responseString = "RESPONSE_TYPE_GET_PROVISIONED_DEVICE_SUCCESS";
                break;
            case 119:
                responseString = "RESPONSE_TYPE_GET_PROVISIONED_DEVICE_FAILED";
                break;
        }
        return responseString;
    }

    /**
     * Queues the request on EntitlementService, which runs its SA, push and server checks before
     * handling the request.
     */
    public static void startEntitlementService(Context context, int requestType, ContentValues values, ResultReceiver resultReceiver) {
        startEntitlementServiceInternal(context, EntitlementService.class, requestType, values, resultReceiver);
    }

    /**
     * Queues the request on EntitlementSimpleService, which skips those checks and acts only on
     * type 15.
     */
    public static void startEntitlementSimpleService(Context context, int requestType, ContentValues values, ResultReceiver resultReceiver) {
        startEntitlementServiceInternal(context, EntitlementSimpleService.class, requestType, values, resultReceiver);
    }

    /**
     * Delegates to CommonUtils.storeDumpLog, passing caller and message unchanged.
     */
    public static void storeDumpLog(String caller, String message) {
        CommonUtils.storeDumpLog(caller, message);
    }
}
