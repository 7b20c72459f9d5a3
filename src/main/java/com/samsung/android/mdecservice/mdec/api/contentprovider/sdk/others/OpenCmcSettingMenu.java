/*
 * Launches the main settings activity from a content-provider call and reports whether the launch
 * was started. executeV1Api rejects a null parameter bundle and reads the optional auto_activation
 * flag, which is false when absent. It passes fixed package and class names with AppType.OTHERS to
 * executeCmcActivityInternal. That method sends a launcher-style intent tagged with a reason from
 * getAppTypeStr, and getResult turns its boolean into result 1 or 0.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.SettingsInternalApiConstants;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class OpenCmcSettingMenu extends SdkApi {
    private boolean executeCmcActivityInternal(Context context, String packageName, String targetClass,
                                               SettingsInternalApiConstants.AppType appType, boolean isActivation) {
        try {
            ComponentName name = new ComponentName(packageName, targetClass);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            // setFlags replaces all existing flags, so it must come before addFlags. NEW_TASK lets
            // startActivity work from a non-activity context, and CLEAR_TASK clears any task
            // already tied to the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(name);
            intent.putExtra("extra_reason_cmcopen", getAppTypeStr(appType, isActivation));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "execute activity failed");
        }

        return false;
    }

    /**
     * isActivation is checked first: false yields OTHERAPP_NOT_ACTIVATE for every app type. True
     * maps CALL, MESSAGE and OTHERS to their strings and any other type to null, so here
     * auto_activation true gives OTHERAPP.
     */
    private String getAppTypeStr(SettingsInternalApiConstants.AppType appType, boolean isActivation) {
        if (isActivation == true) {
            if (appType == SettingsInternalApiConstants.AppType.CALL)
                return "CALLAPP";
            if (appType == SettingsInternalApiConstants.AppType.MESSAGE)
                return "MESSAGEAPP";
            if (appType == SettingsInternalApiConstants.AppType.OTHERS)
                return "OTHERAPP";
            return null;
        }
        return "OTHERAPP_NOT_ACTIVATE";
    }

    private Bundle getResult(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", result ? 1 : 0);
        return bundle;
    }

    @Override
    public Bundle executeV1Api() {
        if(bundleParams == null) {
            MdecLogger.e(LOG_TAG, "bundleParams is null");
            return getInvalidRequestResult();
        }

        return getResult(executeCmcActivityInternal(context,
                "com.samsung.android.mdecservice",
                "com.samsung.android.cmcsettings.view.CMCMainActivity",
                SettingsInternalApiConstants.AppType.OTHERS,
                bundleParams.getBoolean("auto_activation", false)));
    }
}
