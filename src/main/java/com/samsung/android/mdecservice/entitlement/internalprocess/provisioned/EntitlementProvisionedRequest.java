/*
 * Sends add or remove requests for a provisioned device to the entitlement server for the
 * signed-in account, and reports the outcome through a ResultReceiver. Each public method checks
 * the input ContentValues and loads the stored account info, then sends the request. If no
 * response comes back, it retries once at once. On a 403 it refreshes the account info and tries
 * once more, unless the reason marks a restricted user. Before each return, exactly one result
 * bundle is sent through sendToResultReceiverInternal, and the boolean returned matches it.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.provisioned;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.AddProvisionedDevice;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.RemoveProvisionedDevice;

import org.json.JSONObject;

public class EntitlementProvisionedRequest {
    public static final String LOG_TAG = "mdec/" + EntitlementProvisionedRequest.class.getSimpleName();

    // Status codes: 114 add success, 115 add fail, 116 remove success, 117 remove fail.
    public static boolean addProvisionedDevice(Context context, ContentValues contentValues, ResultReceiver resultReceiver) {
        if (contentValues == null) {
            MdecLogger.e(LOG_TAG, "contentValues is null");
            sendToResultReceiverInternal(115, 16, "", resultReceiver);
            return false;
        }

        String deviceId = contentValues.getAsString("DEVICE_ID");

        if (TextUtils.isEmpty(deviceId)) {
            sendToResultReceiverInternal(115, 2, "", resultReceiver);
            return false;
        }

        // The request body is built once, before the account check, and every later attempt reuses
        // it, so each retry sends the same JSON.
        JSONObject jsonObject = EntitlementJsonObjectMakerFactory.makeObject(7, new EntitlementJsonObjectMakerParam(context, contentValues)).make();

        // The account info supplies the user id, access token and API server URL that each request
        // needs.
        SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(context);

        if (saInfo == null) {
            sendToResultReceiverInternal(115, 5, deviceId, resultReceiver);
            return false;
        }

        AddProvisionedDevice addProvisionedDevice = new AddProvisionedDevice(context, saInfo.getUserId());
        EntitlementHttpResponse mResponse = addProvisionedDevice.request(jsonObject, EntitlementProviderDao.getCmcDeviceId(context), saInfo.getAccessToken(), saInfo.getApiServerUrl());

        // A null response gets one immediate retry with a new AddProvisionedDevice and the same
        // account info; a second null reports error 4.
        if (mResponse == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            mResponse = new AddProvisionedDevice(context, saInfo.getUserId()).request(jsonObject, EntitlementProviderDao.getCmcDeviceId(context), saInfo.getAccessToken(), saInfo.getApiServerUrl());
            if (mResponse == null) {
                sendToResultReceiverInternal(115, 4, deviceId, resultReceiver);
                return false;
            }
        }

        // A 403 is handled only once: after the refresh and re-send, a second 403 is not retried
        // and falls through to the result check below.
        if (mResponse.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");

            String reason = mResponse.getReason();

            // The empty check comes first because the reason may be null, and calling contains on
            // it would throw.
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(115, 17, deviceId, resultReceiver);
                return false;
            }

            // The account info is refreshed and then read again from the provider, so the retry
            // uses the new user id, token and server URL.
            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(115, 5, deviceId, resultReceiver);
                return false;
            }

            SamsungAccountInfo retrySAInfo = EntitlementProviderDao.getSaInfo(context);

            if (retrySAInfo == null) {
                sendToResultReceiverInternal(115, 5, deviceId, resultReceiver);
                return false;
            }

            mResponse = new AddProvisionedDevice(context, retrySAInfo.getUserId()).request(jsonObject, EntitlementProviderDao.getCmcDeviceId(context), retrySAInfo.getAccessToken(), retrySAInfo.getApiServerUrl());
            if (mResponse == null) {
                sendToResultReceiverInternal(115, 4, deviceId, resultReceiver);
                return false;
            }
        }

        // Success is decided by getResult() rather than the status code, so any response that gets
        // here ends as either 114 with error 0 or 115 with error 13.
        if (mResponse.getResult()) {
            sendToResultReceiverInternal(114, 0, deviceId, resultReceiver);
            return true;
        }

        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + mResponse.getReason());
        sendToResultReceiverInternal(115, 13, deviceId, resultReceiver);

        return false;
    }

    /**
     * Mirrors addProvisionedDevice, with three differences: no JSON body is sent, the device id
     * goes into the RemoveProvisionedDevice constructor, and a failed 404 response is reported as
     * error 12 instead of 13.
     */
    public static boolean removeProvisionedDevice(Context context, ContentValues contentValues, ResultReceiver resultReceiver) {
        if (contentValues == null) {
            sendToResultReceiverInternal(117, 16, "", resultReceiver);
            return false;
        }

        String deviceId = contentValues.getAsString("DEVICE_ID");

        if (TextUtils.isEmpty(deviceId)) {
            sendToResultReceiverInternal(117, 2, "", resultReceiver);
            return false;
        }

        SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(context);

        if (saInfo == null) {
            sendToResultReceiverInternal(117, 5, deviceId, resultReceiver);
            return false;
        }

        RemoveProvisionedDevice removeProvisionedDevice = new RemoveProvisionedDevice(context, saInfo.getUserId(), deviceId);
        EntitlementHttpResponse mResponse = removeProvisionedDevice.request(EntitlementProviderDao.getCmcDeviceId(context), saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (mResponse == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            mResponse = new RemoveProvisionedDevice(context, saInfo.getUserId(), deviceId).request(EntitlementProviderDao.getCmcDeviceId(context), saInfo.getAccessToken(), saInfo.getApiServerUrl());
            if (mResponse == null) {
                sendToResultReceiverInternal(117, 4, deviceId, resultReceiver);
                return false;
            }
        }

        if (mResponse.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");

            String reason = mResponse.getReason();

            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(117, 17, deviceId, resultReceiver);
                return false;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(117, 5, deviceId, resultReceiver);
                return false;
            }

            SamsungAccountInfo retrySAInfo = EntitlementProviderDao.getSaInfo(context);

            if (retrySAInfo == null) {
                sendToResultReceiverInternal(117, 5, deviceId, resultReceiver);
                return false;
            }

            mResponse = new RemoveProvisionedDevice(context, retrySAInfo.getUserId(), deviceId).request(EntitlementProviderDao.getCmcDeviceId(context), retrySAInfo.getAccessToken(), retrySAInfo.getApiServerUrl());
            if (mResponse == null) {
                sendToResultReceiverInternal(117, 4, deviceId, resultReceiver);
                return false;
            }
        }

        if (mResponse.getResult()) {
            sendToResultReceiverInternal(116, 0, deviceId, resultReceiver);
            return true;
        }

        // This runs after the success check, so a response that getResult() counts as successful
        // is never reported as error 12.
        if (mResponse.getResponseCode() == 404) {
            sendToResultReceiverInternal(117, 12, deviceId, resultReceiver);
            return false;
        }

        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + mResponse.getReason());
        sendToResultReceiverInternal(117, 13, deviceId, resultReceiver);

        return false;
    }

    /**
     * The reason goes in under "errorCode", and requestCode travels separately as the status.
     * Every caller here passes either "" or a non-empty id, so each bundle this class sends has a
     * "deviceId" key, which may be empty.
     */
    private static void sendToResultReceiverInternal(int requestCode, int reason, String deviceId, ResultReceiver resultReceiver) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", reason);
        if (deviceId != null) {
            bundle.putString("deviceId", deviceId);
        }

        EntitlementCommonInterface.sendToResultReceiver(requestCode, bundle, resultReceiver);
    }
}
