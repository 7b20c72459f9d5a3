package com.samsung.android.mdecservice.push;

import android.content.Context;

import com.samsung.android.mdeccommon.preference.TemporaryData;

public class PushUtils {

    /**
     * A new Push is built on every call through TypePushFactory, and no instance is cached here.
     */
    public static Push getPushInstance(Context context) {
        return new TypePushFactory().createPush(context);
    }

    /**
     * Temporarily allows push initialization and creates the push instance.
     * {@link #temporaryPushDeInit(Context)} revokes the allowance again.
     */
    public static void temporaryPushInit(Context context) {
        TemporaryData.setAllowedPushInit(context, true);
        getPushInstance(context);
    }

    /**
     * Only the allowance flag is revoked. Nothing created by temporaryPushInit is released here.
     */
    public static void temporaryPushDeInit(Context context) {
        TemporaryData.setAllowedPushInit(context, false);
    }

}
