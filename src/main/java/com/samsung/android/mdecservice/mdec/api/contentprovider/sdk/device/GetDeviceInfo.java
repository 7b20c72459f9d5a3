/*
 * Builds one Bundle describing a device chosen from the request parameters: name, category, pd or
 * sd type, two ActiveServices flags, three DeviceData activation flags and emergency support.
 * executeV1Api finds the device and passes it to getResult. getResult needs both DeviceData and
 * ActiveServices to be present before it fills anything in.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

public class GetDeviceInfo extends SdkApi {

    /**
     * If DeviceData or ActiveServices is missing, this returns null rather than the
     * invalid-request result, and executeV1Api passes that null straight back to its caller.
     */
    private Bundle getResult(MdecDeviceInfo deviceInfo) {
        DeviceData deviceData = deviceInfo.getDeviceData();
        if (deviceData == null) {
            return null;
        }

        ActiveServices activeServices = deviceInfo.getActiveServices();
        if (activeServices == null) {
            return null;
        }

        Bundle result = new Bundle();
        result.putInt("result", 1);
        result.putString("device_name", deviceInfo.getDeviceName());
        result.putString("device_category", deviceInfo.getDeviceCategoryStr());
        // isLineOwner true gives pd and false gives sd, the same mapping GetDeviceType uses.
        String deviceType = deviceInfo.isLineOwner() ? "pd" : "sd";
        result.putString("device_type", deviceType);
        result.putInt("message_allowed_sd_by_pd", activeServices.isMessageSupported() ? 1 : 0);
        result.putInt("call_allowed_sd_by_pd", activeServices.isCallSupported() ? 1 : 0);
        result.putInt("activation", deviceData.isActivation() ? 1 : 0);
        result.putInt("message_activation", deviceData.isMessageActivation() ? 1 : 0);
        result.putInt("call_activation", deviceData.isCallActivation() ? 1 : 0);
        // Unlike the other flags, emergency support is stored as a boolean, not as a 0/1 int.
        result.putBoolean("emergency_supported", deviceData.isEmergencyCallSupported());

        return result;
    }

    @Override
    public Bundle executeV1Api() {
        MdecDeviceInfo specificDeviceInfo = SdkUtils.getSpecificDeviceInfoInternal(bundleParams, cachedData);
        if (specificDeviceInfo == null) {
            return getInvalidRequestResult();
        }

        return getResult(specificDeviceInfo);
    }
}
