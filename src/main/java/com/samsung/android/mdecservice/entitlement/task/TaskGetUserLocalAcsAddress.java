/*
 * Makes sure the local ACS address is present in the stored server info, fetching it from the
 * server only when it is missing or empty, and returns the stored value. The fetch loop gets
 * account info from the provider or from the account task, then calls the REST endpoint. A success
 * stores the address, an auth failure renews the account once and retries, and anything else stops
 * the loop. The result is read back from the provider, and the callback is told success only when
 * it is non-empty.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserLocalAcsAddress;
import com.samsung.android.mdecservice.entitlement.http.rest.RestGetUserLocalAcsAddress;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class TaskGetUserLocalAcsAddress extends Task<String> {
    public static final String TAG = TaskGetUserLocalAcsAddress.class.getSimpleName();

    public TaskGetUserLocalAcsAddress(Context context, int startId, Bundle bundle, IExecuteResultCallback callback) {
        super(context, startId, bundle, callback);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public String call() throws InterruptedException, ExecutionException {
        // False when the server info is missing or its address is null or empty.
        boolean isValid = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext)).map(ServerAddrInfo::getLocalAcsAddr).map(acs -> !TextUtils.isEmpty(acs)).orElse(false);
        if (!isValid) {
            // The latch serves only as the loop's exit flag. Every branch counts it down except
            // AuthFailed after the first successful renewal, which is the only case that repeats
            // the request.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            boolean renewed = false;
            do {
                // The stored account info is used when present; otherwise the account task is
                // chained to obtain it.
                SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext) != null ? EntitlementProviderDao.getSaInfo(mContext) :
                        (SamsungAccountInfo) chain(TaskRequest.Id.TASK_GET_SA).call();

                if (samsungAccountInfo != null) {
                    RestResponse<GsonUserLocalAcsAddress> response = new RestGetUserLocalAcsAddress(mContext).wire();
                    Logger.i(TAG, "response=" + response);
                    switch(response.getResult()) {
                        case Succeed:
                            EntitlementProviderDao.setLocalAcsAddr(mContext, response.getSuccessResponse().getAddress());
                            countDownLatch.countDown();
                            break;
                        case AuthFailed:
                            // Trace: on the first AuthFailed, renewal runs; a non-null result
                            // leaves the latch at 1 and the request repeats. On a second
                            // AuthFailed, renewed is true, newSaInfo is null, and the loop ends.
                            // At most two requests are sent.
                            SamsungAccountInfo newSaInfo = renewed ? null : (SamsungAccountInfo) chain(TaskRequest.Id.TASK_GET_SA_RENEW).call();
                            renewed = true;
                            if (newSaInfo == null) {
                                Logger.e(TAG, "failed to renew sa");
                                countDownLatch.countDown();
                            }
                            break;
                        default:
                            countDownLatch.countDown();
                            break;
                    }
                } else {
                    Logger.e(TAG, "failed to get sa");
                    countDownLatch.countDown();
                }

            } while (countDownLatch.getCount() != 0);
        }

        // Read back even after a failed fetch, so the caller gets whatever the provider holds,
        // possibly null or empty.
        String address = Optional.ofNullable(EntitlementProviderDao.getSingleServerInfo(mContext)).map(ServerAddrInfo::getLocalAcsAddr).orElse(null);

        Logger.i(TAG, "completed startId=" + mStartId + " result=" + Logger.hide(address));
        notifyResult(!TextUtils.isEmpty(address), "");
        return address;
    }
}
