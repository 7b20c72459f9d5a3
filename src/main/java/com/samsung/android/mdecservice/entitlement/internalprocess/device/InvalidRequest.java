/*
 * Fallback handler whose hooks all return 199, so once the ids pass validation, 199 is reported as
 * both the result code and the error code.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.device;

class InvalidRequest extends EntitlementDeviceRequest {

    protected int operateMainRequest() {
        return 199;
    }

    protected int getSuccessResult() {
        return 199;
    }

    protected int getFailedResult() {
        return 199;
    }

    protected int retryRequest() {
        return 199;
    }
}
