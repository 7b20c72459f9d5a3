/*
 * Shared template for line requests: requestOperation stores the context and values, loads account
 * info, validates them, runs the subclass's operateMainRequest, and sends the resulting code plus
 * the line id to a ResultReceiver under the subclass's success or failure message id. The fields
 * hold per-call state that subclasses read and update, and retryRequest may replace saInfo and
 * reuses jsonObj. checkFalseResponse turns a failed HTTP response into a status code and calls
 * retryRequest at most once, for a 403. Because the state lives in fields, overlapping calls on
 * one instance would share it.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.line;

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

public abstract class EntitlementLineRequest {
    /**
     * Built per subclass, for example "mdec/AddLineRequest", so log lines name the concrete
     * request.
     */
    protected final String LOG_TAG;

    protected Context context;

    protected String lineId;

    protected ContentValues values;

    /**
     * Request body, set by a subclass before sending and resent unchanged by retryRequest.
     */
    JSONObject jsonObj;

    /**
     * Loaded in requestOperation and replaced by retryRequest after a refresh.
     */
    SamsungAccountInfo saInfo;

    protected EntitlementLineRequest() {
        LOG_TAG = "mdec/" + this.getClass().getSimpleName();
    }

    /**
     * Checks run in order and the first failing one decides the code: 16 for null values, 1 for a
     * missing or empty LINE_ID, 5 for no account info; lineId is set along the way so that
     * failures can still report it.
     */
    private int checkCommonEssentialValues() {
        if (values == null) {
            return 16;
        }

        lineId = values.getAsString("LINE_ID");
        if (TextUtils.isEmpty(lineId)) {
            return 1;
        }

        if (saInfo == null) {
            return 5;
        }
        return 0;
    }

    protected abstract int getFailedResult();

    protected abstract int getSuccessResult();

    protected abstract int operateMainRequest();

    protected abstract int retryRequest();

    /**
     * Puts errorCode, plus lineId when it is not null, into a Bundle for the receiver.
     */
    private void sendToResultReceiverInternal(int msgId, int result, String lineId, ResultReceiver resultReceiver) {
        Bundle returnBundle = new Bundle();
        returnBundle.putInt("errorCode", result);

        if (lineId != null) {
            returnBundle.putString("lineId", lineId);
        }
        EntitlementCommonInterface.sendToResultReceiver(msgId, returnBundle, resultReceiver);
    }

    /**
     * Maps a failed response to a status: a 403 whose reason mentions restricted processing gives
     * 17, otherwise one retry whose 0, 4 or 5 is returned as is; 406 gives 8, 409 gives 6, 404
     * gives 10, and everything else gives 13.
     */
    protected int checkFalseResponse(EntitlementHttpResponse entitlementHttpResponse) {
        if (entitlementHttpResponse.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");

            String reason = entitlementHttpResponse.getReason();
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                return 17;
            }
            
            // Any retry result other than 0, 4 or 5 falls through to the checks below, which still
            // test the original 403 code and so end at 13.
            int refreshResult = retryRequest();
            if (refreshResult == 0 || refreshResult == 4 || refreshResult == 5) {
                return refreshResult;
            }
        }
        if (entitlementHttpResponse.getResponseCode() == 406) {
            return 8;
        }

        if (entitlementHttpResponse.getResponseCode() == 409) {
            return 6;
        }

        if (entitlementHttpResponse.getResponseCode() == 404) {
            return 10;
        }

        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + entitlementHttpResponse.getReason());
        return 13;
    }

    public final boolean requestOperation(Context context, ContentValues values, ResultReceiver resultReceiver) {
        int result;
        boolean returnValue = false;
        this.context = context;
        this.values = values;
        saInfo = EntitlementProviderDao.getSaInfo(context);
        result = checkCommonEssentialValues();

        if (result != 0) {
            // The empty string keeps a lineId entry in the bundle even when validation stops
            // before or at the LINE_ID check.
            sendToResultReceiverInternal(getFailedResult(), result, lineId == null ? "" : lineId, resultReceiver);
            return false;
        }

        result = operateMainRequest();

        // 14 means the stored line already matches, which counts as success
        if (result == 0 || result == 14) {
            returnValue = true;
        }

        // Validation passed, so lineId is non-empty here and is always put into the bundle.
        sendToResultReceiverInternal((returnValue) ? getSuccessResult() : getFailedResult(), result, lineId,
                resultReceiver);
        return returnValue;
    }
}
