/*
 * Answers the watch activation query with a fixed 0 under watch_activation, reading no
 * configuration or cached state.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global;

import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetCmcWatchActivation extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        return getSuccessResult("watch_activation", 0);
    }
}
