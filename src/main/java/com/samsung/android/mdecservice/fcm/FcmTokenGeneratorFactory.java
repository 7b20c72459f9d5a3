/*
 * Hands out a new FcmTokenGenerator for the given profile on every call, caching nothing.
 */
package com.samsung.android.mdecservice.fcm;

import android.content.Context;

public class FcmTokenGeneratorFactory {
    public static FcmTokenGenerator getFcmTokenGenerator(Context context, FcmProfile profile) {
        return new FcmTokenGenerator(context, profile);
    }
}
