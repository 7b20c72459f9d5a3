/*
 * Deletes removable devices on the server, using user information passed in the input bundle. It
 * calls the remove endpoint once per device and counts the successes. The local record is also
 * deleted, but only when the device belongs to the line stored for this device. call returns the
 * count and reports it as a success, even when the count is 0.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonRemovableDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserInformation;
import com.samsung.android.mdecservice.entitlement.http.rest.RestRemoveDevice;
import com.samsung.android.mdecservice.entitlement.http.rest.RestResponse;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

public class TaskRemoveDevice extends Task<Integer> {
    public static final String TAG = TaskRemoveDevice.class.getSimpleName();
    public final GsonUserInformation mUserInformation;

    public TaskRemoveDevice(Context context, int startId, Bundle input, IExecuteResultCallback listener) {
        super(context, startId, input, listener);
        // A null bundle leaves mUserInformation null, so call removes nothing and returns 0.
        mUserInformation = (null != input) ? input.getParcelable("userInformation") : null;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Integer call() {
        int result = 0;
        if (null != mUserInformation) {
            for (GsonRemovableDevice device : mUserInformation.getRemovableDeviceList("", getThisDeviceId())) {
                Logger.i(TAG, "removable deviceId=" + Logger.hide(device.getDevice().getDeviceId()) + " from lineId=" + Logger.hide(device.getLineId()));
                // Each removal is a synchronous request. Any result other than Succeed skips both
                // the count and the local delete, and the loop moves on to the next device.
                if (new RestRemoveDevice(mContext, device.getLineId(), device.getDevice().getDeviceId()).wire().getResult() == RestResponse.Result.Succeed) {
                    result++;
                    // only drop the local record when the device belongs to this device's line
                    final String lineId = EntitlementProviderDao.getLineId(mContext);
                    // The line ids are compared without regard to case, so a stored "ABC" matches
                    // a device line "abc". An empty stored line id never deletes a local record.
                    if (!TextUtils.isEmpty(lineId) && lineId.equalsIgnoreCase(device.getLineId())) {
                        EntitlementProviderDao.deleteDevice(mContext, device.getDevice().getDeviceId());
                    }
                }
            }
        }
        Logger.i(TAG, "completed startId=" + mStartId + " result=" + result);
        // Success is reported even when no device was removed; the count only appears in the
        // message.
        notifyResult(true, "removed " + result + " devices");
        return result;
    }
}
