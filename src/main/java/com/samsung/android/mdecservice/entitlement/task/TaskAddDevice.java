/*
 * Enrolls this device with the entitlement server. After the version and sign-in guards, it chains
 * a user-information lookup and branches on the returned enroll status. An enrollable account goes
 * through the companion check, an FCM token fetch and the add-device REST call, and its device
 * record is persisted on success. An enrolled account either counts as already present or, when
 * the request carries an activation state, is handed to an update task seeded with the cached
 * status. Every branch reports through notifyResult, and the method returns whether the device
 * ended up registered.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonEnrollStatus;
import com.samsung.android.mdecservice.entitlement.http.rest.RestAddDevice;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;

import java.util.concurrent.ExecutionException;

public class TaskAddDevice extends Task<Boolean> {
    public final static String TAG = TaskAddDevice.class.getSimpleName();

    public TaskAddDevice(Context context, int startId, Bundle extraBundle, IExecuteResultCallback resultCallback) {
        super(context, startId, extraBundle, resultCallback);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Boolean call() throws InterruptedException, ExecutionException {
        checkCmcVersion();
        checkSamsungAccountSignIn();

        // The chained lookup has no callback, so its outcome reaches the caller only through the
        // reports made below.
        GsonEnrollStatus enrollStatus = (GsonEnrollStatus) chain(TaskRequest.Id.TASK_GET_USER_INFORMATION).call();
        boolean isSuccess = false;

        if (enrollStatus != null) {
            switch (enrollStatus.getStatus()) {
                case NotEnrollable:
                    notifyResult(false, enrollStatus.getReason());
                    break;

                case Enrollable: {
                    checkRequestFromCompanion();

                    // A false token result stops this branch with a failure report, and no REST
                    // request is sent.
                    boolean isPushTokenReady = (Boolean) chain(TaskRequest.Id.TASK_GET_FCM_TOKEN).call();
                    if (!isPushTokenReady) {
                        notifyResult(false, "failed to get fcm token");
                        break;
                    }

                    RestAddDevice restAddDevice = new RestAddDevice(mContext, enrollStatus.getUserLine());
                    RestResponse restResponse = restAddDevice.wire();
                    Logger.i(TAG, "response=" + restResponse);

                    if (restResponse.getResult() == RestResponse.Result.Succeed) {
                        setDeviceInfo(restAddDevice.getDevice());

                        isSuccess = true;
                        notifyResult(true, "device added successfully");
                    } else if (restResponse.getResult() == RestResponse.Result.Conflict) {
                        isSuccess = true;
                        notifyResult(true, "device already exist");
                    } else {
                        notifyResult(false, restResponse.getFailureReason());
                    }
                    break;
                }

                case Enrolled:
                    if (hasActivationState()) {
                        // The update task reads the already fetched enroll status from the shared
                        // Bundle. Its Boolean result becomes the reported outcome, while this
                        // method sets isSuccess to true either way.
                        notifyResult((Boolean) chain(TaskRequest.Id.TASK_UPDATE_DEVICE)
                            .setCachedEnrollStatus(enrollStatus).call(), "");
                        isSuccess = true;
                    } else {
                        isSuccess = true;
                        notifyResult(true, "device already exist");
                    }
                    break;
            }
        } else {
            notifyResult(false, "failed to get user information");
        }

        Logger.i(TAG, "completed startId=" + mStartId + " result=" + isSuccess);
        return isSuccess;
    }

}
