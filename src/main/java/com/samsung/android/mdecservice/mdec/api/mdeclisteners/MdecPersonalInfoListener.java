package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Receives the result of updatePDPAgreement() as a success flag plus a reason code.
 */
public interface MdecPersonalInfoListener {
    /**
     * Callback for updatePDPAgreement()
     *
     * @param result result of the method
     * @param errCode  error code
     */
    void onUpdatePDPAgreement(boolean result, MdecInterface.Reason errCode);
}
