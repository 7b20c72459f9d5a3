/*
 * Base for entitlement work units that run as Callables: each subclass overrides call, and the
 * base supplies the shared context, start id, extra Bundle and result callback, plus guards,
 * persistence helpers and Bundle accessors. A task can spawn a sub-task through chain. Chain
 * builds it via TaskFactory with the same context, start id and the same Bundle reference, but
 * with no callback. So the sub-task's notifyResult does nothing, and anything it writes into the
 * Bundle is seen by the parent. The guard methods throw IllegalStateException and are called at
 * the start of call, before any network work.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.companion.service.CmcWearableListenerCapabilityService;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonEnrollStatus;
import com.samsung.android.mdecservice.entitlement.util.PackageUtil;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.launcher.TaskRequest;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;
import com.samsung.android.mdecservice.receiver.BluetoothReceiver;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Task<T> implements Callable<T> {
    public final static String TAG = Task.class.getSimpleName();

    public final Context mContext;
    public final int mStartId;
    public final Bundle mExtraBundle;
    public final IExecuteResultCallback mResultCallback;
    /**
     * Set by chain the first time this instance requests an SA renew sub-task; a second request
     * throws, so each task renews at most once. Each chained task starts with its own false flag,
     * so the limit does not carry down the chain.
     */
    public boolean mSaRenewed = false;

    public Task(Context context, int startId, Bundle extraBundle, IExecuteResultCallback resultCallback) {
        mContext = context;
        mStartId = startId;
        mExtraBundle = extraBundle;
        mResultCallback = resultCallback;
    }

    @Override
    public String toString() {
        return "startId=" + mStartId;
    }

    @Override
    public T call() throws InterruptedException, ExecutionException {
        return null;
    }

    public Task<?> chain(TaskRequest.Id taskId) {
        if (taskId == TaskRequest.Id.TASK_GET_SA_RENEW) {
            if (mSaRenewed) {
                throw new IllegalStateException("already SA renewed");
            }

            mSaRenewed = true;
        }

        // Passing a null callback keeps chained tasks silent: their notifyResult calls are
        // skipped, so only the outer task reports to the caller. Reusing mExtraBundle lets parent
        // and child share extras, such as a cached enroll status set on the child.
        Task<?> chainedTask = TaskFactory.create(mContext, mStartId, taskId, null, mExtraBundle);

        Logger.i(TAG, "chaining " + chainedTask);

        return chainedTask;
    }

    public void checkCmcVersion() {
        String thisCmcVersion = getThisCmcVersion();
        // Only the stored version string "2" passes; any other value throws before the caller does
        // any work.
        if (!thisCmcVersion.equals("2")) {
            throw new IllegalStateException("unsupported cmc version=" + thisCmcVersion);
        }
    }

    public void checkSamsungAccountSignIn() {
        if (!isSignIn()) {
            throw new IllegalStateException("samsung account is not signin");
        }
    }

    public void checkRequestFromCompanion() {
        // The account match is enforced only when the request carries a wearable node id;
        // otherwise the method returns without checking.
        if (!TextUtils.isEmpty(getWearableNodeId())) {
            // With no stored SA info, saGuid is null and the comparison below fails, so a
            // companion request then throws.
            String saGuid = Optional.ofNullable(EntitlementProviderDao.getSaInfo(mContext))
                .map(SamsungAccountInfo::getUserId)
                .orElse(null);
            String activationGuid = getActivationSaGuid();
            if (TextUtils.isEmpty(activationGuid) || !activationGuid.equals(saGuid)) {
                throw new IllegalStateException("account(" + Logger.hide(saGuid)
                    + ") does not matched with companion device(" + Logger.hide(activationGuid) + ")");
            }
        }
    }

    public boolean setPackageComponents(boolean enable) {
        // Both components are switched to the same state in one call; the return value is whatever
        // PackageUtil reports.
        ComponentName[] componentNames = {new ComponentName(mContext, BluetoothReceiver.class),
            new ComponentName(mContext, CmcWearableListenerCapabilityService.class)};
        return PackageUtil.setComponents(mContext, componentNames, enable);
    }

    public void notifyResult(boolean isSuccess, String errorMsg) {
        // The callback receives the ResultReceiver, node id and request id taken from the Bundle,
        // so the caller can route the answer back to the requester.
        if (mResultCallback != null) {
            mResultCallback.onCompleted(getResultReceiver(), getStartId(), getWearableNodeId(),
                getWearableRequestId(), isSuccess, errorMsg);
        }
    }

    public boolean isSignIn() {
        AccountManager accountManager = AccountManager.get(mContext);
        if (accountManager == null) {
            return false;
        }

        // Signed in means at least one account of this type is registered; the account contents
        // are not examined.
        Account[] accounts = accountManager.getAccountsByType("com.samsung.android.wearable.samsungaccount");
        return accounts != null && accounts.length != 0;
    }

    // entitlement extern
    public String getActivationSaGuid() {
        // This and the getters below read mExtraBundle and fall back to null, false or 0 when the
        // Bundle or the key is missing. TaskFactory builds TaskUnmanageable with a null Bundle, so
        // every getter yields its default there.
        return (mExtraBundle != null) ? mExtraBundle.getString("extraBundleActivationGuid", null) : null;
    }

    public boolean getActivationState() {
        return (mExtraBundle != null) && mExtraBundle.getBoolean("extraBundleActivationState", false);
    }

    public boolean hasActivationState() {
        // Tells "state not sent" apart from "sent as false", which getActivationState cannot do.
        return (mExtraBundle != null) && mExtraBundle.containsKey("extraBundleActivationState");
    }

    public GsonEnrollStatus getCachedEnrollStatus() {
        return (mExtraBundle != null) ?
            (GsonEnrollStatus) mExtraBundle.getParcelable("extraBundleCachedEnrollStatus") : null;
    }

    /**
     * Writes into the shared Bundle and returns this, so it can be chained before call() as
     * TaskAddDevice does. It has no effect when there is no Bundle.
     */
    public Task<?> setCachedEnrollStatus(GsonEnrollStatus enrollStatus) {
        if (mExtraBundle != null) {
            mExtraBundle.putParcelable("extraBundleCachedEnrollStatus", enrollStatus);
        }

        return this;
    }

    public String getReason() {
        return (mExtraBundle != null) ? mExtraBundle.getString("extraBundleReason", null) : null;
    }

    // entitlement intern
    public int getStartId() {
        return mStartId;
    }

    public String getThisCmcVersion() {
        return EntitlementProviderDao.getCmcVersion(mContext);
    }

    public String getThisDeviceId() {
        String deviceId = EntitlementProviderDao.getCmcDeviceId(mContext);
        // A null or empty stored id is returned as "".
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public void setDeviceInfo(GsonDevice gsonDevice) {
        // Converts the server device record into a DeviceEntity and stores it. Active services are
        // joined with commas, so ["a","b"] becomes "a,b". The application and device data objects
        // are stored as Gson JSON strings. A null device is only logged.
        if (gsonDevice != null) {
            EntitlementProviderDao.setDeviceInfo(
                mContext,
                DeviceEntity
                    .DeviceEntityBuilder.builder(gsonDevice.getDeviceId())
                    .accountType(gsonDevice.getAccountType())
                    .deviceActive(gsonDevice.isActivated())
                    .activeServices(String.join(",", gsonDevice.getActiveServices()))
                    .applicationData(new Gson().toJson(gsonDevice.getApplicationData()))
                    .authUid(gsonDevice.getAuthUserId())
                    .cmcVersion(gsonDevice.getCmcVersion())
                    .deviceData(new Gson().toJson(gsonDevice.getDeviceData()))
                    .deviceName(gsonDevice.getDeviceName())
                    .deviceType(gsonDevice.getDeviceType())
                    .isLineOwner(gsonDevice.isLineOwner())
                    .modelNumber(gsonDevice.getModelNumber())
                    .pushToken(gsonDevice.getPushToken())
                    .pushType(gsonDevice.getPushType())
                    .build()
            );
        } else {
            Logger.e(TAG, "null device");
        }
    }

    // ----------- Wearable capability ----------- //
    public String getWearableNodeId() {
        return (mExtraBundle != null) ? mExtraBundle.getString("extraBundleWearableNodeId", null) : null;
    }

    public int getWearableRequestId() {
        // 0 is returned both when the request id is absent and when there is no Bundle.
        return (mExtraBundle != null) ? mExtraBundle.getInt("extraBundleWearableRequestId", 0) : 0;
    }

    public String getWearableCapabilityName() {
        return (mExtraBundle != null) ?
            mExtraBundle.getString("extraBundleWearableCapabilityName", null) : null;
    }

    public boolean isWearableCapabilityConnected() {
        return (mExtraBundle != null) && mExtraBundle.getBoolean("extraBundleWearableCapabilityState", false);
    }

    public ResultReceiver getResultReceiver() {
        return (mExtraBundle != null) ?
            (ResultReceiver) mExtraBundle.getParcelable("extraBundleResultReceiver") : null;
    }

    public boolean isRemotelyConnected() {
        return (mExtraBundle != null) && mExtraBundle.getBoolean("extraBundleRemotelyConnected", false);
    }

    public boolean isHeartbeatNoise() {
        return (mExtraBundle != null) && mExtraBundle.getBoolean("extraBundleHeartbeatNoise", false);
    }

}
