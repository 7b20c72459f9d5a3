/*
 * Registers a push token with the entitlement server for the signed-in account by posting it to
 * the user's push-info resource. wire reads the account and server address from the provider and
 * sends the request synchronously. Every outcome becomes a RestResponse: the body on success,
 * handleErrorResponse's result on an HTTP error, and code -1 with a reason when no account is
 * stored or the call throws.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonSubscribePushEvent;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

public class RestSubscribePushEvent extends RestApi<GsonGenericResponse> {
    public final String mFcmToken;

    public RestSubscribePushEvent(final Context context, final String fcmToken) {
        super(context);
        mFcmToken = fcmToken;
    }

    @Override
    public RestResponse<GsonGenericResponse> wire() {
        final SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(mContext);
        if (saInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }

        // A missing server record yields an empty address rather than null; getService is called
        // inside the try, so any exception it throws becomes code -1 below.
        final String esAddr = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext)).map(ServerAddrInfo::getEsAddr).orElse("");
        try {
            final GsonSubscribePushEvent gsonSubscribePushEvent = new GsonSubscribePushEvent.Builder().pushToken(mFcmToken).build();
            final Response<GsonGenericResponse> response = getService(esAddr).restfulSubscribePushEvent(saInfo.getUserId(), gsonSubscribePushEvent).execute();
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
