/*
 * Pushes SIM information for the stored selected slots to the server, and only on a device whose
 * configured type is pd. The result is reported through the SIM-info callback. When a callback
 * handler exists, every exit from execute sends exactly one callback.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

class UpdateSimInfoHandler extends InternalApi {
    UpdateSimInfoHandler(Intent intent, Context context) {
        super(intent, context);
    }

    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason) {
        if (MdecCallbackHandler.getInstance() != null) {
            MdecCallbackHandler.getInstance().onUpdateSimInfo(isSuccess, reason);
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        // Failed preconditions and a non-pd device type are both reported as REASON_OTHERS, so a
        // caller cannot tell them apart from the reason alone.
        if (!isValidEssentialConditions()) {
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }

        ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if (ServiceConfigEnums.CMC_DEVICE_TYPE.pd != cmcDeviceType) {
            MdecLogger.e(LOG_TAG, "not pd");
            sendCallback(false, MdecInterface.Reason.REASON_OTHERS);
            return;
        }

        // The slot list comes from the stored selection, not from the intent. Success is reported
        // exactly when the reason is REASON_ERROR_NONE, and the reason is passed on in either
        // case.
        MdecInterface.Reason reason = EsCommonUtils.updateSimInfo(context,
                SimUtils.getSelectedSlotList(
                        SimUtils.getStoredSelectedSlotType(context)));
        sendCallback(reason == MdecInterface.Reason.REASON_ERROR_NONE, reason);
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
