/*
 * Removes one device from one of the user's lines on the entitlement server. wire needs stored
 * account info for the user id and sends the line and device ids as given to the stored ES
 * address. A success returns the HTTP code with the parsed body, and other replies go through
 * handleErrorResponse.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

public class RestRemoveDevice extends RestApi<GsonGenericResponse> {
    /**
     * Sent unchanged; neither id is checked for null or empty before the request.
     */
    public final String mLineId;
    public final String mDeviceId;

    public RestRemoveDevice(final Context context,
                            final String lineId, final String deviceId) {
        super(context);
        mLineId = lineId;
        mDeviceId = deviceId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestResponse<GsonGenericResponse> wire() {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);

        // Without account info there is no user id, so this returns code -1 before any network
        // work.
        if (samsungAccountInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }
        // The ES address is used as stored; an empty value, when no server info exists, makes
        // getService fail inside the try.
        String requestAddress = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getEsAddr)
                .orElse("");
        try {
            RetrofitService service = getService(requestAddress);
            // execute blocks the calling thread until the reply or a failure arrives.
            Response<GsonGenericResponse> resp = service.restfulRemoveDevice(
                    samsungAccountInfo.getUserId(),
                    mLineId,
                    mDeviceId).execute();
            if (resp.isSuccessful()) {
                return new RestResponse<>(resp.code(), resp.body());
            } else {
                return handleErrorResponse(resp);
            }
        } catch (Exception exception) {
            // Any exception, from getService, the header interceptor or the network, becomes code
            // -1 with its message.
            return new RestResponse<>(-1, "failed to wire=" + exception.getMessage());
        }
    }
}
