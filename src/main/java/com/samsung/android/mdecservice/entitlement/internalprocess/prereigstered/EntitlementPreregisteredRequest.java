/*
 * Adds, lists and removes pre-registered devices on the entitlement server, and reports each
 * outcome to a ResultReceiver as a message code plus a Bundle holding "errorCode". The add call
 * and both remove calls first check the ContentValues and load account info from
 * EntitlementProviderDao, then send the request, and report through sendToResultReceiverInternal.
 * The list call instead rewrites the PreregisteredDevices table through the content resolver and
 * reports through sendGetPreregisteredDeviceCallback. The calls that use stored account info share
 * one retry pattern: a null response is retried once as is, and a 403 ends at once when its reason
 * contains "restricted processing user". Any other 403 refreshes sign-in with retryGetSaProcess,
 * re-reads the account info and sends the request one more time.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.prereigstered;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.EntitlementUtils;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementDevice;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.AddPreregisteredDevice;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetPreregisteredDeviceList;
import com.samsung.android.mdecservice.entitlement.restapiclient.RemovePreregisteredDevice;
import com.samsung.android.mdecservice.entitlement.restapiclient.RemovePreregisteredDeviceUsingCMCToken;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class EntitlementPreregisteredRequest {
    /**
     * Evaluates to "mdec/EntitlementPreregisteredRequest" because it is built from the simple
     * class name.
     */
    public static final String LOG_TAG = "mdec/" + EntitlementPreregisteredRequest.class.getSimpleName();

    /**
     * Returns true only when the final response's getResult is true. Every return path sends
     * exactly one message: 126 with errorCode 0 on success, or 127 with an error code that names
     * the failing step.
     */
    public static boolean addPreregisteredDevice(Context context, ContentValues contentValues,
            ResultReceiver resultReceiver) {
        // Ends before any account or network access. The deviceId is sent as "" because none has
        // been read yet.
        if(contentValues == null) {
            MdecLogger.e(LOG_TAG, "contentValues is null");
            sendToResultReceiverInternal(127, 16, "", resultReceiver);
            return false;
        }
        // DEVICE_ID is used here only for validation and reporting; the request body is built from
        // the whole contentValues by the JSON maker.
        String deviceId = contentValues.getAsString("DEVICE_ID");
        if(TextUtils.isEmpty(deviceId)) {
            sendToResultReceiverInternal(127, 2, "", resultReceiver);
            return false;
        }

        // The body is built once with maker type 13 and reused by every retry below, so a
        // refreshed account does not rebuild it.
        JSONObject jsonObject = EntitlementJsonObjectMakerFactory
                .makeObject(13,
                        new EntitlementJsonObjectMakerParam(context, contentValues))
                .make();

        // With no stored account info the call ends with errorCode 5 before any request is sent.
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendToResultReceiverInternal(127, 5, deviceId, resultReceiver);
            return false;
        }

        AddPreregisteredDevice addPreregisteredMdecDevice =
                new AddPreregisteredDevice(context, samsungAccountInfo.getUserId());
        // The CMC device id is read from the provider again on each attempt rather than cached.
        EntitlementHttpResponse response = addPreregisteredMdecDevice.request(jsonObject,
                EntitlementProviderDao.getCmcDeviceId(context),
                samsungAccountInfo.getAccessToken(),
                samsungAccountInfo.getApiServerUrl());

        // A null response gets one immediate retry with a new request object and the same inputs.
        // A second null ends with errorCode 4.
        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            addPreregisteredMdecDevice = new AddPreregisteredDevice(context, samsungAccountInfo.getUserId());
            response = addPreregisteredMdecDevice.request(jsonObject,
                    EntitlementProviderDao.getCmcDeviceId(context),
                    samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());

            if (response == null) {
                sendToResultReceiverInternal(127, 4, deviceId, resultReceiver);
                return false;
            }
        }

        MdecLogger.i(LOG_TAG, "response : " + response.toString());
        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");

            String reason = response.getReason();
            // The reason is matched by a case-sensitive substring. For example, a 403 whose reason
            // contains "restricted processing user" gives errorCode 17, and sign-in is not
            // refreshed.
            if(!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(127, 17, deviceId, resultReceiver);
                return false;
            }

            // Sign-in must be refreshed and the account info read again, because the retried
            // request takes its user id, token and server URL only from the provider.
            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(127, 5, deviceId, resultReceiver);
                return false;
            }
            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendToResultReceiverInternal(127, 5, deviceId, resultReceiver);
                return false;
            }

            addPreregisteredMdecDevice = new AddPreregisteredDevice(context, samsungAccountInfo.getUserId());
            // The retried response is not checked for 403 again; whatever comes back, apart from
            // null, goes on to the getResult check below.
            response = addPreregisteredMdecDevice.request(jsonObject,
                    EntitlementProviderDao.getCmcDeviceId(context),
                    samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());

            if (response == null) {
                sendToResultReceiverInternal(127, 4, deviceId, resultReceiver);
                return false;
            }
        }

        // Success is decided by getResult, not by the status code. Any failure here logs the
        // reason and reports errorCode 13.
        if (response.getResult()) {
            sendToResultReceiverInternal(126, 0, deviceId, resultReceiver);
            return true;
        } else {
            MdecLogger.e(LOG_TAG,"Cannot connect to server : " + response.getReason());
            sendToResultReceiverInternal(127, 13, deviceId, resultReceiver);
            return false;
        }
    }

    private static void sendGetPreregisteredDeviceCallback(boolean needFirstCallback,
            boolean result, int reasonCode, ResultReceiver resultReceiver) {
        // Nothing is sent when needFirstCallback is true or the receiver is null. Otherwise it
        // sends 130 for a true result and 131 for false, with only errorCode in the Bundle. Unlike
        // sendToResultReceiverInternal, no deviceId is added and the call goes straight to
        // resultReceiver.send.
        if (!needFirstCallback && resultReceiver != null) {
            MdecLogger.d(LOG_TAG, "sendGetPreregisteredDeviceCallback : result("
                    + result + "), reasonCode(" + reasonCode + " : "
                    + EntitlementUtils.getErrorCodeString(reasonCode) + "), "
            );
            Bundle resultData = new Bundle();
            resultData.putInt("errorCode", reasonCode);
            resultReceiver.send(result == true ? 130 : 131, resultData);
        }
    }

    // When everyRequest is true, no callback is sent and no sign-in retry is made on 403.
    public static int getPreregisteredDevice(Context context, boolean everyRequest, ResultReceiver resultReceiver) {
        // The return value always equals the errorCode the callback would carry, so callers that
        // suppress callbacks still learn the outcome. For example, with no account info the call
        // sends 131/15 when allowed and returns 15.
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendGetPreregisteredDeviceCallback(everyRequest, false, 15, resultReceiver);
            return 15;
        }

        String mdecClientDeviceId = EntitlementProviderDao.getCmcDeviceId(context);

        // When no CMC device id is stored, the temporary device id is used instead. Only when both
        // are empty does the call return 2.
        if(TextUtils.isEmpty(mdecClientDeviceId)) {
            mdecClientDeviceId = TemporaryData.getTemporaryDeviceId(context);
        }

        if(TextUtils.isEmpty(mdecClientDeviceId)) {
            sendGetPreregisteredDeviceCallback(everyRequest, false, 2, resultReceiver);
            return 2;
        }

        EntitlementHttpResponse response = new GetPreregisteredDeviceList(context, samsungAccountInfo.getUserId()).request(
                mdecClientDeviceId,
                samsungAccountInfo.getAccessToken(),
                samsungAccountInfo.getApiServerUrl());

        // A null response is retried once with a new request object; a second null returns 4.
        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            response = new GetPreregisteredDeviceList(context, samsungAccountInfo.getUserId()).request(
                    mdecClientDeviceId,
                    samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendGetPreregisteredDeviceCallback(everyRequest, false, 4, resultReceiver);
                return 4;
            }
        }

        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            MdecLogger.e(LOG_TAG, "first authentication is failed");

            String reason = response.getReason();
            if(!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendGetPreregisteredDeviceCallback(everyRequest, false, 17, resultReceiver);
                return 17;
            }

            if(everyRequest) {
                return 5;
            }
            // After a refresh, missing account info reports 15 here, where the add and remove
            // calls report 5 for the same case.
            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendGetPreregisteredDeviceCallback(everyRequest, false, 5, resultReceiver);
                return 5;
            }
            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendGetPreregisteredDeviceCallback(everyRequest, false, 15, resultReceiver);
                return 15;
            }
            response = new GetPreregisteredDeviceList(context, samsungAccountInfo.getUserId()).request(
                    mdecClientDeviceId,
                    samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());

            if (response == null) {
                sendGetPreregisteredDeviceCallback(everyRequest, false, 4, resultReceiver);
                return 4;
            }
        }

        // Both 200 and 404 count as success: the table is cleared and refilled from whatever list
        // the response carries, and the call returns 0.
        if (response.getResponseCode() == HttpURLConnection.HTTP_OK
                || response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {

            // The delete passes a null selection, so it targets every row. A failed delete is only
            // logged and the inserts still run, so new rows may be added next to old ones.
            try {
                context.getContentResolver().delete(EntitlementContract.PreregisteredDevices.TABLE_URI,
                        null, null);
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "Exception is occurred: " + e);
            }

            // Each device becomes one insert; the inserts are not inside the try block.
            for (EntitlementDevice mdecDeviceInfo : response.getPreregisteredDeviceList()) {
                context.getContentResolver().insert(EntitlementContract.PreregisteredDevices.TABLE_URI,
                        makeContentValueFromMdecPreregisteredDeviceInfo(mdecDeviceInfo));
            }
            sendGetPreregisteredDeviceCallback(everyRequest, true, 0, resultReceiver);
            return 0;
        } else {
            // Any other status code, including a 403 left over after the retry, returns 13.
            MdecLogger.e( LOG_TAG,"Cannot connect to server : " + response.getReason());
            sendGetPreregisteredDeviceCallback(everyRequest, false, 13, resultReceiver);
            return 13;
        }
    }

    /**
     * Maps one server device to a PreregisteredDevices row. LINE_ID, LINE_OWNER_DEVICE_ID and
     * DEVICE_PD_MSISDN are always the literal "provisioned", while the other columns copy the
     * matching getters.
     */
    private static ContentValues makeContentValueFromMdecPreregisteredDeviceInfo(EntitlementDevice mdecDeviceInfo) {
        ContentValues deviceContentValues = new ContentValues();
        deviceContentValues.put("AUTH_UID", mdecDeviceInfo.getAuthUserId());
        deviceContentValues.put("LINE_ID", "provisioned");
        deviceContentValues.put("LINE_OWNER_DEVICE_ID", "provisioned");

        deviceContentValues.put("DEVICE_ID", mdecDeviceInfo.getDeviceId());
        deviceContentValues.put("ACCOUNT_TYPE", mdecDeviceInfo.getAccountType());
        deviceContentValues.put("MODEL_NUMBER", mdecDeviceInfo.getModelNumber());
        deviceContentValues.put("DEVICE_NAME", mdecDeviceInfo.getDeviceName());
        deviceContentValues.put("DEVICE_TYPE", mdecDeviceInfo.getDeviceType());
        deviceContentValues.put("DEVICE_ACTIVE", mdecDeviceInfo.isActive());
        deviceContentValues.put("DEVICE_APPLICATION_DATA", mdecDeviceInfo.getApplicationData());
        deviceContentValues.put("DEVICE_DEVICE_DATA", mdecDeviceInfo.getDeviceData());
        deviceContentValues.put("DEVICE_PUSH_TYPE", mdecDeviceInfo.getPushType());
        deviceContentValues.put("DEVICE_PUSH_TOKEN", mdecDeviceInfo.getPushToken());
        deviceContentValues.put("IS_LINE_OWNER", mdecDeviceInfo.isLineOwner());
        deviceContentValues.put("DEVICE_ACTIVE_SERVICES", mdecDeviceInfo.getActiveServices());
        deviceContentValues.put("DEVICE_PD_MSISDN", "provisioned");
        deviceContentValues.put("CMC_VERSION", mdecDeviceInfo.getVersion());

        return deviceContentValues;
    }

    /**
     * Packs errorCode, and the deviceId when it is non-null, into a Bundle. Delivery, including
     * what happens with a null receiver, is left to
     * EntitlementCommonInterface.sendToResultReceiver.
     */
    private static void sendToResultReceiverInternal(int what, int errorCode, String deviceId,
            ResultReceiver resultReceiver) {

        Bundle resultData = new Bundle();
        resultData.putInt("errorCode", errorCode);
        // Every caller in this class passes either "" or a non-empty id, so the deviceId key is
        // always present. "" marks failures found before the id was known or checked.
        if (deviceId != null) {
            resultData.putString("deviceId", deviceId);
        }
        EntitlementCommonInterface
                .sendToResultReceiver(what, resultData, resultReceiver);
    }

    /**
     * Follows the same steps and retries as addPreregisteredDevice but reports 128 for success and
     * 129 for failure. The target deviceId goes into the request constructor, and there is no JSON
     * body.
     */
    public static boolean removePreregisteredDevice(Context context, ContentValues contentValues,
            ResultReceiver resultReceiver) {
        if(contentValues == null) {
            sendToResultReceiverInternal(129, 16, "", resultReceiver);
            return false;
        }

        String deviceId = contentValues.getAsString("DEVICE_ID");
        if(TextUtils.isEmpty(deviceId)) {
            sendToResultReceiverInternal(129, 2, "", resultReceiver);
            return false;
        }

        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendToResultReceiverInternal(129, 5, deviceId, resultReceiver);
            return false;
        }

        // The request object is rebuilt for each attempt because the user id it carries can change
        // after a sign-in refresh.
        RemovePreregisteredDevice removeRequest = new RemovePreregisteredDevice(context,
                samsungAccountInfo.getUserId(), deviceId);

        EntitlementHttpResponse response = removeRequest.request(
                EntitlementProviderDao.getCmcDeviceId(context),
                samsungAccountInfo.getAccessToken(),
                samsungAccountInfo.getApiServerUrl());

        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            removeRequest = new RemovePreregisteredDevice(context,
                    samsungAccountInfo.getUserId(), deviceId);
            response = removeRequest.request(
                    EntitlementProviderDao.getCmcDeviceId(context),
                    samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());

            if (response == null) {
                sendToResultReceiverInternal(129, 4, deviceId, resultReceiver);
                return false;
            }
        }

        // As with add, a second 403 after the refresh is not retried; it reaches the result check
        // below.
        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");

            String reason = response.getReason();
            if(!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(129, 17, deviceId, resultReceiver);
                return false;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(129, 5, deviceId, resultReceiver);
                return false;
            }

            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendToResultReceiverInternal(129, 5, deviceId, resultReceiver);
                return false;
            }

            removeRequest = new RemovePreregisteredDevice(context,
                    samsungAccountInfo.getUserId(), deviceId);

            response = removeRequest.request(
                    EntitlementProviderDao.getCmcDeviceId(context),
                    samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());

            if (response == null) {
                sendToResultReceiverInternal(129, 4, deviceId, resultReceiver);
                return false;
            }
        }

        if (response.getResult()) {
            sendToResultReceiverInternal(128, 0, deviceId, resultReceiver);
            return true;
        } else {
            // When getResult is false, a 404 reports errorCode 19 without logging. Any other
            // status reports 13 and logs the reason.
            if(response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                sendToResultReceiverInternal(129, 19, deviceId, resultReceiver);
            } else {
                MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
                sendToResultReceiverInternal(129, 13, deviceId, resultReceiver);
            }

            return false;
        }
    }

    /**
     * Removes a device using the SA_ID and CMC_TOKEN supplied in contentValues instead of the
     * stored account, so there is no account lookup and no sign-in refresh. It reports 128 or 129
     * like removePreregisteredDevice.
     */
    public static boolean removePreregisteredDeviceUsingCMCToken(Context context, ContentValues contentValues,
            ResultReceiver resultReceiver) {
        MdecLogger.i(LOG_TAG, "removePreregisteredDeviceUsingCMCToken PREREGISTERED_STATUS changed ");

        if (contentValues == null) {
            sendToResultReceiverInternal(129, 16, "", resultReceiver);
            return false;
        }

        String deviceId = contentValues.getAsString("DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            sendToResultReceiverInternal(129, 2, "", resultReceiver);
            return false;
        }

        // A missing SA_ID reports errorCode 20 and a missing CMC_TOKEN reports 21. Both send "" as
        // the deviceId even though it has already been read.
        String saId = contentValues.getAsString("SA_ID");
        if (TextUtils.isEmpty(saId)) {
            sendToResultReceiverInternal(129, 20, "", resultReceiver);
            return false;
        }

        String cmcToken = contentValues.getAsString("CMC_TOKEN");
        if (TextUtils.isEmpty(cmcToken)) {
            sendToResultReceiverInternal(129, 21, "", resultReceiver);
            return false;
        }

        // The token is replaced by "<hidden>" so it never reaches the log.
        MdecLogger.e(LOG_TAG, "deviceId (" + deviceId + " ) , saId ( " + saId + " ), encrypted pushToken ( <hidden> )");

        RemovePreregisteredDeviceUsingCMCToken removeRequest = new RemovePreregisteredDeviceUsingCMCToken(context, saId, deviceId);
        // The request takes only the CMC device id and the supplied token; no server URL or access
        // token is passed.
        EntitlementHttpResponse response = removeRequest.request(
                EntitlementProviderDao.getCmcDeviceId(context), cmcToken);

        // A null response is retried once with a new request object; a second null reports
        // errorCode 4.
        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            removeRequest = new RemovePreregisteredDeviceUsingCMCToken(context, saId, deviceId);
            response = removeRequest.request(
                    EntitlementProviderDao.getCmcDeviceId(context), cmcToken);

            if (response == null) {
                sendToResultReceiverInternal(129, 4, deviceId, resultReceiver);
                return false;
            }
        }

        // A 403 ends at once with errorCode 5. Unlike the other calls, there is no check of the
        // reason and no second attempt.
        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            MdecLogger.e(LOG_TAG, "(403)authentication is failed");
            sendToResultReceiverInternal(129, 5, deviceId, resultReceiver);
            return false;
        }

        // The result is mapped the same way as in removePreregisteredDevice: 128/0 on success, and
        // 19 for a 404 or 13 for anything else on failure.
        if (response.getResult()) {
            sendToResultReceiverInternal(128, 0, deviceId, resultReceiver);
            return true;
        } else {
            if (response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                sendToResultReceiverInternal(129, 19, deviceId, resultReceiver);
            } else {
                MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
                sendToResultReceiverInternal(129, 13, deviceId, resultReceiver);
            }

            return false;
        }
    }
}
