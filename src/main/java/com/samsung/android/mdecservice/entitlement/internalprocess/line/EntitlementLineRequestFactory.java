package com.samsung.android.mdecservice.entitlement.internalprocess.line;

/**
 * Types 0, 1, 4 and 10 map to add, remove, update and migrate. Any other type gets an
 * InvalidRequest, never null.
 */
public class EntitlementLineRequestFactory {

    public static EntitlementLineRequest getEntitlementLineRequest(int requestType) {
        switch (requestType) {
            case 0:
                return new AddLineRequest();
            case 1:
                return new RemoveLineRequest();
            case 4:
                return new UpdateLineRequest();
            case 10:
                return new MigrateLineRequest();
            default:
                break;
        }

        return new InvalidRequest();
    }
}
