/*
 * Removes a device from a line with a RemoveDevice call built from saInfo, lineId and deviceId; no
 * JSON body is sent. operateMainRequest calls again once if the first call gives no response. It
 * passes failures to checkFalseResponse, which may call retryRequest once after refreshing saInfo.
 * The success code is 106 and the failure code is 107.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.device;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.RemoveDevice;

class RemoveDeviceRequest extends EntitlementDeviceRequest {

    /**
     * Two calls in a row, so null is returned only when both return null.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse() {
        EntitlementHttpResponse response;
        response = new RemoveDevice(context, saInfo.getUserId(), lineId, deviceId)
                .request(EntitlementProviderDao.getCmcDeviceId(context),
                        saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            response = new RemoveDevice(context, saInfo.getUserId(), lineId, deviceId)
                    .request(EntitlementProviderDao.getCmcDeviceId(context),
                            saInfo.getAccessToken(), saInfo.getApiServerUrl());

            if (response == null) {
                return null;
            }
        }

        return response;
    }

    protected int operateMainRequest() {
        EntitlementHttpResponse response = getEntitlementHttpResponse();
        // Error code 4 means neither call gave a response.
        if (response == null) {
            return 4;
        }

        return (response.getResult()) ?
                0 : checkFalseResponse(response);
    }

    protected int getSuccessResult() {
        return 106;
    }

    protected int getFailedResult() {
        return 107;
    }

    /**
     * Rebuilt from the current saInfo so a refreshed token is used. Returns 4 for no response, 0
     * on success, and otherwise the raw HTTP status.
     */
    protected int retryRequest() {
        EntitlementHttpResponse response = new RemoveDevice(context, saInfo.getUserId(), lineId, deviceId)
                .request(EntitlementProviderDao.getCmcDeviceId(context),
                        saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (response == null) {
            return 4;
        }

        return (response.getResult()) ?
                0 : response.getResponseCode();
    }
}
