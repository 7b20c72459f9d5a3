package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

import java.util.ArrayList;

/**
 * Receives results of the add and update device calls, one method per call, each with a success
 * flag and a reason code. The SIM-slot update also returns the slot IDs as they are after the
 * change.
 */
public interface MdecAddDeviceListener {
    /**
     * Callback for addPrimaryDevice()
     *
     * @param result result of the method
     * @param errCode  error code
     */
    void onAddPrimaryDevice(boolean result,
                            MdecInterface.Reason errCode);

    /**
     * Callback for updatePrimaryDeviceForSimSlotChanged()
     *
     * @param result result of the method
     * @param errCode  error code
     * @param simSlotIds updated simSlotIds
     *
     */
    void onUpdatePrimaryDeviceForSimSlotChanged(boolean result,
                                                MdecInterface.Reason errCode,
                                                ArrayList<Integer> simSlotIds);

    /**
     * Callback for addSecondaryDevice()
     *
     * @param result result of the method
     * @param errCode  error code
     */
    void onAddSecondaryDevice(boolean result,
                              MdecInterface.Reason errCode);
}
