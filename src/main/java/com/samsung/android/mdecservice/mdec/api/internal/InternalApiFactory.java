/*
 * Chooses the InternalApi handler for an intent from the InternalApiType stored under the api_type
 * extra. EsRestApiServiceHandler then calls execute on whatever comes back, and a NullApi is
 * returned whenever no type can be matched.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;

class InternalApiFactory {

    public static InternalApi createApi(Intent intent, Context context) {

        // The type is read as a Serializable, which is how an enum constant travels in intent
        // extras, and then cast back to InternalApiType.
        InternalApiType internalApiType = (InternalApiType) intent.getSerializableExtra(InternalApiParams.API_TYPE);

        // An intent without the api_type extra yields a NullApi rather than null, so the caller
        // can call execute without a null check.
        if (internalApiType == null) {
            return new NullApi(intent, context);
        }

        switch (internalApiType) {
            case activationSwitch:
                return new ActivationSwitchHandler(intent, context);
            case automaticActivation:
                return new AutomaticActivationHandler(intent, context);
            case automaticRegistration:
                return new AutomaticRegistrationHandler(intent, context);
            case deletePd:
                return new DeletePrimaryDeviceHandler(intent, context);
            case deleteSd:
                return new DeleteSecondaryDeviceHandler(intent, context);
            case deleteProvisioned:
                return new DeleteProvisionedDeviceHandler(intent, context);
            case deletePreregistered:
                return new DeletePreregisteredDeviceHandler(intent, context);
            case pdJoin:
                return new PdJoinServiceHandler(intent, context);
            case sdJoin:
                return new SdJoinServiceHandler(intent, context);
            case updateJoin:
                return new UpdateJoinedService(intent, context);
            case refresh:
                return new RefreshServiceHandler(intent, context);
            case removeUser:
                return new RemoveUserHandler(intent, context);
            case registerPdp:
                return new RegisterPdpHandler(intent, context);
            case setDeviceServiceMode:
                return new SetDeviceServiceModeHandler(intent, context);
            case updateDeviceInfo:
                return new UpdateDeviceInfoHandler(intent, context);
            case updateNetworkSwitch:
                return new UpdateNetworkSwitchHandler(intent, context);
            case updateSimInfo:
                return new UpdateSimInfoHandler(intent, context);
            // Every constant of InternalApiType has its own case, so this branch applies only to a
            // constant that lacks one.
            default:
                return new NullApi(intent, context);
        }
    }
}
