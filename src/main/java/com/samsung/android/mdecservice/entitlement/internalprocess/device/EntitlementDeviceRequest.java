/*
 * Runs one device entitlement operation as a template method. requestOperation stores the context
 * and values, loads saInfo and checks the line and device ids. It then calls the subclass
 * operateMainRequest and sends the result code and error code to a ResultReceiver. Subclasses send
 * the actual request and give the success and failure codes. They also give retryRequest, which
 * checkFalseResponse calls once after a 403 refreshes saInfo. The subclasses read lineId and
 * deviceId, which are filled only during validation, so requestOperation has to run first.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;

import org.json.JSONObject;

public abstract class EntitlementDeviceRequest {
    /**
     * Built from the runtime subclass name, so log lines show which request ran.
     */
    protected final String LOG_TAG = "mdec" + "/" + this.getClass().getSimpleName();

    protected Context context = null;
    SamsungAccountInfo saInfo = null;

    JSONObject jsonObj = null;
    protected ContentValues values = null;

    protected String lineId;
    protected String deviceId;

    protected abstract int operateMainRequest();

    protected abstract int getSuccessResult();

    protected abstract int getFailedResult();

    protected abstract int retryRequest();

    /**
     * Returns the first failure in this order: 16 for no values, 1 for an empty LINE_ID, 2 for an
     * empty DEVICE_ID, 5 for no saInfo, and 0 otherwise. lineId is assigned before DEVICE_ID is
     * read, so a failure with code 2 still reports lineId.
     */
    private int checkCommonEssentialValues() {
        if (values == null) {
            return 16;
        }

        lineId = values.getAsString("LINE_ID");
        if (TextUtils.isEmpty(lineId)) {
            return 1;
        }

        deviceId = values.getAsString("DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            return 2;
        }

        // no saInfo
        if (saInfo == null) {
            return 5;
        }

        return 0;
    }

    /**
     * On a 403, returns 17 if the reason mentions a restricted processing user. Otherwise it
     * refreshes the token and reloads saInfo, returning 5 if either step fails, and retries once.
     */
    protected int checkFalseResponse(EntitlementHttpResponse response) {
        if (response.getResponseCode() == 403) { // 403 forbidden
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");

            String error = response.getReason();
            if (!TextUtils.isEmpty(error)) {
                if (error.contains("restricted processing user")) {
                    return 17;
                }
            }
            if (!EntitlementCommonInterface.retryGetSaProcess(context)) { // cannot get sa token
                return 5;
            }
            saInfo = EntitlementProviderDao.getSaInfo(context);
            if (saInfo == null) { // can not get saInfo
                return 5;
            }
            // If the retry gives any other status, control falls through to the first response's
            // status. For a 403 followed by a retried 500, the result is 13.
            int errorCode = retryRequest();

            if (errorCode == 0
                    || errorCode == 4
                    || errorCode == 5) { // no need further action
                return errorCode;
            }
        }

        // 406 maps to 9, 409 to 7 and 404 to 11. Any other status becomes 13.
        if (response.getResponseCode() == 406) {
            return 9;
        }
        if (response.getResponseCode() == 409) { // 409 : conflict
            return 7;
        }
        if (response.getResponseCode() == 404) {
            return 11;
        }
        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
        return 13;
    }

    /**
     * Null ids are left out of the bundle, but errorCode is always put in.
     */
    private static void sendToResultReceiverInternal(int resultCode, int errorCode, String lineId, String deviceId, ResultReceiver resultReceiver) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        if (lineId != null) {
            bundle.putString("lineId", lineId);
        }
        if (deviceId != null) {
            bundle.putString("deviceId", deviceId);
        }
        EntitlementCommonInterface.sendToResultReceiver(resultCode, bundle, resultReceiver);
    }

    public final boolean requestOperation(Context context, ContentValues values, ResultReceiver resultReceiver) {
        this.context = context;
        this.values = values;
        this.saInfo = EntitlementProviderDao.getSaInfo(this.context);

        int errorCode = checkCommonEssentialValues();
        if (errorCode != 0) {
            int resultCode = getFailedResult();
            // Null ids become empty strings here, so both keys are present even when validation
            // failed early.
            sendToResultReceiverInternal(resultCode, errorCode, lineId == null ? "" : lineId,
                    deviceId == null ? "" : deviceId, resultReceiver);
            return false;
        }

        // Reached only with non-empty ids and a non-null saInfo, which the subclasses use
        // directly.
        errorCode = operateMainRequest();
        // 14: device data is already up to date
        boolean result = (errorCode == 0
                || errorCode == 14);

        // With error code 14 the receiver gets the success code while errorCode still holds 14.
        int resultCode = (result) ? getSuccessResult() : getFailedResult();
        sendToResultReceiverInternal(resultCode, errorCode, lineId, deviceId, resultReceiver);

        return result;
    }
}
