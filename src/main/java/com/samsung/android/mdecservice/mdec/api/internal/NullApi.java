/*
 * Null object for API intents: it hands the intent and context to InternalApi, and its execute
 * only logs an invalid-type message.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;

/**
 * Null object pattern
 */
class NullApi extends InternalApi {

    NullApi(Intent apiIntent, Context context) {
        super(apiIntent, context);
    }

    @Override
    void execute() {
        MdecLogger.i(LOG_TAG, "--> Invalid API type");
    }

}
