/*
 * Fetches the signed-in user's information from the entitlement server, keyed by the user id from
 * stored account info. wire returns code -1 early when no account info is stored. Otherwise it
 * makes one call and returns the HTTP code with the parsed body, or handleErrorResponse's result.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserInformation;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

/**
 * This class get user information.
 */
public class RestGetUserInformation extends RestApi<GsonUserInformation> {

    public RestGetUserInformation(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestResponse<GsonUserInformation> wire() {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);

        if (samsungAccountInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }
        // The ES address is used as stored, with no scheme added; getService appends the trailing
        // slash if it is missing. With no stored server info the address is empty and the call
        // fails as code -1.
        String requestAddress = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getEsAddr)
                .orElse("");

        try {
            // execute blocks the calling thread until the reply or a failure arrives.
            RetrofitService service = getService(requestAddress);
            Response<GsonUserInformation> resp = service.restfulGetUserInformation(samsungAccountInfo.getUserId()).execute();
            if (resp.isSuccessful()) {
                return new RestResponse<>(resp.code(), resp.body());
            } else {
                return handleErrorResponse(resp);
            }
        } catch (Exception exception) {
            // Any exception becomes code -1 with its message instead of being thrown.
            return new RestResponse<>(-1, "failed to wire=" + exception.getMessage());
        }
    }
}
