/*
 * Handles a request to delete a secondary device. The device named by the "sd_id" extra is removed
 * from the line found by EsCommonUtils.findLineId, and on success the user information is fetched
 * again. Each outcome goes to onDeleteSecondaryDevice when a callback handler instance exists.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

class DeleteSecondaryDeviceHandler extends InternalApi {

    DeleteSecondaryDeviceHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (!isValidEssentialConditions()) {
            return;
        }
        String sdId = intent.getStringExtra("sd_id");
        String lineId = EsCommonUtils.findLineId(context);
        // With no line ID, no removal is attempted; the caller is told
        // REASON_HAS_NO_PRIMARY_DEVICE, and the method returns before the end-of-service log.
        if (TextUtils.isEmpty(lineId)) {
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance().onDeleteSecondaryDevice(sdId,
                        false, MdecInterface.Reason.REASON_HAS_NO_PRIMARY_DEVICE);
            }
            return;
        }
        MdecInterface.Reason reason =
                EsRestApiServiceHandler.removeDeviceInternal(context, lineId, sdId);

        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            // The refresh reason decides the reported result, so success is reported only if both
            // the removal and the refresh return REASON_ERROR_NONE.
            MdecInterface.Reason getUserInformationReason =
                    EsRestApiServiceHandler.getUserInformationInternal(context);
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance().onDeleteSecondaryDevice(sdId,
                        getUserInformationReason == MdecInterface.Reason.REASON_ERROR_NONE,
                        getUserInformationReason);
            }
        } else {
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance().onDeleteSecondaryDevice(sdId, false, reason);
            }
        }

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
