/*
 * Removes a line on the server by sending a RemoveLine request for lineId with the device id and
 * account token, then maps the outcome to a status code for requestOperation. No JSON body is
 * built or sent. retryRequest, reached through checkFalseResponse on a 403, builds the same
 * request again with reloaded account info. A null response gets one more attempt before 4 is
 * returned.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.line;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.RemoveLine;

class RemoveLineRequest extends EntitlementLineRequest {
    /**
     * If the first delete call returns null, a second one is made; a second null is passed up and
     * becomes 4.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse() {
        RemoveLine removeLine = new RemoveLine(this.context, this.saInfo.getUserId(), this.lineId);
        EntitlementHttpResponse entitlementHttpResponse = removeLine.request(EntitlementProviderDao.getCmcDeviceId(this.context),
                this.saInfo.getAccessToken(), this.saInfo.getApiServerUrl());
        if (entitlementHttpResponse == null) {
            MdecLogger.e(this.LOG_TAG, "Http response is null");
            entitlementHttpResponse = new RemoveLine(this.context, this.saInfo.getUserId(), this.lineId).request(
                    EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                    this.saInfo.getApiServerUrl());
            if (entitlementHttpResponse == null) {
                return null;
            }
        }
        return entitlementHttpResponse;
    }

    /**
     * Message ids are 103 for failure and 102 for success.
     */
    protected int getFailedResult() {
        return 103;
    }

    protected int getSuccessResult() {
        return 102;
    }

    /**
     * requestOperation has already checked LINE_ID and account info, so the request is sent
     * straight away.
     */
    protected int operateMainRequest() {
        EntitlementHttpResponse entitlementHttpResponse = getEntitlementHttpResponse();
        if (entitlementHttpResponse == null) {
            return 4;
        }
        if (entitlementHttpResponse.getResult()) {
            return 0;
        } else {
            return checkFalseResponse(entitlementHttpResponse);
        }
    }

    /**
     * Repeats the main path's request once, after refreshing and reloading account info; a failing
     * response returns its raw HTTP code, which checkFalseResponse maps to 13.
     */
    protected int retryRequest() {
        if (!EntitlementCommonInterface.retryGetSaProcess(this.context)) {
            return 5;
        }
        this.saInfo = EntitlementProviderDao.getSaInfo(this.context);
        if (this.saInfo == null) {
            return 5;
        }
        RemoveLine removeLine = new RemoveLine(this.context, this.saInfo.getUserId(), this.lineId);
        EntitlementHttpResponse entitlementHttpResponse = removeLine.request(EntitlementProviderDao.getCmcDeviceId(this.context),
                this.saInfo.getAccessToken(), this.saInfo.getApiServerUrl());
        if (entitlementHttpResponse == null) {
            return 4;
        } else {
            return (entitlementHttpResponse.getResult()) ? 0 : entitlementHttpResponse.getResponseCode();
        }
    }
}
