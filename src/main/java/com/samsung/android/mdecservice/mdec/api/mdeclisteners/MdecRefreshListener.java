package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Reports the outcome of a refresh request as a success flag plus a reason code.
 */
public interface MdecRefreshListener {
    /**
     * Callback for a refresh request
     *
     * @param result result of the operation
     * @param errCode  error code
     */
    void onRefresh(boolean result, MdecInterface.Reason errCode);
}
