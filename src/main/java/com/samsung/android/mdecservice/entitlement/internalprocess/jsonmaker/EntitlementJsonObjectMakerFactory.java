/*
 * Maps an entitlement operation code to the maker that builds its request body; codes 2, 7 and 13
 * share the device-add body.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

public class EntitlementJsonObjectMakerFactory {

    public static JsonObjectMaker makeObject(int operation,
                                               EntitlementJsonObjectMakerParam param) {
        // operation codes of the entitlement request
        switch (operation) {
            case 0:
                return new AddLineJsonObjectMaker(param);
            case 10:
                return new MigrateLineJsonObjectMaker(param);
            case 4:
                return new UpdateLineJsonObjectMaker(param);
            case 2:
            case 7:
            case 13:
                return new AddDeviceJsonObjectMaker(param);
            case 5:
                return new UpdateDeviceJsonObjectMaker(param);
            default:
                // Any other code gets a maker whose make() returns null, built from an empty param
                // because it never reads values.
                return new NullJsonObjectMaker(new EntitlementJsonObjectMakerParam());
        }
    }
}
