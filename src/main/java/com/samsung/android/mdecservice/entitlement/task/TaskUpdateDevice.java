/*
 * Sends this device's FCM token and call-activation flag to the server when the server's record of
 * this device is out of date. call checks the CMC version and account sign-in first. It then takes
 * the enrollment status from the cache, or runs the user-information task if the cache is empty.
 * For an enrolled user it makes sure an FCM token exists through a chained task, and it calls
 * RestUpdateDevice only when isThisDeviceChanged finds a difference. Whatever the outcome,
 * scheduleWorker then either cancels the pending retry or enqueues one.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcState;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcStateActivationInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceData;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonEnrollStatus;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonLine;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.entitlement.http.rest.RestUpdateDevice;
import com.samsung.android.mdecservice.entitlement.util.ConnectivityUtil;
import com.samsung.android.mdecservice.entitlement.work.EntitlementUpdateWork;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class TaskUpdateDevice extends Task<Boolean> {
    public static final String TAG = TaskUpdateDevice.class.getSimpleName();

    public TaskUpdateDevice(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Boolean call() throws InterruptedException, ExecutionException {
        checkCmcVersion();
        checkSamsungAccountSignIn();

        final GsonEnrollStatus enrollStatus = getCachedOrWireEnrollStatus();

        boolean result = true;
        // A null status counts as failure, so a retry is scheduled. A status other than Enrolled
        // leaves result true, so nothing is sent and any pending retry is cancelled.
        if (null != enrollStatus) {
            if (enrollStatus.getStatus() == GsonEnrollStatus.Status.Enrolled) {
                checkRequestFromCompanion();

                // If the chained FCM-token task returns false, the update is skipped and the false
                // result schedules a retry.
                if ((Boolean) chain(TaskRequest.Id.TASK_GET_FCM_TOKEN).call()) {
                    final GsonLine line = enrollStatus.getUserLine();
                    // A missing user line, or a device with nothing changed, keeps result true.
                    // That counts as success, so the retry worker is cancelled.
                    if (null != line && isThisDeviceChanged(line)) {
                        final GsonDevice thisDevice = line.getDevice(getThisDeviceId());
                        final String fcmToken = EntitlementProviderDao.getFcmPushToken(mContext);

                        //get activation status
                        boolean activate;
                        // An activation state supplied with the request takes precedence.
                        // Otherwise the server's activationCall value is reused, and only the
                        // value 1 means activated. For example, missing activation info falls back
                        // to 0, which gives false.
                        if (hasActivationState()) {
                            activate = getActivationState();
                        } else {
                            activate = Optional.ofNullable(thisDevice)
                                    .map(GsonDevice::getDeviceData)
                                    .map(GsonDeviceData::getCmcState)
                                    .map(GsonCmcState::getActivationInfo)
                                    .map(GsonCmcStateActivationInfo::getActivationCall)
                                    .orElse(0) == 1;
                        }

                        final RestUpdateDevice restUpdateDevice =
                                new RestUpdateDevice(mContext, line.getId(), getThisDeviceId(), fcmToken, activate);
                        final RestResponse response = restUpdateDevice.wire();
                        // The device info returned by the server is stored only when the response
                        // is successful.
                        result = response.isSuccessful();
                        if (result) {
                            setDeviceInfo(restUpdateDevice.getDevice());
                        }
                        Logger.i(TAG, "response=" + response);
                    }
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        // The result is passed as restore: true cancels the pending retry and false enqueues a new
        // one.
        scheduleWorker(result);

        Logger.i(TAG, "completed startId=" + mStartId + " result=" + result);
        notifyResult(result, "");
        return result;
    }

    private GsonEnrollStatus getCachedOrWireEnrollStatus() throws InterruptedException, ExecutionException {
        GsonEnrollStatus enrollStatus = getCachedEnrollStatus();
        // The chained task's result is cast to GsonEnrollStatus and may be null, which call treats
        // as failure.
        if (null == enrollStatus) {
            enrollStatus = (GsonEnrollStatus) chain(TaskRequest.Id.TASK_GET_USER_INFORMATION).call();
        }
        return enrollStatus;
    }

    private void scheduleWorker(boolean restore) throws InterruptedException, ExecutionException {
        // get() blocks until WorkManager returns the work infos for the unique name.
        final List<WorkInfo> workInfoList =
                (List<WorkInfo>) WorkManager.getInstance(mContext).getWorkInfosForUniqueWork(EntitlementUpdateWork.class.getSimpleName()).get();
        // While a worker with this name is RUNNING, the method does nothing: it neither cancels
        // nor replaces it, so a retry already in progress is not interrupted.
        final boolean workRunning = null != workInfoList &&
                workInfoList.stream().anyMatch(workInfo -> workInfo.getState() == WorkInfo.State.RUNNING);
        if (!workRunning) {
            Logger.d(TAG, "" + workInfoList);
            if (restore) {
                WorkManager.getInstance(mContext).cancelUniqueWork(EntitlementUpdateWork.class.getSimpleName());
            } else {
                //register one-time retry worker
                final Data.Builder dataBuilder =
                        new Data.Builder().putString("reason", getReason());
                final Data reasonData = dataBuilder.build();

                Constraints.Builder builder = new Constraints.Builder();
                builder.setRequiredNetworkType(NetworkType.CONNECTED);
                Constraints constraints = builder.build();

                // The retry runs 2 s after enqueue and only while a network is connected. Linear
                // backoff waits 10 s after the first failed attempt, then 20 s, then 30 s, and so
                // on. With REPLACE, any earlier retry that is enqueued but not yet running is
                // cancelled, so at most one retry stays pending.
                final OneTimeWorkRequest request =
                        new OneTimeWorkRequest.Builder(EntitlementUpdateWork.class)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                        .setInitialDelay(2L, TimeUnit.SECONDS)
                        .setConstraints(constraints)
                        .setInputData(reasonData)
                        .build();

                // The work is enqueued under the same EntitlementUpdateWork name that was checked
                // above, using ExistingWorkPolicy.REPLACE.
                WorkManager.getInstance(mContext).enqueueUniqueWork(
                        EntitlementUpdateWork.class.getSimpleName(), ExistingWorkPolicy.REPLACE, request);
                Logger.i(TAG, "enqueued onetime work id=" + request.getId());
            }
        }
    }

    /**
     * Returns true when this device's record on the line differs from local state in any of three
     * ways: the FCM token, the Bluetooth name, or the call-activation flag. If the device is not
     * on the line, it returns false.
     */
    private boolean isThisDeviceChanged(GsonLine line) {
        final GsonDevice thisDevice = Optional.ofNullable(line)
                .map(l -> l.getDevice(getThisDeviceId()))
                .orElse(null);

        boolean changed = false;
        if (null != thisDevice) {
            final String fcmPushToken = EntitlementProviderDao.getFcmPushToken(mContext);
            // An empty local token never counts as a change. For example, a local "A" against a
            // server "B" counts as a change, while an empty local token against "B" does not.
            if (!TextUtils.isEmpty(fcmPushToken) && !fcmPushToken.equals(thisDevice.getPushToken())) {
                Logger.i(TAG, "fcm token was changed " + Logger.hide(thisDevice.getPushToken()) + " to " + Logger.hide(fcmPushToken));
                changed = true;
            }

            final String deviceName = ConnectivityUtil.getBluetoothName();
            // The name is compared in the same way: an empty Bluetooth name is never a change.
            if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(thisDevice.getDeviceName())) {
                Logger.i(TAG, "device name was changed " + thisDevice.getDeviceName() + " to " + deviceName);
                changed = true;
            }

            //check cmc activation status
            if (hasActivationState()) {
                // The local flag is compared with the server's 0/1 value. For example, a flag of
                // true against a server value of 0 returns true right away. When the server has no
                // activation info, activation adds no change.
                boolean fgActivated = getActivationState();
                final GsonCmcStateActivationInfo activationInfo = Optional.of(thisDevice)
                        .map(GsonDevice::getDeviceData)
                        .map(GsonDeviceData::getCmcState)
                        .map(GsonCmcState::getActivationInfo)
                        .orElse(null);

                if (activationInfo != null &&
                        activationInfo.getActivationCall() != (fgActivated ? 1 : 0)) {
                    Logger.i(TAG, "call activation was changed " + activationInfo.getActivationCall()
                            + " to " + (fgActivated ? 1 : 0));
                    return true;
                }
            }
        }
        return changed;
    }
}
