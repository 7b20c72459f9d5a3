/*
 * Makes sure the pcscf address list is stored. If a non-empty list is already stored, it reports
 * success without any network call. Otherwise it requests the device configuration for the stored
 * line id and saves the addresses that come back. The outcome is both reported through
 * notifyResult and returned.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceConfiguration;
import com.samsung.android.mdecservice.entitlement.http.rest.RestGetDeviceConfiguration;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.ArrayList;
import java.util.List;

public class TaskGetDeviceConfiguration extends Task<Boolean> {
    public final static String TAG = TaskGetDeviceConfiguration.class.getSimpleName();

    public TaskGetDeviceConfiguration(Context context, int startId, Bundle extraBundle, IExecuteResultCallback resultCallback) {
        super(context, startId, extraBundle, resultCallback);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Boolean call() {
        List<String> pcscfs = EntitlementProviderDao.getPcscfAddr(mContext);

        // A null list and an empty list both mean the device is not configured yet.
        if ((pcscfs != null) && !pcscfs.isEmpty()) {
            notifyResult(true, "configured already");
            return true;
        }

        String lineId = EntitlementProviderDao.getLineId(mContext);
        RestGetDeviceConfiguration restGetDeviceConfiguration = new RestGetDeviceConfiguration(mContext, lineId);
        RestResponse restResponse = restGetDeviceConfiguration.wire();

        Logger.i(TAG, "completed startId=" + mStartId + " result=" + restResponse.getResult());

        if (restResponse.isSuccessful()) {
            ArrayList<String> pcscfAddr =
                new ArrayList<>(
                    ((GsonDeviceConfiguration) restResponse.getSuccessResponse()).getConfigurations()
                        .getPcscfAddresses()
                );
            EntitlementProviderDao.setPcscfAddr(mContext, pcscfAddr);
        }

        // A failure sends the response's failure reason as the message, while success sends an
        // empty message.
        notifyResult(restResponse.isSuccessful(), !restResponse.isSuccessful() ? restResponse.getFailureReason() : "");

        // The return value is true only for Result.Succeed, whereas the report above follows
        // isSuccessful().
        if (restResponse.getResult() != RestResponse.Result.Succeed) {
            return false;
        }

        return true;
    }

}
