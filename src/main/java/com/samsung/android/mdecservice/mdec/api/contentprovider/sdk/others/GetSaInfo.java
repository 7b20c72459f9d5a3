/*
 * Builds the reply by hand rather than through getSuccessResult. It sets result 1, then the
 * account user id and access token, each stored as cachedData returns it.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others;

import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetSaInfo extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("samsung_user_id", cachedData.getSamsungUserId());
        bundle.putString("access_token", cachedData.getAccessToken());

        return bundle;
    }
}
