/*
 * Sends the device's current record to the entitlement server with a PUT on the user's line and
 * device path, carrying a new push token and activation state. wire reads the CMC version and
 * account from the provider and assembles device data from the build helpers. It wraps that data
 * with the device name, type, model and token into a GsonDevice and sends it synchronously. The
 * built GsonDevice is kept so that getDevice can return what was last sent.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;
import android.os.Build;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceData;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.util.ConnectivityUtil;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import retrofit2.Response;

import java.util.Optional;

public class RestUpdateDevice extends RestApi<GsonGenericResponse> {

    public final String mLineId;
    public final String mDeviceId;
    public final String mNewFcmToken;
    public final boolean mNewActivationState;
    /**
     * Set in wire once the body is built, so it is null before wire runs; it keeps that body even
     * when the request then fails or throws.
     */
    public GsonDevice mGsonDevice;

    public RestUpdateDevice(final Context context, final String lineId, final String deviceId,
                            final String newFcmToken, final boolean newActivationState) {
        super(context);
        mLineId = lineId;
        mDeviceId = deviceId;
        mNewFcmToken = newFcmToken;
        mNewActivationState = newActivationState;
    }

    public GsonDevice getDevice() {
        return mGsonDevice;
    }

    @Override
    public RestResponse<GsonGenericResponse> wire() {
        // The same version goes both into the capability data and into the cmcVersion field of the
        // device body.
        final String version = EntitlementProviderDao.getCmcVersion(mContext);

        final SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(mContext);
        if (saInfo == null) {
            return new RestResponse<>(-1, "null sa");
        }

        final String esAddr = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext)).map(ServerAddrInfo::getEsAddr).orElse("");
        try {
            // Any exception while building the data or the device, not only a network error, lands
            // in the catch and is reported as code -1.
            final GsonDeviceData deviceData = new GsonDeviceData.Builder()
                    .deviceProperty(buildDeviceProperty())
                    .cmcPolicy(buildCmcPolicy())
                    .cmcState(buildCmcState(mNewActivationState))
                    .cmcCapability(buildCmcCapability(version))
                    .build();

            mGsonDevice = new GsonDevice.Builder()
                    .deviceId(mDeviceId)
                    .deviceName(ConnectivityUtil.getBluetoothName())
                    .deviceType(EntitlementProviderDao.getDeviceType(mContext, mDeviceId))
                    .modelNumber(Build.MODEL)
                    .pushType("gcm")
                    .pushToken(mNewFcmToken)
                    .cmcVersion(version)
                    .deviceData(deviceData)
                    .build();

            final Response<GsonGenericResponse> response =
                    getService(esAddr).restfulUpdateDevice(saInfo.getUserId(), mLineId, mDeviceId, mGsonDevice).execute();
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
