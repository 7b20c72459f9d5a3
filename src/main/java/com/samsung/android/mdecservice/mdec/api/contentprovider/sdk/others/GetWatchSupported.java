/*
 * Always answers the watch-support query with success and Boolean.TRUE, reading no cached or
 * device state.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others;

import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetWatchSupported extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        return getSuccessResult("watch_supported", Boolean.TRUE);
    }
}
