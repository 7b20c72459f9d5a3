/*
 * Placeholder request whose every hook returns 199, so once validation passes requestOperation
 * reports 199 under message id 199 and returns false.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.line;

class InvalidRequest extends EntitlementLineRequest {

    @Override
    protected int operateMainRequest() {
        return 199;
    }

    @Override
    protected int getSuccessResult() {
        return 199;
    }

    @Override
    protected int getFailedResult() {
        return 199;
    }

    @Override
    protected int retryRequest() {
        return 199;
    }
}
