/*
 * Removes the push registration of one device id for the signed-in account with a DELETE on the
 * user's push-info resource. wire returns code -1 with a reason when no account is stored or the
 * call throws. Otherwise it returns the server code with its body, or handleErrorResponse's result
 * on an HTTP error.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

public class RestUnsubscribePushEvent extends RestApi<GsonGenericResponse> {

    public final String mDeviceId;

    public RestUnsubscribePushEvent(final Context context, final String deviceId) {
        super(context);
        mDeviceId = deviceId;
    }

    @Override
    public RestResponse<GsonGenericResponse> wire() {
        final SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(mContext);
        if (saInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }

        final String esAddr = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext)).map(ServerAddrInfo::getEsAddr).orElse("");
        try {
            // execute is synchronous, so wire blocks its caller for the whole network round trip.
            final Response<GsonGenericResponse> response = getService(esAddr).restfulUnsubscribePushEvent(saInfo.getUserId(), mDeviceId).execute();
            if (response.isSuccessful()) {
                return new RestResponse<>(response.code(), response.body());
            } else {
                return handleErrorResponse(response);
            }
        } catch (Exception e) {
            return new RestResponse<>(-1, "failed to wire=" + e.getMessage());
        }
    }
}
