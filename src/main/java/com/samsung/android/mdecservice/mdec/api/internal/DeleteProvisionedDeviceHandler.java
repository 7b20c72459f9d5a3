/*
 * Handles a request to delete the provisioned device named by the "sd_id" extra, then fetches the
 * provisioned device list again only if the removal succeeds. The result goes to
 * onDeleteProvisionedDevice when a callback handler instance exists; without one, nothing is
 * reported.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

class DeleteProvisionedDeviceHandler extends InternalApi {

    DeleteProvisionedDeviceHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (!isValidEssentialConditions()) {
            return;
        }

        String sdId = intent.getStringExtra("sd_id");
        MdecInterface.Reason reason =
                EsRestApiServiceHandler.removeProvisionedDevicesInternal(context, sdId);
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            // Here the reported flag and reason reflect the list refresh, not the removal, which
            // already succeeded; a failed refresh is reported as false with its own reason.
            MdecInterface.Reason getProvisionedDeviceReason =
                    EsRestApiServiceHandler.getProvisionedDeviceInternal(context);
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance().onDeleteProvisionedDevice(sdId,
                        getProvisionedDeviceReason == MdecInterface.Reason.REASON_ERROR_NONE,
                        getProvisionedDeviceReason);
            }
        } else {
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance()
                        .onDeleteProvisionedDevice(sdId, false, reason);
            }
        }

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
