/*
 * Base for SDK request handlers: it holds the caller context, request bundle and cached CMC data
 * set through setParams, and builds reply bundles whose "result" int is 1 on success, or 0 with an
 * "error_reason" string.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.SettingsInternalCmcDataProcess;

import java.io.Serializable;

public abstract class SdkApi {

    /**
     * Uses the runtime class, so a GetFre instance logs under "mdecsdk/GetFre".
     */
    protected String LOG_TAG = "mdecsdk/" + this.getClass().getSimpleName();
    protected SettingsInternalCmcDataProcess cachedData;
    protected Bundle bundleParams;
    protected Context context;

    public abstract Bundle executeV1Api();

    protected Bundle getInvalidRequestResult() {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", 0);
        resultBundle.putString("error_reason", "invalid_request");
        return resultBundle;
    }

    protected Bundle getSuccessResult(String key, Object value) {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", 1);
        // The cast throws ClassCastException for a value that is not Serializable; null passes the
        // cast.
        resultBundle.putSerializable(key, (Serializable) value);
        return resultBundle;
    }

    protected void setParams(Context context, Bundle bundleParams,
        SettingsInternalCmcDataProcess data) {
        this.context = context;
        this.bundleParams = bundleParams;
        this.cachedData = data;
    }
}
