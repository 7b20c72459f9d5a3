/*
 * Maps a request type to its handler: 2 adds, 3 removes and 5 updates. Any other value gives an
 * InvalidRequest, never null.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.device;

public class EntitlementDeviceRequestFactory {

    public static EntitlementDeviceRequest getEntitlementDeviceRequest(int requestType) {
        switch (requestType) {
            case 2:
                return new AddDeviceRequest();
            case 3:
                return new RemoveDeviceRequest();
            case 5:
                return new UpdateDeviceRequest();
            default:
                break;
        }

        return new InvalidRequest();
    }
}
