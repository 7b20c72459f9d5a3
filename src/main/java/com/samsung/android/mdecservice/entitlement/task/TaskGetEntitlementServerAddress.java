/*
 * Returns the entitlement server address and fetches it only when none is stored. The fetch first
 * chains the local ACS address lookup and then calls the REST endpoint. On an auth failure it
 * chains one SA renewal and retries once with a new request. The result is always read back from
 * storage, so an already stored or newly saved address is returned, and a failed fetch with
 * nothing stored yields null.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDefaultEntitlementServerAddress;
import com.samsung.android.mdecservice.entitlement.http.rest.RestGetDefaultEntitlementServerAddress;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.Optional;
import java.util.concurrent.ExecutionException;

public class TaskGetEntitlementServerAddress extends Task<String> {
    public final static String TAG = TaskGetEntitlementServerAddress.class.getSimpleName();

    public TaskGetEntitlementServerAddress(Context context, int startId, Bundle extraBundle, IExecuteResultCallback resultCallback) {
        super(context, startId, extraBundle, resultCallback);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public String call() throws InterruptedException, ExecutionException {
        // True only when server info exists and its address is non-empty; missing info counts as
        // false.
        boolean isESAddrExist =
            Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getEsAddr)
                .map(esAddr -> !TextUtils.isEmpty(esAddr))
                .orElse(false);

        // With an address already stored, no sub-task or request runs. A null ACS result skips the
        // fetch entirely.
        if (!isESAddrExist && (chain(TaskRequest.Id.TASK_GET_USER_LOCAL_ACS_ADDRESS).call() != null)) {
            RestGetDefaultEntitlementServerAddress restGetEsAddr =
                new RestGetDefaultEntitlementServerAddress(mContext);
            RestResponse<GsonDefaultEntitlementServerAddress> restResponse = restGetEsAddr.wire();

            if (restResponse.getResult() == RestResponse.Result.AuthFailed) {
                Logger.w(TAG, "token expired");

                // Because chain allows only one renew per task instance, this is the single retry.
                // If the renewal returns null, the AuthFailed response is kept and nothing is
                // stored.
                if (chain(TaskRequest.Id.TASK_GET_SA_RENEW).call() != null) {
                    // A new request object is built for the retry instead of calling wire on the
                    // first one again.
                    restGetEsAddr = new RestGetDefaultEntitlementServerAddress(mContext);
                    restResponse = restGetEsAddr.wire();
                }
            }

            if (restResponse.getResult() == RestResponse.Result.Succeed) {
                EntitlementProviderDao.setEsAddr(
                    mContext,
                    restResponse.getSuccessResponse().getAddress()
                );
            }
        }

        // Reading from storage again gives one return path for both the stored case and the newly
        // fetched case.
        String esAddr =
            Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext))
                .map(ServerAddrInfo::getEsAddr)
                .orElse(null);

        Logger.i(TAG, "completed startId=" + mStartId + " result=" + Logger.hide(esAddr));
        // Success is judged only by having a non-empty address, and the message is always empty.
        notifyResult(!TextUtils.isEmpty(esAddr), "");

        return esAddr;
    }

}
