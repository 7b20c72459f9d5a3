/*
 * Registers a device on a line. operateMainRequest builds a JSON body with maker type 2 from the
 * caller's values, keeps it in jsonObj and posts it through AddDevice, calling again once if the
 * first call gives no response. A failed response goes to checkFalseResponse, which may call
 * retryRequest to resend the same body. The success code is 104 and the failure code is 105.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.device;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.AddDevice;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;

import org.json.JSONObject;

class AddDeviceRequest extends EntitlementDeviceRequest {

    /**
     * Sends jsonObj using the current saInfo and makes the same call once more if the first
     * returns null, so null means both calls returned nothing.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse() {
        EntitlementHttpResponse response;
        response = new AddDevice(context, saInfo.getUserId(), lineId)
                .request(jsonObj, EntitlementProviderDao.getCmcDeviceId(context),
                        saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            response = new AddDevice(context, saInfo.getUserId(), lineId)
                    .request(jsonObj, EntitlementProviderDao.getCmcDeviceId(context),
                            saInfo.getAccessToken(), saInfo.getApiServerUrl());

            if (response == null) {
                return null;
            }
        }

        return response;
    }

    protected int operateMainRequest() {
        JSONObject object = EntitlementJsonObjectMakerFactory.makeObject(
                2,
                new EntitlementJsonObjectMakerParam(context, values)).make();
        // A null body stops here with error code 3 before any network call.
        if (object == null) {
            return 3;
        }
        // Kept in the shared field so retryRequest can resend the same body after saInfo is
        // refreshed.
        jsonObj = object;

        EntitlementHttpResponse response = getEntitlementHttpResponse();
        if (response == null) {
            return 4;
        }

        return (response.getResult()) ?
                0 : checkFalseResponse(response);
    }

    protected int getSuccessResult() {
        return 104;
    }

    protected int getFailedResult() {
        return 105;
    }

    /**
     * Reads saInfo at call time, so it uses the token refreshed by checkFalseResponse. Returns 4
     * for no response, 0 on success, and otherwise the raw HTTP status. checkFalseResponse passes
     * back only 0, 4 or 5, so any other status is replaced by a code mapped from the first
     * response.
     */
    protected int retryRequest() {
        EntitlementHttpResponse response = new AddDevice(context, saInfo.getUserId(), lineId)
                .request(jsonObj, EntitlementProviderDao.getCmcDeviceId(context),
                        saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (response == null) {
            return 4;
        }

        return (response.getResult()) ?
                0 : response.getResponseCode();
    }
}
