/*
 * Base class for notification-sync commands. Each subclass's run first calls isInvalidRequestInfo.
 * That call checks for a non-empty box-id, the subclass's isValidOptionalElements hook and stored
 * SA info. The subclass then builds a RestAPIClientRequest and sends it through executeRequest.
 * executeRequest chooses a client by request type and retries once after a 403 if the SA info can
 * be fetched again. Subclasses report the outcome through the request's ResultReceiver and log
 * failures with the shared errorMessage table.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncHttpResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.NotiSyncNullResponse;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClient;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientFactory;
import com.samsung.android.mdecservice.notisync.restapiclient.RestAPIClientRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class NotiSyncCommand {
    public static final String LOG_TAG = "mdec/" + NotiSyncCommand.class.getSimpleName();
    /**
     * Maps known HTTP error codes to log text. Subclasses read it with getOrDefault, so any other
     * code, such as 403 or 503, logs the fallback text instead.
     */
    protected static final Map<Integer, String> errorMessage = new HashMap<Integer, String>() {{
        put(400, "HTTP_BAD_REQUEST");
        put(404, "HTTP_NOT_FOUND");
        put(500, "HTTP_INTERNAL_ERROR");
        put(502, "HTTP_BAD_GATEWAY");
    }};

    public abstract void run(NotiSyncRequestInfo notiSyncRequestInfo);

    /**
     * box-id is required by every command that uses this check. An empty or missing value fails
     * before the subclass hook is consulted.
     */
    private boolean isValidContentValues(ContentValues contentValues) {
        if(TextUtils.isEmpty(contentValues.getAsString("box-id"))) {
            MdecLogger.e(LOG_TAG, "boxId is null");
            return false;
        }

        if(!isValidOptionalElements(contentValues)) {
            MdecLogger.e(LOG_TAG, "optional elements are invalid");
            return false;
        }
        return true;
    }

    /**
     * Hook for the keys each command requires. Returning true means the command needs nothing
     * beyond box-id.
     */
    protected abstract boolean isValidOptionalElements(ContentValues contentValues);

    /**
     * jsonObject goes to the client unchanged as the request body; retrieval commands pass null.
     */
    protected NotiSyncHttpResponse executeRequest(NotiSyncRequestInfo notiSyncRequestInfo, RestAPIClientRequest param, JSONObject jsonObject) {
        NotiSyncNullResponse notiSyncNullResponse = new NotiSyncNullResponse();
        RestAPIClient restAPIClient = RestAPIClientFactory.getRestAPIClient(notiSyncRequestInfo.getRequestType(), param);
        // No client exists for this request type and param, so a null-object response takes the
        // place of a server reply.
        if(restAPIClient == null) {
            return notiSyncNullResponse;
        }
        NotiSyncHttpResponse notiSyncHttpResponse = restAPIClient.request(jsonObject);
        // On 403, refresh the SA info once and retry the request
        if(notiSyncHttpResponse.getResponseCode() == 403) {
            String TAG = LOG_TAG;
            MdecLogger.e(TAG, "(403)1st authentication is failed");
            Context context = notiSyncRequestInfo.getContext();
            // If the SA refresh fails, or succeeds but leaves no stored SA info, the first 403
            // response is returned unchanged and the caller treats it as an error.
            if(!EntitlementCommonInterface.retryGetSaProcess(context)) {
                MdecLogger.e(TAG, "AUTHENTICATION FAILED");
                return notiSyncHttpResponse;
            }

            if(isSAInfoEmpty(context)) {
                MdecLogger.e(TAG, "(403) 2nd authentication is failed");
                return notiSyncHttpResponse;
            }
            // This second attempt is the last one. Its response is returned whatever its code, so
            // a second 403 is not retried.
            notiSyncHttpResponse = restAPIClient.request(jsonObject);
        }
        return notiSyncHttpResponse;
    }

    /**
     * Returns true when the request must be rejected. The null check comes first because the next
     * step reads keys from the content values.
     */
    protected boolean isInvalidRequestInfo(NotiSyncRequestInfo notiSyncRequestInfo) {
        if(notiSyncRequestInfo.getContentValues() == null) {
            MdecLogger.e(LOG_TAG, "ContentValues is null");
            return true;
        }

        if(!isValidContentValues(notiSyncRequestInfo.getContentValues())) {
            MdecLogger.e(LOG_TAG, "ContentValues is invalid");
            return true;
        }

        if(isSAInfoEmpty(notiSyncRequestInfo.getContext())) {
            MdecLogger.e(LOG_TAG, "SA info is null");
            return true;
        }
        return false;
    }

    /**
     * Reads the stored SA info; a null record counts as empty.
     */
    private boolean isSAInfoEmpty(Context context) {
        return EntitlementProviderDao.getSaInfo(context) == null;
    }
}
