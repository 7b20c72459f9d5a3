/*
 * Adds a line on the server: operateMainRequest builds a JSON body through the maker factory with
 * type 0, sends it with AddLine, and maps the outcome to a status code that the base class's
 * requestOperation reports. The body is kept in jsonObj so that retryRequest, which
 * checkFalseResponse calls after a 403, can resend it with reloaded account info. A null HTTP
 * response gets one more attempt with a new AddLine before 4 is reported.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.line;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.AddLine;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;

import org.json.JSONObject;

class AddLineRequest extends EntitlementLineRequest {

    /**
     * Message id sent to the result receiver when the add fails; 100 below is the success
     * counterpart.
     */
    @Override
    protected int getFailedResult() {
        return 101;
    }

    @Override
    protected int getSuccessResult() {
        return 100;
    }

    /**
     * Sends jsonObj with the device id and account token to the account's API server; if the first
     * call returns null, one more attempt is made, and a second null is passed up so
     * operateMainRequest reports 4.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse() {
        AddLine addLine = new AddLine(context, saInfo.getUserId());
        EntitlementHttpResponse response = addLine.request(jsonObj,
                EntitlementProviderDao.getCmcDeviceId(context), saInfo.getAccessToken(),
                saInfo.getApiServerUrl());

        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            response = new AddLine(context, saInfo.getUserId()).request(jsonObj, EntitlementProviderDao.getCmcDeviceId(context),
                    saInfo.getAccessToken(), saInfo.getApiServerUrl());
            if (response == null) {
                return null;
            }
        }
        return response;
    }

    @Override
    protected int operateMainRequest() {
        EntitlementJsonObjectMakerParam param = new EntitlementJsonObjectMakerParam(context, values, lineId);
        JSONObject json = EntitlementJsonObjectMakerFactory.makeObject(0,
                param).make();
        // Without a body there is nothing to send, so 3 is returned before any network call.
        if (json == null) {
            return 3;
        }
        // Stored in the shared field because retryRequest resends jsonObj rather than rebuilding
        // it.
        jsonObj = json;
        EntitlementHttpResponse entitlementHttpResponse = getEntitlementHttpResponse();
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
     * Reached only through checkFalseResponse after a 403: it refreshes account info and sends the
     * same body once; 5 means the refresh or the reload failed, and 4 means a null response.
     */
    @Override
    protected int retryRequest() {
        if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
            return 5;
        }
        saInfo = EntitlementProviderDao.getSaInfo(context);
        if (saInfo == null) {
            return 5;
        }

        AddLine addLine = new AddLine(context, saInfo.getUserId());
        EntitlementHttpResponse response = addLine.request(jsonObj,
                EntitlementProviderDao.getCmcDeviceId(context), saInfo.getAccessToken(),
                saInfo.getApiServerUrl());
        if (response == null) {
            return 4;
        }
        // A failure here returns the raw HTTP code, for example 409; checkFalseResponse passes on
        // only 0, 4 or 5, so any such code ends as 13.
        return (response.getResult()) ? 0 : response.getResponseCode();
    }
}
