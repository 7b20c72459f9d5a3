package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Receives results of updateDeviceInfo() and updateSimInfo(), each as a success flag plus a reason
 * code.
 */
public interface MdecUpdateInfoListener {
    /**
     * Callback for updateDeviceInfo()
     *
     * @param result result of the operation
     * @param errCode error code
     */
    void onUpdateDeviceInfo(boolean result, MdecInterface.Reason errCode);

    /**
     * Callback for updateSimInfo()
     *
     * @param result  result of the operation
     * @param errCode error code
     */
    void onUpdateSimInfo(boolean result, MdecInterface.Reason errCode);
}
