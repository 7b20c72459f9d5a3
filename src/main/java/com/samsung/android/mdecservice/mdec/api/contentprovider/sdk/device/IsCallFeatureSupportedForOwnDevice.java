/*
 * Answers the call-feature query for this device itself from ServiceConfigHelper's call forking
 * capability, with no device lookup. It uses the same call_feature_supported key as
 * IsCallFeatureSupported.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class IsCallFeatureSupportedForOwnDevice extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        boolean isSupported = ServiceConfigHelper.isCallforkingCapabilitySupported();
        return getSuccessResult("call_feature_supported", isSupported);
    }
}
