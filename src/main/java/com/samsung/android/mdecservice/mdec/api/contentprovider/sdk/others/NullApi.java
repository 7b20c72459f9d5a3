/*
 * Answers every call with an invalid-request result; it keeps no state and reads no parameters.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others;

import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class NullApi extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        return getInvalidRequestResult();
    }
}
