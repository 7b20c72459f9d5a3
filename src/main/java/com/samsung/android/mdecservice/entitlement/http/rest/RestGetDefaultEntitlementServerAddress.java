package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDefaultEntitlementServerAddress;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

/**
 * This class get default entitlement server address.
 */
public class RestGetDefaultEntitlementServerAddress extends RestApi<GsonDefaultEntitlementServerAddress> {

    public RestGetDefaultEntitlementServerAddress(final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestResponse<GsonDefaultEntitlementServerAddress> wire() {
        // If the server info is missing or has no local ACS address, the empty Optional yields "",
        // and getService then fails inside the try.
        String requestAddress = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getLocalAcsAddr)
                .map(addr -> "https://" + addr + "/")
                .orElse("");
        try {
            RetrofitService service = getService(requestAddress);
            Response<GsonDefaultEntitlementServerAddress> resp = service.restfulGetDefaultEntitlementServerAddress().execute();
            if (resp.isSuccessful()) {
                return new RestResponse<>(resp.code(), resp.body());
            } else {
                return handleErrorResponse(resp);
            }
        } catch (Exception exception) {
            // Any exception, including an IOException from the header interceptor, becomes code -1
            // with its message.
            return new RestResponse<>(-1, "failed to wire=" + exception.getMessage());
        }
    }
}
