package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceConfiguration;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

public class RestGetDeviceConfiguration extends RestApi<GsonDeviceConfiguration> {
    /**
     * Sent as given; it is not checked for null or empty here.
     */
    public final String mLineId;

    public RestGetDeviceConfiguration(final Context context, final String lineId) {
        super(context);
        mLineId = lineId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestResponse<GsonDeviceConfiguration> wire() {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);

        // Without account info there is no user id to send, so this returns code -1 before any
        // network work.
        if (samsungAccountInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }

        // A missing server info or local ACS address leaves an empty base URL, which getService
        // rejects inside the try, giving code -1.
        String requestAddress = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getLocalAcsAddr)
                .map(addr -> "https://" + addr + "/")
                .orElse("");
        try {
            RetrofitService service = getService(requestAddress);
            Response<GsonDeviceConfiguration> resp = service.restfulGetDeviceConfiguration(
                    samsungAccountInfo.getUserId(),
                    mLineId).execute();
            if (resp.isSuccessful()) {
                return new RestResponse<>(resp.code(), resp.body());
            } else {
                return handleErrorResponse(resp);
            }
        } catch (Exception exception) {
            // Covers failures from getService, the interceptor headers and the network call alike.
            return new RestResponse<>(-1, "failed to wire=" + exception.getMessage());
        }
    }
}
