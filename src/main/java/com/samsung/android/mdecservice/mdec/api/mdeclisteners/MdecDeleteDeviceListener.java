package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Receives results of the four delete calls. Each callback carries the ID of the device it
 * concerns, plus a success flag and a reason code, so one listener can match every reply to its
 * device.
 */
public interface MdecDeleteDeviceListener {
    /**
     * Callback for deletePrimaryDevice()
     *
     * @param deviceId the ID of the SD that is unpaired
     * @param result result of the method
     * @param errCode  error code
     */
    void onDeletePrimaryDevice(String deviceId, boolean result, MdecInterface.Reason errCode);

    /**
     * Callback for deleteSecondaryDevice()
     *
     * @param deviceId the ID of the SD that is deleted
     * @param result result of the method
     * @param errCode  error code
     */
    void onDeleteSecondaryDevice(String deviceId, boolean result, MdecInterface.Reason errCode);


    /**
     * Callback for deleteProvisionedDevice()
     *
     * @param deviceId the ID of the SD that is deleted
     * @param result result of the method
     * @param errCode  error code
     */
    void onDeleteProvisionedDevice(String deviceId, boolean result, MdecInterface.Reason errCode);

    /**
     * Callback for deletePreregisteredDevice()
     *
     * @param deviceId the ID of the SD that is deleted
     * @param result result of the method
     * @param errCode  error code
     */
    void onDeletePreregisteredDevice(String deviceId, boolean result, MdecInterface.Reason errCode);
}
