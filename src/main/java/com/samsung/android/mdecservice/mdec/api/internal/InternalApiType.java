/*
 * Operations a caller can request through the api_type extra; InternalApiFactory maps each
 * constant to its own handler class.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

public enum InternalApiType {
    activationSwitch,
    automaticActivation,
    automaticRegistration,
    deletePd,
    deleteSd,
    deleteProvisioned,
    deletePreregistered,
    pdJoin,
    sdJoin,
    updateJoin,
    refresh,
    removeUser,
    registerPdp,
    setDeviceServiceMode,
    updateDeviceInfo,
    updateNetworkSwitch,
    updateSimInfo
}
