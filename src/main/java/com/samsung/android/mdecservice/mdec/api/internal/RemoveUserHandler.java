/*
 * Removes the user through EsRestApiServiceHandler and reports the outcome through onLeaveCMC. If
 * essential conditions fail, REASON_OTHERS is reported and no removal request is sent.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

class RemoveUserHandler extends InternalApi {

    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason) {
        // Without a handler instance the result is dropped.
        if (MdecCallbackHandler.getInstance() != null) {
            MdecCallbackHandler.getInstance().onLeaveCMC(isSuccess, reason);
        }
    }

    RemoveUserHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        if (isValidEssentialConditions() == false) {
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }

        MdecInterface.Reason reason = EsRestApiServiceHandler.removeUserInternal(context);
        // Success is reported only for REASON_ERROR_NONE, and the returned reason is forwarded as
        // is.
        sendCallback(reason == MdecInterface.Reason.REASON_ERROR_NONE, reason);

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
