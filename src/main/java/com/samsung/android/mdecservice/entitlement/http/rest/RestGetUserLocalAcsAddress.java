/*
 * Asks the default ACS server for the user's local ACS address, returned with a country code and
 * MCC as GsonUserLocalAcsAddress. wire needs stored account info for the user id. It makes one
 * call and returns the HTTP code with the parsed body, or handleErrorResponse's result.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserLocalAcsAddress;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.provider.EntitlementDatabaseAccessor;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.mdecservice.provider.entity.DefaultAcsEntity;

import retrofit2.Response;

/**
 * This class get the user's local acs address from server
 */
public class RestGetUserLocalAcsAddress extends RestApi<GsonUserLocalAcsAddress> {

    public RestGetUserLocalAcsAddress(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestResponse<GsonUserLocalAcsAddress> wire() {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);

        // Returns code -1 before any database or network work when no account info is stored.
        if (samsungAccountInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }

        // The default ACS lookup runs inside the try, so a database error is also returned as code
        // -1. A missing row or address gives a base URL of "", which getService rejects.
        try {
            // Uses the stored default ACS row instead of the per-user server info, so it works
            // before any local ACS or ES address has been saved.
            RetrofitService service = getService(java.util.Optional.ofNullable(EntitlementDatabaseAccessor
                    .getInstance(mContext).defaultAcsDao().get()).map(DefaultAcsEntity::getDefaultAcs)
                    .map(addr -> "https://" + addr + "/").orElse(""));
            Response<GsonUserLocalAcsAddress> resp = service.restfulGetUserLocalAcsAddress(samsungAccountInfo.getUserId()).execute();
            if (resp.isSuccessful()) {
                return new RestResponse<>(resp.code(), resp.body());
            } else {
                return handleErrorResponse(resp);
            }
        } catch (Exception exception) {
            // The message prefix here is "exception to wire=" rather than the "failed to wire="
            // used by the other calls, which matters when matching on it.
            return new RestResponse<>(-1, "exception to wire=" + exception.getMessage());
        }
    }
}
