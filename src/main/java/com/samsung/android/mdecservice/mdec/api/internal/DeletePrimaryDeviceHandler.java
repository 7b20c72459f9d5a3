/*
 * Handles a request to delete a primary device. The "pd_id" extra is mapped to its line ID from
 * the locally stored primary device list, that line is removed, and on success the user
 * information is fetched again. The outcome goes to MdecCallbackHandler's onDeletePrimaryDevice
 * when a handler instance exists.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;

import java.util.List;

class DeletePrimaryDeviceHandler extends  InternalApi{
    DeletePrimaryDeviceHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (!isValidEssentialConditions()) {
            return;
        }
        String pdId = intent.getStringExtra("pd_id");
        String lineId = getLineId(pdId);
        MdecInterface.Reason reason =
                EsRestApiServiceHandler.removeLineInternal(context, lineId);
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            // After a successful removal, the success flag and reason come from this refresh: if
            // it fails with reason X, the callback gets (pdId, false, X).
            MdecInterface.Reason getUserInformationReason =
                    EsRestApiServiceHandler.getUserInformationInternal(context);
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance().onDeletePrimaryDevice(pdId,
                        getUserInformationReason == MdecInterface.Reason.REASON_ERROR_NONE,
                        getUserInformationReason);
            }
        } else {
            if (MdecCallbackHandler.getInstance() != null) {
                MdecCallbackHandler.getInstance().onDeletePrimaryDevice(pdId, false, reason);
            }
        }

        MdecLogger.i(LOG_TAG, "--> end service");
    }

    /**
     * Returns the line ID of the first stored primary device whose ID equals pdId, or an empty
     * string when none matches; that empty value is still passed to removeLineInternal.
     */
    private String getLineId(String pdId) {
        List<MdecDeviceInfo> pdList = EntitlementProviderDao.getPrimaryDeviceListForDeleteFromDb(context);
        for(MdecDeviceInfo device : pdList) {
            if(device.getDeviceId().equals(pdId)) {
                String lindId = device.getLineId();
                MdecLogger.d(LOG_TAG,"PD(" + pdId + ") is found. return line id(" + MdecLogger.inspector(lindId) +")");
                return lindId;
            }
        }
        return "";
    }
}
