/*
 * Maps a TaskRequest.Id to the Task subclass that handles it, built either from a full TaskRequest
 * or from the separate values that Task.chain passes. Each branch passes on the same context,
 * start id, Bundle and callback. The two SA lookups share one class and differ only in the renew
 * flag. An id with no branch is logged and gets a TaskUnmanageable with no Bundle.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;

public class TaskFactory {
    public final static String TAG = TaskFactory.class.getSimpleName();

    /**
     * The entry point for top-level requests and the only path by which a non-null callback
     * reaches a task, since chain passes null.
     */
    public static Task<?> create(TaskRequest request) {
        return create(request.getContext(), request.getStartId(), request.getId(), request.getResultCallback(),
            request.getExtraBundle());
    }

    public static Task<?> create(Context context, int startId, TaskRequest.Id id, IExecuteResultCallback resultCallback,
            Bundle extraBundle) {
        switch (id) {
            case TASK_GET_FCM_TOKEN:
                return new TaskGetFcmToken(context, startId, extraBundle, resultCallback);

            case TASK_GET_SA:
                // The last argument selects renewal: false here, and true for TASK_GET_SA_RENEW
                // below.
                return new TaskGetSamsungAccountInfo(context, startId, extraBundle, resultCallback, false);

            case TASK_GET_SA_RENEW:
                return new TaskGetSamsungAccountInfo(context, startId, extraBundle, resultCallback, true);

            case TASK_SET_SA_SIGNIN:
                // Sign-in is handled by the same class as TASK_UPDATE_DEVICE.
                return new TaskUpdateDevice(context, startId, extraBundle, resultCallback);

            case TASK_SET_SA_SIGNOUT:
                return new TaskSignOutSamsungAccount(context, startId, extraBundle, resultCallback);

            case TASK_GET_USER_LOCAL_ACS_ADDRESS:
                return new TaskGetUserLocalAcsAddress(context, startId, extraBundle, resultCallback);

            case TASK_GET_ENTITLEMENT_SERVER_ADDRESS:
                return new TaskGetEntitlementServerAddress(context, startId, extraBundle, resultCallback);

            case TASK_GET_USER_INFORMATION:
                return new TaskGetUserInformation(context, startId, extraBundle, resultCallback);

            case TASK_GET_DEVICE_CONFIGURATION:
                return new TaskGetDeviceConfiguration(context, startId, extraBundle, resultCallback);

            case TASK_ADD_DEVICE:
                return new TaskAddDevice(context, startId, extraBundle, resultCallback);

            case TASK_REMOVE_DEVICE:
                return new TaskRemoveDevice(context, startId, extraBundle, resultCallback);

            case TASK_UPDATE_DEVICE:
                return new TaskUpdateDevice(context, startId, extraBundle, resultCallback);

            case TASK_UPDATE_WEARABLE_CAPABILITY:
                return new TaskUpdateWearableCapability(context, startId, extraBundle, resultCallback);

            case TASK_GET_WEARABLE_CAPABILITY:
                return new TaskGetWearableCapability(context, startId, extraBundle, resultCallback);

            case TASK_UPDATE_REMOTE_CONNECTION:
                return new TaskUpdateRemoteConnection(context, startId, extraBundle, resultCallback);

            case TASK_MY_PACKAGE_REPLACED:
                return new TaskMyPackageReplaced(context, startId, extraBundle, resultCallback);
        }

        // Reached only when the switch has no branch for id. The fallback keeps the callback but
        // gets a null Bundle, so all of its Bundle getters return defaults.
        Logger.e(TAG, "failed to create task for " + id);
        return new TaskUnmanageable(context, startId, null, resultCallback);
    }
}
