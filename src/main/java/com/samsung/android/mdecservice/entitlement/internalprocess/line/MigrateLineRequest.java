/*
 * Migrates a line on the server: operateMainRequest builds a JSON body with maker type 10 from the
 * context and values, sends it with MigrateLine for the current lineId, and turns the response
 * into a status code for requestOperation. The body is kept in jsonObj so that retryRequest can
 * resend it after checkFalseResponse sees a 403. A null HTTP response gets one more attempt with a
 * new MigrateLine before 4 is reported.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.line;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.MigrateLine;

import org.json.JSONObject;

class MigrateLineRequest extends EntitlementLineRequest {
    /**
     * Message ids for the result receiver are 121 for failure and 120 for success.
     */
    protected int getFailedResult() {
        return 121;
    }

    protected int getSuccessResult() {
        return 120;
    }

    /**
     * Takes the body as a parameter, and operateMainRequest passes jsonObj, so the first send and
     * the resend in retryRequest use the same object.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse(JSONObject json) {
        MigrateLine migrateLine = new MigrateLine(this.context, this.saInfo.getUserId(), this.lineId);
        EntitlementHttpResponse entitlementHttpResponse = migrateLine.request(json,
                EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                this.saInfo.getApiServerUrl());
        if (entitlementHttpResponse == null) {
            MdecLogger.e(this.LOG_TAG, "Http response is null");
            entitlementHttpResponse = new MigrateLine(this.context, this.saInfo.getUserId(), this.lineId).request(json,
                    EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                    this.saInfo.getApiServerUrl());
            if (entitlementHttpResponse == null) {
                return null;
            }
        }
        return entitlementHttpResponse;
    }

    protected int operateMainRequest() {
        // The param carries no lineId; the line is identified through the MigrateLine constructor
        // instead.
        EntitlementJsonObjectMakerParam parameter = new EntitlementJsonObjectMakerParam(this.context, this.values);
        this.jsonObj = EntitlementJsonObjectMakerFactory.makeObject(10,
                parameter).make();
        EntitlementHttpResponse entitlementHttpResponse = getEntitlementHttpResponse(this.jsonObj);
        if (entitlementHttpResponse == null) {
            return 4;
        }
        if (entitlementHttpResponse.getResult()) {
            return 0;
        } else {
            // Non-success responses go to the base class, which may call retryRequest once for a
            // 403.
            return checkFalseResponse(entitlementHttpResponse);
        }
    }

    /**
     * Refreshes account info, then sends jsonObj once more; it returns 5 if the refresh or reload
     * fails, 4 on a null response, and otherwise 0 or the raw HTTP code, which checkFalseResponse
     * maps to 13.
     */
    protected int retryRequest() {
        if (!EntitlementCommonInterface.retryGetSaProcess(this.context)) {
            return 5;
        }
        this.saInfo = EntitlementProviderDao.getSaInfo(this.context);
        if (this.saInfo == null) {
            return 5;
        }
        // The resend reads user id, token and server URL from the reloaded saInfo.
        EntitlementHttpResponse http = new MigrateLine(this.context, this.saInfo.getUserId(), this.lineId).request(this.jsonObj,
                EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                this.saInfo.getApiServerUrl());
        if (http == null) {
            return 4;
        } else {
            return (http.getResult()) ? 0 : http.getResponseCode();
        }
    }
}
