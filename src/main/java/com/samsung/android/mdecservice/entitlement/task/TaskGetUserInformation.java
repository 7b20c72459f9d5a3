/*
 * Asks the entitlement server for the user's line and decides whether this device is enrolled,
 * enrollable or not enrollable, then updates stored state and background work to match. call()
 * first chains the server-address task, then calls the REST endpoint. On an auth failure it renews
 * the account token once and retries. getEnrollStatus picks the line according to the stored CMC
 * version. One of three handlers then persists or clears the line and device tables, starts or
 * stops the 12-hour periodic update and the heartbeats, and passes true or false to
 * setPackageComponents. Success reported to the callback means that a status was decided,
 * whichever it was.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonEnrollStatus;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonLine;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserInformation;
import com.samsung.android.mdecservice.entitlement.http.rest.RestGetUserInformation;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.entitlement.work.EntitlementUpdatePeriodicWork;
import com.samsung.android.mdecservice.entitlement.work.HeartbeatWork;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;
import com.samsung.android.mdecservice.provider.entity.LineEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class TaskGetUserInformation extends Task<GsonEnrollStatus> {
    public static final String TAG = TaskGetUserInformation.class.getSimpleName();

    /**
     * Assigned in call() before getEnrollStatus reads it; getEnrollStatus assumes it is non-null.
     */
    public RestResponse<GsonUserInformation> mResponse = null;

    public TaskGetUserInformation(Context context, int startId, Bundle bundle, IExecuteResultCallback callback) {
        super(context, startId, bundle, callback);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    /**
     * Returns null when this device has no id or when the response is neither Succeed nor
     * NotExistLine, and call() then changes nothing. Under Succeed, the status is Enrolled if the
     * chosen line already lists this device and Enrollable otherwise. For example, with version
     * "2" and a line that lacks this device, the status is Enrollable.
     */
    private GsonEnrollStatus getEnrollStatus() {
        String cmcVersion = getThisCmcVersion();
        String deviceId = getThisDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            Logger.e(TAG, "empty this deviceId");
            return null;
        }

        switch (mResponse.getResult()) {
            case Succeed: {
                GsonUserInformation information = mResponse.getSuccessResponse();
                // Comparing against the literal tolerates a null version, which falls through to
                // the "not decided" branch.
                if ("1".equals(cmcVersion)) {
                    GsonLine line = information.getUserLineV1("deprecated", deviceId);
                    if (line != null) {
                        GsonEnrollStatus.Status lineStatus = line.hasDevice(deviceId) ? GsonEnrollStatus.Status.Enrolled : GsonEnrollStatus.Status.Enrollable;
                        return new GsonEnrollStatus(lineStatus, line);
                    } else {
                        return new GsonEnrollStatus(GsonEnrollStatus.Status.NotEnrollable, "enrollable line(v1) does not exist");
                    }
                } else if ("2".equals(cmcVersion)) {
                    GsonLine line = information.getUserLineV2();
                    if (line != null) {
                        GsonEnrollStatus.Status lineStatus = line.hasDevice(deviceId) ? GsonEnrollStatus.Status.Enrolled : GsonEnrollStatus.Status.Enrollable;
                        return new GsonEnrollStatus(lineStatus, line);
                    } else {
                        return new GsonEnrollStatus(GsonEnrollStatus.Status.NotEnrollable, "enrollable line(v2) does not exist");
                    }
                } else {
                    return new GsonEnrollStatus(GsonEnrollStatus.Status.NotEnrollable, "cmc version is not decided=" + cmcVersion);
                }
            }
            case NotExistLine: {
                return new GsonEnrollStatus(GsonEnrollStatus.Status.NotEnrollable, "line does not exist");
            }
            default:
                return null;
        }
    }

    /**
     * Stores the line but stops the periodic update and the heartbeats, and passes false to
     * setPackageComponents.
     */
    private void onEnrollable(GsonLine line) throws InterruptedException, ExecutionException {
        setBulkLineAndDeviceInfo(line);
        stopPeriodicEntitlementUpdate();
        HeartbeatWork.cancelAll(mContext);
        setPackageComponents(false);
    }

    private void onEnrolled(GsonLine line) throws InterruptedException, ExecutionException {
        setBulkLineAndDeviceInfo(line);
        startPeriodicEntitlementUpdate();
        // The follow-up capability task is chained only when setPackageComponents reports success;
        // the device configuration task below runs either way.
        boolean succeedGetServerAddress = setPackageComponents(true);

        if (succeedGetServerAddress) {
            chain(TaskRequest.Id.TASK_GET_WEARABLE_CAPABILITY).call();
        }

        chain(TaskRequest.Id.TASK_GET_DEVICE_CONFIGURATION).call();
    }

    /**
     * Unlike the other two handlers, it deletes the line and device tables instead of writing
     * them.
     */
    private void onNotEnrollable() throws InterruptedException, ExecutionException {
        stopPeriodicEntitlementUpdate();
        HeartbeatWork.cancelAll(mContext);
        EntitlementProviderDao.deleteTableData(mContext, EntitlementProviderDao.EntitleTable.LINE);
        EntitlementProviderDao.deleteTableData(mContext, EntitlementProviderDao.EntitleTable.DEVICE);
        setPackageComponents(false);
    }

    /**
     * Takes the second "_"-separated piece of the given string as the slot, and accepts only 0 or
     * 1; everything else gives -1. For example, "x_1_y" gives 1, "x_2" gives -1, and "x" throws an
     * index error that is caught and gives -1. A null input also ends up as -1.
     */
    private int parseLineActiveSimSlot(String impu) {
        int activeSim = -1;
        try {
            int simType = Integer.parseInt(new ArrayList<>(Arrays.asList(impu.split("_"))).get(1));
            if (simType == 0 || simType == 1) {
                activeSim = simType;
            }
        } catch (Exception e) {
            Logger.e(TAG, "sim slot is invalid, " + e.getMessage());
        }

        return activeSim;
    }

    /**
     * Builds one DeviceEntity per device. A null device list still stores the line, with an empty
     * device list.
     */
    private void setBulkLineAndDeviceInfo(GsonLine line) {
        List<DeviceEntity> deviceEntityList = new ArrayList<>();
        if (line.getDevices() != null) {
            for (GsonDevice device : line.getDevices()) {
                DeviceEntity deviceEntity = DeviceEntity.DeviceEntityBuilder.builder(device.getDeviceId())
                        .accountType(device.getAccountType())
                        .deviceActive(device.isActivated())
                        .activeServices(String.join(",", device.getActiveServices()))
                        .applicationData(new Gson().toJson(device.getApplicationData()))
                        .authUid(device.getAuthUserId())
                        .cmcVersion(device.getCmcVersion())
                        .deviceData(new Gson().toJson(device.getDeviceData()))
                        .deviceName(device.getDeviceName())
                        .deviceType(device.getDeviceType())
                        .isLineOwner(device.isLineOwner())
                        .modelNumber(device.getModelNumber())
                        .pushToken(device.getPushToken())
                        .pushType(device.getPushType()).build();
                deviceEntityList.add(deviceEntity);
            }
        }

        LineEntity lineEntity = LineEntity.LineEntityBuilder.builder(line.getId())
                .lineName(line.getName())
                .lineActive(line.getIsActivated())
                .lineActiveSimSlot(parseLineActiveSimSlot(line.getId()))
                .lineOwnerDeviceId(line.getLineOwnerDeviceId())
                .lineOwnerUserId(line.getLineOwnerUserId())
                .impu(line.getImpu())
                .mcc(line.getMcc())
                .mnc(line.getMnc())
                .msisdn(line.getMsisdn())
                .modifiedAt(line.getCreatedAt()).build();

        // The line and its devices go to the provider in a single call.
        EntitlementProviderDao.setBulkLineAndDeviceInfo(mContext, lineEntity, deviceEntityList);
    }

    private void startPeriodicEntitlementUpdate() throws InterruptedException, ExecutionException {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // Repeats every 12 hours, with the first run also delayed 12 hours, and only with a
        // network connection.
        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(EntitlementUpdatePeriodicWork.class, 12L, TimeUnit.HOURS)
                .setConstraints(constraints).setInitialDelay(12L, TimeUnit.HOURS).build();
        // KEEP leaves an already scheduled unique work untouched, so repeated Enrolled results
        // don't restart the 12-hour timer.
        WorkManager.getInstance(mContext).enqueueUniquePeriodicWork(EntitlementUpdatePeriodicWork.class.getSimpleName(), ExistingPeriodicWorkPolicy.KEEP, periodicWork);
        // get() blocks until WorkManager answers; the list is used only for logging, but its
        // exceptions propagate out of call().
        List<?> infos = WorkManager.getInstance(mContext).getWorkInfosForUniqueWork(EntitlementUpdatePeriodicWork.class.getSimpleName()).get();
        Logger.i(TAG, "" + infos);
    }

    private void stopPeriodicEntitlementUpdate() throws InterruptedException, ExecutionException {
        // Cancels by the same unique name used when enqueuing, so it matches the work started
        // above.
        WorkManager.getInstance(mContext).cancelUniqueWork(EntitlementUpdatePeriodicWork.class.getSimpleName());
        List<?> infos = WorkManager.getInstance(mContext).getWorkInfosForUniqueWork(EntitlementUpdatePeriodicWork.class.getSimpleName()).get();
        Logger.i(TAG, "" + infos);
    }

    @Override
    public GsonEnrollStatus call() throws InterruptedException, ExecutionException {
        GsonEnrollStatus enrollStatus = null;

        // If no server address is returned, nothing is requested and the task reports failure with
        // a null status.
        if (chain(TaskRequest.Id.TASK_GET_ENTITLEMENT_SERVER_ADDRESS).call() != null) {
            mResponse = new RestGetUserInformation(mContext).wire();

            if (mResponse.getResult() == RestResponse.Result.AuthFailed) {
                Logger.w(TAG, "token expired");
                // Only one renewal and retry. If renewal returns null, the AuthFailed response
                // stays in place and getEnrollStatus returns null.
                if (chain(TaskRequest.Id.TASK_GET_SA_RENEW).call() != null) {
                    mResponse = new RestGetUserInformation(mContext).wire();
                }
            }

            Logger.i(TAG, mResponse.toString());

            enrollStatus = getEnrollStatus();
            Logger.w(TAG, "enrollStatus=" + enrollStatus);

            // With a null status, stored data and scheduled work are left as they were.
            if (enrollStatus != null) {
                if (enrollStatus.getStatus() == GsonEnrollStatus.Status.Enrolled) {
                    onEnrolled(enrollStatus.getUserLine());
                } else if (enrollStatus.getStatus() == GsonEnrollStatus.Status.Enrollable) {
                    onEnrollable(enrollStatus.getUserLine());
                } else {
                    onNotEnrollable();
                }
            }
        }

        Logger.i(TAG, "completed startId=" + mStartId + " result=" + enrollStatus);
        // True for NotEnrollable too, since only a null status counts as failure.
        notifyResult(enrollStatus != null, "");
        return enrollStatus;
    }
}
