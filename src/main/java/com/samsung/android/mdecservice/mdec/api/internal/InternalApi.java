/*
 * Base for the handlers that InternalApiFactory builds from an intent. It keeps the intent and
 * context, each subclass implements execute, and isValidEssentialConditions is a shared
 * precondition check.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;

public abstract class InternalApi {

    /**
     * Built from the runtime subclass name, so each handler logs under its own tag.
     */
    protected final String LOG_TAG = "mdec/" + getClass().getSimpleName();

    protected Intent intent;
    protected Context context;

    InternalApi(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    abstract void execute();

    /**
     * The checks run in order and stop at the first failure. Only the device-type failure also
     * resets the device type and preference.
     */
    protected boolean isValidEssentialConditions() {

        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return false;
        }

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }

        if (CommonUtils.isNeedTurnOffByNotMatchedOS()) {
            return false;
        }

        if (!CommonUtils.isValidDeviceType(context)) {
            MdecLogger.e(LOG_TAG, "invalid device type");
            CommonUtils.resetDeviceTypeAndPreference(context);
            return false;
        }

        return true;
    }
}
