/*
 * Registers this device under one of the user's lines on the entitlement server through an
 * add-device REST call. wire reads the CMC version, account info and push token from the provider.
 * It builds a "BT-Watch" device description from RestApi's static default builders and posts it to
 * the stored ES address. The built device is kept in mGsonDevice, so getDevice stays null until
 * wire gets past the device id check.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceData;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonLine;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.entitlement.util.ConnectivityUtil;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

public class RestAddDevice extends RestApi<GsonGenericResponse> {
    /**
     * This line is input to wire :{@link #wire()}
     */
    public final GsonLine mUserLine;
    /**
     * This device is output from wire :{@link #wire()}
     */
    public GsonDevice mGsonDevice;

    public RestAddDevice(final Context context, final GsonLine userLine) {
        super(context);
        mUserLine = userLine;
    }

    public GsonDevice getDevice() {
        return mGsonDevice;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestResponse<GsonGenericResponse> wire() {
        String cmcVersion = EntitlementProviderDao.getCmcVersion(mContext);
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);
        String fcmPushToken = EntitlementProviderDao.getFcmPushToken(mContext);

        // Missing account info or push token ends the call with code -1 before any network work.
        if (samsungAccountInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }

        if (TextUtils.isEmpty(fcmPushToken)) {
            return new RestResponse<>(-1, "null push token");
        }

        // With no stored server info the address is empty; getService then turns it into "/",
        // which Retrofit rejects, and the catch below returns code -1.
        String requestAddress = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getEsAddr)
                .orElse("");

        try {
            // The state asks for call activation, and a CMC version other than "2" leaves the
            // capability null, logged by buildCmcCapability.
            GsonDeviceData gsonDeviceData = new GsonDeviceData.Builder()
                    .deviceProperty(RestApi.buildDeviceProperty())
                    .cmcPolicy(RestApi.buildCmcPolicy())
                    .cmcState(RestApi.buildCmcState(true))
                    .cmcCapability(RestApi.buildCmcCapability(cmcVersion))
                    .build();

            // Checked here, after the device data is built, because the same id also goes into the
            // request headers in getService.
            String deviceId = EntitlementProviderDao.getCmcDeviceId(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                return new RestResponse<>(-1, "null or zero length device id");
            }

            mGsonDevice = new GsonDevice.Builder()
                    .deviceId(deviceId)
                    .deviceName(ConnectivityUtil.getBluetoothName())
                    .deviceType("BT-Watch")
                    .modelNumber(Build.MODEL)
                    .pushType("gcm")
                    .pushToken(fcmPushToken)
                    .cmcVersion(cmcVersion)
                    .deviceData(gsonDeviceData)
                    .build();
            RetrofitService service = getService(requestAddress);
            // execute blocks the calling thread until the reply or a failure arrives.
            Response<GsonGenericResponse> resp = service.restfulAddDevice(
                    samsungAccountInfo.getUserId(),
                    mUserLine.getId(),
                    mGsonDevice).execute();
            // A 2xx reply keeps its HTTP code and parsed body; anything else goes through
            // handleErrorResponse.
            if (resp.isSuccessful()) {
                return new RestResponse<>(resp.code(), resp.body());
            } else {
                return handleErrorResponse(resp);
            }
        } catch (Exception exception) {
            // Any exception, from getService, the header interceptor or the network, is returned
            // as code -1 with its message instead of being thrown.
            return new RestResponse<>(-1, "failed to wire=" + exception.getMessage());
        }
    }
}
