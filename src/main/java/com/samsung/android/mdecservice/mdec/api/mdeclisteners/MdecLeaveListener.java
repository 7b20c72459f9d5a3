package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Receives the result of leaveCMC() as a success flag plus a reason code.
 */
public interface MdecLeaveListener {
    /**
     * Callback for leaveCMC()
     *
     * @param result result of the method
     * @param errCode  error code
     */
    void onLeaveCMC(boolean result, MdecInterface.Reason errCode);
}
