/*
 * Reports this device's type as a string under own_device_type, falling back to a platform default
 * when the configured type is not pd or sd.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_DEVICE_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetOwnDeviceType extends SdkApi {
    /**
     * Keeps the configured type only when it is pd or sd; any other constant or null is replaced
     * by CommonUtils.getDefaultDeviceType(), so the value that executeV1Api turns into a string
     * comes from one of these two sources.
     */
    private CMC_DEVICE_TYPE getCmcDeviceType() {
        CMC_DEVICE_TYPE deviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if (deviceType != CMC_DEVICE_TYPE.pd && deviceType != CMC_DEVICE_TYPE.sd) {
            deviceType = CommonUtils.getDefaultDeviceType();
        }
        return deviceType;
    }

    @Override
    public Bundle executeV1Api() {
        CMC_DEVICE_TYPE cmcDeviceType = getCmcDeviceType();
        MdecLogger.d(LOG_TAG, "ownDeviceType : " + cmcDeviceType);
        return getSuccessResult("own_device_type", cmcDeviceType.toString());
    }
}
