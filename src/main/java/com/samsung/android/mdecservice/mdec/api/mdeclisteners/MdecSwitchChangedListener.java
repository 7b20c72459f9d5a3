package com.samsung.android.mdecservice.mdec.api.mdeclisteners;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Receives results of the service-mode switches. The onSetSd* callbacks and
 * onSetNetworkServiceMode name the device they apply to. The onSetCMC*Activation callbacks carry
 * no device ID, so they are not tied to one device. Every callback reports isEnabled next to
 * result and errCode, so a receiver knows which on/off state a reply refers to, even when result
 * is false.
 */
public interface MdecSwitchChangedListener {
    /**
     * Callback for setSdCMCRelayMode()
     *
     * @param deviceId the ID of the SD on which the CMC mode is set
     * @param result result of the operation
     * @param errCode  error code
     * @param isEnabled {@code true} if data forwarding turned on
     */
    void onSetSdServiceMode(String deviceId, boolean result, MdecInterface.Reason errCode, boolean isEnabled);

    /**
     * Callback for setSdCMCCallRelayMode()
     *
     * @param deviceId the ID of the SD on which the CMC mode is set
     * @param result result of the operation
     * @param errCode  error code
     * @param isEnabled {@code true} if call forwarding turned on
     */
    void onSetSdCallServiceMode(String deviceId, boolean result, MdecInterface.Reason errCode, boolean isEnabled);

    /**
     * Callback for setSdCMCMsgRelayMode()
     *
     * @param deviceId the ID of the SD on which the CMC mode is set
     * @param result result of the operation
     * @param errCode  error code
     * @param isEnabled {@code true} if message forwarding turned on
     */
    void onSetSdMessageServiceMode(String deviceId, boolean result, MdecInterface.Reason errCode, boolean isEnabled);

    /**
     * Callback for setAllCMCMode()
     *
     * @param result result of the operation
     * @param errCode error code
     * @param isEnabled {@code true} if data forwarding turned on
     */
    void onSetCMCAllActivation(boolean result, MdecInterface.Reason errCode, boolean isEnabled);

    /**
     * Callback for setCMCCallMode()
     *
     * @param result  result of the operation
     * @param errCode error code
     * @param isEnabled {@code true} if call forwarding turned on
     */
    void onSetCMCCallActivation(boolean result, MdecInterface.Reason errCode, boolean isEnabled);

    /**
     * Callback for setCMCMessageMode()
     *
     * @param result  result of the operation
     * @param errCode error code
     * @param isEnabled {@code true} if message forwarding turned on
     */
    void onSetCMCMsgActivation(boolean result, MdecInterface.Reason errCode,  boolean isEnabled);

    /**
     * Callback for setNetworkServiceMode()
     *
     * @param deviceId the ID of the SD on which the CMC mode is set
     * @param result  result of the operation
     * @param errCode error code
     * @param isEnabled {@code true} if turned on
     */
    void onSetNetworkServiceMode(String deviceId, boolean result, MdecInterface.Reason errCode, boolean isEnabled);
}
