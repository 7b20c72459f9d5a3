/*
 * Handles a request to delete a preregistered secondary device, choosing the removal call by
 * whether the intent carries an "sa_id" extra. Without it, the device named by "sd_id" is removed
 * and, only on success, the preregistered device list is fetched again. With it, the local
 * preregistered status is cleared before a removal that also passes "sa_id" and "cmc_token".
 * Results are only logged, and no callback is sent on any path.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

class DeletePreregisteredDeviceHandler extends InternalApi {
    DeletePreregisteredDeviceHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        if (!isValidEssentialConditions()) {
            return;
        }

        String sdId = intent.getStringExtra("sd_id");
        String saId = intent.getStringExtra("sa_id");
        // A missing or empty "sa_id" (null or "") selects the plain removal path, and any
        // non-empty value selects the token-based one.
        if (TextUtils.isEmpty(saId)) {
            MdecInterface.Reason reason =
                    EsRestApiServiceHandler.removePreregisteredDevicesInternal(context, sdId);
            if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
                MdecInterface.Reason getPreregisteredDevicesReason =
                        EsRestApiServiceHandler.getPreregisteredDeviceInternal(context);
                MdecLogger.i(LOG_TAG,
                        "removePreregisteredDevicesInternal REASON_ERROR_NONE  getPreregisteredDeviceInternal result : "
                                + getPreregisteredDevicesReason);
            } else {
                MdecLogger.i(LOG_TAG,
                        "removePreregisteredDevicesInternal result reason  : " + reason);
            }
        } else {
            String cmcToken = intent.getStringExtra("cmc_token");
            // The status is reset before the removal call, so it stays not_preregistered even when
            // the removal returns an error.
            ServiceConfigHelper.setCmcPreregistered(context,
                    ServiceConfigEnums.PREREGISTERED_STATUS.not_preregistered);
            MdecInterface.Reason reason =
                    EsRestApiServiceHandler.removePreregisteredDevicesUsingCMCtokenInternal(context,
                            sdId, saId, cmcToken);
            if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
                MdecLogger.i(LOG_TAG,
                        "removePreregisteredDevicesInternal REASON_ERROR_NONE");
            } else {
                MdecLogger.i(LOG_TAG,
                        "removePreregisteredDevicesInternal result reason  : " + reason);
            }
        }
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
